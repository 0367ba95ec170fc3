/*
 * Holds a user's index, phone and password. The fields start as 0 and empty strings.
 */
package org.selrivo;

import org.json.JSONObject;

public class UserInfo {
    private long userIdx;
    private String userPhone = "";
    private String userPassword = "";

    public long getUserIdx() {
        return userIdx;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    // 服务器返回的 userInfo 对象
    public void setPropertys(JSONObject obj) {
        // optLong and optString give 0 and an empty string for missing keys; the password is left
        // as it was.
        userIdx = obj.optLong("userIdx");
        userPhone = obj.optString("userPhone");
    }
}
