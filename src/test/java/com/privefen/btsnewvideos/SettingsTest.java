/*
 * Checks values the app keeps on the device and a few library types. The Application is a
 * PrefrenceManager whose feedback flag starts false. It stores per-post like values, which read as
 * null until set, and CurrentUser keeps email, name and password. A second test iterates an
 * IterableWrapper over a Kotlin sequence and checks that callbacks.Filter implements RxJava's
 * FlowableSubscriber.
 */
package com.privefen.btsnewvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privefen.btsnewvideos.Helper.CurrentUser;
import com.privefen.btsnewvideos.util.PrefrenceManager;

import collections.IterableWrapper;
import io.reactivex.FlowableSubscriber;
import kotlin.sequences.SequencesKt;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsTest extends AppTest {

    @Test
    public void localSettingsAreKept() {
        // The test app is the PrefrenceManager application, so its static settings are the ones
        // used here.
        assertTrue(app instanceof PrefrenceManager);
        assertFalse(PrefrenceManager.GetFeedback());
        PrefrenceManager.SetFeedback(true);
        assertTrue(PrefrenceManager.GetFeedback());

        // A post with no stored like reads as null.
        assertNull(PrefrenceManager.getLikeFromLocalDB("post1", app));
        PrefrenceManager.setLikeInLocalDB(app, "post1", "liked");
        assertEquals("liked", PrefrenceManager.getLikeFromLocalDB("post1", app));

        CurrentUser.setEmail(app, "rm@example.com");
        CurrentUser.setName(app, "RM");
        CurrentUser.setPassword(app, "secret1");
        assertEquals("rm@example.com", CurrentUser.getEmail(app));
        assertEquals("RM", CurrentUser.getName(app));
        assertEquals("secret1", CurrentUser.getPassword(app));
    }

    @Test
    public void libraryInterfacesUseTheirRealTypes() {
        List<Object> items = new ArrayList<>();
        // The wrapper must yield the sequence's items in order, "a" then "b".
        for (Object item : new IterableWrapper(SequencesKt.sequenceOf("a", "b"))) {
            items.add(item);
        }
        assertEquals(Arrays.asList("a", "b"), items);
        assertTrue(FlowableSubscriber.class.isAssignableFrom(callbacks.Filter.class));
    }
}
