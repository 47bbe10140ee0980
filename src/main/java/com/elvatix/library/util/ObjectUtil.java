/*
 * A null check helper: isNotNull is true for any non-null reference.
 */
package com.elvatix.library.util;

public class ObjectUtil {

    public static boolean isNotNull(Object o) {
        return o != null;
    }
}
