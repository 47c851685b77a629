/*
 * Keeps the signed-in user's id from Firebase Auth and caches email, name and password on the
 * device, each in its own private SharedPreferences file holding a single entry. Each getter and
 * its matching setter share a file name and key, so a value written by a setter is what that
 * getter later reads back.
 */
package com.privefen.btsnewvideos.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;

public class CurrentUser {
    /**
     * Names of the three preferences files; the camelCase constants below are the entry keys
     * inside them.
     */
    public static final String EMAIL_KEY = "email_key";
    public static final String NAME_KEY = "name_key";
    public static final String PASSWORD_KEY = "password_key";

    public static final String emailKey = "emailKey";
    public static final String nameKey = "nameKey";
    public static final String passwordKey = "passwordKey";


    public static String getUserId() {
        // Returns the literal string "null", not a null reference, when no user is signed in, so
        // callers must compare text.
        return Helper.isUserAvailable() ? FirebaseAuth.getInstance().getCurrentUser().getUid() : "null";
    }

    public static String getEmail(Context context) {
        // Yields an empty string when nothing was stored yet.
        return context.getSharedPreferences(EMAIL_KEY, Context.MODE_PRIVATE).getString(emailKey, "");
    }

    public static String getName(Context context) {
        return context.getSharedPreferences(NAME_KEY, Context.MODE_PRIVATE).getString(nameKey, "");
    }

    public static String getPassword(Context context) {
        return context.getSharedPreferences(PASSWORD_KEY, Context.MODE_PRIVATE).getString(passwordKey, "");
    }

    public static void setEmail(Context context, String email) {
        SharedPreferences.Editor editor = context.getSharedPreferences(EMAIL_KEY, Context.MODE_PRIVATE).edit();
        editor.putString(emailKey, email);
        // apply() writes to disk in the background, but getEmail sees the new value at once.
        editor.apply();
    }

    public static void setName(Context context, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME_KEY, Context.MODE_PRIVATE).edit();
        editor.putString(nameKey, name);
        editor.apply();
    }

    public static void setPassword(Context context, String password) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PASSWORD_KEY, Context.MODE_PRIVATE).edit();
        editor.putString(passwordKey, password);
        editor.apply();
    }
}
