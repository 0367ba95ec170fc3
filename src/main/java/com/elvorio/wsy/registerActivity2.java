/*
 * Second registration step: it takes the phone and smsId from registerActivity1, runs a 120-second
 * resend countdown, validates the form and submits it. timer_handler ticks the countdown once a
 * second, and showRemainTime re-enables resend and clears smsId when it reaches zero. handler
 * processes the resend reply (type 23) and the register reply (type 39). A successful registration
 * stores the returned user locally, marks the app logged in and opens MainActivity, returning
 * result 1 so the first page closes too.
 */
package com.elvorio.wsy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import org.selrivo.widget.EditTextByteFilter;

//注册页面2，输入密码等信息
public class registerActivity2 extends UIBaseActivity {
	String phone;
	/**
	 * This is used as the Message.what code, not as a delay. TIMER_INTERVAL is the one-second gap
	 * between ticks.
	 */
	private static final int REFRESH_TIME = 1000;
	public static final long TIMER_INTERVAL = 1000;
	/**
	 * Seconds left before a new code may be requested. It is reset to 120 whenever a code is sent.
	 */
	int remainTime = 2 * 60;
	TextView tvPhone;
	EditText etNickname, etPass, etPassAgain, etLinkMan, etCode; // 昵称，密码，重复密码，联系人，验证码
	String smsId;
	InputMethodManager imm;
	Button btnGet;

	/**
	 * Each tick lowers remainTime, redraws the button and posts the next tick only while time
	 * remains, so the chain stops by itself. Example: starting from 120, after 120 ticks
	 * remainTime is 0, no further message is posted, and showRemainTime re-enables the button.
	 */
	private Handler timer_handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REFRESH_TIME:
				if (mContext == null)
					return;
				remainTime--;
				showRemainTime();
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

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (mContext == null)
				return;
			hideWaitingView();
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String response = msg.getData().getString("content");
			JSONObject jsContentObj = null;
			// As on the first page, state becomes OK only when the body parses as JSON.
			if (state != NetConfiguration.NET_RESULT_ERROR_SERVER) {
				state = NetConfiguration.NET_RESULT_ERROR_CONTENT;
				try {
					jsContentObj = new JSONObject(response);
					if (jsContentObj == null)
						state = NetConfiguration.NET_RESULT_ERROR_CONTENT;
					else
						state = NetConfiguration.NET_RESULT_OK;
				} catch (Exception e) {
				}
			}

