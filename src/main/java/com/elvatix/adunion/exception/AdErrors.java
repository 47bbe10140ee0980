/*
 * Formats failure texts from fixed templates. Example: createError("Video", 3, "no fill") gives
 * "Video ad error, code: 3, msg: no fill", and the two-argument form gives "Video ad error: no
 * fill".
 */
package com.elvatix.adunion.exception;

/**
 * Builds the error texts passed to the failure callbacks.
 */
public class AdErrors {

    public static String notFoundError(String platformName) {
        return "Not found the target ad platform: " + platformName;
    }

    public static String createError(String adKind, String msg) {
        return adKind + " ad error: " + msg;
    }

    public static String createError(String adKind, int code, String msg) {
        return adKind + " ad error, code: " + code + ", msg: " + msg;
    }

    public static String classNotFoundError(String className) {
        return "Class not found: " + className;
    }
}
