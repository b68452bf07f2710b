/*
 * Builds and posts high-priority notifications that open MainActivity when tapped. Both posting
 * methods take the same path: build a PendingIntent for MainActivity, set up a NotificationCompat
 * builder on one shared channel id, create that channel on Android O and later, then post under
 * notification id 0. Because that id is shared, each post from either method replaces whatever
 * this class last showed.
 */
package amat.juragankost;

import amat.juragankost.activity.MainActivity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {
    /**
     * Channel id used by both methods; on Android O and later the channel is created with this id
     * just before each post, so the builder and the channel always match.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "7504";

    public static final String NOTIFICATION_CHANNEL_NAME = "Penagihan Offline";
    private final Context mContext;

    public NotificationHelper(Context context) {
        mContext = context;

    }

    /**
     * Posts one notification whose expanded form lists every value stored in the
     * "NotificationData" preferences, one line per entry.
     */
    public void createNotification2(String contentTitle, String contentText, String
            summary) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.iconjk2)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle("Room Host")
                .setContentText(contentText);

        // Every stored notification message becomes one line of the inbox style
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        SharedPreferences sharedPref = mContext.getSharedPreferences("NotificationData",Context.MODE_PRIVATE);
        Map<String,?> keys = sharedPref.getAll();
        Map<String,String> hashMap = new HashMap<>();
        // Every stored value must be a String, since each is cast here and any other type throws
        // ClassCastException. Lines come out in HashMap order, not the order they were saved, and
        // an empty preferences file gives an inbox with no lines.
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            hashMap.put(entry.getKey(), (String) entry.getValue());
        }
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            inboxStyle.addLine(entry.getValue());
        }
        notificationBuilder.setStyle(inboxStyle);

        Intent intent = new Intent(mContext, MainActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK makes
        // a tap discard the existing task so MainActivity starts afresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent notifyIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older devices pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notifyIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            notifyIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        }
        notificationBuilder.setContentIntent(notifyIntent);
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
        notificationBuilder.setAutoCancel(true);

        // On O and later a notification posted to a channel that does not exist is not shown, so
        // the channel is created before notify; recreating an existing channel keeps the light and
        // vibration settings it first got.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);

            channel.setLightColor(Color.RED);

            channel.enableVibration(true);
            channel.setShowBadge(true);
            // Values alternate wait and vibrate times in milliseconds, starting with a wait: 100
            // ms pause, 200 ms on, 300 ms pause, and so on, 2800 ms in all, ending on a 400 ms
            // pause.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            nm.createNotificationChannel(channel);
        }
        nm.notify(0, notificationBuilder.build());
    }


    /**
     * Posts a single notification with the caller's title and text and no expanded style; tapping
     * opens MainActivity and dismisses it.
     */
    public void createNotification(String contentTitle, String contentText) {


        Intent intent = new Intent(mContext, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent resultIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resultIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE
                );
        } else {
            resultIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        }

        NotificationCompat.Builder  mBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.iconjk2);

        mBuilder.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(resultIntent)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);


        NotificationManager mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);


        // Same channel setup as createNotification2, except that the launcher badge setting is
        // left at its default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);

            channel.setLightColor(Color.RED);

            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(channel);
        }

        mNotificationManager.notify(0, mBuilder.build());
    }
}
