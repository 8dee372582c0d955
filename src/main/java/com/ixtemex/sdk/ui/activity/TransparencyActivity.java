/*
 * Hosts the SDK's login flow in a transparent full-screen activity. onCreate shows the login
 * dialog fragment and posts the float-URL init request. The public methods startUserLogin and
 * YKLogin post a login request whose reply reaches the shared handler. The handler fills the
 * UserInfo singleton. When the account is both bound and age-verified, it reports success to the
 * SDK observer, starts the floating view and finishes; otherwise it swaps the login dialog for the
 * real-name dialog. loadDialog must exist before either login method runs, and onCreate builds it
 * first.
 */
package com.ixtemex.sdk.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.IxteMexApi;
import com.ixtemex.sdk.IxteMexSDK;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.db.DBLoginAccount;
import com.ixtemex.sdk.db.SQLiteDbHelper;
import com.ixtemex.sdk.http.HttpResult;
import com.ixtemex.sdk.http.bean.AccountUserLoginBean;
import com.ixtemex.sdk.http.bean.YKLoginBean;
import com.ixtemex.sdk.http.request.InitFloatUrl;
import com.ixtemex.sdk.http.request.LoginAccount;
import com.ixtemex.sdk.http.request.LoginYK;
import com.ixtemex.sdk.status.SDKLoginResult;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.ToastUtil;
import com.ixtemex.sdk.ui.dialog.LoadDialog;
import com.ixtemex.sdk.ui.dialog.SDKLoginDialog;
import com.ixtemex.sdk.ui.dialog.SDKRealNameDialog;

public class TransparencyActivity extends FragmentActivity {

