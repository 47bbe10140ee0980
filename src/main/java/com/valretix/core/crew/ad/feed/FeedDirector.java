/*
 * Pairs the feed script and theater under one director; callFail sends event 100 with the failure
 * code and message to every deploy, skipping null entries.
 */
package com.valretix.core.crew.ad.feed;

import com.valretix.core.crew.Director;
import com.valretix.core.crew.IDeploy;
import com.valretix.core.crew.bean.Result;

/**
 * 信息流广告(类型 8)的导演
 */
public class FeedDirector extends Director {

    public FeedDirector() {
        super(new FeedScript(), new FeedTheater());
    }

    @Override
    public void callFail(int code, String errMsg) {
        for (IDeploy deploy : getAllDeploy()) {
            if (deploy != null) {
                deploy.onReceiveEvent(100, new Result(false, code, errMsg));
            }
        }
    }
}
