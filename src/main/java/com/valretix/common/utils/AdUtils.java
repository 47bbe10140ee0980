/*
 * Decides whether the current user counts as new by keeping, in private SharedPreferences, the
 * local day of the first check.
 */
package com.valretix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告相关的用户信息
 */
public class AdUtils {

    private static final String PREFS = "valretix_user";
    private static final String KEY_FIRST_DAY = "first_day";

    /**
     * A user is new on the day the SDK first asked (the day is kept).
     */
    public static synchronized boolean isNewUser(Context context) {
        // synchronized so that two first calls do not both read null and both write.
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Local calendar day as eight digits. Locale.US keeps the digits ASCII on every device
        // locale.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        String first = sp.getString(KEY_FIRST_DAY, null);
        // The first call stores today and answers true. Later calls on that same day also answer
        // true, and every call from the next day on answers false.
        if (first == null) {
            sp.edit().putString(KEY_FIRST_DAY, today).apply();
            return true;
        }
        return first.equals(today);
    }
}
