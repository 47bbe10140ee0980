/*
 * Gives a random UUID that is made on the first call and kept in private SharedPreferences. Every
 * later call returns that same id until the app's data is cleared.
 */
package com.valretix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存，之后不变
 */
public class UDIDUtil {

    private static final String PREFS = "valretix_udid";
    private static final String KEY = "udid";

    /**
     * synchronized so that two first calls in one process cannot make and return two different
     * ids.
     */
    public static synchronized String getUdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String udid = sp.getString(KEY, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            // apply() writes in the background. The new id is returned at once, without waiting
            // for the write.
            sp.edit().putString(KEY, udid).apply();
        }
        return udid;
    }
}
