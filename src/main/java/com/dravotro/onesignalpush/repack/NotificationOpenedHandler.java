/*
 * Turns a tap on a OneSignal notification into an OnesignalPush event, then starts the screen
 * chosen for notification clicks. A tapped action button fires ActionButtonClicked with its id,
 * any other tap fires NotificationOpened, and both carry the notification id and its additional
 * data as JSON text. Before the extension is initialized, the event is deferred to an
 * OpenedNotificationInitializer registered with the form.
 */
package com.dravotro.onesignalpush.repack;

import android.content.Intent;
import android.util.Log;

import com.google.appinventor.components.runtime.Form;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.dravotro.onesignalpush.OnesignalPush;

import org.json.JSONObject;

public final class NotificationOpenedHandler  implements OneSignal.OSNotificationOpenedHandler {
    final OnesignalPush push;

    public NotificationOpenedHandler(OnesignalPush push){
        this.push = push;
    }

    @Override
    public final void notificationOpened(OSNotificationOpenedResult result) {
        try {

            int notificationId = result.getNotification().getAndroidNotificationId();
            // An empty string, not null, reaches the events when the notification has no
            // additional data.
            String additionalData = "";

            JSONObject data = result.getNotification().getAdditionalData();

            if(data != null){
                additionalData = data.toString();
            }

            // When initialized, the event fires at once; otherwise the initializer makes the same
            // choice when the form finishes initializing.
            if(OnesignalPush.isInitialized)
                if(OnesignalPush.isActionTaken(result))
                    push.ActionButtonClicked(notificationId, result.getAction().getActionId(), additionalData);
                else
                    push.NotificationOpened(notificationId, additionalData);
            else
                OnesignalPush.formOf(this.push).registerForOnInitialize(new OpenedNotificationInitializer(this, result, notificationId, additionalData));

            // Starts the screen chosen with OpenScreenOnNotificationClick, if any, with its start value.
            Form form = OnesignalPush.formOf(this.push);
            Class screen = OnesignalPush.getActivityClass(form);
            if (screen != null) {
                form.startActivity(new Intent(form, screen).putExtra("APP_INVENTOR_START", OnesignalPush.getString(form, "activity_start")));
            }

        }
        catch (Exception e) {
            // Any exception, such as a failed screen start, is only logged and not passed back to
            // OneSignal.
            Log.e("OnesignalPush", "notificationOpened: ", e);
        }
    }
}
