package com.ixtemex.example;

import android.app.Application;

import com.ixtemex.sdk.IxteMexSDK;

/** The game's Application: hands itself to the SDK before anything else runs. */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before ExampleGameActivity.onCreate, which already calls the SDK.
        IxteMexSDK.getAPI().initApplication(this);
    }
}
