/*
 * Hooks the SDK into the game's screen: onCreate sets the SDK's parameters, initialises it with
 * the observer below and opens login, and the lifecycle callbacks pass each resume and pause on to
 * it. The observer only prints every result the SDK reports back.
 */
package com.ixtemex.example;

import android.app.Activity;
import android.os.Bundle;

import com.ixtemex.sdk.IxteMexSDK;
import com.ixtemex.sdk.callback.SDKObsv;
import com.ixtemex.sdk.status.SDKAddictedResult;
import com.ixtemex.sdk.status.SDKInitResult;
import com.ixtemex.sdk.status.SDKLoginResult;
import com.ixtemex.sdk.status.SDKLogoutResult;
import com.ixtemex.sdk.status.SDKPayResult;
import com.ixtemex.sdk.status.SDKUploadRoleResult;

/**
 * The game's main Activity: sets the SDK's parameters, initialises it and opens the login screen.
 * The platform server's address is the setting "ixtemex.address" (it must end in "sdk.php/"), its
 * sign key "ixtemex.signkey".
 */
public class ExampleGameActivity extends Activity {

    /**
     * Held in a field so that this one instance is handed to init. Each callback prints the result
     * code and message; only the login callback adds the account.
     */
    private final SDKObsv observer = new SDKObsv() {
        @Override
        public void onLoginResult(SDKLoginResult r) {
            System.out.println("onLoginResult " + r.Result + " " + r.msg + " account=" + r.getAccount());
        }

        @Override
        public void onInitResult(SDKInitResult r) {
            System.out.println("onInitResult " + r.Result + " " + r.msg);
        }

        @Override
        public void onLogoutResult(SDKLogoutResult r) {
            System.out.println("onLogoutResult " + r.Result + " " + r.msg);
        }

        @Override
        public void onPayResult(SDKPayResult r) {
            System.out.println("onPayResult " + r.Result + " " + r.msg);
        }

        @Override
        public void onUploadRoleResult(SDKUploadRoleResult r) {
            System.out.println("onUploadRoleResult " + r.Result + " " + r.msg);
        }

        @Override
        public void onAntiAddictionResult(SDKAddictedResult r) {
            System.out.println("onAntiAddictionResult " + r);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxteMexSDK sdk = IxteMexSDK.getAPI();
        // setParams runs before init. The sign key and address come from system properties, so a
        // host such as ExampleRunner can point the game at its own server by setting them before
        // this Activity is created; otherwise the literal defaults apply.
        sdk.setParams("0", "official", "1", "Example Game", "example-appid",
                System.getProperty("ixtemex.signkey", "example-sign-key"),
                System.getProperty("ixtemex.address", "http://127.0.0.1:8080/sdk.php/"));
        // Results of every later call arrive in the observer's callbacks; startlogin follows
        // straight after init.
        sdk.init(this, observer, true);
        sdk.startlogin(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK is told of each resume and pause of this screen, after the framework's own
        // handling.
        IxteMexSDK.getAPI().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IxteMexSDK.getAPI().onPause(this);
    }
}
