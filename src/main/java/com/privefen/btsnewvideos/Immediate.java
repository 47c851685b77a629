package com.privefen.btsnewvideos;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import f.g_2;

/**
 * Same check as Flexible, but with mode 1 and request code 124, and no install-state listener.
 */
public class Immediate extends g_2 {
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 124;
    public o6.b_2 appUpdateManager;

    public Immediate(o6.b_2 appUpdateManager) {
        this.appUpdateManager = appUpdateManager;
    }

    private void handleUpdateState(o6.a_2 appUpdateInfo) {
        o6.c_2 updateOptions = o6.c_2.c(1);
        // State 3 starts the flow without consulting the options. State 2 also needs a non-null
        // a(updateOptions).
        if (appUpdateInfo.a == 2 && appUpdateInfo.a(updateOptions) != null) {
            startUpdateFlow(appUpdateInfo);
        } else if (appUpdateInfo.a == 3) {
            startUpdateFlow(appUpdateInfo);
        }
    }

    private void startUpdateFlow(o6.a_2 appUpdateInfo) {
        try {
            appUpdateManager.c(appUpdateInfo, 1, this, 124);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    public void checkUpdate() {
        appUpdateManager.d().h(appUpdateInfo -> handleUpdateState(appUpdateInfo));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result besides 0 or -1 triggers a new check, which can start the flow again.
        if (requestCode == 124) {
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
        // This replaces whatever the constructor received.
        this.appUpdateManager = o6.d_2.a(getApplicationContext());
        checkUpdate();
    }
}
