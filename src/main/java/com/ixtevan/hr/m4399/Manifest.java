/*
 * Exposes the app's custom broadcast permission name as a constant.
 */
package com.ixtevan.hr.m4399;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String KW_SDK_BROADCAST="com.ixtevan.hr.m4399.permission.KW_SDK_BROADCAST";
    }
}
