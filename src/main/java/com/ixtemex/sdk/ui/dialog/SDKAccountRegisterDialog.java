/*
 * A dialog fragment for creating an account from an account name, a password typed twice and an
 * optional referral code. RegisterFun checks the fields in a fixed order, shows the loading dialog
 * and posts a RegisterAccount request with the handler field as its reply target. The handler
 * closes the loading dialog on either outcome. On success it closes this dialog and passes the
 * account and password, which RegisterFun stored in fields, to
 * TransparencyActivity.instance.startUserLogin. The back key, the close button and the
 * phone-registration link each dismiss the dialog and hand control to the hosting activity or to
 * SDKRegisterDialog.
 */
package com.ixtemex.sdk.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtemex.sdk.base.BaseDialog;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.bean.VerificationPhoneBean;
import com.ixtemex.sdk.http.request.RegisterAccount;
import com.ixtemex.sdk.tools.EditUtils;
import com.ixtemex.sdk.tools.MCUtils;
import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.ui.activity.TransparencyActivity;

/**
 * 账号注册
 *
 */
public class SDKAccountRegisterDialog extends BaseDialog implements
		View.OnClickListener {
	private EditText editAccount, editPass, editPassAgen;
	private EditText editTuiJian;
	private ImageView imgRead;
	/**
	 * Agreement checkbox state, flipped by btn_read; RegisterFun refuses to post while it is
	 * false, and it starts false for each new instance.
	 */
	private boolean isRead = false;
	private LoadDialog loadDialog;
	/**
	 * Set in RegisterFun before the request is posted, so the success case in the handler can log
	 * in with exactly what was registered.
	 */
	private String account, pass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, getStyle("ixtemex_LoginDialogStyle"));
	}
	/**
	 * Receives the reply to the request posted in RegisterFun; message codes other than the two
	 * cases below are ignored and leave the loading dialog showing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HttpResult.AccountRegisterSuccessful: // 注册成功
				loadDialog.dismiss();
				// On success msg.obj is cast to VerificationPhoneBean, while the failure case only
				// calls toString on it.
				ToastUtil.show(((VerificationPhoneBean)msg.obj).getReturn_msg());
				dismissAllowingStateLoss();
				TransparencyActivity.instance.startUserLogin(account, pass);
				break;
			case HttpResult.AccountRegisterFailure: // 注册失败
				loadDialog.dismiss();
				ToastUtil.show(msg.obj.toString());
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				getLayout("ixtemex_dialog_account_register"), null);
		initView(view);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true consumes the back key so the default cancel does not also run;
				// the host activity is exited instead of going back to the login dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissAllowingStateLoss();
					TransparencyActivity.instance.exitThisActivity();
					return true;
				}
				return false;
			}
		});
		return view;
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		View btnColse = view.findViewById(getId("btn_colse"));
		editAccount = view.findViewById(getId("edit_account"));
		editPass = view.findViewById(getId("edit_pass"));
		View btnClearAccount = view.findViewById(getId("btn_clear_account"));
		editPassAgen = view.findViewById(getId("edit_pass_agen"));
		editTuiJian = view.findViewById(getId("edit_tuijian"));
		View btnClearPass = view.findViewById(getId("btn_clear_pass"));
		View btnSeePass = view.findViewById(getId("btn_see_pass"));
		View btnClearPassAgen = view.findViewById(getId("btn_clear_pass_agen"));
		View btnSeePassAgen = view.findViewById(getId("btn_see_pass_agen"));
		ImageView imgSeeOpen = view.findViewById(getId("img_see_open"));
		ImageView imgSeeClose = view.findViewById(getId("img_see_close"));
		ImageView imgSeeOpenAgen = view.findViewById(getId("img_see_open_agen"));
		ImageView imgSeeCloseAgen = view.findViewById(getId("img_see_close_agen"));
		View btnRead = view.findViewById(getId("btn_read"));
		imgRead = view.findViewById(getId("img_read"));
		View btnXieyi = view.findViewById(getId("btn_xieyi"));
		View btnRegister = view.findViewById(getId("btn_regiser"));
		TextView btnSwitchPhoneRegister = view.findViewById(getId("btn_switch_phone_register"));
		// setFlags replaces the whole paint flag set with the underline flag, so anti-aliasing has
		// to be switched on again in the next line.
		btnSwitchPhoneRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnSwitchPhoneRegister.getPaint().setAntiAlias(true);
		
		// The account field gets only a clear button; null is passed for the see button and the
		// two eye images that the password fields supply.
		new EditUtils(getContext()).setSetting(editAccount, btnClearAccount, null, null, null);
		new EditUtils(getContext()).setSetting(editPass, btnClearPass, btnSeePass, imgSeeOpen, imgSeeClose);
		new EditUtils(getContext()).setSetting(editPassAgen, btnClearPassAgen, btnSeePassAgen, imgSeeOpenAgen, imgSeeCloseAgen);
		
		btnColse.setOnClickListener(this);
		btnRead.setOnClickListener(this);
		btnXieyi.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnSwitchPhoneRegister.setOnClickListener(this);
		// IME_FLAG_NO_EXTRACT_UI keeps the soft keyboard from taking over the screen with its
		// full-screen extract editor, for example in landscape.
		editAccount.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		editPass.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		editPassAgen.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		loadDialog = new LoadDialog(getContext(), getStyle("ixtemex_LoginDialogStyle"));
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Closing returns to the dialog that the host activity shows through showDialog.
		if (viewId == getId("btn_colse")) {
			dismiss();
			TransparencyActivity.instance.showDialog();
		} else if (viewId == getId("btn_read")) {
			if (isRead) {
				isRead = false;
				imgRead.setBackgroundResource(getDrawable("ixtemex_selectptb_unselected"));
			} else {
				isRead = true;
				imgRead.setBackgroundResource(getDrawable("ixtemex_checkbox_pressed"));
			}
		} else if (viewId == getId("btn_xieyi")) {// 协议
			MCUtils.read(getContext(), HttpLink.getInstance().getUserAgreementUrl());
		} else if (viewId == getId("btn_regiser")) { // 注册
			RegisterFun();
		} else if (viewId == getId("btn_switch_phone_register")) { // 切换手机号注册
			// Swaps this dialog for the phone-number registration dialog.
			dismissAllowingStateLoss();
			new SDKRegisterDialog().show(getFragmentManager(),
					"SDKRegisterDialog");
		}
	}
	/**
	 * 注册
	 */
	private void RegisterFun() {
		// Each check shows a toast and returns at the first failure, so the user sees one message
		// at a time; the account name is checked with the same Check_pass rule as the password.
		account = editAccount.getText().toString();
		pass = editPass.getText().toString();
		String pass2 = editPassAgen.getText().toString();
		if(TextUtils.isEmpty(account)) {
			ToastUtil.show("请输入账号");
			return;
		}
		if(!MCUtils.Check_pass(account)) {
			ToastUtil.show("账号格式不正确");
			return;
		}
		if(TextUtils.isEmpty(pass)) {
			ToastUtil.show("请输入密码");
			return;
		}
		if(!MCUtils.Check_pass(pass)) {
			ToastUtil.show("密码格式不正确");
			return;
		}
		if(TextUtils.isEmpty(pass2)) {
			ToastUtil.show("请再次输入密码");
			return;
		}
		// Compared exactly with no trimming, so "abc123" and "abc123 " count as different.
		if(!pass.equals(pass2)) {
			ToastUtil.show("两次输入密码不一致");
			return;
		}
		if(!isRead) {
			ToastUtil.show("请阅读并同意用户注册协议");
			return;
		}
		// Shown before posting; only the two handler cases dismiss it.
		loadDialog.show();
		RegisterAccount registerAccount = new RegisterAccount();
		registerAccount.setAccount(account);
		registerAccount.setPassword(pass);
		// The referral field is optional; if the layout has no edit_tuijian view it is null and no
		// referral value is set.
		if(editTuiJian != null) {
			registerAccount.setTuiJian(editTuiJian.getText().toString());
		}
		registerAccount.post(handler);
	}
}
