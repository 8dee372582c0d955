/*
 * Holds the process-wide setup and UI hooks that IxteMexSDK delegates to. init stores the Activity
 * and Application, then prepares the local database, the shared OkGo HTTP client and a Glide
 * resource id. If no Application was supplied, it reports the failure through the SDKObsv instead.
 * Later calls reuse the stored references: showNotice queues a delayed message whose handler posts
 * a NoticeRequest bound to the stored Activity. startFloating and stopFloating share one flag so
 * the ball is not shown or closed twice, and showLog checks overlay permission before starting the
 * Lolly debug view.
 */
package com.ixtemex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixtemex.glide.Glide;
import com.ixtemex.okgo.OkGo;
import com.ixtemex.okgo.cache.CacheMode;
import com.ixtemex.okgo.cookie.CookieJarImpl;
import com.ixtemex.okgo.cookie.store.MemoryCookieStore;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.callback.SDKObsv;
import com.ixtemex.sdk.db.SQLiteDbHelper;
import com.ixtemex.sdk.http.request.NoticeRequest;
import com.ixtemex.sdk.service.Lolly;
import com.ixtemex.sdk.status.SDKInitResult;
import com.ixtemex.sdk.status.SDKLogoutResult;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.XiaomiUtils;
import com.ixtemex.sdk.ui.dialog.DialogUtil;
import com.ixtemex.sdk.ui.view.MCFloatView;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Process-wide helper for network, database, debug overlay, notice and floating-ball setup. It is
 * driven by IxteMexSDK.
 */
public class IxteMexApi {
    /**
     * Created on the first getAPI call, with no locking around the null check.
     */
    private static IxteMexApi instance;
    private Activity activity;
    private Application application;
    /**
     * True after startFloating has shown the ball. startFloating and stopFloating act only when
     * this flag changes, so repeated onResume calls show the ball once and repeated onPause calls
     * close it once.
     */
    private boolean floatingIsShow = false;

    public static IxteMexApi getAPI() {
        if (instance == null) {
            instance = new IxteMexApi();
        }
        return instance;
    }

    /**
     * The Application must have been supplied through IxteMexSDK.initApplication before init.
     * Without it, code 2 is reported and database and HTTP setup are skipped.
     */
    private void initOkGo(SDKObsv sdkObsv) {
        // Without an Application the database and OkGo cannot be set up, so setup stops here.
        // Clearing SDKInitOk makes later login, pay and role-upload calls report that the SDK is
        // not initialized.
        if (application == null) {
            SDKConfig.SDKInitOk = false;
            SDKInitResult sdkInitResult = new SDKInitResult(
                    2,
                    "请在游戏 Application 的 onCreate();方法里调用 IxteMexSDK.getAPI().initApplication(this);");
            sdkObsv.onInitResult(sdkInitResult);
            return;
        }
        SQLiteDbHelper.initDatabase(application);

        // All three timeouts are 10000 ms, so any request made through OkGo waits at most 10
        // seconds per phase.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时时间设置
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        //自定义的cookie管理类
        builder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));

        // Caching is off (NO_CACHE with cache time -1) and the retry count is 0, so each request
        // hits the network once and a failure is reported without a second attempt.
        OkGo.getInstance().init(application)                           //初始化
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式
                .setCacheTime(-1)                               //全局统一缓存时间
                .setRetryCount(0);

        // The id is resolved by name at runtime through the stored Activity, which is why init
        // assigns activity before calling initOkGo.
        Glide.glide_custom_view_target_tag = MCHInflaterUtils.getIdByName(activity, "id", "glide_custom_view_target_tag");
    }

    public Application getApplication() {
        return application;
    }

    /**
     * 隐藏 debug
     *
     * @param activity
     */
    public void hideLog(Context activity) {
        Lolly lolly = Lolly.getInstance();
        lolly.hideLolly(activity);
    }

    /**
     * Both references are stored before initOkGo, which reads application for its null check and
     * activity for the resource lookup.
     */
    public void init(Activity activity, Application application1,
                     SDKObsv sdkObsv) {
        this.activity = activity;
        this.application = application1;
        initOkGo(sdkObsv);
    }

    public void logout(final Activity context) {

        // An empty user id means nobody is logged in. The result goes to the observer held by
        // SDKConfig, which is only set once doInit has run.
        if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
            SDKLogoutResult sdkLogoutResult = new SDKLogoutResult(
                    2, "请先登录！");
            SDKConfig.getInstance().getSdkObsv()
                    .onLogoutResult(sdkLogoutResult);
            return;
        }
        // With a logged-in user, the exit dialog takes over and this method sends no result
        // itself.
        DialogUtil.mch_alert_exit(context);

    }

    /**
     * 显示 debug
     */
    public void showLog(final Activity activity, String[] strArr) {
        // MIUI on API 19 and above uses its own float-window check and prompt. Other systems from
        // API 24 (N) use the standard overlay permission. Below those levels no check is made and
        // the debug view starts directly.
        if (XiaomiUtils.isMIUI()) {//判读是否为小米系统
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!XiaomiUtils.isMiuiFloatWindowOpAllowed(activity)) {
                    XiaomiUtils.showxiaomidg(activity);
                    return;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!Settings.canDrawOverlays(activity)) {
                // When permission is missing, the dialog sends the user to this package's overlay
                // settings page with request code 100. It returns without starting Lolly, so
                // showLog has to be called again after permission is granted.
                new AlertDialog.Builder(activity)
                        .setTitle("悬浮窗权限")
                        .setMessage("您需要开启悬浮窗权限才可以享受更多服务！")
                        .setPositiveButton("去开启",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent(
                                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                        intent.setData(Uri.parse("package:"
                                                + activity.getPackageName()));
                                        activity.startActivityForResult(intent,
                                                100);
                                    }
                                }).show();
                return;
            }
        }
        Lolly lolly = Lolly.getInstance();
        lolly.showLolly(activity, strArr);
    }

    /**
     * Any incoming message, whatever its what value, triggers one notice request for the stored
     * Activity; the message contents are not read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoticeRequest noticeRequest = new NoticeRequest();
            noticeRequest.setCon(activity);
            noticeRequest.post();
        }
    };

    public void showNotice() {
        // Delays the notice by 1500 ms. Each call queues its own message, so two calls send two
        // requests.
        handler.sendEmptyMessageDelayed(1, 1500);
    }

    /**
     * 显示悬浮球
     */
    public void startFloating(Context context) {
        // Shows the ball only when it is not already shown and the stored account is a non-empty
        // string.
        String account = UserInfo.getInstance().getAccount();
        if (!floatingIsShow && !account.equals("")) {
            floatingIsShow = true;
            MCLog.i("悬浮球", "startFloating");
            MCFloatView.getInstance(context).show();
        }
    }

    /**
     * 关闭悬浮球
     */
    public void stopFloating(Context context) {
        if (floatingIsShow) {
            floatingIsShow = false;
            MCLog.i("悬浮球", "stopFloating");
            MCFloatView.getInstance(context).close();
        }
    }


    /**
     * 停止Log服务
     */
    public void stopLogService() {
        Lolly lolly = Lolly.getInstance();
        lolly.stop();
    }
}
