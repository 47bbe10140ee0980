/*
 * Counts shows per key per calendar day in private SharedPreferences, storing the day string under
 * key + "_day" and the count under key + "_count". A count from an earlier day reads as 0 and is
 * reset on the next updateDay or addShowCount. Without an application context nothing is stored
 * and every count reads 0.
 */
package com.valretix.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.valretix.core.ClientProperties;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 展示次数限制：按 key 记录当天的展示次数，并持久保存
 */
public class ShowLimitHelper {

    private static final String PREFS = "valretix_show_limit";
    private static final String DAY = "_day";
    private static final String COUNT = "_count";

    /**
     * The platform key: the priority mark, then the parts joined with "_". Example: (true, "x1",
     * "B1", "T1") gives "p_x1_B1_T1"; a general entry starts with "g".
     */
    public static String getKey(boolean isPriority, String... parts) {
        StringBuilder key = new StringBuilder(isPriority ? "p" : "g");
        for (String part : parts) {
            key.append('_').append(part);
        }
        return key.toString();
    }

    /**
     * Starts the count of the key afresh when it was last counted on another day.
     */
    public static synchronized void updateDay(String key) {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        String today = today();
        if (!today.equals(sp.getString(key + DAY, null))) {
            sp.edit().putString(key + DAY, today).putInt(key + COUNT, 0).apply();
        }
    }

    public static synchronized boolean isOutOfShowLimit(String key, int limit) {
        // Example: with limit 3 and three shows today it returns true; a limit of 0 or less
        // returns true even with no shows.
        return getShowCount(key) >= limit;
    }

    /**
     * Counts one show of the key on the current day.
     */
    public static synchronized void addShowCount(String key) {
        // Rolls the day first, so a count left from yesterday isn't carried into today's
        // increment.
        updateDay(key);
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key + COUNT, sp.getInt(key + COUNT, 0) + 1).apply();
        }
    }

    static int getShowCount(String key) {
        SharedPreferences sp = prefs();
        if (sp == null || !today().equals(sp.getString(key + DAY, null))) {
            return 0;
        }
        return sp.getInt(key + COUNT, 0);
    }

    private static String today() {
        // A new formatter on each call; the day boundary follows the device's default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static SharedPreferences prefs() {
        Context context = ClientProperties.sApplicationContext;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
