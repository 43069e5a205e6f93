/*
 * Reads three string extras from a broadcast and passes them to Act_Home, calling
 * handleNotificationData directly when the context is Act_Home, otherwise launching Act_Home with
 * them.
 */
package com.syvitia.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvitia.Act_Home;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra comes back as null and is passed on as null in both branches.
        String coming_from = intent.getStringExtra("coming_from");
        String fragmentName = intent.getStringExtra("Fragment_name");
        String notificationMessage = intent.getStringExtra("notificationMessage");

        if (context instanceof Act_Home) {
            // If already in Act_Home, directly handle the data
            ((Act_Home) context).handleNotificationData(coming_from, fragmentName, notificationMessage);
        } else {
            // If not in Act_Home, start Act_Home with the data
            Intent homeIntent = new Intent(context, Act_Home.class);
            // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK drops the
            // task's other activities so Act_Home becomes its root.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            homeIntent.putExtra("coming_from", coming_from);
            homeIntent.putExtra("Fragment_name", fragmentName);
            homeIntent.putExtra("notificationMessage", notificationMessage);
            context.startActivity(homeIntent);
        }
    }
}
