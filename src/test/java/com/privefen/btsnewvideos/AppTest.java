/*
 * Gives every test class the same starting point and the helpers the tests use to act on the app.
 * A test calls seed or signUp to set up data, launch to open a screen, type or performClick to
 * act, and then idle so that database, auth and UI callbacks run on the main looper. Results are
 * read back with text, toast, started and read. The helpers read Firebase and the activities
 * through the main looper only, so every call that queues work has to be followed by an idle pass
 * before its effect can be seen.
 */
package com.privefen.btsnewvideos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The host's part for every test: what the init providers do on a device, a fresh database and
 * sign-in service, and a few ways to drive the main looper and read what the app did.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The Robolectric application for the current test, used as the context for intents and local
     * settings.
     */
    protected Application app;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        // Clears the default FirebaseApp left by the previous test; without this, initializeApp
        // for the same default name throws IllegalStateException.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        FacebookSdk.sdkInitialize(app);
    }

    /** Runs what the main looper has, including what that posts in turn. */
    protected static void idle() {
        // Each pass also runs what the previous pass posted, up to five levels deep; a callback
        // chain longer than that stays queued.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles, with short sleeps, until Glide's background loads have come back. */
    protected static void idleForImages() {
        // Thirty rounds of idle plus a 50 ms sleep give background threads at least about 1.5
        // seconds of real time to post their results.
        for (int i = 0; i < 30; i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Replaces the database's content with the given JSON. */
    protected static void seed(String json) {
        // Gson parses leniently here, so the tests' single-quoted and unquoted JSON is accepted,
        // and the resulting Map replaces the whole tree at the root.
        FirebaseDatabase.getInstance().getReference().setValue(new Gson().fromJson(json, Map.class));
        idle();
    }

    /** The value at path, read once as the app reads it. */
    protected static Object read(String path) {
        // A one-element array lets the anonymous listener hand back its value; it stays null if
        // the path is empty, the read is cancelled, or the callback hasn't run by the time idle
        // returns.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    /** Makes an account and leaves it signed in; returns its uid. */
    protected static String signUp(String email, String password) {
        // The creation task isn't awaited; idle lets it finish, and getUid returns null if
        // creation failed.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password);
        idle();
        return FirebaseAuth.getInstance().getUid();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before idle runs what those
        // steps queued.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays the list out and returns its row i. */
    protected static View row(RecyclerView rv, int i) {
        // A fixed 1000 by 4000 pixel size makes the list bind as many rows as fit, so i counts
        // laid-out children, and a row beyond that space gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv.getChildAt(i);
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The class name of the activity that the given one started last, or null. */
    protected static String started(Activity activity) {
        // Robolectric removes the intent it returns, so a second call sees the next start or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
