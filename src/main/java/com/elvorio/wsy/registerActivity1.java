/*
 * Collects a phone number, checks it and asks the server to send a verification SMS, then hands
 * the phone and the returned smsId to registerActivity2. Clicks from every listened view go
 * through onClick, and network replies arrive on handler tagged with request type 23. The
 * agreement toggle decides whether the get-code button accepts clicks. The activity finishes
 * itself when registerActivity2 reports result 1 or when a local LoginSuccess broadcast arrives.
 * The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.elvorio.wsy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.selrivo.ConfigInfo;
import org.selrivo.DebugLog;
import org.selrivo.MyUtil;
import org.selrivo.net.CallUtils;
import org.selrivo.net.NetConfiguration;
import org.selrivo.net.RetrofitUtils;

//注册页面1，此页面输入电话号码，然后获取验证码
public class registerActivity1 extends UIBaseActivity implements TextWatcher {
	EditText etPhone;
	private ImageView clearPhone;
	private ImageView ifAcceptImageView;
	private boolean ifAccept = true;
	private TextView userAgrement;
	private Button getCodeButton;
	/**
	 * Id of the SMS the server sent. It is cleared before each request and set from a successful
	 * reply, so registerActivity2 can send it along with the typed code.
	 */
	String smsId="";
	
	/**
	 * Receives results posted by RetrofitUtils.Request. The Bundle carries type (the id given to
	 * Request), state and the raw content string.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Replies that arrive after mContext has been cleared are dropped without touching the
			// UI.
			if (mContext == null)
				return;
			hideWaitingView();
			int type = msg.getData().getInt("type");
			int state = msg.getData().getInt("state");
			String response = msg.getData().getString("content");
			JSONObject jsContentObj = null;
			// Any state other than a server error is first downgraded to a content error. It
			// becomes OK only if the body parses as JSON, and a parse exception leaves it as a
			// content error.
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
				// Type 23 matches the id passed in onClick. A result of "1" means the SMS went
				// out; any other result shows the server's msg text.
				case 23:// 获取验证码返回
					try {
						String result = jsContentObj.getString("result");
						if (result != null && result.equals("1")) {
							smsId = jsContentObj.getString("smsId");
							Toast.makeText(mContext,
									getString(R.string.msg_yangzhengma_yifasong),
									Toast.LENGTH_SHORT).show();
							Intent it = new Intent(mContext, registerActivity2.class);
							it.putExtra("phone", etPhone.getText().toString().trim());
							it.putExtra("smsId", smsId);
							// Request code 1 lets onActivityResult recognise when the second page
							// has finished registration.
							startActivityForResult(it, 1);
							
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
	
	/**
	 * Registered and unregistered through LocalBroadcastManager, so it only receives broadcasts
	 * sent inside this app.
	 */
	MyBroadcastReceiver myReceiver;
	
	public class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null)
				return;
			if(intent.getAction() == null)
				return;
			// Closes this page once a login succeeds elsewhere, so it does not stay on the back
			// stack.
			if(intent.getAction().equals("com.elvorio.wsy.action.LoginSuccess")){
				finish();
			}
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register1);

		clearPhone = (ImageView) findViewById(R.id.phone_ivItemDelete);
		clearPhone.setOnClickListener(this);
		ifAcceptImageView = (ImageView) findViewById(R.id.ifaccept_iv);
		ifAcceptImageView.setOnClickListener(this);
		userAgrement = (TextView) findViewById(R.id.to_user_aggrement);
		userAgrement.setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.btnNext);
		getCodeButton.setOnClickListener(this);
		
		
		findViewById(R.id.btnBack).setOnClickListener(this);
		// The progress overlay is raised above the form and hidden until a request starts.
		waitingBox = (RelativeLayout) findViewById(R.id.section_progress);
		waitingBox.bringToFront();
		hideWaitingView();
		etPhone = (EditText) findViewById(R.id.etPhone);
		// The activity itself is the TextWatcher, so onTextChanged drives the clear icon and the
		// button background.
		etPhone.addTextChangedListener(this);
		
		
		((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.label_zhucexinyonghu));
		
		//注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.elvorio.wsy.action.LoginSuccess");
		myReceiver = new MyBroadcastReceiver();
		LocalBroadcastManager.getInstance(mContext)
               .registerReceiver(myReceiver, myIntentFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext://获取验证码
			// The trimmed text must pass the empty check and then isMobile, in that order; only a
			// number passing both reaches the request.
			if (MyUtil.isEmpty(etPhone.getText().toString().trim())) {
				Toast.makeText(mContext,
						getString(R.string.msg_qingshuru_shoujihaoma),
						Toast.LENGTH_SHORT).show();
			} else {
				if (!MyUtil.isMobile(etPhone.getText()
						.toString().trim())) {
					Toast.makeText(mContext,
							getString(R.string.msg_shoujihaoma_buzhengque),
							Toast.LENGTH_SHORT).show();
					return;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);

				// Clearing smsId first means no id from an earlier attempt survives while this
				// request is pending or if it fails.
				smsId = "";
				Map<String, String> map = new HashMap<>();
				map.put("type", "1");
				map.put("sendType", "200");
				CallUtils.sendSMS api = RetrofitUtils.createApi(this, CallUtils.sendSMS.class);
				// The phone and platformId go as call arguments and the map as extra parameters.
				// The reply returns to handler as type 23, and the overlay stays up until
				// handleMessage hides it.
				RetrofitUtils.Request(mContext, 23, api.getCall(etPhone.getText().toString().trim(),ConfigInfo.platformId,map), handler);
				showWaitingView();
			}
			break;
		case R.id.phone_ivItemDelete://清空电话
			etPhone.setText("");
			clearPhone.setVisibility(View.GONE);
			break;
		case R.id.ifaccept_iv:
			// Each tap flips the flag, the check icon and the button's clickability. Declining
			// also gives the button the grey background.
			if (ifAccept) {
				ifAccept = false;
				ifAcceptImageView.setImageResource(R.drawable.unaccept);
				getCodeButton.setClickable(false);
				getCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grayc7_back_5));
			}else {
				ifAccept = true;
				ifAcceptImageView.setImageResource(R.drawable.accept);
				getCodeButton.setClickable(true);
				getCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_back_5));
			}
			break;
		case R.id.to_user_aggrement://查看用户协议
			// Opens the user agreement in webviewActivity with its top-right controls hidden.
			Intent it =new Intent(mContext, webviewActivity.class);//H5界面，查看用户须知
			String linkPath = "http://app.example:80/YAChatManage/clientAPI/viewHtml5?&platformId=46";
			DebugLog.i(linkPath);
			it.putExtra("web_load_url", linkPath);
			it.putExtra("web_if_hide_topright_all", true);
			startActivity(it);
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if(myReceiver != null){
			LocalBroadcastManager.getInstance(mContext)
		                   .unregisterReceiver(myReceiver);				
		}
		super.onDestroy();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the clear icon and the button background follow the text length. Clickability stays
		// as the agreement toggle set it.
		if (etPhone.length() == 0){
			clearPhone.setVisibility(View.GONE);
			getCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_c7c7c7_back_5));
		}else{
			clearPhone.setVisibility(View.VISIBLE);
			getCodeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue_back_5));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// registerActivity2 returns result 1 after a successful registration. Passing 1 on to this
		// activity's caller and finishing closes this page as well.
		switch (requestCode){
			case 1:
				switch (resultCode){
					case 1:
						setResult(1);
						finish();
						break;
				}
				break;
		}
	}

}
