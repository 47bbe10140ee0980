/*
 * The string overload parses the expected JSON. The object overload compares each listed
 * permission with the app's requested ones by exact string match, counts the missing ones, and
 * replaces the whole text with the result.
 */
package com.valretix.checker.view.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * @Des 接入验证结果。期望的接入信息JSON：{"permissions":["权限名",...]}，
 * 逐项对照应用清单中申请的权限。
 */
public class CheckView extends TextView {

    public CheckView(Context context, int textColor) {
        super(context);
        setTextColor(textColor);
    }

    public void checkPackage(Context context, String json) {
        try {
            // A parse error shows its message in place of any result.
            checkPackage(context, new JSONObject(json));
        } catch (JSONException e) {
            setText("接入信息格式错误: " + e.getMessage());
        }
    }

    public void checkPackage(Context context, JSONObject json) {
        // Stays empty when the app requests no permissions, so every expected one then counts as
        // missing.
        List<String> requested = Collections.emptyList();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                requested = Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 查不到包信息时按未申请任何权限处理
        }
        StringBuilder result = new StringBuilder("接入验证结果\n");
        int missing = 0;
        // A missing or non-array permissions entry gives null, the loop is skipped, and the result
        // reads 接入完整 with nothing checked.
        JSONArray permissions = json.optJSONArray("permissions");
        for (int i = 0; permissions != null && i < permissions.length(); i++) {
            String name = permissions.optString(i);
            boolean ok = requested.contains(name);
            // E.g. three expected permissions with one absent give missing 1 and the last line
            // 缺少1项.
            missing += ok ? 0 : 1;
            result.append(ok ? "[通过] 权限 " : "[缺少] 权限 ").append(name).append('\n');
        }
        result.append(missing == 0 ? "接入完整" : "缺少" + missing + "项");
        setText(result);
    }
}
