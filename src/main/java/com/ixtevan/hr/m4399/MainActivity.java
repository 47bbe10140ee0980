/*
 * Unity host activity that serves rewarded videos, interstitials and banners from two SDKs, the
 * com.qq.e unified ads (called GDT or official in the code) and 4399 AdUnion. Rewards are reported
 * back to Unity through UnitySendMessage. onCreate prepares the 4399 video and interstitial and
 * the GDT reward video, then shows the GDT banner. ShowRewardVideo tries the GDT video first and
 * falls back to the 4399 video when none is loaded. Both paths store the Unity target in shared
 * fields that their reward callbacks read. Reward ads rebuild themselves from their own close,
 * complete or error callbacks.
 */
package com.ixtevan.hr.m4399;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.elvatix.adunion.AdUnionBanner;
import com.elvatix.adunion.AdUnionInterstitial;
import com.elvatix.adunion.AdUnionVideo;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    public static final String TAG = "MainAD";




    // 激励视频广告在Unity中调用的传入参数
    private String GameObjName;
    private String MethodName;
    private String Parameter;


    private Context mContext;

    AdUnionVideo videoAd;  //4399激励视频广告
    UnifiedBannerView bv; //官方 banner广告
    RewardVideoAD rewardVideoAD; // 官方 激励视频广告
    UnifiedInterstitialAD iad; // 官方 插屏 广告
    private boolean videoCached;
    private AdUnionBanner adUnionBanner; // 4399 banner广告
    boolean adLoaded; // 官方激励视频广告是否加载成功
    boolean adRetried; // 官方激励视频广告加载失败后是否已重试过一次
    AdUnionInterstitial adUnionInterstitial; // 4399 插屏 广告
    /**
     * Set true by the 4399 interstitial load callback and cleared when that interstitial closes,
     * so the next ShowInterstitial4399 loads a new one.
     */
    boolean interstitialLoaded = false;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All three ad objects are created before any show request, and the GDT reward video
        // starts loading right away, so a first request can find an ad ready.
        super.onCreate(savedInstanceState);
        // Kept for toasts built inside anonymous listeners and Runnables, where this would refer
        // to the inner object.
        mContext = this;
        initAdUnionVideo4399();  // 初始化4399 激励视频广告
        initInterstitial4399(); //初始化4399 插屏 广告
        initRewardVideo();  // 初始化官方  激励视频广告
        ShowGDTBanner(); // 显示官方 Banner广告
    }


    // 激励视频广告
     public void ShowRewardVideo(String GameObj,String Method,String Param){
        // Public entry for rewarded videos; it forwards to the GDT path, which itself falls back
        // to 4399.
        ShowGDTRewardVideo(GameObj,Method,Param);  // 显示官方激励视频广告
    }

    // 插屏广告
    public void ShowInterstitial(){
        ShowGDTInterstitial(); //显示官方插屏广告
    }

    //bannner广告
    // ===========================      官方Banner广告 开始    ========================================
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Width is the screen width and height is width / 6.4 rounded; 720 pixels gives 112.5,
        // rounded to 113.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }


    public void ShowGDTBanner() {
        // Unity calls from its own thread; the views are built on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowGDTBanner();
                }
            });
            return;
        }
        if (bv != null) {
            // The previous banner is destroyed before its replacement is built; each call still
            // adds a new view through addContentView.
            bv.destroy();
        }
        FrameLayout.LayoutParams params = getUnifiedBannerLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // 创建 UnifiedBannerView 时，需要传入 广告位id(posId)
        bv = new UnifiedBannerView(this, Constants.UNIFIED_BANNER_POS_ID, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        addContentView(bv, params);
        // Loading starts only after the view is attached. Every listener callback is empty, so
        // load results have no effect on the game.
        bv.loadAD();
    }
    //  ===========================              官方Banner广告 结束     ========================================



    // =========================        官方插屏广告 开始    ===============================


    public void ShowGDTInterstitial() {
        // The earlier interstitial is closed and destroyed first, so each call replaces it and one
        // GDT interstitial object is kept at a time.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(this, Constants.UNIFIED_VIDEO_PICTURE_ID_LARGE, new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                // Display happens as soon as the ad arrives, so one ShowGDTInterstitial call both
                // loads and shows it.
                if (iad != null) {
                    iad.show();
                } else {
                    Toast.makeText(mContext, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onADClicked() {

            }


            @Override
            public void onNoAD(AdError error) {

            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onVideoCached() {

            }
        });
        iad.loadAD();
    }

    // =========================   官方插屏广告 结束    ===============================


    //  ==========================        官方 激励视频广告 开始     ==========================


    public void ShowGDTRewardVideo(String GameObj,String Method,String Param) {
        this.GameObjName=GameObj;  // 保存 奖励时 调用的三个参数
        this.MethodName=Method;
        this.Parameter=Param;
        // Shows only a loaded, unused ad that is more than a second from expiry. Every other case
        // starts a fresh load instead, and only the not-loaded case also falls back to 4399.
        if (adLoaded && null != rewardVideoAD) {
            if (!rewardVideoAD.hasShown()) {
                long delta = 1000;
                // Example, with the expire timestamp on the same clock as elapsedRealtime, as this
                // comparison requires: if it is 60000 ms, a call at 58000 shows the ad. A call at
                // 59500 fails 59500 < 59000 and reloads instead.
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    rewardVideoAD.showAD();
                } else {
                    // Expired or nearly expired: this call reloads but shows no ad and runs no
                    // 4399 fallback.
                    initRewardVideo();
                }
            } else {
                initRewardVideo();
            }
        } else {
            // Not loaded or still loading: a new GDT load starts and the request is served from
            // the 4399 video instead.
            initRewardVideo();
            ShowRewardVideo4399(GameObj,Method,Param); // 4399 激励视频广告
        }
    }

    void initRewardVideo() {
        // Both flags are reset before rewardVideoAD is replaced, so no show is attempted until the
        // new ad reports onADLoad. adRetried is left unchanged.
        this.adLoaded = false;
        this.videoCached = false;
        rewardVideoAD = new RewardVideoAD(this, Constants.REWARD_VIDEO_AD_POS_ID_SUPPORT_H, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // adRetried is cleared only here, on a successful load, which re-arms the single
                // retry in onError.
                adLoaded = true;
                adRetried = false;
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {

            }

            // Grants the reward to the target stored by the most recent show call; the 4399 path
            // sends the same message.
            @Override
            public void onReward() {
                //奖励
                UnityPlayer.UnitySendMessage(GameObjName,MethodName,Parameter);
            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onVideoComplete() {
                // Completion and close start a fresh load, and an error one retry, so the next call
                // finds a new ad.
                initRewardVideo();
            }

            @Override
            public void onADClose() {
                initRewardVideo();
            }

            @Override
            public void onError(AdError error) {
                // A failure that lasts (no network, no fill) is not reloaded again and again: the
                // next ShowGDTRewardVideo call loads anew.
                if (!adRetried) {
                    // Example: a first error sets adRetried and reloads. If that reload errors
                    // too, nothing more happens, and because adRetried stays true until a load
                    // succeeds, errors after later reloads get no retry either.
                    adRetried = true;
                    initRewardVideo();
                }
            }
        }, true);
        rewardVideoAD.loadAD();
    }
    // ==========================        官方 激励视频广告 结束    ===============================


    // ============================  4399视频广告 开始    ======================================

    public  void ShowBanner4399() {
        // Unity calls from its own thread; the views are built on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowBanner4399();
                }
            });
            return;
        }
        // Wrap-content container at the bottom centre; the 4399 banner draws into this FrameLayout
        // rather than into the activity directly.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        FrameLayout adBannerView = new FrameLayout(mContext);
        // Each call adds a new container to the content view and replaces adUnionBanner with a new
        // instance.
        addContentView(adBannerView, lp);


        adUnionBanner = new AdUnionBanner(this, Constants.BannerPosID, adBannerView, new OnAuBannerAdListener() {
            @Override
            public void onBannerLoaded() {

            }

            @Override
            public void onBannerFailed(String msg) {
                Log.e(TAG, msg);
            }

            @Override
            public void onBannerClicked() {

            }

            @Override
            public void onBannerClosed() {

            }
        });
        adUnionBanner.loadAd();
    }

    //插屏广告
    private  void initInterstitial4399(){
        // A new AdUnionInterstitial replaces the previous one; interstitialLoaded keeps its value
        // until a callback changes it.
        adUnionInterstitial = new AdUnionInterstitial(this, Constants.InterstitialPosID, new OnAuInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
               Log.e(TAG, "Intertitial loaded and show");
                // Nothing is shown from this callback; ShowInterstitial4399 reads the flag and
                // shows on the next call.
                interstitialLoaded =true;
            }
            @Override
            public void onInterstitialLoadFailed(String msg) {
                Log.e(TAG, msg);
            }

            @Override
            public void onInterstitialClicked() {
                Log.e(TAG, "Intertitial clicked");
            }

            @Override
            public void onInterstitialClosed() {
                Log.e(TAG, "Intertitial closed");
                interstitialLoaded = false;
            }
        });
    }

    public void ShowInterstitial4399(){
        // Example: a call before any load callback only rebuilds the interstitial and shows
        // nothing. A call after onInterstitialLoaded shows it, and closing it clears the flag, so
        // the call after that rebuilds again.
        if(interstitialLoaded) {
            adUnionInterstitial.show();
        }
        else{
            initInterstitial4399();
        }
    }

    private void initAdUnionVideo4399(){
        // Replaces videoAd with a new instance. It is called from onCreate, from the close
        // callback and when a show request finds no ready video.
        videoAd = new AdUnionVideo(this, Constants.VideoAdPosID, new OnAuVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                Log.e(TAG, "VideoAd loaded");
            }

            @Override
            public void onVideoAdShow() {
                Log.e(TAG, "VideoAd show");
            }

            @Override
            public void onVideoAdFailed(String msg) {
                Log.e(TAG, msg);
            }

            @Override
            public void onVideoAdClicked() {
                Log.e(TAG, "VideoAd clicked");
            }

            @Override
            public void onVideoAdClosed() {
                Log.e(TAG, "VideoAd closed");
                //在激励视频广告关闭回调中重新初始化激励视频广告
                initAdUnionVideo4399();
            }

            @Override
            public void onVideoAdComplete() {
                Log.e(TAG, "VideoAd complete");
                // The 4399 reward is granted on completion, using the same stored Unity target as
                // the GDT path.
                UnityPlayer.UnitySendMessage(GameObjName,MethodName,Parameter);
            }
        });
    }


    public void ShowRewardVideo4399(String GameObj,String Method,String Param) {

        // Stored again here because this public method can also be called without going through
        // ShowGDTRewardVideo.
        this.GameObjName=GameObj;  // 保存 奖励时 调用的三个参数
        this.MethodName=Method;
        this.Parameter=Param;

        // Shows only a ready video; otherwise a toast is posted and a new video object is built
        // for the next request.
        if( videoAd != null && videoAd.isReady()) {
            videoAd.show();
        }
        else {
            // Unity calls from its own thread, which has no looper for a toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "请加载广告后再进行展示 ！ ", Toast.LENGTH_LONG).show();
                }
            });
            initAdUnionVideo4399();
        }
    }




    //  ============================  4399视频广告 结束    ======================================



    // ==========================    Demo 起的几个Activity   =====================

    public void onShowInterstitial(View view) {
        // Each of these View handlers launches one demo activity with an explicit Intent; the View
        // argument is unused.
        Intent i = new Intent( this,InterstitialDemoActivity.class);
        startActivity( i );
    }

    public void onShowVideoAd(View view) {
        Intent i = new Intent( this,VideoDemoActivity.class);
        startActivity( i );
    }

    public void onShowBanner(View view) {
        Intent i = new Intent( this,BannerDemoActivity.class);
        startActivity( i );
    }

    public void onShowNative(View view) {
        Intent i = new Intent( this,NativeAdDemoActivity.class);
        startActivity( i );
    }


}
