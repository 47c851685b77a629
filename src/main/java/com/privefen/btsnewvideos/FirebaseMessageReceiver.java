/*
 * Receives Firebase Cloud Messaging messages and turns them into a local notification that opens
 * MainActivity. onMessageReceived routes a data payload to showNotification and a notification
 * payload to showNotificationfcm, and a message with both runs both. Each path creates the shared
 * "Laa" channel on Android 8.0 and up and sets up a builder with big text. It then asks Glide for
 * the image as a bitmap and posts the notification only from Glide's callback: with the picture on
 * success, as plain big text on failure. Both paths post under id 2, so each new notification
 * replaces the one before.
 */
package com.privefen.btsnewvideos;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;

import com.bumptech.glide.request.target.CustomTarget;

import java.util.Calendar;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessageReceiver extends FirebaseMessagingService {


    private static final String TAG = "MyActivity";


    /**
     * Builds a notification from the data payload's title, body and image URL string; it is posted
     * later from a Glide callback, not before this method returns.
     */
    private void showNotification(String title, String message, String image_url) {

        // Vibration timings in milliseconds, beginning with an off period: wait 0, vibrate 100,
        // pause 200, vibrate 300. setVibrate applies them only below Android 8.0; from 8.0 on, the
        // channel's vibration setting governs.
        long[] pattern = {0, 100, 200, 300};


        String ADMIN_CHANNEL_ID = "Laa";
        Uri alarmSound = Uri.parse(new StringBuilder("android.resource://").append(getPackageName()).append("/").append(R.raw.soundaaaaa).toString());

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK clears the app's existing task before MainActivity
        // starts, so a tap opens it as the only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The SDK level, read once; the check below limits channel setup to
        // Android 8.0 and up, where channels exist.
        final int sdkLevel = Build.VERSION.SDK_INT;
        // FLAG_IMMUTABLE is required for apps targeting Android 12 and up. With
        // FLAG_UPDATE_CURRENT and the same request code, both paths reuse one PendingIntent and
        // update it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 69, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // The device's default alarm sound, given to the channel and to the builder on this path.
        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();


        if (sdkLevel >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(ADMIN_CHANNEL_ID, "Notificationchannel", NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setDescription("Wallpaper App BTS");
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setSound(notificationSoundUri, audioAttributes);

            NotificationManager manager = getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists only updates its name and description.
            // The channel's sound and vibration therefore stay as set by whichever path created it
            // first on the device.
            manager.createNotificationChannel(notificationChannel);
        }


        // From Android 8.0 the channel id ties this notification to the channel above; below 8.0
        // the builder's own sound, vibration and priority apply instead.
        final NotificationCompat.Builder finalBuilder = new NotificationCompat.Builder(FirebaseMessageReceiver.this, ADMIN_CHANNEL_ID);
        finalBuilder.setSmallIcon(R.drawable.ic_vector);
        finalBuilder.setContentTitle(title);
        finalBuilder.setContentText(message);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        bigTextStyle.bigText(message);
        // Big text is the starting style; onResourceReady replaces it with BigPictureStyle, since
        // a builder keeps only one style.
        finalBuilder.setStyle(bigTextStyle);

        finalBuilder.setColor(ContextCompat.getColor(this, R.color.purple_700));
        finalBuilder.setColorized(true);
        // 0 turns off the default sound, vibration and lights, so on older Android only the
        // explicit setSound and setVibrate values below are used.
        finalBuilder.setDefaults(0);
        finalBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        finalBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        finalBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        finalBuilder.setSound(notificationSoundUri);
        finalBuilder.setVibrate(pattern);
        finalBuilder.setContentIntent(pendingIntent);
        finalBuilder.setAutoCancel(true);

        Log.d("tag", "notification received firebase service is running..");

        // Glide loads the image in the background and reports back through the target below;
        // nothing is posted until one of its callbacks runs.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap();
        requestBuilder.load(image_url);

        requestBuilder.into(new CustomTarget<Bitmap>() {


            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                // The loaded bitmap serves as both the large icon and the expanded picture.
                finalBuilder.setLargeIcon(resource);
                NotificationCompat.Builder notificationBuilder = finalBuilder;
                NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
                bigStyle.bigPicture(resource);
                notificationBuilder.setStyle(bigStyle);
                Calendar eveningCalendar = Calendar.getInstance();
                long eveningDelay = eveningCalendar.getTimeInMillis();

                finalBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
                NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Posted here with the picture; onLoadFailed posts it without one when image_url is
                // missing or fails. Fixed id 2 replaces any earlier notification.
                mNotifyManager.notify(2, finalBuilder.build());
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {

                super.onLoadFailed(errorDrawable);
                // Posts the builder as it was set up before the load, with big text and no image,
                // under the same id 2.
                getSystemService(NotificationManager.class).notify(2, finalBuilder.build());

            }

        });
    }


    /**
     * Follows the same flow as showNotification for the notification payload, whose image already
     * arrives as a Uri. The channel and builder use the app's raw sound resource instead of the
     * default alarm tone.
     */
    private void showNotificationfcm(String title, String message, Uri image_url) {

        long[] pattern = {0, 100, 200, 300};


        String ADMIN_CHANNEL_ID = "Laa";
        Uri alarmSound = Uri.parse(new StringBuilder("android.resource://").append(getPackageName()).append("/").append(R.raw.soundaaaaa).toString());

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final int sdkLevel = Build.VERSION.SDK_INT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 69, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();


        if (sdkLevel >= Build.VERSION_CODES.O) {
            // The same name and description as the data path, so the shared channel keeps them.
            NotificationChannel notificationChannel = new NotificationChannel(ADMIN_CHANNEL_ID, "Notificationchannel", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Wallpaper App BTS");
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            // Unlike the data path, the channel gets the raw resource sound here. If the channel
            // already exists, this sound is not applied.
            notificationChannel.setSound(alarmSound, audioAttributes);

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(notificationChannel);
        }


        final NotificationCompat.Builder finalBuilder = new NotificationCompat.Builder(FirebaseMessageReceiver.this, ADMIN_CHANNEL_ID);
        finalBuilder.setSmallIcon(R.drawable.ic_vector);
        finalBuilder.setContentTitle(title);
        finalBuilder.setContentText(message);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

        bigTextStyle.bigText(message);
        finalBuilder.setStyle(bigTextStyle);

        finalBuilder.setColor(ContextCompat.getColor(this, R.color.purple_700));
        finalBuilder.setColorized(true);
        finalBuilder.setDefaults(0);
        finalBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        finalBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        finalBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        finalBuilder.setSound(alarmSound);
        finalBuilder.setVibrate(pattern);
        finalBuilder.setContentIntent(pendingIntent);
        finalBuilder.setAutoCancel(true);

        Log.d("tag", "notification received firebase service is running..");
        RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext()).asBitmap();
        requestBuilder.load(image_url);
        // As in the data path, the notification is posted only from these callbacks, under id 2.
        requestBuilder.into(new CustomTarget<Bitmap>() {

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                finalBuilder.setLargeIcon(resource);
                NotificationCompat.Builder notificationBuilder = finalBuilder;
                NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
                bigStyle.bigPicture(resource);
                notificationBuilder.setStyle(bigStyle);
                Calendar eveningCalendar = Calendar.getInstance();
                long eveningDelay = eveningCalendar.getTimeInMillis();

                finalBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
                NotificationManager mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyManager.notify(2, finalBuilder.build());
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // A notification payload without an image gives a null Uri, which also ends here
                // and posts the text-only notification.
                getSystemService(NotificationManager.class).notify(2, finalBuilder.build());

            }

        });
    }

    /**
     * FCM calls this for data messages in any app state, but for notification payloads only while
     * the app is in the foreground; in the background the system displays those itself.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, new StringBuilder("Message data payload: ").append(remoteMessage.getData()).toString());

            remoteMessage.getData();
            // A missing key gives null: a null title or body leaves that field empty, and a null
            // image_url takes Glide's failure path.
            showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), remoteMessage.getData().get("image_url"));

        }


        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, new StringBuilder("Message Notification Body: ").append(remoteMessage.getNotification().getBody()).toString());

            // getImageUrl() parses the image string only when present, keeping null out of Uri.parse.
            showNotificationfcm(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getImageUrl());

        }
    }

    /**
     * Fills the activity_notification layout with the title, the message and the small icon
     * resource, and returns it as a RemoteViews for use as custom notification content.
     */
    private RemoteViews getCustomDesign(String title, String message) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.activity_notification);
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.message, message);
        remoteViews.setImageViewResource(R.id.icon, R.drawable.ic_vector);
        return remoteViews;
    }


}
