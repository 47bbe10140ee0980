/*
 * Parses the position asset once into a map keyed "adType:posId" and answers lookups from it. The
 * first lookup after SDK init reads and parses the file, and every later lookup reuses the map
 * with no reload.
 */
package com.elvatix.adunion.core.data;

import android.content.Context;
import android.util.Log;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.valretix.core.ClientProperties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adunion position data: position id → ad type code ("1" banner, "2" splash, "3" interstitial,
 * "4" native, "5" rewarded video) and its ordered platform slots. It is read once from the asset
 * file through the application context that the Valretix SDK keeps after its init.
 */
public class AdPositionRepository {
    private static final String TAG = "au4399-position";
    private static final String POSITION_FILE = "adunion_positions.json";
    /**
     * Stays null until a lookup finds an application context; after that it is never replaced,
     * even if parsing stopped early.
     */
    private static Map<String, AdPositionMeta> metas;

    /**
     * Returns null for an id that the data does not list under this ad type, and also while the
     * SDK has not been started.
     */
    public static synchronized AdPositionMeta getAdPositionMeta(String adType, String posId) {
        // The method is synchronized, so concurrent first lookups read the file only once.
        if (metas == null) {
            Context context = ClientProperties.sApplicationContext;
            if (context == null) {
                Log.w(TAG, "The Valretix SDK is not initialised, no position data");
                return null;
            }
            metas = read(context);
        }
        // Example: adType "3" with posId "abc" looks up key "3:abc"; a posId listed only under
        // another type misses.
        return metas.get(adType + ":" + posId);
    }

    private static Map<String, AdPositionMeta> read(Context context) {
        Map<String, AdPositionMeta> result = new HashMap<>();
        try {
            // Any IOException or JSONException, such as a missing field, ends parsing; the items
            // put before it stay in the result and the rest are dropped.
            JSONArray positions = new JSONArray(readText(context.getAssets().open(POSITION_FILE)));
            for (int i = 0; i < positions.length(); i++) {
                JSONObject item = positions.getJSONObject(i);
                JSONArray slots = item.getJSONArray("slots");
                List<AdPosition> list = new ArrayList<>();
                for (int j = 0; j < slots.length(); j++) {
                    JSONObject slot = slots.getJSONObject(j);
                    list.add(new AdPosition(slot.getString("platformName"), slot.getString("positionId")));
                }
                // A later item with the same type and posId replaces an earlier one.
                result.put(item.getString("adType") + ":" + item.getString("posId"), new AdPositionMeta(list));
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Can not read " + POSITION_FILE, e);
        }
        return result;
    }

    /**
     * Copies the stream in 4096-byte chunks and decodes the whole text as UTF-8 only at the end,
     * so a multi-byte character split across chunks stays intact; the finally block closes the
     * stream even when reading fails.
     */
    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
