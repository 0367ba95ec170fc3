/*
 * Builds the WebView in code and sets it as the whole content view, so it is the only child of the
 * content frame and no layout file is used.
 */
package com.elvorio.wsy;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

//H5页面，加载 GlobalConst.WEB_LOAD_URL 给出的地址
public class webviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(GlobalConst.WEB_LOAD_URL));
	}
}
