package com.valretix.core.check;

import java.util.Collection;

/**
 * 三方 SDK 需要的类
 */
public interface IChecker {

    /**
     * @return 必须能加载到的类名, null 表示无法检查
     */
    Collection<String> getClassName();
}
