/*
 * Serves ads for one ad type, with one instance per type kept in a static registry and created on
 * demand by get. load either serves a block straight from a fresh configuration through ITheater,
 * or queues the block ID and starts a single config fetch through ADAssistant, with this object as
 * the callback. onGetConfig and onLoadFailed then drain the queued block IDs. Success hands them
 * to the theater to load; failure sends an event to each block's deploy. Deploys are either one
 * shared deploy or a map keyed by block ID, chosen by whichever setter ran last.
 */
package com.valretix.core.crew;

import android.support.annotation.NonNull;

import com.valretix.ValreTixAdSDK;
import com.valretix.commom.parse.AdData;
import com.valretix.commom.utils.LogUtil;
import com.valretix.core.ClientProperties;
import com.valretix.core.bus.AdBus;
import com.valretix.core.bus.station.ReportStation;
import com.valretix.core.crew.ad.banner.BannerDirector;
import com.valretix.core.crew.ad.feed.FeedDirector;
import com.valretix.core.crew.ad.insertstitial.InterstitialDirector;
import com.valretix.core.crew.ad.nativeAD.OldNativeDirector;
import com.valretix.core.crew.ad.nativeADV2.NativeDirector;
import com.valretix.core.crew.ad.splash.SplashDirector;
import com.valretix.core.crew.ad.template.ExpressDirector;
import com.valretix.core.crew.ad.video.VideoDirector;
import com.valretix.core.crew.bean.Result;
import com.valretix.core.report.BaseReportBean;
import com.valretix.platform.base.ReportPlatform;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Director implements IDirect, ADAssistant.ConfigCallback {

    /**
     * Used by the static get, which has no instance TAG.
     */
    private static String STAG = "Director";
    /**
     * One Director per ad-type number, shared by every caller.
     */
    protected static final Map<Integer, Director> mDirector = new ConcurrentHashMap<>();
    private static final Object mLockToGetDirector = new Object();
    protected IDeploy mShareDeploy;
    /**
     * Replaced in the constructor with the concrete subclass name.
     */
    private String TAG = "ValretixAds_" + Director.class.getSimpleName();
    /**
     * key=blockID,value=deploy
     */
    protected Map<String, IDeploy> mDeploys = new HashMap<>();
    /**
     * 当前需要请求广告的媒体ID
     */
    protected final Set<String> mLoaderMediaId = new HashSet<>();
    /**
     * Guards adds, removes and drains of mLoaderMediaId.
     */
    private final Object mLockForNotify = new Object();
    /**
     * Follows the last call to setShareDeploy or setDeploy and decides which deploy store
     * getDeploy reads.
     */
    private volatile boolean isShare = false;
    private ADAssistant mADAssistant = new ADAssistant();
    /**
     * True while a config fetch is in flight. Loads during that time only queue their block IDs.
     */
    private AtomicBoolean mRequestAtomic = new AtomicBoolean(false);
    protected IScript mScript;
    protected ITheater mTheater;

    /**
     * Wires the theater to this script and this director before any load can run, then reports
     * event "15".
     */
    protected Director(IScript script, ITheater theater) {
        mScript = script;
        mTheater = theater;
        mTheater.setScript(script);
        mTheater.setDirector(this);
        TAG = "ValretixAds_" + this.getClass().getSimpleName();
        report("15");
    }

    @Override
    public boolean isReady(String blockID) {
        // Also false while the config is stale, so a load that refreshes it must happen first.
        if (!ValreTixAdSDK.isSdkReady()) {
            LogUtil.e(TAG, "ValretixAds is not initallaized");
            return false;
        }
        if (mScript.isNeedRefresh()) {
            return false;
        }
        return mTheater.isReady(blockID);
    }

    @Override
    public void show(IDeploy deploy, String ourBlockID) {
        mTheater.show(deploy, ourBlockID);
    }

    @Override
    public void standBy(IDeploy deploy, String ourBlockID) {
        mTheater.standBy(deploy, ourBlockID);
    }

    @Override
    public void load(final String blockID) {
        LogUtil.d(TAG, blockID + " want to request ad");
        AdBus.getInstance().postFloatInfo(blockID, mScript.getADType(), "媒体发出请求\n");
        report("62", blockID);
        // 配置无需刷新时直接使用已有配置
        if (!mScript.isNeedRefresh()) {
            // With a fresh but empty ad space list, the failure goes to this block ID and to the
            // ones already pending.
            if (mScript.getADSpaceInfo().size() == 0) {
                synchronized (mLockForNotify) {
                    mLoaderMediaId.add(blockID);
                }
                Result result = new Result()
                        .setOK(false)
                        .setCode(1500)
                        .setMsg("No available platform. use developer method to get more msg");
                notifyAllDeploy(100, result);
                return;
            }

            // With a fresh config and at least one ad space, a ready block gets event 103 directly
            // from its deploy. Otherwise the theater loads it.
            Result result = new Result()
                    .setOK(true);
            // In share mode one deploy serves many blocks, so the Result carries the block ID to
            // tell them apart.
            if (isShare) {
                result.setBlockID(blockID);
            }
            if (mTheater.isReady(blockID)) {
                report("63", blockID);
                IDeploy d = getDeploy(blockID);
                if (d != null) {
                    d.onReceiveEvent(103, result);
                }
            } else {
                //移除当前请求的mediaId,再请求
                synchronized (mLockForNotify) {
                    // Dropping the ID keeps a later notifyAllDeploy from also sending this block a
                    // stale result while the theater loads it.
                    mLoaderMediaId.remove(blockID);
                }
                mTheater.load(blockID);
            }
            return;
        }

        // With a stale config, the block ID is queued so the result of the next config fetch
        // reaches it.
        synchronized (mLockForNotify) {
            mLoaderMediaId.add(blockID);
        }

        // Only the first load while no fetch is in flight sends the request; the others rely on
        // the queue.
        if (!mRequestAtomic.get()) {
            mRequestAtomic.set(true);

            if (!mScript.isNeedRefresh()) {
                // 配置已无需刷新, 不再请求
                // The flag is cleared and the load is served from the config now held.
                mRequestAtomic.set(false);
                load(blockID);
                return;
            }

            // 请求协议
            mADAssistant.syncAggregationConfig(2,
                    mScript.getADType(),
                    ClientProperties.sAppKey,
                    blockID,
                    mTheater.getPlatformListString(),
                    mScript, this);
            report("01", blockID);
        } else {
            mRequestAtomic.get();
        }
    }

    @Override
    public void setShareDeploy(IDeploy deploy) {
        // A null deploy is ignored, and the current mode stays as it was.
        if (deploy != null) {
            mShareDeploy = deploy;
            isShare = true;
        }
    }

    @Override
    public void setDeploy(String blockID, IDeploy deploy) {
        // Registering a per-block deploy switches out of share mode, but the shared deploy field
        // is kept.
        if (deploy != null) {
            mDeploys.put(blockID, deploy);
            isShare = false;
        }
    }

    @Override
    public <D extends Deploy> D getDeploy(String blockID) {
        // The cast is unchecked, so the caller's type D must match the stored deploy.
        IDeploy deploy;
        if (isShare) {
            deploy = mShareDeploy;
        } else {
            deploy = mDeploys.get(blockID);
        }
        if (deploy == null) {
            return null;
        }
        return (D) deploy;
    }

    @Override
    public Set<String> getLoadMediaIdForShare() {
        // Returns the live pending set, so changes made through it alter the queue.
        return mLoaderMediaId;
    }

    @Override
    public void clearMediaIdForShare() {
        mLoaderMediaId.clear();
    }

    @Override
    @NonNull
    public List<IDeploy> getAllDeploy() {
        // In share mode the list holds the single shared deploy, which is null after
        // destroyDeploy.
        List<IDeploy> dList = new ArrayList<>();
        if (isShare) {
            dList.add(mShareDeploy);
        } else {
            dList.addAll(mDeploys.values());
        }
        return dList;
    }

    public static Director get(int ADType) {
        // The first read needs no lock. The lock then ensures only one instance is created per
        // type.
        Director director = mDirector.get(ADType);
        if (director != null) {
            return director;
        }
        synchronized (mLockToGetDirector) {
            director = mDirector.get(ADType);
            if (director != null) {
                return director;
            }
            director = createDirector(ADType);

            // Ad types without a case in createDirector throw here instead of returning null.
            if (director == null) {
                LogUtil.d(STAG, "unable to create Director for AD , the AD type is " + ADType);
                throw new IllegalArgumentException("There have not director can deal with this AD type," +
                        " AD type is" + ADType);
            }
            mDirector.put(ADType, director);
            return director;
        }
    }

    private static Director createDirector(int ADType) {
        // Any type number not listed, such as 3 or 6, yields null.
        switch (ADType) {
            case 1:
                return new VideoDirector();
            case 2:
                return new InterstitialDirector();
            case 4:
                return new SplashDirector();
            case 5:
                return new OldNativeDirector();
            case 7:
                return new BannerDirector();
            case 8:
                return new FeedDirector();
            case 10:
                return new NativeDirector();
            case 11:
                return new ExpressDirector();
            default:
                return null;
        }
    }

    public void report(String event) {
        // Reports the event with an empty block ID.
        report(event, "");
    }

    public void report(String event, String mediaBlockId) {
        ReportStation.getInstance().report(
                new BaseReportBean(event, mScript.getADType())
                        .setOurBlockId(mediaBlockId)
        );
    }

    //先交给子类
    protected Result beforeDispatchEvent(int event, Result result) {
        // Runs under mLockForNotify just before dispatch. Subclasses can replace the Result that
        // every pending deploy receives.
        return result;
    }

    private void notifyAllDeploy(int event, Result result) {
        // Only events 100 and 103 are dispatched. Any other event, such as the 101 sent from
        // onGetConfig, returns without notifying anyone or clearing the pending set.
        if (event == 100 || event == 103) {
            LogUtil.d(TAG, "receive event status is multiy, event is " + event);
            synchronized (mLockForNotify) {
                // Returns early only when nothing is queued and no per-block deploy exists. In
                // share mode, queued IDs still proceed.
                if (mLoaderMediaId.size() == 0 && mDeploys.size() == 0) {
                    return;
                }
                Result r = beforeDispatchEvent(event, result);
                // Iterates over a copy and clears the set afterwards, so each queued block
                // receives at most one event per call.
                List<String> tmp = new ArrayList<>(mLoaderMediaId);
                for (String blockID : tmp) {
                    // getDeploy also finds the share-mode deploy. Pending block IDs with no
                    // deploy are dropped without notification.
                    IDeploy deploy = getDeploy(blockID);
                    if (deploy != null) {
                        deploy.onReceiveEvent(event, r);
                    }
                }
                mLoaderMediaId.clear();
            }
        }
    }

    @Override
    public void onGetConfig(Result config) {
        LogUtil.i(TAG, String.format("[ADType=%d] Platform config load success!", mScript.getADType()));
        Result result = new Result()
                .setOK(true);
        report("02");
        // If the theater cannot build its platforms, every queued block gets failure 1500, and the
        // flag is reset so a later load can fetch again.
        if (!mTheater.genericPlatform()) {
            result.setOK(false)
                    .setCode(1500)
                    .setMsg("No available platform. use developer method to get more msg");
            mRequestAtomic.set(false);
            notifyAllDeploy(100, result);
            return;
        }

        notifyAllDeploy(101, result);

        // Draining the queue and resetting the flag under the lock makes a load that arrives
        // afterwards see the fresh config. The theater loads then run outside the lock.
        List<String> tmp;
        synchronized (mLockForNotify) {
            tmp = new ArrayList<>(mLoaderMediaId);
            mLoaderMediaId.clear();
            mRequestAtomic.set(false);
        }
        for (String blockID : tmp) {
            mTheater.load(blockID);
        }
    }

    @Override
    public void onLoadFailed(int code, String errMsg) {
		// Posts the failure code and message to the debug float window before the deploys are
		// notified.
		AdBus.getInstance().postSimplyInfoToStation(null,ReportPlatform.AD_FLOAT_WINDOW_CONFIG_INFO,getScript().getADType(),AdData.getAdTypeName(getScript().getADType())+ "获取配置失败\n 错误码="+code+", 错误信息="+errMsg);
        LogUtil.w(TAG, String.format("[ADType=%d] Platform config load failed!", mScript.getADType()));
        Result result = new Result()
                .setOK(false)
                .setCode(code)
                .setMsg(errMsg);
        // The flag is reset before notifying, so a load that arrives while the pending set is
        // drained sends a fresh request instead of waiting for one that has ended.
        mRequestAtomic.set(false);
        notifyAllDeploy(100, result);
    }

    public abstract void callFail(int code, String errMsg);

    @Override
    public void destroyDeploy(IDeploy iDeploy, Collection<String> ourBlockIDCollection) {
        // A null or empty collection does nothing.
        if (ourBlockIDCollection == null || ourBlockIDCollection.size() == 0) {
            return;
        }
        for (String id : ourBlockIDCollection) {
            destroyDeploy(iDeploy, id);
        }
    }

    @Override
    public void destroyDeploy(IDeploy iDeploy, String ourBlockID) {
        // In share mode the single shared deploy is cleared whatever the block ID, which affects
        // every block using it.
        if (isShare) {
            mShareDeploy = null;
        } else {
            mDeploys.remove(ourBlockID);
        }
        // The theater releases the block in both modes.
        mTheater.releaseMediaBlockId(ourBlockID);
    }

    @Override
    public IScript getScript() {
        return mScript;
    }

    @Override
    public ITheater getTheater() {
        return mTheater;
    }
}