	/**
	 * Set in onCreate so code holding no reference to this activity can reach its public methods;
	 * nothing here clears it, so it keeps pointing at the last created instance.
	 */
	public static TransparencyActivity instance;
	private SDKLoginDialog sdkLoginDialog;
	private String account;
	/**
	 * The handler reads this back on a successful account login to save it with the account, so it
	 * must be set before the reply arrives.
	 */
	private String pass;
	private LoadDialog loadDialog;
	private SDKRealNameDialog sdkRegisterDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lays content out behind the status bar; on API 21 and up the window also draws the bar
		// background, which is made transparent here.
		int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		Window window = getWindow();
		window.getDecorView().setSystemUiVisibility(option);
		if (Build.VERSION.SDK_INT >= 21) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//由窗口绘制系统栏背景
			window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色为透明
		}
		instance = this;
		sdkLoginDialog = new SDKLoginDialog();
		sdkLoginDialog.show(getSupportFragmentManager(), "SDKLoginDialog");
		// The loading dialog is themed with a style id looked up by name at runtime; both login
		// methods and every handler branch use it, so it is built here before any request can be
		// sent.
		loadDialog = new LoadDialog(this, getStyle("ixtemex_LoginDialogStyle"));
		InitFloatUrl initFloatUrl = new InitFloatUrl();
		initFloatUrl.post();
	}

	/**
	 * Replaces any earlier reference, so onConfigurationChanged only re-shows the most recent
	 * real-name dialog; isBind and isAdult come from the reply's is_bind and age_status being 1.
	 */
	public void ShowRealNameDialog(boolean isBind, boolean isAdult) {
		sdkRegisterDialog = new SDKRealNameDialog(isBind, isAdult);
		sdkRegisterDialog.show(getSupportFragmentManager(), "SDKRealNameDialog");
	}

	/**
	 * Created while the activity is constructed, so it uses that thread's looper and login replies
	 * posted to it run there. Each outcome first dismisses the loading dialog opened by the
	 * matching request method.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			SDKLoginResult sdkLoginResult;
			String user_id;
			switch (msg.what) {
			case HttpResult.AccountLoginSuccessful:
				loadDialog.dismiss();
				AccountUserLoginBean acBean = (AccountUserLoginBean) msg.obj;
				//登录成功，存储帐号密码至数据库
				DBLoginAccount dbLoginAccount = new DBLoginAccount();
				dbLoginAccount.account = acBean.getAccount();
				dbLoginAccount.pass = pass;
				dbLoginAccount.loginTime = System.currentTimeMillis();
				SQLiteDbHelper.addLoginAccount(dbLoginAccount);
				MCLog.e("账号登录：", acBean.getReturn_msg());
				UserInfo.getInstance().setAccount(acBean.getAccount());
				// Account logins record login type "1", guest logins record "2".
				UserInfo.getInstance().setLoginType("1");
				UserInfo.getInstance().setUserId(acBean.getUser_id());
				UserInfo.getInstance().setPassword(pass);
				UserInfo.getInstance().setToken(acBean.getToken());
				// Both flags must equal 1 to finish the login here; for example is_bind 1 with
				// age_status 0 falls to the else branch and opens the real-name dialog with isBind
				// true and isAdult false.
				if (acBean.getIs_bind() == 1 && acBean.getAge_status() == 1) {
					sdkLoginResult = new SDKLoginResult(1,
							"登录成功");
					sdkLoginResult.setAccount(acBean.getAccount());
					sdkLoginResult.setToken(acBean.getToken());
					user_id = ((AccountUserLoginBean) msg.obj).getUser_id();
					sdkLoginResult.setUid(user_id);
					SDKConfig.getInstance().getSdkObsv()
							.onLoginResult(sdkLoginResult);
					// The floating view is started on the activity held by IxteMexSDK, since this
					// activity finishes right after.
					IxteMexApi.getAPI().startFloating(
							IxteMexSDK.getAPI().getActivity());
					IxteMexApi.getAPI().showNotice();
					finish();
				} else {
					if (sdkLoginDialog != null) {
						sdkLoginDialog.dismiss();
					}
					ShowRealNameDialog((acBean.getIs_bind() == 1) ? true : false,
							(acBean.getAge_status() == 1) ? true : false);
				}
				break;
			case HttpResult.AccountLoginFailure:
				loadDialog.dismiss();
				ToastUtil.show(msg.obj.toString());
				MCLog.e("账号登录：", msg.obj.toString());
				// A failure shows a toast and reports code 2 with the server message to the
				// observer, but leaves the activity and login dialog in place.
				sdkLoginResult = new SDKLoginResult(2,
						msg.obj.toString());
				SDKConfig.getInstance().getSdkObsv().onLoginResult(sdkLoginResult);
				break;

			case HttpResult.YKLoginSuccessful:
				loadDialog.dismiss();
				YKLoginBean ykLoginBean = (YKLoginBean) msg.obj;
				MCLog.e("游客登录：", ykLoginBean.getMessage());
				// The guest account name is saved so the next YKLogin call sends it with the
				// request.
				SharedPreferences.Editor edit = getSharedPreferences("userInfo",
						Context.MODE_PRIVATE).edit();
				edit.putString("ykaccount", ykLoginBean.getAccount());
				edit.commit();
				UserInfo.getInstance().setAccount(ykLoginBean.getAccount());
				UserInfo.getInstance().setLoginType("2");
				UserInfo.getInstance().setUserId(ykLoginBean.getUser_id());
				UserInfo.getInstance().setToken(ykLoginBean.getToken());
				if (ykLoginBean.getIs_bind() == 1
						&& ykLoginBean.getAge_status() == 1) {
					sdkLoginResult = new SDKLoginResult(1,
							"登录成功");
					sdkLoginResult.setAccount(ykLoginBean.getAccount());
					sdkLoginResult.setToken(ykLoginBean.getToken());
					user_id = ykLoginBean.getUser_id();
					sdkLoginResult.setUid(user_id);
					SDKConfig.getInstance().getSdkObsv()
							.onLoginResult(sdkLoginResult);
					IxteMexApi.getAPI().startFloating(
							IxteMexSDK.getAPI().getActivity());
					IxteMexApi.getAPI().showNotice();
					finish();
				} else {
					if (sdkLoginDialog != null) {
						sdkLoginDialog.dismiss();
					}
					ShowRealNameDialog(
							(ykLoginBean.getIs_bind() == 1) ? true : false,
							(ykLoginBean.getAge_status() == 1) ? true : false);
				}
				break;
			case HttpResult.YKLoginFailure:
				loadDialog.dismiss();
				ToastUtil.show(msg.obj.toString());
				MCLog.e("游客登录：", msg.obj.toString());
				sdkLoginResult = new SDKLoginResult(2,
						msg.obj.toString());
				SDKConfig.getInstance().getSdkObsv().onLoginResult(sdkLoginResult);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Reads the stored guest account; when none is stored, the request is posted without setting
	 * one.
	 */
	public void YKLogin() {
		loadDialog.show();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"userInfo", Context.MODE_PRIVATE);
		String ykname = sharedPreferences.getString("ykaccount", "");
		LoginYK lyk = new LoginYK();
		if (!TextUtils.isEmpty(ykname)) {
			lyk.setYkAccount(ykname);
		}
		lyk.post(handler);
	}

	public void showDialog() {
		if (sdkLoginDialog != null) {
			sdkLoginDialog.show(getSupportFragmentManager(), "SDKLoginDialog");
		}
	}

	/**
	 * Stores the credentials in fields before posting, because the handler needs pass when the
	 * AccountLoginSuccessful reply arrives.
	 */
	public void startUserLogin(String account, String pass) {
		this.account = account;
		this.pass = pass;
		loadDialog.show();
		LoginAccount lu = new LoginAccount();
		lu.setAccount(account);
		lu.setPassword(pass);
		lu.post(handler);
	}

	/**
	 * The isFinishing check makes repeated calls, such as exitThisActivity followed by onDestroy,
	 * do nothing after the first; dismissAllowingStateLoss avoids the exception a plain dismiss
	 * throws once state is saved.
	 */
	public void closeActivity() {
		if (!TransparencyActivity.this.isFinishing()) {
			sdkLoginDialog.dismissAllowingStateLoss();
			finish();
		}
	}

	/**
	 * Reports code 3 to the observer before closing, so a login result is delivered even though no
	 * request completed.
	 */
	public void exitThisActivity() {
		SDKLoginResult sdkLoginResult = new SDKLoginResult(
				3, "取消登录");
		SDKConfig.getInstance().getSdkObsv().onLoginResult(sdkLoginResult);
		closeActivity();
	}

	@Override
	protected void onDestroy() {
		// Covers destruction not started by closeActivity; if finish was already called,
		// isFinishing is true and this does nothing.
		closeActivity();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the real-name dialog is dismissed and re-shown under its tag on a configuration
		// change; the login dialog is left as is.
		if (sdkRegisterDialog != null) {
			sdkRegisterDialog.dismiss();
			sdkRegisterDialog.show(getSupportFragmentManager(), "SDKRealNameDialog");
		}
	}

	/**
	 * Returns the style resource id for name, as resolved by MCHInflaterUtils.
	 */
	public int getStyle(String name) {
		return MCHInflaterUtils.getstyle(this, name);
	}

}
