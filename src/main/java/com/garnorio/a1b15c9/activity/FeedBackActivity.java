/*
 * Collects feedback text and an optional contact value and posts them to the server along with the
 * current user's id. A click on the submit button checks that the text is not empty, shows a
 * progress dialog and sends the request. The callback then closes that dialog and, on success,
 * shows a confirmation whose button finishes the screen.
 */
package com.garnorio.a1b15c9.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.RequestParams;
import com.garnorio.DataApplication;
import com.garnorio.a1b15c9.R;
import com.garnorio.util.AndroidCallBack;
import com.garnorio.util.AndroidUtil;

/**
 * 反馈意见
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	EditText fb_content,fb_phone;
	Button fb_btn;
	
	/**
	 * Created anew for each submission and cancelled by either callback.
	 */
	private ProgressDialog pd=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
	}

	private void initView(){
		TextView headTitle=(TextView)this.findViewById(R.id.head_title);
		headTitle.setText(getString(R.string.m_feekback_home));
		ImageView back=(ImageView)this.findViewById(R.id.back_btn);
		back.setVisibility(View.VISIBLE);
		fb_content=(EditText) this.findViewById(R.id.fb_content);
		fb_phone=(EditText)this.findViewById(R.id.fb_phone);
		fb_btn=(Button) this.findViewById(R.id.fb_btn);
		fb_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content,phone,hold;
		switch (v.getId()) {
		//信息反馈
		case R.id.fb_btn:
			content=fb_content.getText().toString();
			phone=fb_phone.getText().toString();
			hold=getString(R.string.feedback_submit_load);
			// Only the content is required; an empty phone field is sent as an empty contact.
			if ("".equals(content)) {
				AndroidUtil.Message(this, "请输入反馈内容!");
			}else{
				//弹出提示框
				pd=new ProgressDialog(FeedBackActivity.this);
				pd.setMessage(hold);
				pd.show();
				
				feedBackSubmit(content,phone);				
			}
			break;
		default:
			break;
		}
	}
	
	//信息反馈
	private void feedBackSubmit(String ...values) {
		// Takes the content at index 0 and the contact at index 1, in the order onClick passes
		// them.
		RequestParams params=new RequestParams();
		params.put("method", "feedbackinfo");
		params.put("content", values[0]);
		// Sends the id of the user held by DataApplication.getUser_2() as the member who wrote the
		// feedback.
		params.put("fmemberId", DataApplication.getUser_2().getUserId());
		params.put("contactway", values[1]);
		DataApplication.getApp().PostData(this, params, new AndroidCallBack.HttpCallback() {
			@Override
			public void onBack(String str) {
				try {
					new AlertDialog.Builder(FeedBackActivity.this)
					.setTitle("温馨提示")
					.setMessage("提交成功！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							FeedBackActivity.this.finish();
						}
					})
					.show();					
				}catch (Exception e) {
					AndroidUtil.Message(FeedBackActivity.this, e.getMessage());
				}finally {
					// Runs whether or not the confirmation dialog could be shown, so the progress
					// dialog always closes on this path.
					pd.cancel();
				}
			}
			
			@Override
			public void onError(String e) {
				pd.cancel();
				AndroidUtil.Message(FeedBackActivity.this, "提交失败!");
			}
		});
		
	}

}
