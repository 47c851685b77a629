/*
 * Checks where MainActivity sends the user: a signed-out start must open RegistrationPage, finish
 * itself and log the failed messaging-token fetch under the tag "TAG", while a signed-in user must
 * be sent to MainPageListing.
 */
package com.privefen.btsnewvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends AppTest {

    private MainActivity start() {
        return launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    @Test
    public void nobodySignedInOpensRegistrationAndLogsTheTokenFailure() {
        MainActivity main = start();
        idleForImages(); // the token is fetched on a background thread

        assertEquals(RegistrationPage.class.getName(), started(main));
        // MainActivity must not stay on the back stack after handing off.
        assertTrue(main.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(l -> l.msg.equals("Fetching FCM registration token failed")));
    }

    @Test
    public void signedInUserOpensTheStoryList() {
        // The account is created and left signed in before MainActivity starts, so its check finds
        // a current user.
        signUp("suga@example.com", "secret1");

        assertEquals(MainPageListing.class.getName(), started(start()));
    }
}
