/*
 * Pairs the banner script and theater under one director; a config failure is fanned out to every
 * registered deploy as event 100 with the given code and message.
 */
package com.valretix.core.crew.ad.banner;

import com.valretix.core.crew.Director;
import com.valretix.core.crew.IDeploy;
import com.valretix.core.crew.bean.Result;

/**
 * Banner广告(类型 7)的导演
 */
public class BannerDirector extends Director {

    public BannerDirector() {
        super(new BannerScript(), new BannerTheater());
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
