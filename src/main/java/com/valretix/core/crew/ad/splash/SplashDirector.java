/*
 * Pairs SplashScript with SplashTheater; callFail sends every non-null deploy event 100 with a
 * failed Result carrying the given code and message.
 */
package com.valretix.core.crew.ad.splash;

import com.valretix.core.crew.Director;
import com.valretix.core.crew.IDeploy;
import com.valretix.core.crew.bean.Result;

/**
 * 开屏广告(类型 4)的导演
 */
public class SplashDirector extends Director {

    public SplashDirector() {
        super(new SplashScript(), new SplashTheater());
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
