/*
 * Hosts one WebView with JavaScript on: the WebViewClient keeps every followed link inside the
 * view, the WebChromeClient copies each page title into the bar, and back steps through the view's
 * history before closing the screen.
 */
package com.talsalia.huipinke.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talsalia.huipinke.R;

/** Shows the intent's "url" in a WebView; the page's title is the screen's title. */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	private TextView back_btn;
	private TextView main_title;
	private WebView webview;

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.web);
		back_btn = (TextView) getView(R.id.back_btn);
		main_title = (TextView) getView(R.id.main_title);
		webview = (WebView) getView(R.id.webview);
		back_btn.setOnClickListener(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation in this view instead
				// of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				main_title.setText(title);
			}
		});
	}

	@Override
	public void loadData() {
		// The url extra is set by callers such as ViewPageAdapter.
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// With history, for example after following two links, back returns a page at a time,
			// and only the third press finishes.
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}
}
