/*
 * Builds and posts notifications through a NotificationManager that is fetched lazily.
 * sendNotification is the entry point. On Android O and above it first registers a high-importance
 * channel and then builds the notification on that channel; below O it builds one without a
 * channel. Both paths attach the optional tap intent, put the notification in a shared group, post
 * it under the caller's id and return the builder.
 */
package com.quanotro.autopartscity.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Description: 推送通知使用
 */

public class NotificationUtils extends ContextWrapper {

    /**
     * Cached by getManager on first use; read it only through that method so it is never null.
     */
    private NotificationManager manager;
    /**
     * Channel id used for every notification built on O and above; name is the label shown for
     * that channel.
     */
    public static final String id = "channel_1";
    public static final String name = "channel_name_1";
    /**
     * Extending ContextWrapper lets system services and the application context come from the
     * given context.
     */
    public NotificationUtils(Context context) {
        super(context);
    }

    /**
    * 创建通知渠道
    * Android O 以上需要
    */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            // Called before each send on O and above, where a notification posted to a channel
            // that does not exist is not shown.
            getManager().createNotificationChannel(channel);
        }
    }
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    //创建通知
    @TargetApi(Build.VERSION_CODES.O)
    private NotificationCompat.Builder getChannelNotification(String title, String content, int smallIcon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id ties the notification to the channel registered in
            // createNotificationChannel.
            return new NotificationCompat.Builder(getApplicationContext(), id)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(smallIcon)
                    .setOngoing(true)
                    .setAutoCancel(true);
        }
        // Below O this returns null; sendNotification only calls it on O and above.
        return null;
    }

    //创建通知
    private NotificationCompat.Builder getNotificationCompat_25(String title, String content, int smallIcon) {
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    private NotificationCompat.Builder getNotification_25(String title, String content, int smallIcon) {
        // The title is passed as the channel id; below O, where this builder is used, the channel
        // id is ignored.
        return new NotificationCompat.Builder(getApplicationContext(), title)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setOngoing(true)
                .setAutoCancel(true);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public NotificationCompat.Builder sendNotification(int notifyId, String title, String content, int smallIcon, PendingIntent pendingIntent) {
        // The O branch must register the channel before building, because the builder refers to it
        // by id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            NotificationCompat.Builder builder = getChannelNotification(title, content, smallIcon);
            // A null pendingIntent leaves the notification without a tap action.
            if (pendingIntent!=null){
                builder.setContentIntent(pendingIntent);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Every notification shares the group key "group", and none is marked as the group
                // summary.
                builder.setGroupSummary(false).setGroup("group");
            }
            Notification notification = builder.build();
            // Posting with an id that is already shown replaces that notification instead of
            // adding another.
            getManager().notify(notifyId, notification);

            // Returning the builder lets a caller change it and post again under the same notifyId
            // to update the notification.
            return builder;
        } else {
            // No channel is created here; the builder from getNotification_25 is used instead.
            NotificationCompat.Builder builder = getNotification_25(title,content,smallIcon);
            if (pendingIntent!=null){
                builder.setContentIntent(pendingIntent);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setGroupSummary(false).setGroup("group");
            }

            Notification notification = builder.build();
            getManager().notify(notifyId,notification);

            return builder;
        }
    }

}
