package com.dravotro.onesignalpush.repack;

import android.content.Intent;
import android.util.Log;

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
            // Stays "" when the notification carries no additional data.
            String additionalData = "";

            JSONObject data = result.getNotification().getAdditionalData();

            if(data != null){
                additionalData = data.toString();
            }

            // Before the form is initialized, the event is deferred with the values captured now.
            if(OnesignalPush.isInitialized)
                if(OnesignalPush.isActionTaken(result))
                    push.ActionButtonClicked(notificationId, result.getAction().getActionId(), additionalData);
                else
                    push.NotificationOpened(notificationId, additionalData);
            else
                OnesignalPush.formOf(this.push).registerForOnInitialize(new OpenedNotificationInitializer(this, result, notificationId, additionalData));

            // Starts the screen chosen with OpenScreenOnNotificationClick, if any, with its start value.
            Class screen = OnesignalPush.getActivityClass(OnesignalPush.formOf(this.push));
            if (screen != null) {
                Intent intent = new Intent(OnesignalPush.formOf(this.push), screen);
                intent.putExtra("APP_INVENTOR_START", OnesignalPush.getString(OnesignalPush.formOf(this.push), "activity_start"));
                OnesignalPush.formOf(this.push).startActivity(intent);
            }

        }
        catch (Exception e) {
            // Errors are logged only; the event is not delivered.
            Log.e("OnesignalPush", "notificationOpened: ", e);
        }
    }
}
