/*
 * Pairs ExpressScript with ExpressTheater; callFail sends every non-null deploy event 100 with a
 * failed Result carrying the given code and message.
 */
package com.valretix.core.crew.ad.template;

import com.valretix.core.crew.Director;
import com.valretix.core.crew.IDeploy;
import com.valretix.core.crew.bean.Result;

/**
 * 模板原生广告(类型 11)的导演
 */
public class ExpressDirector extends Director {

    public ExpressDirector() {
        super(new ExpressScript(), new ExpressTheater());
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
