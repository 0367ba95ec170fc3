/*
 * Start screen with two buttons that open the registration flow or the password-reset screen; both
 * buttons use this activity as their click listener.
 */
package com.elvorio.wsy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

//启动页：注册、忘记密码
public class MainActivity extends UIBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btnZhuce).setOnClickListener(this);
		findViewById(R.id.btnWangjiMima).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Picks the screen to open from the tapped view's id; any other id is ignored.
		switch (v.getId()) {
		case R.id.btnZhuce:
			startActivity(new Intent(mContext, registerActivity1.class));
			break;
		case R.id.btnWangjiMima:
			startActivity(new Intent(mContext, ForgetPasswordActivity.class));
			break;
		default:
			break;
		}
	}
}
