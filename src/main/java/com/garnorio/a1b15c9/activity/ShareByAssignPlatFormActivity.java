/*
 * Shares text to a platform named by the "name" extra, using text pre-filled from the "content"
 * extra under a title from the "titile" extra. ShareSDK is started in initData and stopped in
 * onDestroy. Each platform callback posts a Message to a Handler created during onCreate. arg1
 * holds the outcome, arg2 the action and obj the platform. handleMessage then shows a success
 * dialog that closes the screen, or a failure toast.
 */
package com.garnorio.a1b15c9.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.garnorio.a1b15c9.R;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;
import com.garnorio.util.CoumtShareUtil;

import java.util.HashMap;

public class ShareByAssignPlatFormActivity extends BaseActivity implements PlatformActionListener, Handler.Callback{

	private EditText tvContent;
	private String name;
	private String content;
	private String titile;
	private Button shareButton;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyboard stays hidden at start even though the screen holds an edit field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.share_context_view);
		// initData must run before initView, which reads titile and content.
		initData();
		initView();
		onHandleEvent();
	}

	private void onHandleEvent() {
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text is trimmed both for the empty check and for the text sent.
				String share = tvContent.getText().toString().trim();
				if (isNull(share)) {
					toast("分享的内容不能为空!");
				}else{
					CoumtShareUtil.sendSinaWeibo(ShareByAssignPlatFormActivity.this,
							tvContent.getText().toString()
									.trim(), ShareByAssignPlatFormActivity.this, name);
				}
				
			}
		});
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(titile);
        ImageView backBtn=(ImageView)findViewById(R.id.back_btn);
        backBtn.setVisibility(View.VISIBLE);
		tvContent = (EditText) findViewById(R.id.content);
		tvContent.setText(content);
		shareButton =(Button)findViewById(R.id.head_updata);
		shareButton.setText(getString(R.string.share));
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		ShareSDK.initSDK(this);
		name = getIntent().getStringExtra("name");
		content = getIntent().getStringExtra("content");
		titile = getIntent().getStringExtra("titile");
		// The activity itself is the Handler's callback, so every posted result reaches
		// handleMessage below.
		handler = new Handler(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
	}
	
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// arg1 codes: 1 completed, 2 error, 3 cancelled; handleMessage switches on them.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	public void onError(Platform plat, int action, Throwable t) {
		t.printStackTrace();

		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	public void onCancel(Platform plat, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only codes 1 and 2 have cases, so a cancel produces no visible feedback.
		switch (msg.arg1) {
		case 1: // 成功
			try {				
				AndroidUtil.DialogShowByCallback(this, "分享成功!",
						new AndroidCallBack.BooleanCallback() {

							@Override
							public void setBoolean(boolean isDismiss) {
								// The screen closes however the dialog is dismissed; isDismiss is
								// not read.
								finish();
							}
						});
			} catch (Exception e) {
			}
			break;
		case 2: 

			Toast.makeText(this, "分享失败,网络超时或授权失败!", Toast.LENGTH_SHORT).show();
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}
}
