/*
 * Holds the status bean type, which carries a lifecycle code and a message.
 */
package com.valretix.platform.core;

/**
 * 平台状态
 */
public interface PlatformStatusListener {

    interface StatusBean {

        int getLifeCode();

        String getMsg();
    }
}
