// Stand-in for Tencent GDT's rewarded video listener com.qq.e.ads.rewardvideo.RewardVideoADListener
// (the generation whose onReward takes no argument).
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
