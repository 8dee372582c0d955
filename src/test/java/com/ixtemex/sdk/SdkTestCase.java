/*
 * Sets up, before each test, a game that uses the SDK against a local PlatformServer. It nulls the
 * static reference fields of the SDK's singleton classes, starts the server, builds a plain
 * Activity as the game, and then runs initApplication, setParams and init in that order, so every
 * SDK callback lands in results through observer. The helpers drive the rest: waitFor and settle
 * pump the Robolectric main looper while network replies arrive, started turns a recorded
 * startActivity intent into a live activity, and view, text, click and type reach widgets by the
 * id names the SDK resolves through MCHInflaterUtils.
 */
package com.ixtemex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ixtemex.sdk.bean.MCPayModel;
import com.ixtemex.sdk.bean.PayModel;
import com.ixtemex.sdk.bean.UserInfo;
import com.ixtemex.sdk.callback.ApiCallback;
import com.ixtemex.sdk.callback.SDKObsv;
import com.ixtemex.sdk.db.SQLiteDbHelper;
import com.ixtemex.sdk.http.HttpLink;
import com.ixtemex.sdk.service.Lolly;
import com.ixtemex.sdk.status.SDKAddictedResult;
import com.ixtemex.sdk.status.SDKInitResult;
import com.ixtemex.sdk.status.SDKLoginResult;
import com.ixtemex.sdk.status.SDKLogoutResult;
import com.ixtemex.sdk.status.SDKPayResult;
import com.ixtemex.sdk.status.SDKUploadRoleResult;
import com.ixtemex.sdk.tools.MCHInflaterUtils;
import com.ixtemex.sdk.tools.MCLog;
import com.ixtemex.sdk.tools.time.BindPhoneTime;
import com.ixtemex.sdk.tools.time.FrogetPwdTime;
import com.ixtemex.sdk.tools.time.RegisterTime;
import com.ixtemex.sdk.tools.time.TimeUtil;
import com.ixtemex.sdk.tools.time.unBindPhoneTime;
import com.ixtemex.sdk.ui.activity.TransparencyActivity;
import com.ixtemex.sdk.ui.dialog.DialogUtil;
import com.ixtemex.sdk.ui.view.MCFloatView;
import com.ixtemex.stub.server.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game as it uses the SDK: a stand-in platform server on this machine, a game activity, initApplication,
 * setParams and init, and an observer that records every result. The SDK's singletons live on across tests in
 * Robolectric's class loader, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    /**
     * Sign key given both to the server and to setParams, so the SDK and the server sign with the
     * same key.
     */
    protected static final String KEY = "test-sign-key";
    protected PlatformServer server;
    protected Activity game;
    /**
     * Holds every callback result in arrival order. result() scans it for the last one of a type,
     * and tests clear it before a second login so that an earlier SDKLoginResult is not picked up.
     */
    protected final List<Object> results = new ArrayList<>();

    /**
     * Records each of the six callback kinds as received, so tests assert on results rather than
     * on callbacks.
     */
    protected final SDKObsv observer = new SDKObsv() {
        public void onLoginResult(SDKLoginResult r) { results.add(r); }
        public void onInitResult(SDKInitResult r) { results.add(r); }
        public void onLogoutResult(SDKLogoutResult r) { results.add(r); }
        public void onPayResult(SDKPayResult r) { results.add(r); }
        public void onUploadRoleResult(SDKUploadRoleResult r) { results.add(r); }
        public void onAntiAddictionResult(SDKAddictedResult r) { results.add(r); }
    };

    @Before
    public void startGame() throws Exception {
        // These classes keep their state in static fields, which live on between tests in the same
        // class loader. Each non-final static reference field other than String is set to null, so
        // state left by an earlier test is dropped.
        for (Class<?> c : new Class<?>[]{IxteMexSDK.class, IxteMexApi.class, SDKConfig.class, HttpLink.class,
                UserInfo.class, SQLiteDbHelper.class, MCPayModel.class, TransparencyActivity.class, DialogUtil.class,
                MCFloatView.class, Lolly.class, MCLog.class, TimeUtil.class, RegisterTime.class, BindPhoneTime.class,
                FrogetPwdTime.class, unBindPhoneTime.class, ApiCallback.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Static finals can't be written this way and a primitive can't hold null, so both
                // are skipped; Strings are skipped as well.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && !f.getType().isPrimitive() && f.getType() != String.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The loop leaves primitive fields as they are, so this flag is set again by hand for
        // every test.
        PayModel.flag = true;
        // The server is built with port 0 and the shared key; the address handed to setParams is
        // read back from getAddress after start.
        server = new PlatformServer(0, KEY);
        server.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        IxteMexSDK.getAPI().initApplication(RuntimeEnvironment.getApplication());
        // Points the SDK at the local server's address, and passes KEY as the sign key.
        IxteMexSDK.getAPI().setParams("1", "channel", "100", "测试游戏", "appid", KEY, server.getAddress());
        // Must follow initApplication and setParams; observer then receives this init's result and
        // all later results.
        IxteMexSDK.getAPI().init(game, observer, true);
    }

    @After
    public void stopServer() {
        // Each test gets a new server from startGame, so every server is stopped here.
        server.stop();
    }

    /** Lets the SDK's requests come back and its handlers run, until the condition holds (10 s at most). */
    protected void waitFor(BooleanSupplier condition) {
        // 200 rounds of about 50 ms make the 10 s limit. Each round runs the queued main-looper
        // tasks, checks the condition, and then sleeps so that background replies can come in and
        // post back.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Reached only when the condition never held, so the test fails instead of hanging.
        fail("timed out");
    }

    /** Runs the main looper for a while, for checks that nothing happens. */
    protected void settle() {
        // Ten rounds, about half a second, with no condition to stop early; used before asserting
        // that no toast or result appeared.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The last result of this type the game received, waiting for one. */
    protected <T> T result(Class<T> type) {
        // Fails through waitFor if no result of the type arrives. Otherwise the loop keeps
        // overwriting last, so the newest match wins.
        waitFor(() -> results.stream().anyMatch(type::isInstance));
        T last = null;
        for (Object r : results) {
            if (type.isInstance(r)) {
                last = type.cast(r);
            }
        }
        return last;
    }

    /** Starts the activity that this one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected <A extends Activity> A started(Activity from) {
        // Robolectric records startActivity calls instead of launching them; this pops the next
        // recorded intent, so each started call consumes one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            // The class comes from the intent's component, and the same intent is passed to the
            // new activity so that it sees the extras.
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            A activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs work posted during creation before the caller looks at the screen.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The game opens the login screen. */
    protected TransparencyActivity openLogin() {
        IxteMexSDK.getAPI().startlogin(game);
        // The login screen is the activity startlogin starts from the game. Executing pending
        // transactions attaches its dialog fragment now, so tests can find it by tag straight
        // away.
        TransparencyActivity login = started(game);
        ((FragmentActivity) login).getSupportFragmentManager().executePendingTransactions();
        return login;
    }

    /** A verified player (phone bound, real name set) logged in through the login screen. */
    protected TransparencyActivity login(String account, String password) {
        // true adds a verified account, per the method comment, so login finishes without stopping
        // at the bind/real-name dialog.
        server.addAccount(account, password, true);
        TransparencyActivity login = openLogin();
        login.startUserLogin(account, password);
        SDKLoginResult r = result(SDKLoginResult.class);
        // Result 1 counts as success; any other value fails the test with the message the SDK
        // reported.
        if (r.Result != 1) {
            fail("login failed: " + r.msg);
        }
        return login;
    }

    /** A view of a screen found by its id name, as the SDK finds it. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V view(View root, String id) {
        // Ids are looked up by name at runtime, as the SDK's screens do it; a missing view fails
        // with the id name as its message.
        V v = (V) root.findViewById(MCHInflaterUtils.getIdByName(root.getContext(), "id", id));
        assertNotNull(id, v);
        return v;
    }

    protected <V extends View> V view(Activity screen, String id) {
        // Searches the activity's whole window from its decor view.
        return view(screen.getWindow().getDecorView(), id);
    }

    protected String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    protected void click(View root, String id) {
        // Idles after the click so that handlers it posts run before the next assertion.
        view(root, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No idle here: text listeners run inside setText, and the next click idles anyway.
     */
    protected void type(View root, String id, String text) {
        ((TextView) view(root, id)).setText(text);
    }
}
