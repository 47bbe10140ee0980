/*
 * Pairs OldNativeScript with OldNativeTheater; callFail sends every non-null deploy event 100 with
 * a failed Result carrying the given code and message.
 */
package com.valretix.core.crew.ad.nativeAD;

import com.valretix.core.crew.Director;
import com.valretix.core.crew.IDeploy;
import com.valretix.core.crew.bean.Result;

/**
 * 旧版原生广告(类型 5)的导演
 */
public class OldNativeDirector extends Director {

    public OldNativeDirector() {
        super(new OldNativeScript(), new OldNativeTheater());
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
