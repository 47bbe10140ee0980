/*
 * A pass-through to ClassUtils.isClassMissing that returns exactly its result.
 */
package com.elvatix.library.util;

/**
 * Same as {@link ClassUtils}.
 */
public class ClassUtil {

    public static boolean isClassMissing(String className) {
        return ClassUtils.isClassMissing(className);
    }
}
