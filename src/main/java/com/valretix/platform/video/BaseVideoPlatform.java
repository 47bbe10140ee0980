/*
 * Base of the rewarded video adapters. show takes the activity at play time, and callers read the
 * Boolean on event 32 to decide whether to grant the reward.
 */
package com.valretix.platform.video;

import android.app.Activity;

import com.valretix.platform.base.BasicPlatform;

/**
 * Rewarded video platform (ad type 1). load() ends in event 2 or 4098; show() plays the video and
 * raises 4, 8, 32 (params: Boolean, whether the reward is granted) and 16 (4099 when it cannot
 * play).
 */
public abstract class BaseVideoPlatform extends BasicPlatform<Activity> {

    public abstract void load();

    public abstract void show(Activity activity);

    @Override
    public int getPlatformType() {
        return 1;
    }
}
