/*
 * Each method calls its AdErrors counterpart with the same arguments and returns the text
 * unchanged, so a template change in AdErrors shows up here too.
 */
package com.elvatix.adunion.exception;

/**
 * The same error texts as {@link AdErrors}, under the names the banner code uses.
 */
public class ErrorMessages {

    public static String platformNotFound(String platformName) {
        return AdErrors.notFoundError(platformName);
    }

    public static String adError(String adKind, String msg) {
        return AdErrors.createError(adKind, msg);
    }

    public static String adErrorWithCode(String adKind, int code, String msg) {
        return AdErrors.createError(adKind, code, msg);
    }

    public static String classNotFound(String className) {
        return AdErrors.classNotFoundError(className);
    }
}
