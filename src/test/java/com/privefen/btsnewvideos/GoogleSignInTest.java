/*
 * Drives the Google sign-in path with the result from Google supplied by hand. clickGoogle presses
 * the first child of the bt_sign_in container. signIn opens Gsignin, catches the activity it
 * starts for result and feeds a chosen result back to it. A successful account must sign in to
 * Firebase and open MainPageListing, and a cancelled result must sign nobody in.
 */
package com.privefen.btsnewvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;

public class GoogleSignInTest extends AppTest {

    /** Clicks the Google button of the given screen. */
    private static void clickGoogle(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.bt_sign_in)).getChildAt(0).performClick();
        idle();
    }

    /** Opens Gsignin, starts its sign-in intent and returns the given result to it. */
    private Gsignin signIn(Intent result) {
        Gsignin page = launch(Gsignin.class, new Intent(app, Gsignin.class));
        clickGoogle(page);
        // The Google sign-in request is caught here rather than shown, so the test controls what
        // comes back.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // Gsignin must use request code 100, since only a result carrying that code is treated as
        // the sign-in answer.
        assertEquals(100, request.requestCode);
        // Delivers the result to onActivityResult as if the Google screen had returned RESULT_OK
        // with these extras.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
        return page;
    }

    @Test
    public void googleAccountSignsInAndOpensTheStoryList() {
        RegistrationPage registration = launch(RegistrationPage.class, new Intent(app, RegistrationPage.class));
        clickGoogle(registration);
        // The registration screen doesn't sign in itself; it only hands over to Gsignin.
        assertEquals(Gsignin.class.getName(), started(registration));

        // Builds a Google account object directly, so no Google server is contacted.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("42", "id-token-42", "v@example.com",
                "V", null, null, null, 0L, "42", new HashSet<>());
        // The account and status go in under the extra keys that the sign-in client reads from a
        // result intent.
        Gsignin page = signIn(new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainPageListing.class.getName(), started(page));

        // on to a story, with no email stored for this reader
        seed("{Story2:{s1:{title:'T',AllParts:{1:{title:'Part one',description:'Free',image_url:'one.png'}}}}}");
        // Opening a part only needs the postID extra and a Story2 entry under that key.
        Page1 story = launch(Page1.class, new Intent(app, Page1.class).putExtra("postID", "s1"));
        assertEquals("U", text(story, R.id.initial));
        assertEquals("Part one", text(story, R.id.storyTitle));
    }

    @Test
    public void resultWithoutAccountSignsNobodyIn() {
        // Only a cancelled status is sent, with no account extra, so Firebase gets no credential
        // to sign in with.
        Gsignin page = signIn(new Intent().putExtra("googleSignInStatus", Status.RESULT_CANCELED));

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNotEquals(MainPageListing.class.getName(), started(page));
    }
}
