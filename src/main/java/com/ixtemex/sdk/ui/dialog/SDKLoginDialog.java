/*
 * A login dialog fragment that fills the account and password fields from the locally saved
 * accounts, checks the entered values and passes them to
 * TransparencyActivity.instance.startUserLogin. allLoginAccount is read once from SQLiteDbHelper
 * and shared by the prefill, the SpinerPopWindow dropdown and its click and clear listeners.
 * Dropdown positions index directly into that list. The flag field holds whether the dropdown
 * arrow is in the open state. onClick and the popup's dismiss listener both update it, keeping the
 * arrow icon in step. The other buttons lead to the registration dialog, the forgot-password
 * activity or YK login, and the third-party login rows are hidden when no YK account is saved in
 * preferences.
 */
package com.ixtemex.sdk.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixtemex.sdk.base.BaseDialog;
import com.ixtemex.sdk.callback.PopWindowClearCallback;
import com.ixtemex.sdk.db.DBLoginAccount;
import com.ixtemex.sdk.db.SQLiteDbHelper;
import com.ixtemex.sdk.tools.EditUtils;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.MCUtils;
import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.ui.activity.ForgetPassActivity;
import com.ixtemex.sdk.ui.activity.TransparencyActivity;
import com.ixtemex.sdk.ui.view.SpinerPopWindow;

import java.util.ArrayList;

/**
 * 登录
 * 
 */
public class SDKLoginDialog extends BaseDialog implements View.OnClickListener {
	private EditText editAccount, editPass;
	private ImageView imgSeeOpen, imgSeeClose, imgSwitchAccount;
	private View layoutAccount;
	private View btnClearAccount, btnClearPass;
	private String account, pass;
	/**
	 * Saved login accounts in the order SQLiteDbHelper returns them; entry 0 is used as the
	 * default both at start-up and after a deletion.
	 */
	private ArrayList<DBLoginAccount> allLoginAccount;
	/**
	 * True means the dropdown arrow is down (closed), so the next switch-account click opens the
	 * list.
	 */
	private boolean flag = true;
	private SpinerPopWindow mSpinerPopWindow;
	private LoadDialog loadDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, getStyle("ixtemex_LoginDialogStyle"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayout("ixtemex_dialog_login"), null);
		initView(view);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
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
		layoutAccount = view.findViewById(getId("layout_account"));
		editAccount = view.findViewById(getId("edit_account"));
		btnClearAccount = view.findViewById(getId("btn_clear_account"));
		View btnSwitchAccount = view.findViewById(getId("btn_switch_account"));
		imgSwitchAccount = view.findViewById(getId("img_switch_account"));
		editPass = view.findViewById(getId("edit_pass"));
		btnClearPass = view.findViewById(getId("btn_clear_pass"));
		View btnSeePass = view.findViewById(getId("btn_see_pass"));
		imgSeeOpen = view.findViewById(getId("img_see_open"));
		imgSeeClose = view.findViewById(getId("img_see_close"));
		View btnLogin = view.findViewById(getId("btn_login"));
		View btnRegister = view.findViewById(getId("btn_register"));
		View btnForgetPass = view.findViewById(getId("btn_forget_pass"));
		View btnQQLogin = view.findViewById(getId("btn_qqlogin"));
		View btnWXLogin = view.findViewById(getId("btn_wxlogin"));
		View btnYKLogin = view.findViewById(getId("btn_yklogin"));
		View otherLoginLayout = view.findViewById(getId("other_login_layout"));
		View otherLoginLayout2 = view.findViewById(getId("other_login_layout2"));
		
		new EditUtils(getContext()).setSetting(editAccount, btnClearAccount, null, null, null);
		new EditUtils(getContext()).setSetting(editPass, btnClearPass, btnSeePass, imgSeeOpen, imgSeeClose);
		btnColse.setOnClickListener(this);
		btnSwitchAccount.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnForgetPass.setOnClickListener(this);
		btnQQLogin.setOnClickListener(this);
		btnWXLogin.setOnClickListener(this);
		btnYKLogin.setOnClickListener(this);

