/*
 * Runs the app headlessly. main stores its settings as system properties, runs the one test
 * through JUnit and prints any failure traces. The test initializes the SDKs, then builds an
 * activity and drains the main looper, following started intents until none remains. It then dumps
 * the visible texts of the last screen.
 */
package com.privefen.btsnewvideos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays the device and this class does the host's part only. It runs the
 * init providers' work (FirebaseApp, Facebook SDK), points the database stand-in at the JSON file
 * given as the argument, launches MainActivity, follows the activities it starts, and prints the
 * screen then shown and any toast.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            // FirebaseDatabase reads this in its constructor, so it has to be set before the
            // test's first getInstance call.
            System.setProperty("firebase.database.json", args[0]);
        }
        for (Failure failure : JUnitCore.runClasses(Start.class).getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with status 0 even after a failure, so only the printed traces tell a caller that
        // the run failed.
        System.exit(0);
    }

    @Test
    public void start() {
        // This runs before any activity is built, because the stubs' getInstance methods ask
        // FirebaseApp.getInstance() for the current app.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the listener deliveries and task results that the Firebase stubs post to the main
        // looper, and anything those start.
        ShadowLooper.idleMainLooper();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // Passing the intent lets the new activity read its extras.
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // An implicit intent has no component, so this would throw NullPointerException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint: an empty field with the hint Search prints its
            // class name followed by ": Search".
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
