/*
 * Pairs NativeScript with NativeTheater; callFail sends event 100, with a failed Result holding
 * the given code and message, to each non-null deploy.
 */
package com.valretix.core.crew.ad.nativeADV2;

import com.valretix.core.crew.Director;
import com.valretix.core.crew.IDeploy;
import com.valretix.core.crew.bean.Result;

/**
 * 固定原生广告(类型 10)的导演
 */
public class NativeDirector extends Director {

    public NativeDirector() {
        super(new NativeScript(), new NativeTheater());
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
