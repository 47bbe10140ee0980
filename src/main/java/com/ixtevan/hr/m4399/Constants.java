/*
 * Holds the app IDs and ad position IDs as string constants. MainActivity reads the 4399 banner,
 * interstitial and video IDs from here, along with the unified banner, interstitial and
 * reward-video IDs.
 */
package com.ixtevan.hr.m4399;

/**
 * 用于放置 appId、广告位id 等常量
 */
public class Constants {

  public static final String GDTAPPID = "YOUR_GDT_APP_ID";

  public static final String APPID = "YOUR_4399_APP_ID";

  // 示例广告位
  public static final String BannerPosID = "14302";
  public static final String SplashPosID = "14303";
  public static final String InterstitialPosID = "14304";
  public static final String InterstitialPosID2 = "";
  public static final String VideoAdPosID = "14305";

  // banner 广告位id
  public static final String UNIFIED_BANNER_POS_ID = "3031345351564756";

  // splash 广告位id
  public static final String UNIFIED_SplashPosID = "7091140287674744";

  // 视频图片混合 广告位id
  public static final String UNIFIED_VIDEO_PICTURE_ID_LARGE = "5031141237379800";

  //  支持高宽比的激励视频广告位id
  public static final String REWARD_VIDEO_AD_POS_ID_SUPPORT_H = "3031049297977706";
}
