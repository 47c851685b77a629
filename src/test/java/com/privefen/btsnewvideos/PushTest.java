/*
 * Sends push messages straight to FirebaseMessageReceiver and checks the notification it posts.
 * receive builds the service, calls onMessageReceived, waits for image loads and returns the
 * NotificationManager. Data pushes carry title, body and image_url; notification pushes carry the
 * gcm.notification fields. Either kind must be posted with id 2 on channel "Laa", with the picture
 * present only when the push names an image.
 */
package com.privefen.btsnewvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTest {
    /**
     * An android.resource URI to a bundled drawable, so the image loads from the APK without
     * network.
     */
    private static final String IMAGE = "android.resource://com.privefen.btsnewvideos/" + R.drawable.ic_liked;

    private NotificationManager receive(Bundle push) {
        Robolectric.setupService(FirebaseMessageReceiver.class).onMessageReceived(new RemoteMessage(push));
        // The picture is loaded in the background, so the test waits before reading the posted
        // notification.
        idleForImages();
        return app.getSystemService(NotificationManager.class);
    }

    private static void assertPosted(NotificationManager manager, String title, String text) {
        // Every post uses id 2, so a new push replaces the notification shown before it.
        Notification posted = shadowOf(manager).getNotification(2);
        assertEquals("Laa", posted.getChannelId());
        // The channel must exist as well as be named, or the notification would be posted to a
        // missing channel.
        assertNotNull(manager.getNotificationChannel("Laa"));
        assertEquals(title, posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, posted.extras.getString(Notification.EXTRA_TEXT));
        // A loaded image must appear both as the big picture and as the large icon.
        assertNotNull(posted.extras.get(Notification.EXTRA_PICTURE));
        assertNotNull(posted.getLargeIcon());
    }

    @Test
    public void dataPushPostsTheNotificationWithItsPicture() {
        Bundle push = new Bundle();
        push.putString("title", "New part");
        push.putString("body", "Part 3 is out");
        push.putString("image_url", IMAGE);

        assertPosted(receive(push), "New part", "Part 3 is out");
    }

    @Test
    public void notificationPushPostsTheNotificationWithItsPicture() {
        Bundle push = new Bundle();
        // The "gcm.n.e" flag marks the bundle as a notification message, so
        // RemoteMessage.getNotification() returns the gcm.notification fields.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.notification.title", "Story time");
        push.putString("gcm.notification.body", "A new story");
        push.putString("gcm.notification.image", IMAGE);

        assertPosted(receive(push), "Story time", "A new story");
    }

    @Test
    public void pushWithoutPicturePostsTheNotificationWithoutIt() {
        // A push without image_url must still be posted, only without a picture.
        Bundle data = new Bundle();
        data.putString("title", "New part");
        data.putString("body", "No picture");
        Notification posted = shadowOf(receive(data)).getNotification(2);
        assertEquals("New part", posted.extras.getString(Notification.EXTRA_TITLE));
        assertNull(posted.extras.get(Notification.EXTRA_PICTURE));

        Bundle notification = new Bundle();
        notification.putString("gcm.n.e", "1");
        notification.putString("gcm.notification.title", "Story time");
        notification.putString("gcm.notification.body", "A new story");
        // The second push reuses id 2, so getNotification(2) now returns it rather than the data
        // push.
        posted = shadowOf(receive(notification)).getNotification(2);
        assertEquals("Story time", posted.extras.getString(Notification.EXTRA_TITLE));
        assertNull(posted.extras.get(Notification.EXTRA_PICTURE));
    }
}
