/*
 * Answers whether a class is present by trying to load it by name.
 */
package com.elvatix.library.util;

/**
 * Checks whether an SDK class is on the class path.
 */
public class ClassUtils {

    public static boolean isClassMissing(String className) {
        try {
            // Loading also initialises the class; only ClassNotFoundException counts as missing,
            // and other errors propagate.
            Class.forName(className);
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }
}
