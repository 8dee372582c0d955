/*
 * Drives the example game under Robolectric. run starts a PlatformServer, publishes its address
 * and sign key as system properties, creates the game activity and then follows the chain of
 * activities each screen starts. For each screen it builds the class named in the Intent, lets the
 * main looper run, prints the login dialog's views if one is attached, and moves on to whatever
 * that screen started. main runs the test through JUnitCore and turns its outcome into the process
 * exit code.
 */
package com.ixtemex.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtemex.stub.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does Android's part for the example game, with Robolectric as the host: starts the stand-in platform
 * server, brings up ExampleApplication and ExampleGameActivity, starts each activity the SDK asks for and
 * prints the screen that opened. Run with `mvn -B -q test-compile exec:java`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRunner {

    public static void main(String[] args) {
        // The exit code is 0 only when the test class passed and 1 otherwise, so a shell or build
        // step can check the run.
        System.exit(JUnitCore.runClasses(ExampleRunner.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // The same key string is given to the server here and set as ixtemex.signkey below, so
        // server and game share it.
        PlatformServer server = new PlatformServer(0, "example-sign-key");
        server.start();
        // Both properties must be set before buildActivity below, because ExampleGameActivity
        // reads them in its onCreate.
        System.setProperty("ixtemex.address", server.getAddress());
        System.setProperty("ixtemex.signkey", "example-sign-key");
        System.out.println("stand-in platform server at " + server.getAddress());
        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // Robolectric records started activities instead of launching them. getNextStartedActivity
        // hands each one back once and gives null when none is left, which ends the loop.
        Intent next = shadowOf(game).getNextStartedActivity();
        while (next != null) {
            System.out.println("the SDK starts " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(cls, next).setup().get();
            // Twenty rounds of a 50 ms sleep plus a main-looper idle, about one second in all,
            // give background work such as server answers time to post back to the main thread
            // before the dialog is inspected.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A screen with no fragment tagged SDKLoginDialog, or whose dialog has no view yet,
            // prints nothing.
            DialogFragment dialog = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                    .findFragmentByTag("SDKLoginDialog");
            if (dialog != null && dialog.getView() != null) {
                System.out.println("opened: SDKLoginDialog");
                print(dialog.getView(), "  ");
            }
            // The next start is asked of the current screen, not of the game, so the loop follows
            // the chain one screen at a time.
            next = shadowOf(screen).getNextStartedActivity();
        }
        server.stop();
    }

    /** Prints each shown view that has an id, with its text where it holds one. */
    private static void print(View view, String indent) {
        // A hidden or gone view ends the walk there, and its children are skipped with it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            // A TextView adds its text in quotes and, when set, its hint.
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                    + (((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : "") : "";
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the parent's indent, so the printed list is flat rather than
                // nested.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