		editAccount.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		editPass.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		// 初始化切换账号面板
		allLoginAccount = SQLiteDbHelper.getAllLoginAccount();
		// Prefills the first saved account; a null or empty saved password leaves the password
		// field blank.
		if (allLoginAccount != null && allLoginAccount.size() > 0) {
			DBLoginAccount dbLoginAccount = allLoginAccount.get(0);
			editAccount.setText(dbLoginAccount.account);
			if (dbLoginAccount.pass != null && !dbLoginAccount.pass.equals("")) {
				editPass.setText(dbLoginAccount.pass);
			} else {
				editPass.setText("");
			}
		}
		// The "ykaccount" key in the private "userInfo" preferences decides whether the two
		// other-login layouts stay visible; an empty or absent value hides both.
		SharedPreferences pref = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String yk = pref.getString("ykaccount", "");
		if(TextUtils.isEmpty(yk)){
			otherLoginLayout.setVisibility(View.GONE);
			otherLoginLayout2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == getId("btn_colse")) { // 关闭
			// Unlike the back key, this exits the host activity without dismissing the dialog
			// first.
			TransparencyActivity.instance.exitThisActivity();
		} else if (viewId == getId("btn_switch_account")) { // 切换账号
			// Moves the cursor to the end of the account text.
			Selection.setSelection(editAccount.getText(),
					editAccount.length());
			// The arrow flips to up before the empty-list check, so with no saved accounts the
			// first click only shows the up arrow and leaves flag false, and the second click
			// turns it back down.
			if (flag) {
				flag = false;
				imgSwitchAccount.setBackgroundResource(MCHInflaterUtils.getDrawable(getContext(), "ixtemex_account_up"));
				if (allLoginAccount == null || allLoginAccount.size() == 0) {
					return;
				}
				// A new popup is built on each open, matched to the width of the account row and
				// shown 10 pixels below it.
				mSpinerPopWindow = new SpinerPopWindow(getContext(), allLoginAccount,
						itemClickListener, itemClearListener);
				mSpinerPopWindow.setBackgroundDrawable(getResources().getDrawable(MCHInflaterUtils.getDrawable(getContext(), "ixtemex_circle_5dp_pop_gray")));
				mSpinerPopWindow.setOnDismissListener(dismissListener);
				mSpinerPopWindow.setWidth(layoutAccount.getWidth());
				mSpinerPopWindow.showAsDropDown(layoutAccount, 0, 10);
			} else {
				// This branch only resets flag and the icon; it does not dismiss mSpinerPopWindow,
				// which does the same reset itself when dismissed.
				flag = true;
				imgSwitchAccount.setBackgroundResource(MCHInflaterUtils.getDrawable(getContext(), "ixtemex_account_down"));
			}

		} else if (viewId == getId("btn_login")) { // 登录
			Login();
		} else if (viewId == getId("btn_register")) { // 注册
			dismissAllowingStateLoss();
			new SDKRegisterDialog().show(getFragmentManager(), "SDKRegisterDialog");
		} else if (viewId == getId("btn_forget_pass")) { // 忘记密码
			// Opens the forgot-password screen on top while this dialog stays shown.
			getActivity().startActivity(new Intent(getActivity(), ForgetPassActivity.class));
		} else if (viewId == getId("btn_qqlogin")) { // qq登录：无操作
		} else if (viewId == getId("btn_wxlogin")) { // 微信登录：无操作
		} else if (viewId == getId("btn_yklogin")) { // YK登录
			TransparencyActivity.instance.YKLogin();
		}
	}
	/**
	 * 下拉框触发部分
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			// Dismissing first fires dismissListener, which resets flag and the arrow icon before
			// the fields are filled.
			mSpinerPopWindow.dismiss();
			if (allLoginAccount == null || allLoginAccount.size() == 0) {
				return;
			}
			// The popup position is used as an index into allLoginAccount, so the popup must list
			// entries in the same order.
			editAccount.setText(allLoginAccount.get(position).account);
			editPass.setText(allLoginAccount.get(position).pass);
		}
	};
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			flag = true;
			imgSwitchAccount.setBackgroundResource(MCHInflaterUtils.getDrawable(getContext(), "ixtemex_account_down"));
		}
	};
	private PopWindowClearCallback itemClearListener = new PopWindowClearCallback() {
		@Override
		public void reslut(int position) {
			// Removes the chosen entry from the shared list and then from the database; for
			// example, with [a, b, c] and the field showing "a", deleting a fills b and its
			// password, whereas deleting c leaves the fields unchanged.
			if (allLoginAccount == null || allLoginAccount.size() == 0) {
				return;
			}
			DBLoginAccount dataSource = allLoginAccount.remove(position);
			// The field text is trimmed before comparing, so a trailing space still counts as the
			// deleted account.
			if (editAccount.getText().toString().trim().equals(dataSource.account)) {
				if (allLoginAccount.size() > 0) {
					editAccount.setText(allLoginAccount.get(0).account);
					editPass.setText(allLoginAccount.get(0).pass);
				} else {
					editAccount.setText("");
					editPass.setText("");
				}
			}
			mSpinerPopWindow.dismiss();
			SQLiteDbHelper.deleteLoginAccount(dataSource);
		}
	};

	/**
	 * 登录
	 */
	private void Login() {
		// The account only has to be non-empty and at least 6 characters long, for example "abc12"
		// is rejected, while the password must pass Check_pass; neither value is trimmed.
		account = editAccount.getText().toString();
		pass = editPass.getText().toString();
		if(TextUtils.isEmpty(account)) {
			ToastUtil.show("请输入账号");
			return;
		}
		if(account.length() < 6) {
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
		// Hands off to the host activity without dismissing this dialog.
		TransparencyActivity.instance.startUserLogin(account, pass);
	}
}
