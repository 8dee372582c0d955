/*
 * Screen where the user enters a username and password to bind to the current account through a
 * BandAccount request. Clicking the update button trims both fields, checks them locally and posts
 * the request with visitorInfoHandle as the callback. The handler then shows the result and closes
 * the screen only on success. The back button simply finishes the activity.
 */
package com.ixtemex.sdk.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.request.BandAccount;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.MCUtils;
import com.ixtemex.sdk.tools.ToastUtil;

public class BandAccountActivity extends BaseActivity {
	private static final String TAG="BandAccountActivity";
	private EditText etVisitorName;
	private EditText etVisitorPwd;

	private String userName;
	private String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout("ixtemex_activity_personal_info_setuser"));
		etVisitorName = findViewById(getId("et_mch_visitor_username"));
		etVisitorPwd = findViewById(getId("et_mch_visitor_pwd"));
		findViewById(getId("btn_mch_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnUpdate = findViewById(getId("btn_mch_update_visitorinfo"));
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BandAccountActivity.this.submitUpdateInfo();
			}
		});
	}
	/**
	 * 点击完成时做的操作
	 */
	private void submitUpdateInfo() {
		userName = etVisitorName.getText().toString().trim();
		pwd = etVisitorPwd.getText().toString().trim();
		// Both trimmed fields must be non-empty. Otherwise a warning is logged, which includes the
		// username but only whether the password is empty, and a toast is shown without sending
		// anything.
		if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)){
			boolean isPwdCorrect = MCUtils.Check_pass(pwd);
			// The username goes through the same Check_pass test as the password, and failing
			// either one shows the single shared message.
			boolean isUserCorrect = MCUtils.Check_pass(userName);
			if(isPwdCorrect && isUserCorrect){
				BandAccount request = new BandAccount();
				request.setAccount(userName);
				request.setPassword(pwd);
				// The result comes back later as a Message on visitorInfoHandle, not as a return
				// value.
				request.post(visitorInfoHandle);
			}else{
				ToastUtil.show("用户名或密码应为6-15位数字或英文字母");
			}
		}else{
			MCLog.w(TAG,"userName:" + userName + ", pwd empty:" + TextUtils.isEmpty(pwd));
			ToastUtil.show("用户名或密码不能为空");
		}
	}
	/**
	 * 更新游客信息
	 */
	private Handler visitorInfoHandle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// BandAccountSuccessful closes the screen. BandAccountFailure keeps it open so the
			// user can retry, and other codes are ignored.
			switch(msg.what){
				case HttpResult.BandAccountSuccessful:
					ToastUtil.show("用户名设置成功");
					finish();
					break;
				case HttpResult.BandAccountFailure:
					// On failure msg.obj carries the error text, which is both toasted and logged.
					ToastUtil.show(msg.obj.toString());
					MCLog.e(TAG, "error:" + msg.obj.toString());
					break;
				default:
					break;
			}
		}
	};
}
