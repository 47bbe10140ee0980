/*
 * Builds and manages a floating overlay window: a row of three tab buttons sits above a scroll
 * area that shows one page at a time, either the access check page, the configuration page or the
 * call log page. The constructor assembles the view tree from the builder's page views and
 * colours, then selects the check tab. clickButton recolours the tabs, and updateUI swaps the page
 * inside the scroll area. The receive methods forward incoming data to the page views through a
 * main-looper handler. onShow, onHide and onDismiss add, toggle and remove the root view through
 * the WindowManager, and isDetached tracks whether the root view is attached.
 */
package com.valretix.checker.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valretix.checker.bean.CacheBean;
import com.valretix.checker.bean.LogBean;
import com.valretix.checker.view.info.AppInfoView;
import com.valretix.checker.view.info.CheckView;
import com.valretix.checker.view.info.ConfigView;
import com.valretix.checker.view.info.LogView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * @Des 悬浮窗口显示内容界面
 *
 */
public class FloatValretixInfoView extends IFloatView implements IValretixInfoView {
    /**
     * Tab keys used both in mButtons and in mSelectButton; clickButton's switch maps each key to
     * its page.
     */
    private static final int BUTTON_TAG_CHECK = -1;
    private static final int BUTTON_TAG_CALL_LOG = -2;
    private static final int BUTTON_TAG_AD_CACHE = -3;
    /**
     * Shared formatter that receiveLog uses to stamp entries as hour:minute:second.millis, for
     * example 09:05:03.042; SimpleDateFormat is not thread-safe, and here it is used only inside
     * runnables on the main looper.
     */
    private static final SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS",
            Locale.getDefault());

    private CheckView mCheckView;                   // 接入验证界面
    private LogView mLogView;                       // 日志界面
    private ConfigView mConfigView;                 // 配置界面
    private AppInfoView mAppInfoView;               // 接入验证页显示的应用信息
    /**
     * Supplies the context, window size, colours, text size, the page views and the JSON used for
     * the access check.
     */
    private FloatInfoBuilder mBuilder;              // 悬浮窗显示需要的属性内容

    // 悬浮窗相关参数
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Root view that is added to and removed from the WindowManager; it stays INVISIBLE until
     * onShow.
     */
    private FrameLayout mRootContainer;
    private LinearLayout mWrapperContainer;
    private ScrollView mScrollLayout;
    /**
     * Holds exactly one page at a time, tracked by currentView.
     */
    private LinearLayout mInfoLayoutContain;

    /**
     * True while mRootContainer is not attached to the window; it gates addView in onShow and
     * removeView in onDismiss, so each runs once per attach.
     */
    private boolean isDetached = true;
    /**
     * clickButton looks up the previous selection in mButtons before anything else, so this must
     * always hold one of the three tab keys.
     */
    private int mSelectButton = BUTTON_TAG_CHECK;   // 默认选中接入验证按钮
    private SparseArray<Button> mButtons = new SparseArray<>();
    /**
     * Main-looper handler, so page updates from the receive methods run on the UI thread in the
     * order they were posted.
     */
    private Handler mConveyInfoHandler = new Handler(Looper.getMainLooper());
    /**
     * Defaults to true and stays true if the permission check throws; onShow only writes it to the
     * log.
     */
    private boolean hasWindowPermission = true;
    /**
     * The page currently inside mInfoLayoutContain, or null before the first selection.
     */
    private View currentView;

    /**
     * The order of steps matters: the page views are taken from the builder before initLayout
     * because initPackageCheckButton sets layout params on mCheckView, and the buttons must exist
     * before the final clickButton call.
     */
    @MainThread
    FloatValretixInfoView(FloatInfoBuilder builder) {
        mBuilder = builder;
        Context context = mBuilder.context;

        try {
            // Any Throwable is caught, so a failing lookup leaves hasWindowPermission at true.
            hasWindowPermission = checkPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW,
                    context.getPackageName());
        } catch (Throwable e) {
        }

        mCheckView = mBuilder.checkView;
        mLogView = mBuilder.logView;
        mConfigView = mBuilder.configView;
        mAppInfoView = mBuilder.appInfoView;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.width = builder.width;
        mLayoutParams.height = builder.height;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Not focusable keeps key input with the app beneath, not touch modal lets touches outside
        // the window reach the windows behind it, and no-limits lets the window extend past the
        // screen edges.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // From API 26, app overlay windows must use TYPE_APPLICATION_OVERLAY; older versions fall
        // back to TYPE_TOAST.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }  else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        mRootContainer = new FrameLayout(context);
        mRootContainer.setVisibility(View.INVISIBLE);

        // wrapper 01
        mWrapperContainer = new LinearLayout(context);
        mWrapperContainer.setOrientation(LinearLayout.VERTICAL);
        mWrapperContainer.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams wrapperContainerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mRootContainer.addView(mWrapperContainer, wrapperContainerParams);

        // 滚动区域
        mScrollLayout = new ScrollView(context);
        // setScrollBarSize exists only from API 16 and setElevation only from API 21, hence the
        // version checks; sizes and paddings here are in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mScrollLayout.setScrollBarSize(3);      // 滚动条宽度
        }
        mScrollLayout.setBackgroundColor(builder.backgroundColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mScrollLayout.setElevation(3.0f);
        }
        mScrollLayout.setPadding(4, 4, 4, 4);

        // 滚动区域内显示区域
        FrameLayout.LayoutParams infoLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mInfoLayoutContain = new LinearLayout(context);
        mInfoLayoutContain.setOrientation(LinearLayout.VERTICAL);
        mInfoLayoutContain.setPadding(8, 8, 8, 8);
        mInfoLayoutContain.setLayoutParams(infoLayoutParams);
        // A height of WRAP_CONTENT lets the content grow taller than the viewport, so the
        // ScrollView can scroll it.
        mScrollLayout.addView(mInfoLayoutContain, infoLayoutParams);

        // 滚动区域容器布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Adds the tab row first, so it sits above the scroll area in the vertical wrapper.
        initLayout(mWrapperContainer, context);
        mWrapperContainer.addView(mScrollLayout, params);
        // mSelectButton already equals BUTTON_TAG_CHECK, so this recolours the same button twice
        // and ends with the check page shown and the access check run.
        clickButton(BUTTON_TAG_CHECK);
    }

    /**
     * Returns true only when PackageManager reports the permission as granted to that package.
     */
    private static boolean checkPermission(Context context, @NonNull String permName,
                                           @NonNull String pkgName) {
        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(permName, pkgName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only the tab row is added here; the constructor adds the scroll area after this returns.
     */
    private void initLayout(ViewGroup container, Context context) {
        initButtons(container,context); // 先添加按钮
        new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds the three tabs left to right in the order check, configuration, call log; each one
     * registers itself in mButtons under its tag.
     */
    private void initButtons(ViewGroup container, Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        initPackageCheckButton(linearLayout, context);
        initAdCacheButton(linearLayout, context);
        initLoggerCallButton(linearLayout, context);
        container.addView(linearLayout);
    }

    /**
     * 接入验证
     */
    private void initPackageCheckButton(LinearLayout linearLayout, Context context) {
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (8);
        layoutParams.rightMargin = (8);
        // These layout params go on mCheckView, not on the button created below.
        mCheckView.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams btLayoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each of the three buttons has MATCH_PARENT width and weight 1, so the row splits into
        // equal thirds.
        btLayoutParams.weight = 1;
        Button button = new Button(context);
        button.setText("接入验证");
        button.setTextColor(mBuilder.textColor);
        button.setBackgroundColor(mBuilder.backgroundColor);
        button.setTextSize(mBuilder.textSize);
        button.setLayoutParams(btLayoutParams);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButton(BUTTON_TAG_CHECK);
            }
        });
        mButtons.put(BUTTON_TAG_CHECK, button);
        linearLayout.addView(button);
    }

    /**
     * 配置界面
     */
    private void initAdCacheButton(LinearLayout linearLayout, Context context) {
        LinearLayout.LayoutParams btLayoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btLayoutParams.weight = 1;
        Button btAdCache = new Button(context);
        btAdCache.setText("配置信息");
        btAdCache.setTextColor(mBuilder.textColor);
        btAdCache.setBackgroundColor(mBuilder.backgroundColor);
        btAdCache.setTextSize(mBuilder.textSize);
        btAdCache.setLayoutParams(btLayoutParams);
        btAdCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButton(BUTTON_TAG_AD_CACHE);
            }
        });
        // Stored under BUTTON_TAG_AD_CACHE, which clickButton maps to the configuration page.
        mButtons.put(BUTTON_TAG_AD_CACHE, btAdCache);
        linearLayout.addView(btAdCache);
    }

    /**
     * 日志界面
     */
    private void initLoggerCallButton(LinearLayout linearLayout, Context context) {
        LinearLayout.LayoutParams btLayoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btLayoutParams.weight = 1;
        Button btCallLog = new Button(context);
        btCallLog.setText("调用详情");
        btCallLog.setTextColor(mBuilder.textColor);
        btCallLog.setBackgroundColor(mBuilder.backgroundColor);
        btCallLog.setTextSize(mBuilder.textSize);
        btCallLog.setLayoutParams(btLayoutParams);
        btCallLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButton(BUTTON_TAG_CALL_LOG);
            }
        });
        // Stored under BUTTON_TAG_CALL_LOG, which clickButton maps to the log page.
        mButtons.put(BUTTON_TAG_CALL_LOG, btCallLog);
        linearLayout.addView(btCallLog);
    }

    /*
     * 广告平台缓存状态
     */
    @Override
    public void receiveCacheStatus(final CacheBean cacheBean) {
        // Callers may be on any thread; the handler runs each page update on the main thread.
        mConveyInfoHandler.post(new Runnable() {
            @Override
            public void run() {
                mConfigView.refreshPlatformStatus(cacheBean);
            }
        });
    }

    // 配置信息
    @Override
    public void receiveConfig(final int adType, final String msg) {
        mConveyInfoHandler.post(new Runnable() {
            @Override
            public void run() {
                mConfigView.receiveConfigInfo(adType, msg);
            }
        });
    }

    /*
     * 配置ID
     */
    @Override
    public void receiveConfigId(final String configId) {
        mConveyInfoHandler.post(new Runnable() {
            @Override
            public void run() {
                mAppInfoView.setConfigId(configId);
            }
        });
    }

    /*
     * 广告调用日志信息
     */
    @Override
    public void receiveCallLog(final int adtype, final String mediaBlockId, final String message) {
        mConveyInfoHandler.post(new Runnable() {
            @Override
            public void run() {
                mLogView.putMessage(adtype, mediaBlockId, message);
            }
        });
    }

    /*
     * 日志信息，显示时记录当前时间
     */
    @Override
    public void receiveLog(final LogBean logBean) {
        mConveyInfoHandler.post(new Runnable() {
            @Override
            public void run() {
                // The time is taken when the runnable runs on the main thread, not when receiveLog
                // was called, and it overwrites any time already set on the bean.
                logBean.setTime(sSimpleDateFormat.format(System.currentTimeMillis()));
                mLogView.addLog(logBean);
            }
        });
    }

    /**
     * Resets the previous tab to a white background with black text, highlights the new tab, then
     * shows the matching page. Buttons that were never selected keep the builder colours until
     * they are deselected once. The tag must be one of the three keys put into mButtons.
     */
    private void clickButton(int selectButton) {
        mButtons.get(mSelectButton).setBackgroundColor(Color.WHITE);
        mButtons.get(mSelectButton).setTextColor(Color.BLACK);
        mSelectButton = selectButton;
        mButtons.get(mSelectButton).setBackgroundColor(Color.parseColor("#2095F2"));
        mButtons.get(mSelectButton).setTextColor(Color.WHITE);
        // Reselecting the current tab is not skipped: the check tab reruns the access check, and
        // the other tabs re-add their page.
        switch (selectButton) {
            case BUTTON_TAG_CHECK:
                clickCheckButton();
                break;
            case BUTTON_TAG_CALL_LOG:
                updateUI(mLogView.getView());
                break;
            case BUTTON_TAG_AD_CACHE:
                updateUI(mConfigView.getView());
                break;
        }
    }

    // 接入验证
    private void clickCheckButton() {
        // Takes the context from the button, which was built with the builder's context.
        Context context = mButtons.get(mSelectButton).getContext();
        // jsonObject takes precedence over jsonObjectString; when both are null, no check runs but
        // the app info page is still shown.
        if (mBuilder.jsonObject != null) {
            mCheckView.checkPackage(context, mBuilder.jsonObject);
        } else if (mBuilder.jsonObjectString != null) {
            mCheckView.checkPackage(context, mBuilder.jsonObjectString);
        }
        updateUI(mAppInfoView.getView());
    }

    // 更新滚动区域内的界面
    private void updateUI(View view) {
        // Removing the old page first keeps exactly one page in the container; if the same view is
        // passed again, it is removed and then re-added.
        if (currentView != null) {
            mInfoLayoutContain.removeView(currentView);
        }
        currentView = view;
        mInfoLayoutContain.addView(view);
    }

    @Override
    public void onShow() {
        super.onShow();
        Log.d("ValretixAds", "has permission : " + this.hasWindowPermission);
        // Adding the same view to the WindowManager twice throws, so it is added only once per attach.
        if (isDetached) {
            mWindowManager.addView(mRootContainer, mLayoutParams);
            isDetached = false;
        }
        // Runs on every call, so it also undoes an earlier onHide.
        mRootContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        super.onHide();
        // Only hides the view; it stays attached, so isShowing turns false and onShow can bring it
        // back without adding it again.
        mRootContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        if (!isDetached) {
            // Clearing the attach state makes the next onShow add the root view again.
            isDetached = true;
            mWindowManager.removeView(mRootContainer);
        }
    }

    @Override
    public boolean isShowing() {
        // isShown also requires every ancestor to be visible, so an attached but hidden root
        // returns false.
        return !isDetached && mRootContainer.isShown();
    }

    @Override
    public boolean isControlLifeBySelf() {
        // Returning true makes LifecycleManager skip this view on activity resume, so showing it
        // is left to callers of onShow; onActivityPaused still dismisses it.
        return true;
    }

}
