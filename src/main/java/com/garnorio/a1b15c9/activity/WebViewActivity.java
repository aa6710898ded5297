/*
 * Shows a web page inside the app at the address in the url extra, under the title given by the
 * title extra.
 */
package com.garnorio.a1b15c9.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.a1b15c9.R;

/**
 * Shows the page at the "url" extra under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The give_mark layout supplies the head title, the back button and the a_content WebView.
		setContentView(R.layout.give_mark);
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(getIntent().getStringExtra("title"));
		ImageView back = (ImageView) findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		WebView content = (WebView) findViewById(R.id.a_content);
		// A plain WebViewClient makes links open inside this WebView instead of being handed to a
		// browser app.
		content.setWebViewClient(new WebViewClient());
		content.loadUrl(getIntent().getStringExtra("url"));
	}
}
