/*
 * Demo screen for a 4399 banner ad. onCreate fills the position field with a default ID.
 * onBannerAdInit builds an AdUnionBanner for whatever ID is typed, bound to the layout_banner
 * container, with a listener that writes each outcome to the result text. onBannerAdShow then
 * calls loadAd, so the two buttons must be pressed in that order: loadAd is skipped while no
 * banner exists. onDestroy lets the banner release itself before the activity tears down.
 */
package com.ixtevan.hr.m4399;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvatix.adunion.AdUnionBanner;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

public class BannerDemoActivity extends AppCompatActivity {

  public static final String BANNER_POS_ID = "14162";

  public static final String TAG = "BannerDemoActivity";

  private AdUnionBanner adUnionBanner;

  private RelativeLayout mBannerContainerLayout;
  private TextView mResultTextView;
  private EditText mPositionEdit;
  /**
   * Last ID used to build a banner. It starts as BANNER_POS_ID and is overwritten on each init
   * with a non-empty field.
   */
  private String posId;
 

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_banner_demo);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mBannerContainerLayout = findViewById(R.id.layout_banner);
    mResultTextView = findViewById(R.id.text_result);
    mPositionEdit = findViewById(R.id.edit_position);
    mPositionEdit.setText(BANNER_POS_ID);
    posId = BANNER_POS_ID;
  }

  public void onBannerAdInit(View v){
    // An empty field stops here with a prompt and leaves any earlier banner untouched.
    if(TextUtils.isEmpty(mPositionEdit.getText())){
      mResultTextView.setText("请设置广告位ID");
      return;
    }

    posId = mPositionEdit.getText().toString();
    // Each press replaces adUnionBanner with a new instance, so onBannerAdShow and onDestroy act
    // only on the newest one.
    adUnionBanner = new AdUnionBanner(this, posId, mBannerContainerLayout, new OnAuBannerAdListener() {
      @Override
      public void onBannerLoaded() {
        mResultTextView.setText("广告加载成功");
      }

      @Override
      public void onBannerFailed(String msg) {
        Log.e(TAG, msg);
        mResultTextView.setText("广告加载失败："+msg);
      }

      @Override
      public void onBannerClicked() {
        mResultTextView.setText("广告被点击了");
      }

      @Override
      public void onBannerClosed() {
        mResultTextView.setText("广告关闭了");
      }
    });
  }

  public void onBannerAdShow(View v) {
    if(adUnionBanner != null){
      adUnionBanner.loadAd();
    }
  }

  @Override
  protected void onDestroy() {

    if (adUnionBanner != null) {
      adUnionBanner.onDestroy();
    }
    super.onDestroy();
  }
  
  private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
    Point screenSize = new Point();
    getWindowManager().getDefaultDisplay().getSize(screenSize);
    // Full screen width at a 6.4:1 aspect. A 1080-pixel-wide display gives 1080 / 6.4 = 168.75,
    // rounded to 169 pixels high.
    return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
  }
  
}
