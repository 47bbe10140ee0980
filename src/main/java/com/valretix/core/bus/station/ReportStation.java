/*
 * Turns ad events and plain report beans into reports that ReportHelper posts. The work runs on a
 * pool of two threads with an unbounded queue, so callers never wait for a report to be sent.
 * onArrival forwards only events whose platform maps them to a report code. Each task's run method
 * picks its path by whether it holds an AdEvent. With an event, it builds the report from platform
 * fields; without one, it calls report(), which only SelfReportRunnable implements.
 */
package com.valretix.core.bus.station;

import android.text.TextUtils;

import com.valretix.adutil.network.ReportHelper;
import com.valretix.core.bus.AdEvent;
import com.valretix.core.bus.AdStation;
import com.valretix.core.report.BaseReportBean;
import com.valretix.core.report.IReportFiller;
import com.valretix.core.report.TheaterReportDataFiller;
import com.valretix.platform.base.BasicPlatform;
import com.valretix.platform.base.IReportPlatform;
import com.valretix.platform.base.ReportPlatform;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 数据上报总站
 */

public class ReportStation implements AdStation {

    /**
     * 上报队列
     */
    Executor executor = new ThreadPoolExecutor(2, 2, 0
            , TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());

    private ReportStation() {

    }

    /**
     * The instance is created on first use through the SingleTon holder, whose class
     * initialization makes creation single and thread-safe.
     */
    public static ReportStation getInstance() {
        return SingleTon.instance;
    }

    @Override
    public void onArrival(AdEvent adEvent) {
        if (adEvent == null) {
            return;
        }
        BasicPlatform platform = adEvent.getPlatform();
        if (platform == null) {
            return;
        }
        // An empty report code means the platform does not report this event, so nothing is
        // queued.
        if (TextUtils.isEmpty(platform.getReportEvent(adEvent.getWhat()))) {
            return;
        }
        // The runnable is constructed here on the caller's thread, so the supportAutoReport check
        // runs before queuing.
        executor.execute(new AutoReportRunnable(adEvent));
    }

    /**
     * 对于非广告的上报，传入对应描述类。
     */
    public void report(BaseReportBean bean) {
        executor.execute(new SelfReportRunnable(bean));
    }

    /**
     * 根据广告事件生成上报数据，向服务器上报数据。
     *
     * @param adEvent 上报数据
     */
    public void report(AdEvent adEvent) {
        // The event takes the same path as automatic reports, through
        // BaseReportRunnable.report(AdEvent), but skips the supportAutoReport check.
        executor.execute(new SelfReportRunnable(adEvent));
    }

    /**
     * The bean constructor leaves adEvent null, so run calls the report() override below; the
     * event constructor leaves data null.
     */
    private static class SelfReportRunnable extends BaseReportRunnable {

        BaseReportBean data;

        /**
         * Hides the base-class field of the same name; report() below uses this one.
         */
        private final static IReportFiller reportFiller = new TheaterReportDataFiller();

        public SelfReportRunnable(BaseReportBean bean) {
            data = bean;
        }

        public SelfReportRunnable(AdEvent adEvent) {
            this.adEvent = AdEvent.copyFrom(adEvent);
        }

        @Override
        protected void report() {
            // For a bean, only the event type, the block ID when it is non-empty, and the filler's
            // user data are sent.
            ReportHelper reporter = ReportHelper.getInstance();
            ReportHelper.Builder builder = new ReportHelper.Builder().
                    setEventType(data.getReportEventType());
            if (!TextUtils.isEmpty(data.getOurBlockId())) {
                builder.setBlockId(data.getOurBlockId());
            }
            reportFiller.fillUserInfo(builder,data.getPlatformType());
            reporter.postReport(builder);
        }
    }

    private static class AutoReportRunnable extends BaseReportRunnable {

        /**
         * When the platform does not support automatic reporting for this event, adEvent stays
         * null. run then falls through to the empty report(), so the task does nothing.
         */
        private AutoReportRunnable(AdEvent event) {
            IReportPlatform reportPlatform = event.getPlatform();
            if (reportPlatform.supportAutoReport(event.getWhat())) {
                adEvent = AdEvent.copyFrom(event);
            }
        }
    }

    private static abstract class BaseReportRunnable implements Runnable {

        protected final static IReportFiller reportFiller = new TheaterReportDataFiller();

        protected AdEvent adEvent = null;

        public void run() {
            if (adEvent != null) {
                report(adEvent);
            } else {
                report();
            }
        }

        protected void report() {
        }

        /**
         * 根据事件生成上报类型，根据类型生成上报数据，向服务器上报数据。
         *
         * @param adEvent 上报数据
         */
        protected void report(AdEvent adEvent) {
            // For a reward event the params must be a Boolean, and false suppresses the report.
            if (adEvent.getWhat() == ReportPlatform.AD_REWARD && !((boolean) adEvent.getParams())) {
                //事件参数为false时不上报
                return;
            }
            BasicPlatform platform = adEvent.getPlatform();
            ReportHelper reporter = ReportHelper.getInstance();
            ReportHelper.Builder builder =
                    //设置报文类型
                    new ReportHelper.Builder().setEventType(platform.getReportEvent(adEvent.getWhat()));
            //设置广告位ID
            if (!TextUtils.isEmpty(platform.getMediaBlockId())) {
                // For platform type 1, codes 03 and 04 are sent with block ID -1; all other cases
                // send the media block ID.
                if (platform.getPlatformType() == 1) {
                    if (platform.getReportEvent(adEvent.getWhat())
                            .equals("03") ||
                            platform.getReportEvent(adEvent.getWhat())
                                    .equals("04")) {
                        builder.setBlockId("-1");
                    } else {
                        builder.setBlockId(platform.getMediaBlockId());
                    }
                } else {
                    builder.setBlockId(platform.getMediaBlockId());
                }
            }
            //三方代码位id
            if (!TextUtils.isEmpty(platform.getThirdPartyBlockId())) {
                builder.setThirdBlockID(platform.getThirdPartyBlockId());
            }
            // 三方层级大于0时，dspId为平台名称加层级，否则为平台名称
            String dspId;
            // Example: name abc at level 2 gives dspId abc2; level 0 or below gives abc.
            if (platform.getThirdPartyLevel() > 0) {
                dspId = platform.getName() + platform.getThirdPartyLevel();
            } else {
                dspId = platform.getName();
            }
            //设置dspID
            builder.setDspId(dspId);
            //设置版本号
            builder.setDspVersion(String.valueOf(platform.getPlatformVersion()));
            //设置sspType和adType
            builder.setSspType(2).setAdType(platform.getPlatformType());
            //预处理数据
            reporter.reportChecker(builder);
            // Runs after reportChecker, which sees the builder with only the platform fields set
            // above.
            reportFiller.fillUserInfo(builder, platform.getPlatformType());
            //设置缓存平台
            if (platform.getReportEvent(adEvent.getWhat()).equals("05")) {
                // Code 05 adds cache platform data except for platform type 4; code 04 records the
                // platform's request time instead.
                if (platform.getPlatformType() != 4) {
                    reportFiller.fillCachePlatform(builder, platform.getPlatformType()
                            , platform.getMediaBlockId());
                }
            }
            //设置缓存时间
            else if (platform.getReportEvent(adEvent.getWhat())
                    .equals("04")) {
                builder.recordCacheTime(platform.getRequestTime());
            }
            reporter.postReport(builder);
        }

    }

    private static class SingleTon {
        static ReportStation instance = new ReportStation();
    }
}
