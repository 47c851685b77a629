/*
 * Start-up activity that shows a custom title bar, starts an immediate update check, sets up
 * Firebase messaging and then sends the user to another screen. It builds an update manager,
 * passes it to an Immediate instance and calls checkUpdate on it. It requests the messaging token,
 * turning analytics on once the token arrives, and subscribes to the "btsfanfiction" topic.
 * Helper.isUserAvailable chooses between MainPageListing and RegistrationPage, and the activity
 * finishes right after starting that screen.
 */
package com.privefen.btsnewvideos;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.privefen.btsnewvideos.Helper.Helper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.tasks.Task;

public class MainActivity extends AppCompatActivity {
    public AppUpdateManager appUpdateManager;
    public Immediate immediate;
    public Flexible flexible;
    public String email, password;
    public SharedPreferences sharedpreferences;
    public static final String SHARED_PREFS = "shared_prefs";
    public static final String EMAIL_KEY = "email_key";
    public static final String PASSWORD_KEY = "password_key";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // setDisplayOptions with a single flag replaces all display options, so only the custom
        // view set on the next line is shown.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.activity_title_bar);


        appUpdateManager = AppUpdateManagerFactory.create(this);
        // The manager is handed over through the constructor, so checkUpdate has a manager to use
        // without Immediate's own onCreate.
        immediate = new Immediate(appUpdateManager);
        immediate.checkUpdate();

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // A failed fetch logs and returns early, so analytics is turned on only after a
                // successful token fetch.
                if (!task.isSuccessful()) {
                    Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                String token = task.getResult();
                Log.d("TAG token:", token);
                // Turn analytics collection on
                FirebaseAnalytics.getInstance(getApplicationContext()).setAnalyticsCollectionEnabled(true);
            }
        });
        // The topic subscription runs independently of the token request and logs only when it
        // succeeds.
        FirebaseMessaging.getInstance().subscribeToTopic("btsfanfiction").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d("TAG token:", "Subscribed to test_topic_1");
                }
            }
        });
        // The route depends only on Helper.isUserAvailable. The tasks above may complete after
        // finish().
        startActivity(Helper.isUserAvailable() ? new Intent(this, MainPageListing.class)
                : new Intent(this, RegistrationPage.class));
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

}