			if (state == NetConfiguration.NET_RESULT_ERROR_SERVER) {// 网络有问题
				Toast.makeText(mContext, R.string.error_msg_network,
						Toast.LENGTH_SHORT).show();
			} else if (state == NetConfiguration.NET_RESULT_ERROR_CONTENT) {// 内容有问题
				Toast.makeText(mContext, R.string.error_msg_content,
						Toast.LENGTH_SHORT).show();
			} else {// 一切正常，开始处理
				switch (type) {
				case 23:// 获取验证码返回
					try {
						String result = jsContentObj.getString("result");
						if (result != null && result.equals("1")) {
							smsId = jsContentObj.getString("smsId");
							Toast.makeText(mContext,
									getString(R.string.msg_yangzhengma_yifasong),
									Toast.LENGTH_SHORT).show();
							// A fresh code restarts the countdown at 120 seconds and disables
							// resend until the countdown ends.
							remainTime = 2 * 60;
							showRemainTime();
							Message message = Message.obtain();
							message.what = REFRESH_TIME;
							timer_handler.sendMessageDelayed(message,
									TIMER_INTERVAL);
							btnGet.setEnabled(false);
						} else {
							String message = jsContentObj.getString("msg");
							Toast.makeText(mContext, message,
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (JSONException e) {
						Toast.makeText(mContext,
								R.string.error_msg_content,
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						return;
					}
					break;
				// Type 39 is the id used by both register calls in onClick.
				case 39:// 注册返回
					try {
						String result = jsContentObj.getString("result");
						if (result != null && result.equals("1")) {
							// Any previous login is cleared first. The user from userInfo and the
							// MD5 of the typed password are then saved to preferences and the
							// database before the app is marked logged in.
							MyUtil.clearUserPassword(mContext);//退登一下
							MyUtil.processLogoutWithoutLogin(mContext);
							myglobal.user.setPropertys(jsContentObj
									.getJSONObject("userInfo"));
							myglobal.user.setUserPassword(MD5Util
									.MD5LC(etPass.getText().toString()));// 保存最新输入的密码
							MyUtil.saveUserInfo(mContext);
							DBUtil.updateUser(mContext,
									myglobal.user, true);//确保和数据库中信息一致
							
							String message = jsContentObj.getString("msg");
							Toast.makeText(mContext, message,
									Toast.LENGTH_SHORT).show();
							UtilsMe.setIsLogin(mContext, true);	
							
							Utils.hideKeyboard(mContext, etNickname);
							Utils.hideKeyboard(mContext, etPass);
							Utils.hideKeyboard(mContext, etPassAgain);
							Utils.hideKeyboard(mContext, etLinkMan);
							
							// MainActivity opens 200 ms later, after the keyboard-hide calls
							// above.
							postDelayed(new Runnable() {
								@Override
								public void run() {
									goMainActivity();
								}
							}, 200);
						} else {
							String message = jsContentObj.getString("msg");
							Toast.makeText(mContext, message,
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (JSONException e) {
						Toast.makeText(mContext,
								R.string.error_msg_content,
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						return;
					}
					break;
				default:
					break;
				}

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		// registerActivity1 has already sent the first code, so the countdown below starts
		// immediately with resend disabled.
		phone = getIntent().getStringExtra("phone");
		smsId = getIntent().getStringExtra("smsId");
		findViewById(R.id.btnRegister).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		
		btnGet = (Button) findViewById(R.id.btnGet);
		btnGet.setTextColor(getResources().getColor(R.color.white));
		btnGet.setOnClickListener(this);
		
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		etPass = (EditText) findViewById(R.id.etPassword);
		etPassAgain = (EditText) findViewById(R.id.etPasswordAgain);
		etCode = (EditText) findViewById(R.id.etCode);
		etNickname = (EditText) findViewById(R.id.etNickname);
		// Nickname input is capped by EditTextByteFilter.MAX_NAME.
		etNickname.setFilters(new InputFilter[] { new EditTextByteFilter(
				EditTextByteFilter.MAX_NAME) });
		etLinkMan = (EditText) findViewById(R.id.etParent);
		waitingBox = (RelativeLayout) findViewById(R.id.section_progress);
		waitingBox.bringToFront();
		waitingBox.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.label_zhuce));
		// The number is shown with the +86 prefix.
		tvPhone.setText("+86 " + phone);
		btnGet.setEnabled(false);
		remainTime = 2 * 60;
		showRemainTime();
		Message message = Message.obtain();
		message.what = REFRESH_TIME;
		timer_handler.sendMessageDelayed(message, TIMER_INTERVAL);
		btnGet.setEnabled(false);
		
		 imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	// 注册成功后，跳转主界面
	void goMainActivity() {
		Intent it = new Intent(this, MainActivity.class);
		startActivity(it);
		// Result 1 tells registerActivity1 to finish as well.
		setResult(1);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGet:// 获取验证码
			// Resend uses the stored phone and an empty extra-parameter map. The reply arrives at
			// handler as type 23.
			Map<String, String> map = new HashMap<>();
			CallUtils.sendSMS api = RetrofitUtils.createApi(this, CallUtils.sendSMS.class);
			RetrofitUtils.Request(mContext, 23, api.getCall(phone, ConfigInfo.platformId, map), handler);
			showWaitingView();
			break;
		case R.id.btnRegister:
			// The checks run in this order: code, password, confirmation, a password of at least 6
			// characters, a matching confirmation, then nickname. The first failure shows its
			// message and stops.
			if (MyUtil.isEmpty(etCode.getText().toString())) {
				Toast.makeText(mContext,
						getString(R.string.msg_qingshuru_yanzhengma),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (MyUtil.isEmpty(etPass.getText().toString())) {
				Toast.makeText(mContext, getString(R.string.msg_qingshuru_mima),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (MyUtil.isEmpty(etPassAgain.getText().toString())) {
				Toast.makeText(mContext,
						getString(R.string.msg_zaici_shuru_mima),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (etPass.getText().toString().length() < 6) {
				Toast.makeText(mContext,
						getString(R.string.msg_min_password),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (!etPass.getText().toString()
					.equals(etPassAgain.getText().toString())) {
				Toast.makeText(mContext, getString(R.string.msg_ninshurudemima_buyidao),
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (MyUtil.isEmpty(etNickname.getText().toString())) {
				Toast.makeText(mContext,
						getString(R.string.msg_qingshuru_nicheng),
						Toast.LENGTH_SHORT).show();
				return;
			}
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					0);

			// With a valid linkman the request goes straight out. Without one, a question dialog
			// appears, and its listener sends the same request.
			if (MyUtil.isValid(etLinkMan.getText().toString())) {
				CallUtils.registerUser registerUserApi = RetrofitUtils.createApi(this, CallUtils.registerUser.class);
				// The password is sent as its MD5Util.MD5LC hash, together with smsId, the linkman
				// and the value stored under wsy_getui_cid.
				RetrofitUtils.Request(mContext, 39, registerUserApi.getCall(phone, etNickname.getText().toString(),
						MD5Util.MD5LC(etPass.getText().toString()),
						etCode.getText().toString(), smsId, etLinkMan.getText().toString(),
						MyUtil.readSecurePrefer(mContext, "wsy_getui_cid"), ConfigInfo.platformId), handler);
				showWaitingView();
				
			} else {
				MyUtil.showQuestionView(mContext,
						getString(R.string.label_tishi),
						getString(R.string.msg_butianwei_dingji),
						getString(R.string.label_queding),
						getString(R.string.label_quxiao),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								CallUtils.registerUser registerUserApi = RetrofitUtils.createApi(mContext,CallUtils.registerUser.class);
								RetrofitUtils.Request(mContext, 39, registerUserApi.getCall(phone, etNickname.getText().toString(),
										MD5Util.MD5LC(etPass.getText().toString()),
										etCode.getText().toString(), smsId, etLinkMan.getText().toString(),
										MyUtil.readSecurePrefer(mContext, "wsy_getui_cid"), ConfigInfo.platformId), handler);
								showWaitingView();
							}
						}, null);
			}
			break;
		case R.id.btnBack:
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					0);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing every pending message ends the countdown chain, so no tick runs after the
		// activity is gone.
		if (timer_handler != null) {
			timer_handler.removeCallbacksAndMessages(null);
		}
	}

	private void showRemainTime() {
		// At zero the label switches, resend is enabled and smsId is cleared. A registration after
		// expiry therefore sends an empty smsId until a new code is requested.
		if (remainTime > 0) {
			btnGet.setText(getString(R.string.label_duanxin_yanzheng)+"(" + remainTime + "s)");
		} else {
			btnGet.setText(getString(R.string.label_zhongxinyanzheng));
			btnGet.setEnabled(true);
			smsId = "";
		}
	}

}
