/*
 * Resets the signed-in user's password with an SMS code. A tap on btnGet sends request type 23 for
 * the stored phone number. A tap on btnOK first checks the fields locally, then sends type 24 with
 * MD5Util.MD5LC of the new password, the typed code and the smsId from the last type-23 reply.
 * Both replies arrive on handler, which sorts each into network error, content error or a parsed
 * JSON object, then branches on the type number. A successful type-23 reply starts a 120-second
 * countdown that timer_handler drives by re-posting itself each second, and a successful type-24
 * reply saves the new hash, clears cookies, logs out and closes the screen.
 */
package com.elvorio.wsy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.selrivo.ConfigInfo;
import org.selrivo.MD5Util;
import org.selrivo.MyUtil;
import org.selrivo.db.DBUtil;
import org.selrivo.net.CallUtils;
import org.selrivo.net.NetConfiguration;
import org.selrivo.net.RetrofitUtils;

public class ForgetPasswordActivity extends UIBaseActivity {

    /**
     * Input fields for the code, the new password and its confirmation; btnGet also shows the
     * countdown while a new code cannot be requested.
     */
    EditText etCode,etPassword,etPassConfirm;
    Button btnGet;
    InputMethodManager imm;
    /**
     * userPhone is read once in onCreate and sent with both requests; smsId is only set by a
     * successful type-23 reply and is sent back in the type-24 request.
     */
    private String userPhone,smsId;

    // 定时器间隔
    public final long   TIMER_INTERVAL       = 1000;
    // 时间刷新UI
    private final int   REFRESH_TIME         = 1000;

    /**
     * Seconds left before another code can be requested; set to 120 on each successful type-23
     * reply and lowered by one per tick.
     */
    int remainTime = 120;
    /**
     * Each REFRESH_TIME message lowers remainTime, redraws the button and, while time remains,
     * queues the next message one TIMER_INTERVAL later, so a chain started at 120 runs 120 ticks
     * and stops at 0.
     */
    private Handler timer_handler  =  new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_TIME:
                    // With no context the tick does nothing and queues nothing, which also ends
                    // the chain.
                    if (mContext == null) break;

                    remainTime--;

                    showRemainTime();

