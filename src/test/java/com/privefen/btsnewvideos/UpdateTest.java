/*
 * Replaces the Play update service with FakeAppUpdateManager and checks both update flows. The
 * Store shadow makes AppUpdateManagerFactory.create return the static fake, so fake must be
 * assigned before an activity is built. results sends cancel, OK and failure codes back to an
 * activity and expects a toast for each. After a failure the activity must check again and show
 * its flow once more. Immediate uses request code 124, and Flexible uses 123 and must offer
 * Install once the download has finished.
 */
package com.privefen.btsnewvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The Play Store is a FakeAppUpdateManager, also where the activities make their own manager. */
@Config(shadows = UpdateTest.Store.class)
public class UpdateTest extends AppTest {
    /**
     * Shared by every test and read by the shadow; open and the flexible test assign a new one
     * each time.
     */
    static FakeAppUpdateManager fake;

    @Implements(AppUpdateManagerFactory.class)
    public static class Store {
        @Implementation
        protected static AppUpdateManager create(Context context) {
            return fake;
        }
    }

    private <T extends Activity> T open(Class<T> type) {
        // Assigned before the activity is built, because the activity asks the factory for its
        // manager while it is created.
        fake = new FakeAppUpdateManager(app);
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** Returns each result code to the flow's request, then makes an update available and fails. */
    private void results(Activity activity, int request) {
        shadowOf(activity).callOnActivityResult(request, Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED is 0, so the toast ends in "Result Code: 0".
        assertEquals("Update canceled by user! Result Code: 0", toast());
        shadowOf(activity).callOnActivityResult(request, Activity.RESULT_OK, null);
        // RESULT_OK is -1.
        assertEquals("Update success! Result Code: -1", toast());
        // An update is made available before the failure so the recheck has one to offer.
        fake.setUpdateAvailable(2);
        // Code 1 is the in-app update failure result, which makes the activity check for an update
        // again.
        shadowOf(activity).callOnActivityResult(request, 1, null);
        idle();
        assertEquals("Update Failed! Result Code: 1", toast());
    }

    @Test
    public void immediateCheckStartsTheImmediateFlow() {
        // The manager is passed to the constructor here, so no shadow and no activity are
        // involved.
        FakeAppUpdateManager store = new FakeAppUpdateManager(app);
        // 2 is the available version code the fake reports.
        store.setUpdateAvailable(2);
        new Immediate(store).checkUpdate();
        idle();

        assertTrue(store.isImmediateFlowVisible());
    }

    @Test
    public void immediateResultsToastAndAFailureChecksAgain() {
        Immediate immediate = open(Immediate.class);
        results(immediate, 124);

        assertTrue(fake.isImmediateFlowVisible());
    }

    @Test
    public void flexibleFlowOffersInstallOnceDownloaded() {
        fake = new FakeAppUpdateManager(app);
        fake.setUpdateAvailable(2);
        Flexible flexible = Robolectric.buildActivity(Flexible.class).setup().get();
        idle();
        // With an update available, creating Flexible starts the flexible flow, shown in the fake
        // as its confirmation dialog.
        assertTrue(fake.isConfirmationDialogVisible());

        fake.userAcceptsUpdate();
        fake.downloadStarts();
        // The download finishing must produce the snackbar below; before it nothing offers to
        // install.
        fake.downloadCompletes();
        idle();
        TextView text = flexible.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        TextView install = flexible.getWindow().getDecorView().findViewById(R.id.snackbar_action);
        assertEquals("New app is ready!", text.getText().toString());
        assertEquals("Install", install.getText().toString());
        // Installing waits for the user to press Install.
        assertFalse(fake.isInstallSplashScreenVisible());

        // Pressing Install completes the update, which the fake shows as its install splash
        // screen.
        install.performClick();
        idle();
        assertTrue(fake.isInstallSplashScreenVisible());
    }

    @Test
    public void flexibleResultsToastAndAFailureChecksAgain() {
        Flexible flexible = open(Flexible.class);
        results(flexible, 123);

        assertTrue(fake.isConfirmationDialogVisible());
    }
}
