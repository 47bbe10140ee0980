/*
 * Demo screen for a 4399 native ad. onNativeAdLoad takes the position ID from the text field and
 * builds an AdUnionNative sized to the parent's width with wrapped height. Its listener puts the
 * delivered view into the container and reports each outcome in the result text. Closing the ad
 * empties the container, and onDestroy releases the native ad after the activity's own teardown.
 */
package com.ixtevan.hr.m4399;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatix.adunion.AdUnionNative;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;

public class NativeAdDemoActivity extends AppCompatActivity {

  private static final String NATIVE_POS_ID = "14161";
  private static final String TAG = "NativeAdDemoActivity";

  private AdUnionNative nativeAd;
  private TextView mResultTextView;
  private EditText mPositionEdit;
  private String posId;
  private LinearLayout containerLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_native_ad);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    initView();
  }

  private void initView(){
    mResultTextView = findViewById(R.id.text_result);
    mPositionEdit = findViewById(R.id.edit_position);
    mPositionEdit.setText(NATIVE_POS_ID);
    posId = NATIVE_POS_ID;
    containerLayout = findViewById(R.id.layout_container);

  }

  public void onNativeAdLoad(View view) {
    // An empty position field only shows a prompt; no ad object is created and nativeAd keeps its
    // previous value.
    if(TextUtils.isEmpty(mPositionEdit.getText())){
      mResultTextView.setText("请设置广告位ID");
      return;
    }
    posId = mPositionEdit.getText().toString();
    // Each press builds a new AdUnionNative and replaces nativeAd, so onDestroy releases only the
    // latest one.
    nativeAd = new AdUnionNative(this, posId,
        new NativeAdSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), new AuNativeAdListener() {
      @Override
      public void onNativeAdLoaded(View nativeAdView) {
        // A null view still reports success below but leaves the container unchanged.
        if(nativeAdView != null){
          // Clearing first means that after each non-null load the container holds only the newest
          // ad view.
          if (containerLayout.getChildCount() > 0) {
            containerLayout.removeAllViews();
          }

          containerLayout.addView(nativeAdView);
        }
        mResultTextView.setText("原生广告加载成功");
      }

      @Override
      public void onNativeAdError(String msg) {
        mResultTextView.setText("原生广告加载失败:"+msg);
      }

      @Override
      public void onNativeAdExposure() {

      }

      @Override
      public void onNativeAdClicked() {

      }

      @Override
      public void onNativeAdClosed() {
        // Removes the ad view so the container is empty until the next load delivers a view.
        containerLayout.removeAllViews();
        mResultTextView.setText("原生广告关闭了");
      }
    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // nativeAd stays null until a non-empty ID has been submitted at least once.
    if (null != nativeAd) {
      nativeAd.onAdDestroy();
    }
  }



}
