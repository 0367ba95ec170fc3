/*
 * Base for the app's screens. onCreate stores the activity as mContext and the Application as
 * MyGlobal, so a subclass must call super.onCreate before it uses either. onDestroy drops pending
 * delayed work and clears mContext. The waiting box starts null, and showing or hiding it does
 * nothing until a subclass assigns it.
 */
package com.elvorio.wsy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import org.selrivo.MyGlobal;

//所有页面的基类：上下文、全局对象、等待框
public class UIBaseActivity extends Activity implements View.OnClickListener {
	protected Context mContext;// 页面关闭后为null，回调据此忽略结果
	protected MyGlobal myglobal;
	protected RelativeLayout waitingBox;
	private final Handler delayHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		myglobal = (MyGlobal) getApplication();
	}

	@Override
	protected void onDestroy() {
		// Removes every runnable still pending, so nothing posted through postDelayed runs after
		// the screen is destroyed.
		delayHandler.removeCallbacksAndMessages(null);
		mContext = null;
		super.onDestroy();
	}

	public void showWaitingView() {
		if (waitingBox != null)
			waitingBox.setVisibility(View.VISIBLE);
	}

	public void hideWaitingView() {
		if (waitingBox != null)
			waitingBox.setVisibility(View.GONE);
	}

	public void postDelayed(Runnable r, long delayMillis) {
		delayHandler.postDelayed(r, delayMillis);
	}

	@Override
	public void onClick(View v) {
	}
}
