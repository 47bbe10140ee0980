/*
 * A demo screen for interstitials. The load button builds a new AdUnionInterstitial from the edit
 * box text, and its listener writes each event into the result text. The show button shows
 * whatever object the last load built. The edit box starts with Constants.InterstitialPosID.
 */
package com.ixtevan.hr.m4399;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatix.adunion.AdUnionInterstitial;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

/**
 * Demo screen that loads a 4399 interstitial for the ID typed in the edit box, shows it on request
 * and writes each callback result into the result text.
 */
public class InterstitialDemoActivity extends AppCompatActivity {

  public static final String TAG = "InterstitialDemoActivity";

  /**
   * Null until the first load with a non-empty ID; each later load replaces it.
   */
  private AdUnionInterstitial adUnionInterstitial;

  private TextView mResultTextView;
  private EditText mPositionEdit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_interstitial_demo);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mResultTextView = findViewById(R.id.text_result);
    mPositionEdit = findViewById(R.id.edit_position);
    mPositionEdit.setText(Constants.InterstitialPosID);
  }

  /**
   * The ID is read when load is tapped, so editing the box afterwards does not change what show
   * displays.
   */
  public void onInterstitialAdLoad(View v) {
    // An empty ID returns here, so no interstitial object exists and the show button stays a no-op.
    if (TextUtils.isEmpty(mPositionEdit.getText())) {
      mResultTextView.setText("请设置广告位ID");
      return;
    }
    // Building the object starts the load.
    adUnionInterstitial = new AdUnionInterstitial(this, mPositionEdit.getText().toString(),
        new OnAuInterstitialAdListener() {
          @Override
          public void onInterstitialLoaded() {
            mResultTextView.setText("广告加载成功");
          }

          @Override
          public void onInterstitialLoadFailed(String msg) {
            // Only failures go to the log, under TAG; the other events only update the text.
            Log.e(TAG, msg);
            mResultTextView.setText("广告加载失败：" + msg);
          }

          @Override
          public void onInterstitialClicked() {
            mResultTextView.setText("广告被点击了");
          }

          @Override
          public void onInterstitialClosed() {
            mResultTextView.setText("广告关闭了");
          }
        });
  }

  public void onInterstitialAdShow(View v) {
    // Tapping show before a load does nothing.
    if (adUnionInterstitial != null) {
      adUnionInterstitial.show();
    }
  }
}
