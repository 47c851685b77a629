/*
 * Runs a flexible in-app update through the Play Core update manager. onCreate creates the
 * manager, registers an install-state listener and calls checkUpdate, which fetches update info
 * asynchronously and passes it to handleUpdateState. That method either launches the Play update
 * UI under request code 123, whose outcome returns through onActivityResult, or, when a download
 * has already finished, shows an indefinite snackbar whose Install action calls completeUpdate on
 * the manager. The listener shows the same snackbar when a download finishes and removes itself
 * after installation. onCreate and onRestart register the listener, and onStop removes it.
 */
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

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import androidx.appcompat.app.AppCompatActivity;

public class Flexible extends AppCompatActivity {
    /**
     * Request code 123 that startUpdateFlow passes and onActivityResult checks, so the two
     * always agree.
     */
    private static final int FLEXIBLE_APP_UPDATE_REQ_CODE = 123;
    /**
     * Built in onCreate and used by registration, removal and install-state handling; it stays
     * null until onCreate runs.
     */
    private InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * The one-argument constructor can supply this, but onCreate replaces it with a manager for
     * the application context, so the activity's lifecycle uses that one once it is created.
     */
    private AppUpdateManager appUpdateManager;

    public Flexible(AppUpdateManager appUpdateManager) {
        this.appUpdateManager = appUpdateManager;
    }

    public Flexible() {}

    private void checkUpdate() {
        // The lambda runs only when the info request succeeds; a failed request calls nothing
        // here, so neither the update flow nor the snackbar follows.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> handleUpdateState(appUpdateInfo));
    }

    private  void handleUpdateState(AppUpdateInfo appUpdateInfo) {
        AppUpdateOptions updateOptions = AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE);
        // The flow starts only when updateAvailability() is 2 and isUpdateTypeAllowed(updateOptions)
        // is true; failing that, an installStatus() of 11 shows the install prompt instead.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(updateOptions)) {
            startUpdateFlow(appUpdateInfo);
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            popupSnackBarForCompleteUpdate();
        }
    }

    private void popupSnackBarForCompleteUpdate() {

        // getRootView returns the top of the hierarchy that holds the content frame, so the search
        // below starts there rather than at the content frame itself.
        View rootView = findViewById(android.R.id.content).getRootView();

        // Find the parent for the snackbar: a CoordinatorLayout, the content frame, or else the last FrameLayout passed
        ViewGroup group = null;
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
        // Reached only when neither the start view nor any View ancestor is a CoordinatorLayout or
        // FrameLayout; the exception then leaves the snackbar unshown.
        if (group == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        // LENGTH_INDEFINITE keeps the prompt up until it is dismissed or acted on, because here
        // the downloaded update is installed only through the Install action.
        Snackbar snackbar = Snackbar.make(group, "New app is ready!", Snackbar.LENGTH_INDEFINITE);

        View.OnClickListener installClickListener = view -> onCompleteUpdateClick(view);
        snackbar.setAction("Install", installClickListener);

        snackbar.setActionTextColor(getResources().getColor(R.color.purple_500));

        // Show the snackbar through the snackbar manager
        snackbar.show();
    }

    /**
     * Static entry point that runs, on the given instance, the same handler the snackbar's Install
     * action uses.
     */
    public static void completeUpdate(Flexible flexible, View view) {
        flexible.onCompleteUpdateClick(view);
    }

    /**
     * Does nothing while no manager is set; otherwise it asks the manager to install the update
     * that was already downloaded.
     */
    private void onCompleteUpdateClick(View view) {
        AppUpdateManager manager = appUpdateManager;
        if (manager != null) {
            manager.completeUpdate();
        }
    }

    /**
     * Guarded the same way as onCompleteUpdateClick, so it can be called before a manager exists.
     */
    private void removeInstallStateUpdateListener() {
        AppUpdateManager manager = appUpdateManager;
        if (manager != null) {
            manager.unregisterListener(installStateUpdatedListener);
        }
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            // The constant request code lets onActivityResult pick out this flow's result; a
            // SendIntentException is only printed, and this method takes no further step.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, FLEXIBLE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes are left to super. Any result code other than the cancel and success
        // cases counts as a failure: a code of 1, for example, shows "Update Failed! Result Code:
        // 1" and calls checkUpdate, so the update flow or the install prompt can come up again.
        if (requestCode == FLEXIBLE_APP_UPDATE_REQ_CODE) {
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
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        // States other than downloaded and installed only show a toast with the numeric status.
        installStateUpdatedListener = installState -> {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                // After installation the listener is removed, so it receives no more states until
                // onRestart registers it again.
                removeInstallStateUpdateListener();
            } else {
                Toast.makeText(getApplicationContext(), "InstallStateUpdatedListener: state: " + installState.installStatus(), Toast.LENGTH_LONG).show();
            }
        };
        // Registered before checkUpdate, so a download started by that check can report its
        // progress and its DOWNLOADED state to the listener.
        appUpdateManager.registerListener(installStateUpdatedListener);
        checkUpdate();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Pairs with the removal in onStop.
        appUpdateManager.registerListener(installStateUpdatedListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After onStop the listener is gone until onRestart registers it again.
        removeInstallStateUpdateListener();
    }
}
