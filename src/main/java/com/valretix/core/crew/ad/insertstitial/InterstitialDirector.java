/*
 * Pairs InterstitialScript with InterstitialTheater under one director; callFail fans a failure
 * out to every registered deploy as event 100, carrying a failed Result with the given code and
 * message, and skips null entries.
 */
package com.valretix.core.crew.ad.insertstitial;

import com.valretix.core.crew.Director;
import com.valretix.core.crew.IDeploy;
import com.valretix.core.crew.bean.Result;

/**
 * 插屏广告(类型 2)的导演
 */
public class InterstitialDirector extends Director {

    public InterstitialDirector() {
        super(new InterstitialScript(), new InterstitialTheater());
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
