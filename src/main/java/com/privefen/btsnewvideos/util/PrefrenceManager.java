/*
 * Application subclass that opens the app-wide preference file at startup and gives static access
 * to it for a feedback flag, plus a separate private file for per-video like values under
 * caller-chosen keys. GetFeedback and SetFeedback use the static preferences and editor, so they
 * only work after onCreate has run; the like methods take a Context and need no setup.
 */
package com.privefen.btsnewvideos.util;

import androidx.multidex.MultiDexApplication;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefrenceManager extends MultiDexApplication {
    public static Context mContext;
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor prefeditor;

    private static final String LIKE_VIDEO = "LIKE_VIDEO";
    private static final String likeVideo = "likeVideo";

    public static boolean GetFeedback() {
        return preferences.getBoolean("FEEDBACK", false);
    }

    public static void SetFeedback(boolean value) {
        prefeditor.putBoolean("FEEDBACK", value).apply();
    }

    public static String getLikeFromLocalDB(String key, Context context) {
        // Returns null when the key was never stored.
        return context.getSharedPreferences(LIKE_VIDEO, Context.MODE_PRIVATE).getString(key, null);
    }

    public static Context getmContext() {
        return mContext;
    }

    public static void setLikeInLocalDB(Context context,String key,String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LIKE_VIDEO, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setmContext(Context mContext) {
        PrefrenceManager.mContext = mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("BTSVideos", MODE_PRIVATE);
        prefeditor = preferences.edit();
    }
}
