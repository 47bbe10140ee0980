/*
 * Returns the channel id by handing the context to the default ResourceLoader and passing on its
 * result unchanged.
 */
package com.valretix.commom.utils;

import android.content.Context;

/**
 * 渠道等标识
 */
public class IdsUtil {

    /**
     * 发行渠道ID，读自应用 assets 中的渠道文件；没有时为 null 或 ""
     */
    public static String getChannel(Context context) {
        return ResourceLoader.getDefault(context).getChannelId();
    }
}
