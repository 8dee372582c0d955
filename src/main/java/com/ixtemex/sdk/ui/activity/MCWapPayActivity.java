package com.ixtemex.sdk.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixtemex.sdk.SDKConfig;
import com.ixtemex.sdk.base.BaseActivity;
import com.ixtemex.sdk.bean.PayModel;
import com.ixtemex.sdk.bean.WXOrderInfo;
import com.ixtemex.sdk.callback.ApiCallback;
import com.ixtemex.sdk.callback.SDKObsv;
import com.ixtemex.sdk.callback.WFTWapPayCallback;
import com.ixtemex.sdk.http.request.WXPayResult;
import com.ixtemex.sdk.status.SDKPayResult;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.ui.dialog.LoadDialog;

import java.util.HashMap;
import java.util.Map;

public class MCWapPayActivity extends BaseActivity {
    private static final String TAG = "MCWapPayActivity";
    private WebView webview;
    private LoadDialog loadDialog;
    private ProgressBar mProgressBar;
    private WXOrderInfo wxOrderInfo;
    /**
     * Stays true until the first onPause, so onResume skips the status poll on the first launch
     * and polls only when the user comes back, for example from the payment app.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("ixtemex_activity_webview"));
        // Set false here and back to true in onDestroy, so it is false from creation until this
        // activity is destroyed.
        PayModel.flag = false;
        // Null if the extra is missing; initWebView then loads nothing and onResume skips polling.
        wxOrderInfo = (WXOrderInfo) getIntent().getSerializableExtra("WXOrderInfo");
        initView();
    }

    private void initView() {
        webview = findViewById(getId("mch_webview"));
        mProgressBar = findViewById(MCHInflaterUtils.getControl(this, "pro_web_progress"));
        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Without order info nothing is loaded and the page stays blank.
        if (null != wxOrderInfo) {
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webview.setHorizontalScrollBarEnabled(false);//水平不显示小方块
            webview.setVerticalScrollBarEnabled(false); //垂直不显示小方块
            webview.setScrollbarFadingEnabled(true);
            webview.getSettings().setJavaScriptEnabled(true);
            // Exposes JsInterface to page scripts under the name "mengchuang"; the page can only
            // call it because JavaScript is enabled on the line before.
            webview.addJavascriptInterface(new JsInterface(), "mengchuang");
            webview.setWebChromeClient(new WebChromeClient());
            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(0);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels the load instead of proceeding.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The WebView cannot load this scheme, so the URL is opened with ACTION_VIEW
                    // by whichever installed app handles it; returning true stops the WebView from
                    // trying to load it itself.
                    if (url.startsWith("weixin://wap/pay?")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception e) {
                            MCLog.e(TAG, e.toString());
                            // startActivity throws when no app handles the URL; message 52 then
                            // reports failure and closes this screen.
                            handler.sendEmptyMessage(52);
                        }
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            };
            webview.setWebViewClient(webViewClient);
            Map<String, String> extraHeaders = new HashMap<String, String>();
            // The order's cal_url is sent as Referer only on this first load; links the page
            // follows later do not get this header map.
            extraHeaders.put("Referer", wxOrderInfo.getCal_url());
            webview.loadUrl(wxOrderInfo.getUrl(),extraHeaders);
        } else {
            MCLog.e(TAG,"wxOrderInfo is null!");
        }
    }

    /**
     * Page JavaScript calls getPayResult: "succeed" counts as success and any other string as
     * failure, and the activity finishes after reporting either way.
     */
    class JsInterface {
        @JavascriptInterface
        public void getPayResult(String result) {
            MCLog.i(TAG,"result: " + result);
            if (result.equals("succeed")) {
                if (ApiCallback.mWFTWapPayCallback == null) {
                    SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(1, "支付成功"));
                } else {
                    ApiCallback.mWFTWapPayCallback.onResult("0");
                    // Cleared so that a later path, such as the back key or a poll result, cannot
                    // fire the same callback again.
                    ApiCallback.mWFTWapPayCallback = null;
                }
            } else {
                if (ApiCallback.mWFTWapPayCallback == null) {
                    SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(2, "支付失败"));
                } else {
                    ApiCallback.mWFTWapPayCallback.onResult("1");
                    ApiCallback.mWFTWapPayCallback = null;
                }
            }
            finish();
        }
    }


    /**
     * Handles the failure sent after a failed external launch, and serves as the target passed to
     * WXPayResult.post. Code 51 reports success and 52 failure, and both dismiss the loading
     * dialog first; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 51:
                    if (null != loadDialog && loadDialog.isShowing())
                        loadDialog.dismiss();
                    if (ApiCallback.mWFTWapPayCallback == null) {
                        SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(1, "支付成功"));
                    } else {
                        ApiCallback.mWFTWapPayCallback.onResult("0");
                        ApiCallback.mWFTWapPayCallback = null;
                    }
                    finish();
                    break;
                case 52:
                    if (null != loadDialog && loadDialog.isShowing())
                        loadDialog.dismiss();
                    if (ApiCallback.mWFTWapPayCallback == null) {
                        SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(2, "支付失败"));
                    } else {
                        ApiCallback.mWFTWapPayCallback.onResult("1");
                        ApiCallback.mWFTWapPayCallback = null;
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayModel.flag = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is no history does it
        // count as leaving the payment.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }

        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Reports failure before the default back handling, through the callback if one is
        // registered, otherwise through the SDK observer.
        if (ApiCallback.mWFTWapPayCallback != null) {
            ApiCallback.mWFTWapPayCallback.onResult("1");
            ApiCallback.mWFTWapPayCallback = null;
        } else {
            SDKConfig.getInstance().getSdkObsv().onPayResult(new SDKPayResult(2, "支付失败"));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True on every resume after the first pause, so returning from the wallet app several
        // times polls the status several times.
        if (null != wxOrderInfo && !isFirst) {
            if (null == loadDialog)
                loadDialog = new LoadDialog(MCWapPayActivity.this, getStyle("ixtemex_LoginDialogStyle"));
            loadDialog.show();
            // After a 1000 ms delay the order number is posted with WXPayResult, with handler as
            // the target for the reply.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WXPayResult wxPayResult = new WXPayResult();
                    wxPayResult.setOrderNo(wxOrderInfo.getOrderno());
                    wxPayResult.post(handler);
                }
            }, 1000);
        }
    }
}
