/*
 * Turns incoming push data payloads into system notifications. onMessageReceived copies the
 * payload keys into a Notifications object, but only when the user's notification setting in
 * UserData is on. sendNotification then stores that object in UserData, builds a notification
 * whose tap opens HomeActivity carrying it, makes sure the channel exists on Android O and later,
 * and posts it.
 */
package com.quarizo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quarizo.activity.HomeActivity;
import com.quarizo.databases.UserData;
import com.quarizo.network.model.Notifications;

import java.util.Calendar;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    private static final String CHANNEL_ID = "quicker_maths";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> mData = remoteMessage.getData();
        super.onMessageReceived(remoteMessage);
        Log.d("msg", "onMessageReceived: " + remoteMessage.getData().get("message"));

        // A message with an empty data map is only logged, so it never reaches the user.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            if (UserData.getInstance().getNotificationSetting()) {
                // Each field is read with Map.get, so a key missing from the payload leaves that
                // field null rather than failing.
                Notifications notifications = new Notifications();
                notifications.setTitle(mData.get("title"));
                notifications.setNewTitle(mData.get("newtitle"));
                notifications.setMessage(mData.get("message"));
                notifications.setType(mData.get("type"));
                notifications.setId(mData.get("id"));
                notifications.setCategory(mData.get("category"));
                notifications.setTopic(mData.get("topic"));
                notifications.setAttribute(mData.get("attribute"));
                notifications.setVideo(mData.get("video"));
                notifications.setPuzzle(mData.get("puzzle"));
                notifications.setQuiz(mData.get("quiz"));
                notifications.setBook(mData.get("book"));

                sendNotification(notifications);
            }
        }
    }

    private void sendNotification(Notifications notifications) {
        String channelName = getString(R.string.channel_name);
        // The notification is stored in UserData before it is shown, so it is kept even if the
        // notification manager turns out to be unavailable below.
        UserData.getInstance().addNotification(notifications);
        notifications.getSubtype();

        NotificationCompat.Builder notificationBuilder = new
                NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(notifications.getTitle())
                .setChannelId(CHANNEL_ID)
                .setContentText(notifications.getMessage());

        // Tapping the notification starts HomeActivity with this Notifications object, so the
        // screen can act on its type and ids.
        Intent intent = HomeActivity.getStartIntent(getApplicationContext(), notifications);
        // Unique data per notification keeps the pending intents apart
        intent.setData(Uri.parse(String.valueOf((Calendar.getInstance().getTimeInMillis() / 1000))));
        // Auto-cancel removes the notification from the shade once it is tapped.
        notificationBuilder.setAutoCancel(true);
        // Request code and flags are both zero, so only the unique data URI set above keeps one
        // pending intent from replacing another. For example, 12345678 ms becomes the URI "12345".
        notificationBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, 0));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification posted to a channel that does not exist is not shown, so
        // the channel is created first. Creating it again with the same values does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        if (notificationManager != null) {
            notificationManager.notify(notifications.getIntId(), notificationBuilder.build());
        }
    }
}
