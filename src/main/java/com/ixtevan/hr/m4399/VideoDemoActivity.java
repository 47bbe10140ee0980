/*
 * Both View-taking methods are click handlers, and load has to run before show, because show reads
 * the videoAd field that only load assigns. Every callback overwrites the same result text, so
 * only the latest event stays visible.
 */
package com.ixtevan.hr.m4399;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvatix.adunion.AdUnionVideo;
import com.elvatix.adunion.listener.OnAuVideoAdListener;

/**
 * Demo screen that loads a 4399 rewarded video for the ID typed in the edit box, plays it once it is
 * ready and writes each callback result into the result text.
 */
public class VideoDemoActivity extends AppCompatActivity {

  /**
   * Tag for the error log written when a load fails.
   */
  public static final String TAG = "VideoDemoActivity";

  /**
   * Null until the first load with a non-empty ID; each later load replaces it with a new object.
   */
  private AdUnionVideo videoAd;

  private TextView mResultTextView;
  private EditText mPositionEdit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_demo);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    mResultTextView = findViewById(R.id.text_result);
    mPositionEdit = findViewById(R.id.edit_position);
    // Prefills the box so a load works without typing an ID.
    mPositionEdit.setText(Constants.VideoAdPosID);
  }

  public void onVideoAdLoad(View v) {
    // An empty ID returns here, before any video object is built.
    if (TextUtils.isEmpty(mPositionEdit.getText())) {
      mResultTextView.setText("请设置广告位ID");
      return;
    }
    // Building the object starts the load.
    videoAd = new AdUnionVideo(this, mPositionEdit.getText().toString(), new OnAuVideoAdListener() {
      @Override
      public void onVideoAdLoaded() {
        mResultTextView.setText("视频广告加载成功");
      }

      @Override
      public void onVideoAdShow() {
        mResultTextView.setText("视频广告开始播放");
      }

      @Override
      public void onVideoAdFailed(String msg) {
        // Failures also go to the log, because the text is overwritten by the next event.
        Log.e(TAG, msg);
        mResultTextView.setText("视频广告加载失败：" + msg);
      }

      @Override
      public void onVideoAdClicked() {
        mResultTextView.setText("视频广告被点击了");
      }

      @Override
      public void onVideoAdClosed() {
        mResultTextView.setText("视频广告关闭了");
      }

      @Override
      public void onVideoAdComplete() {
        // Completion is the event that marks a reward as earned; the close event is separate and
        // may arrive after it.
        mResultTextView.setText("视频播放完成，可以发放奖励");
      }
    });
  }

  public void onVideoAdShow(View v) {
    // A video is played only once it is loaded and not yet shown.
    if (videoAd != null && videoAd.isReady()) {
      videoAd.show();
    } else {
      mResultTextView.setText("请加载广告后再进行展示");
    }
  }
}
