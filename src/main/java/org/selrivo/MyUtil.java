/*
 * Helpers for string checks, the start of the local day, and the preference store that keeps the
 * logged-in user. The user-info JSON and the password are kept under separate keys, so either can
 * be written or removed on its own. The save methods take the user from MyGlobal, so the
 * application context must be a MyGlobal.
 */
package org.selrivo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elvorio.wsy.GlobalConst;
import com.elvorio.wsy.UtilsMe;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

public class MyUtil {
    static final String KEY_USER_INFO = "user_info";
    static final String KEY_USER_PASSWORD = "user_password";

    public static boolean isEmpty(String str) {
        // A string of only whitespace counts as empty, so "  " is empty and isValid returns false
        // for it.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isValid(String str) {
        return !isEmpty(str);
    }

    // 11位，1开头的手机号码
    public static boolean isMobile(String str) {
        // matches tests the whole string: "13800000000" passes, while "23800000000" and the
        // ten-digit "1380000000" fail.
        return str != null && str.matches("1\\d{10}");
    }

    // 今天零点的时间戳（毫秒）
    public static long getTodayTimestamp() {
        // Uses the default time zone. At 15:42:10.500 local time it returns the timestamp of
        // 00:00:00.000 on the same day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String readSecurePrefer(Context context, String key) {
        // A missing key gives an empty string rather than null, and MyGlobal's isValid check
        // treats that as nothing stored.
        return prefs(context).getString(key, "");
    }

    public static void saveUserInfo(Context context) {
        UserInfo user = ((MyGlobal) context.getApplicationContext()).user;
        try {
            // Only userIdx and userPhone go into the JSON; the password is written under its own
            // key by saveUserPasswordInfo.
            JSONObject info = new JSONObject().put("userIdx", user.getUserIdx()).put("userPhone", user.getUserPhone());
            prefs(context).edit().putString(KEY_USER_INFO, info.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveUserPasswordInfo(context);
    }

    public static void saveUserPasswordInfo(Context context) {
        UserInfo user = ((MyGlobal) context.getApplicationContext()).user;
        prefs(context).edit().putString(KEY_USER_PASSWORD, user.getUserPassword()).commit();
    }

    public static void clearUserPassword(Context context) {
        prefs(context).edit().remove(KEY_USER_PASSWORD).commit();
    }

    // 退出登录，不跳转
    public static void processLogoutWithoutLogin(Context context) {
        // Only the user info is removed here. The stored password stays, and clearUserPassword
        // removes it separately.
        prefs(context).edit().remove(KEY_USER_INFO).commit();
        UtilsMe.setIsLogin(context, false);
    }

    // 退出登录，回到启动页
    public static void processLogout(Context context) {
        processLogoutWithoutLogin(context);
        Intent it = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TOP closes any
        // activities above the launcher one if it is already in the task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
    }

    public static void showQuestionView(Context context, String title, String msg, String ok, String cancel,
                                        DialogInterface.OnClickListener okListener,
                                        DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, okListener)
                .setNegativeButton(cancel, cancelListener)
                .show();
    }
}
