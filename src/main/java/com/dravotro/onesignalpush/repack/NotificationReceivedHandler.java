/*
 * Handles a remote OneSignal notification as it arrives: it fires OnesignalPush's
 * NotificationReceived with the notification id and additional data as JSON text, then completes
 * the event. When OnesignalPush.getBitmap returns a stored icon, the notification is completed as
 * a mutable copy whose builder gets that bitmap as its small icon.
 */
package com.dravotro.onesignalpush.repack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;
import com.dravotro.onesignalpush.OnesignalPush;

import org.json.JSONObject;

public final class NotificationReceivedHandler implements OneSignal.OSRemoteNotificationReceivedHandler {
    private OnesignalPush push;

    public NotificationReceivedHandler(OnesignalPush push){
        this.push = push;
    }
    @Override
    public final void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        JSONObject data = notificationReceivedEvent.getNotification().getAdditionalData();
        // Missing additional data is passed as an empty string.
        push.NotificationReceived(notificationReceivedEvent.getNotification().getAndroidNotificationId(), data == null ? "" : data.toString());
        // A small icon stored with SmallIcon replaces the default one of the shown notification.
        Bitmap icon = OnesignalPush.getBitmap(context);
        // Each branch calls complete once, which lets OneSignal go on with the notification.
        if (icon != null) {
            // The extender sets the small icon when the copy is built, leaving the received
            // notification object unchanged.
            OSMutableNotification notification = notificationReceivedEvent.getNotification().mutableCopy();
            notification.setExtender(builder -> builder.setSmallIcon(Icon.createWithBitmap(icon)));
            notificationReceivedEvent.complete(notification);
        } else {
            notificationReceivedEvent.complete(notificationReceivedEvent.getNotification());
        }
    }
}
