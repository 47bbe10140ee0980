/*
 * Pairs VideoScript with VideoTheater; callFail sends each non-null deploy event 100 with a failed
 * Result carrying the given code and message.
 */
package com.valretix.core.crew.ad.video;

import com.valretix.core.crew.Director;
import com.valretix.core.crew.IDeploy;
import com.valretix.core.crew.bean.Result;

/**
 * 视频广告(类型 1)的导演
 */
public class VideoDirector extends Director {

    public VideoDirector() {
        super(new VideoScript(), new VideoTheater());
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
