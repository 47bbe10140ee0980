/*
 * Runs SDK init at process start; until it has run, AdPositionRepository returns no position data.
 */
package com.ixtevan.hr.m4399;

import android.app.Application;

import com.valretix.ValreTixAdSDK;

/**
 * Starts the Valretix ad SDK with the app id before any screen builds an ad.
 */
public class DemoApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    ValreTixAdSDK.init(this, Constants.APPID);
  }
}
