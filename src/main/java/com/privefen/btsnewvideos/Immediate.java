/*
 * Runs an immediate in-app update through the Play Core update manager. checkUpdate fetches update
 * info asynchronously and passes it to handleUpdateState, which launches the Play update UI under
 * request code 124 when an immediate update is available and allowed, or when one is already in
 * progress. onActivityResult reports the outcome in a toast and, for any code other than cancel or
 * success, runs checkUpdate again. onCreate creates the manager before its first check, and the
 * one-argument constructor lets a caller supply the manager and call checkUpdate directly.
 */
package com.privefen.btsnewvideos;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class Immediate extends AppCompatActivity {
    /**
     * The same value is passed by startUpdateFlow and checked in onActivityResult.
     */
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 124;
    /**
     * Set by the constructor or by onCreate; checkUpdate needs it set before it runs.
     */
    public AppUpdateManager appUpdateManager;

    public Immediate() {}

    public Immediate(AppUpdateManager appUpdateManager) {
        this.appUpdateManager = appUpdateManager;
    }

    private void handleUpdateState(AppUpdateInfo appUpdateInfo) {
        AppUpdateOptions updateOptions = AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE);
        // State 3 starts the flow without consulting the options. State 2 also needs
        // isUpdateTypeAllowed(updateOptions) to return true.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(updateOptions)) {
            startUpdateFlow(appUpdateInfo);
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            startUpdateFlow(appUpdateInfo);
        }
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            // A failure to send the intent is only printed and nothing else happens.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, IMMEDIATE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public void checkUpdate() {
        // Only a successful info request reaches handleUpdateState.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> handleUpdateState(appUpdateInfo));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == IMMEDIATE_APP_UPDATE_REQ_CODE) {
            // A code other than cancel or success runs checkUpdate again; an update left in
            // progress then restarts through handleUpdateState's second branch.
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        checkUpdate();
    }
}