                    // The loop ends only because nothing is queued once remainTime reaches 0;
                    // showRemainTime has already re-enabled the button by then.
                    if (remainTime > 0) {
                        Message message = Message.obtain();
                        message.what = REFRESH_TIME;
                        timer_handler.sendMessageDelayed(message, TIMER_INTERVAL);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // The phone number is not re-read later, so both requests use the value taken here.
        userPhone = myglobal.user.getUserPhone();

        findViewById(R.id.btnGet).setOnClickListener(this);
        findViewById(R.id.btnOK).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        ((TextView)findViewById(R.id.activity_userphone_tv)).setText(userPhone);

        // The progress overlay is raised above the other views and stays hidden until a request is
        // sent.
        waitingBox = (RelativeLayout)findViewById(R.id.section_progress);
        waitingBox.bringToFront();
        waitingBox.setVisibility(View.GONE);

        etCode = (EditText)findViewById(R.id.etCode);
        etPassword = (EditText)findViewById(R.id.etPassword);
        etPassConfirm = (EditText)findViewById(R.id.etPassConfirm);
        btnGet = (Button)findViewById(R.id.btnGet);
        btnGet.setTextColor(getResources().getColor(R.color.white));

        ((TextView)findViewById(R.id.tvTitle)).setText(R.string.label_wangji_mima);
        ((Button)findViewById(R.id.btnOK)).setText(R.string.label_queren_xiugai);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) drops every pending tick, so no countdown message runs
        // after the screen is gone.
        if (timer_handler != null) {
            timer_handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                finish();
                break;
            case R.id.btnGet:
                Map<String, String> map = new HashMap<>();
                // The fixed sendType value goes along as an extra field of the SMS request.
                map.put("sendType", "300");
                CallUtils.sendSMS getSMScall = RetrofitUtils.createApi(this, CallUtils.sendSMS.class);
                // Tag 23 comes back in the reply's type key, which lets handler tell this reply
                // apart from the reset reply (24); the overlay stays up until handler receives it.
                RetrofitUtils.Request(mContext, 23, getSMScall.getCall(userPhone, ConfigInfo.platformId, map), handler);
                showWaitingView();
                break;
            case R.id.btnOK:
                // Checks stop at the first failure with a toast: empty code, then empty password,
                // then mismatch with the confirmation, then fewer than 6 characters, so "abc"
                // typed in both password fields passes the match check and fails on length.
                if (MyUtil.isEmpty(etCode.getText().toString())) {
                    Toast.makeText(mContext,getString(R.string.msg_qingshuru_yanzhengma),Toast.LENGTH_SHORT).show();
                    break;
                }

                if (MyUtil.isEmpty(etPassword.getText().toString())) {
                    Toast.makeText(mContext,getString(R.string.msg_qingshuru_mima),Toast.LENGTH_SHORT).show();
                    break;
                }

                if (!etPassword.getText().toString().equals(etPassConfirm.getText().toString())) {
                    Toast.makeText(mContext,getString(R.string.msg_ninshurudemima_buyidao),Toast.LENGTH_SHORT).show();
                    break;
                }

                if (etPassword.getText().toString().length() < 6) {
                    Toast.makeText(mContext,getString(R.string.msg_min_password),Toast.LENGTH_SHORT).show();
                    break;
                }

                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                CallUtils.findUserPass findUserPassApi = RetrofitUtils.createApi(this, CallUtils.findUserPass.class);
                // The server never receives the typed password, only its MD5Util.MD5LC hash; the
                // same hash is stored locally once the reply succeeds.
                RetrofitUtils.Request(mContext, 24, findUserPassApi.getCall(userPhone, MD5Util.MD5LC(etPassword.getText().toString()),
                        etCode.getText().toString(),smsId,ConfigInfo.platformId ), handler);
                showWaitingView();

                break;
        }
    }

    /**
     * Handles both replies, which come as a Bundle with the keys type, state and content.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mContext == null) {
                return;
            }

            // The overlay is hidden before any check, so it goes away whatever the outcome.
            hideWaitingView();
            final int type = msg.getData().getInt("type");
            final int state = msg.getData().getInt("state");
            final String response = msg.getData().getString("content");

            JSONObject jsContentObj = null;

            // 0：正常，1：网络错误，2：内容错误
            int isWrong = state;
            // Any state other than a server error counts as a content error until the body parses
            // as a JSON object, so a reply with state OK and a non-JSON body still ends as a
            // content error.
            if (isWrong != NetConfiguration.NET_RESULT_ERROR_SERVER) {
                isWrong = NetConfiguration.NET_RESULT_ERROR_CONTENT;
                try {
                    jsContentObj = new JSONObject(response);
                    if (jsContentObj == null) {
                        isWrong = NetConfiguration.NET_RESULT_ERROR_CONTENT;
                    } else {
                        isWrong = NetConfiguration.NET_RESULT_OK;
                    }
                } catch (Exception e) {
                }
            }

            // Both error kinds show a toast and return, so the switch below only runs with a
            // parsed jsContentObj.
            if (isWrong == NetConfiguration.NET_RESULT_ERROR_SERVER) {
                Toast.makeText(mContext, R.string.error_msg_network,
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (isWrong == NetConfiguration.NET_RESULT_ERROR_CONTENT) {
                Toast.makeText(mContext, R.string.error_msg_content,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            switch (type) {
                // 获取短信验证码
                case 23 :
                    try {
                        String result = jsContentObj.getString(GlobalConst._STATUS);
                        // A result other than RESULT_OK shows the server's msg and leaves the
                        // button and countdown as they are.
                        if (result == null || !result.equals(GlobalConst.RESULT_OK)){
                            String mess = jsContentObj.getString(GlobalConst._MSG);
                            Toast.makeText(mContext,mess,Toast.LENGTH_SHORT).show();
                        } else {
                            // A reply without a smsId key throws JSONException and lands in the
                            // content-error toast below, before the countdown starts.
                            smsId = jsContentObj.getString("smsId");
                            String mess = jsContentObj.getString(GlobalConst._MSG);
                            Toast.makeText(mContext,mess,Toast.LENGTH_SHORT).show();
                            // The button is disabled first, and the first tick comes one interval
                            // after the label shows 120.
                            btnGet.setEnabled(false);
                            remainTime = 120;
                            showRemainTime();

                            Message message = Message.obtain();
                            message.what = REFRESH_TIME;
                            timer_handler.sendMessageDelayed(message, TIMER_INTERVAL);
                        }
                    } catch (JSONException e){
                        Toast.makeText(mContext, R.string.error_msg_content,
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                break;
                // 重设密码
                case 24 :
                    try {
                        String result = jsContentObj.getString(GlobalConst._STATUS);
                        // A failed reset only shows the server's msg, and the fields keep their
                        // text so the user can retry.
                        if (result == null || !result.equals(GlobalConst.RESULT_OK))  {
                            String mess = jsContentObj.getString(GlobalConst._MSG);
                            Toast.makeText(mContext,mess,Toast.LENGTH_SHORT).show();
                        } else {
                            String mess = jsContentObj.getString(GlobalConst._MSG);
                            Toast.makeText(mContext,mess+"，请重新登录",Toast.LENGTH_SHORT).show();
                            // The hash is computed again from the field, which still holds the
                            // typed password. It then goes to the in-memory user, then this user's
                            // database row, then the saved login info, before cookies are cleared
                            // and logout runs.
                            myglobal.user.setUserPassword(MD5Util.MD5LC(etPassword.getText().toString()));
                            DBUtil.updateUserPass(mContext, myglobal.user.getUserIdx(), myglobal.user.getUserPassword());
                            MyUtil.saveUserPasswordInfo(mContext);
                            // The sync manager is created before CookieManager removes every
                            // cookie.
                            CookieSyncManager.createInstance(mContext);
                            CookieManager.getInstance().removeAllCookie();
                            MyUtil.clearUserPassword(mContext);
                            MyUtil.processLogout(mContext);

                            finish();
                        }
                    } catch (JSONException e){
                        Toast.makeText(mContext, R.string.error_msg_content,
                                Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * While time remains the label is the seconds count plus a unit string. At 0 or below the
     * original label returns and the button is enabled again.
     */
    private void showRemainTime() {
        if (remainTime > 0) {
            btnGet.setText(remainTime+this.getString(R.string.label_miao));
        } else {
            btnGet.setText(getString(R.string.label_duanxin_yanzheng));
            btnGet.setEnabled(true);
        }
    }

}
