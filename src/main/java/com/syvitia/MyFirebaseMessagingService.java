/*
 * Turns incoming Firebase data messages into system notifications that open the home screen.
 * onMessageReceived reads the notificationType, notificationTitle and notificationMessage data
 * keys, replaces any missing one with an empty string, and passes them to sendNotification. That
 * method sets the public static flag and builds an Act_Home intent that carries the type and
 * message as extras. It then posts the notification on a channel named after the app, creating
 * that channel first on Android 8.0 and later. Any exception in either step is printed and the
 * message is dropped.
 */
package com.syvitia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Public static, so other classes can read it; sendNotification sets it to 2 whenever it runs.
     */
    public static int commingfromNotification = 0;
    NotificationCompat.Builder notificationBuilder;
    private static int notificationId;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            String notificationType = remoteMessage.getData().get("notificationType");
            String notificationTitle = remoteMessage.getData().get("notificationTitle");
            String notificationMessage = remoteMessage.getData().get("notificationMessage");
            if (notificationType == null) {
                notificationType = "";
            }
            if (notificationTitle == null) {
                notificationTitle = "";
            }
            if (notificationMessage == null) {
                notificationMessage = "";
            }
            System.out.println(("notificationType"+notificationType));
            System.out.println(("notificationTitle"+notificationTitle));
            System.out.println(("notificationMessage"+notificationMessage));
            // Both branches make the same call, so a message with an empty type is still posted.
            if (!notificationType.isEmpty()) {
                sendNotification( notificationTitle, notificationMessage,notificationType);
            } else {
                sendNotification( notificationTitle, notificationMessage,notificationType);
            }
        }
        catch (Exception e) {
            // Any failure while reading or posting ends here, so no exception leaves the service.
            try {
                e.printStackTrace();
            } catch (Exception e2) {
            }
        }

    }

    private void sendNotification( String title, String message, String notificationType) {
        commingfromNotification = 2;
        String channelId = getResources().getString(R.string.app_name);
        String channelName = getString(R.string.app_name);
        int channelImportance = NotificationManager.IMPORTANCE_HIGH;
        // SINGLE_TOP with CLEAR_TOP brings an existing Act_Home forward and removes the activities
        // above it. The extras then arrive through onNewIntent instead of starting a second copy.
        Intent openactivity = new Intent(this, Act_Home.class);
        openactivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A unique action keeps each PendingIntent distinct
        openactivity.setAction(Long.toString(System.currentTimeMillis()));
        openactivity.putExtra("coming_from", "yes");
        // Act_Home receives the type as Fragment_name, alongside the message text.
        openactivity.putExtra("Fragment_name",notificationType );
        openactivity.putExtra("notificationMessage",message );
        System.out.println(("Fragment_nametype"+notificationType));
        System.out.println(("Fragment_notificationMessagey"+message));
        // Every notification uses request code 0; only the distinct action set above stops them
        // from overwriting each other's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openactivity, PendingIntent.FLAG_MUTABLE);

        try {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setColor(0xFF02B051)
                    .setSmallIcon(R.mipmap.notification)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setChannelId(channelId)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                // The channel id and name are both the app name. Creating a channel that already
                // exists only updates its name and description, so the sound and importance from
                // its first creation remain.
                NotificationChannel channel = new NotificationChannel(channelId, channelName, channelImportance);
                channel.setDescription(message);
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setSound(defaultSoundUri, audioAttributes);
                notificationManager.createNotificationChannel(channel);

            }
            Random numGen = new Random();
            int n = 999999;
            // nextInt(999999) + 1 gives an id from 1 to 999999, so successive messages normally
            // appear as separate entries instead of replacing one another.
            notificationManager.notify(numGen.nextInt(n) + 1, notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
