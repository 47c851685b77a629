package com.privefen.btsnewvideos;

import a5.m1_2;
import a5.x0_2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.privefen.btsnewvideos.Helper.Helper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import f.g_2;

import j2.n_2;

import k5.i_2;

/**
 * Entry screen. It sets up messaging and analytics, then routes to MainPageListing or
 * RegistrationPage and finishes.
 */
public class MainActivity extends g_2 {
    public o6.b_2 appUpdateManager;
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
        getSupportActionBar().o(16);
        getSupportActionBar().l(R.layout.activity_title_bar);


        immediate = new Immediate(appUpdateManager);

        FirebaseMessaging.c().f().d(new k5.d_2<String>() {
            @Override
            public void onComplete(i_2<String> task) {
                // Analytics collection is switched on only after a successful token fetch. A
                // failure logs and returns.
                if (!task.q()) {
                    Log.w("TAG", "Fetching FCM registration token failed", task.l());
                    return;
                }
                String token = task.m();
                Log.d("TAG token:", token);
                // Turn analytics collection on
                m1_2 analytics = FirebaseAnalytics.getInstance(getApplicationContext()).a;
                x0_2 enableCollection = new x0_2(analytics, Boolean.TRUE);
                analytics.c.execute(enableCollection);
            }
        });
        // Only success is logged, and a failed subscription is silent.
        FirebaseMessaging.c().j.s(new n_2("btsfanfiction", 2)).d(new k5.d_2<Void>() {
            @Override
            public void onComplete(i_2<Void> task) {
                if (task.q()) {
                    Log.d("TAG token:", "Subscribed to test_topic_1");
                }
            }
        });
        // The route depends only on Helper.isUserAvailable. Both tasks above may complete after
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
