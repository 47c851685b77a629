package com.privefen.btsnewvideos;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import f.g_2;

/**
 * Activity that checks for an app update, starts the flow with mode 0 and request code 123, and
 * offers an "Install" snackbar once the update state reaches 11.
 */
public class Flexible extends g_2 {
    /**
     * The value 123 is also written as a literal in startUpdateFlow and onActivityResult, so all
     * three must change together.
     */
    private static final int FLEXIBLE_APP_UPDATE_REQ_CODE = 123;
    private q6.b_2 installStateUpdatedListener;
    private o6.b_2 appUpdateManager;

    public Flexible(o6.b_2 appUpdateManager) {
        this.appUpdateManager = appUpdateManager;
    }

    private void checkUpdate() {
        // The update info is handled in the callback, so handleUpdateState runs after checkUpdate
        // has returned.
        appUpdateManager.d().h(appUpdateInfo -> handleUpdateState(appUpdateInfo));
    }

    private  void handleUpdateState(o6.a_2 appUpdateInfo) {
        o6.c_2 updateOptions = o6.c_2.c(1);
        // The flow starts only when field a is 2 and a(updateOptions) is non-null; failing that, a
        // state b of 11 shows the install prompt instead.
        if (appUpdateInfo.a == 2 && appUpdateInfo.a(updateOptions) != null) {
            startUpdateFlow(appUpdateInfo);
        } else if (appUpdateInfo.b == 11) {
            popupSnackBarForCompleteUpdate();
        }
    }

    private void popupSnackBarForCompleteUpdate() {

        View rootView = findViewById(android.R.id.content).getRootView();

        // Find the parent for the snackbar: a CoordinatorLayout, the content frame, or else the last FrameLayout passed
        ViewGroup group = null;
        // Any View that is not a FrameLayout or CoordinatorLayout is passed over, and the climb
        // stops when the parent is not a View.
        do {
            if (rootView instanceof CoordinatorLayout) {
                group = (ViewGroup) rootView;
                break;
            }
            if (rootView instanceof FrameLayout) {
                group = (ViewGroup) rootView;
                if (rootView.getId() == android.R.id.content) {
                    break;
                }
            }
            ViewParent parent = rootView.getParent();
            rootView = parent instanceof View ? (View) parent : null;
        } while (rootView != null);
        // Throws when no FrameLayout or CoordinatorLayout was met. The caller may be the
        // install-state listener, so the exception reaches that callback.
        if (group == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        Context context = group.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray array = context.obtainStyledAttributes(Snackbar.s);
        // The default of -1 marks an attribute that did not resolve.
        int firstResourceId = array.getResourceId(0, -1);
        int secondResourceId = array.getResourceId(1, -1);
        // The array is recycled right after both reads and must not be touched afterwards.
        array.recycle();
        // Both attributes must resolve to pick the mtrl layout. If either is missing, the design
        // layout is used.
        boolean useMaterialLayout = firstResourceId != -1 && secondResourceId != -1;
        // Inflated against group for its layout params but not attached here.
        SnackbarContentLayout layout = (SnackbarContentLayout) inflater.inflate(useMaterialLayout
                ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include, group, false);
        Snackbar snackbar = new Snackbar(context, group, layout, layout);

        TextView msgView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getMessageView();
        msgView.setText("New app is ready!");
        snackbar.e = -2;

        View.OnClickListener installClickListener = view -> onCompleteUpdateClick(view);
        TextView actionView = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();

        // "Install" is a non-empty literal, so the else branch always runs.
        if (TextUtils.isEmpty("Install")) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            snackbar.r = false;
        } else {
            snackbar.r = true;
            actionView.setVisibility(View.VISIBLE);
            actionView.setText("Install");
            actionView.setOnClickListener(new j6.g_2(snackbar, installClickListener));
        }

        actionView.setTextColor(getResources().getColor(R.color.purple_500));

        // Show the snackbar through the snackbar manager
        com.google.android.material.snackbar.g_2 manager = com.google.android.material.snackbar.g_2.b();


        int duration = snackbar.i();

        com.google.android.material.snackbar.g_2.b_2 callback = snackbar.m;
        Object lock = manager.a;


        // Every read and write of the manager's records stays inside manager.a, so it cannot
        // interleave with other snackbars using the same manager.
        synchronized (lock) {
            if (manager.c(callback)) {
                com.google.android.material.snackbar.g_2.c_2 record = manager.c;
                record.b = duration;
                manager.b.removeCallbacksAndMessages(record);
                manager.g(manager.c);
            } else {
                if (manager.d(callback)) {
                    manager.d.b = duration;
                } else {
                    manager.d = new com.google.android.material.snackbar.g_2.c_2(duration, callback);
                }
                com.google.android.material.snackbar.g_2.c_2 currentRecord = manager.c;
                // When manager.c is empty or manager.a(currentRecord, 4) returns false, manager.c
                // is cleared and manager.h() runs. Otherwise the record stays queued in manager.d.
                if (currentRecord == null || !manager.a(currentRecord, 4)) {
                    manager.c = null;
                    manager.h();
                }
            }
        }
    }

    private void onCompleteUpdateClick(View view) {
        o6.b_2 manager = appUpdateManager;
        // The null check lets a click do nothing when no manager is set.
        if (manager != null) {
            manager.b();
        }
    }

    private void removeInstallStateUpdateListener() {
        o6.b_2 manager = appUpdateManager;
        if (manager != null) {
            // Reached from onStop and from the listener itself on state 4.
            manager.a(installStateUpdatedListener);
        }
    }

    private void startUpdateFlow(o6.a_2 appUpdateInfo) {
        try {
            // If SendIntentException is thrown, the flow never opens, so no result for 123 arrives
            // and nothing retries.
            appUpdateManager.c(appUpdateInfo, 0, this, 123);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes pass through untouched. RESULT_CANCELED (0) and RESULT_OK (-1) only
        // show a toast. Any other code shows a toast and re-runs checkUpdate, which may start the
        // flow again.
        if (requestCode == 123) {
            if (resultCode == 0) {
                StringBuilder message = new StringBuilder("Update canceled by user! Result Code: ");
                message.append(resultCode);
                Toast.makeText(getApplicationContext(), message.toString(), 1).show();
            } else if (resultCode == -1) {
                StringBuilder message = new StringBuilder("Update success! Result Code: ");
                message.append(resultCode);
                Toast.makeText(getApplicationContext(), message.toString(), 1).show();
            } else {
                Toast.makeText(getApplicationContext(), "Update Failed! Result Code: " + resultCode, 1).show();
                checkUpdate();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces whatever the constructor received.
        appUpdateManager = o6.d_2.a(getApplicationContext());
        installStateUpdatedListener = installState -> {
            // State 11 prompts for install, 4 unregisters the listener, and every other state only
            // shows a toast.
            if (installState.c() == 11) {
                popupSnackBarForCompleteUpdate();
            } else if (installState.c() == 4) {
                removeInstallStateUpdateListener();
            } else {
                Toast.makeText(getApplicationContext(), "InstallStateUpdatedListener: state: " + installState.c(), Toast.LENGTH_LONG).show();
            }
        };
        // Registered before checkUpdate so state changes from a flow started by that check are
        // seen.
        appUpdateManager.e(installStateUpdatedListener);
        checkUpdate();
    }

    @Override
    public void onStop() {
        super.onStop();
        // After onStop the listener is gone until onCreate runs again.
        removeInstallStateUpdateListener();
    }
}
