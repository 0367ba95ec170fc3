/*
 * Holds the current UserInfo and rebuilds it at each start from two preference entries: the
 * user-info JSON and the separately stored password. Malformed JSON is logged and leaves the
 * defaults, userIdx 0 and an empty phone. The password is restored even in that case.
 */
package org.selrivo;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGlobal extends Application {
    public UserInfo user;

    @Override
    public void onCreate() {
        super.onCreate();
        // 恢复上次保存的用户
        user = new UserInfo();
        String info = MyUtil.readSecurePrefer(this, MyUtil.KEY_USER_INFO);
        if (MyUtil.isValid(info)) {
            try {
                user.setPropertys(new JSONObject(info));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        user.setUserPassword(MyUtil.readSecurePrefer(this, MyUtil.KEY_USER_PASSWORD));
    }
}
