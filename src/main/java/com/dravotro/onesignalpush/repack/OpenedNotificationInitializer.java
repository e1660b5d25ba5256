/*
 * Holds an opened notification's result, id and additional data until the App Inventor form
 * finishes initializing, then fires the event NotificationOpenedHandler would have fired at once.
 * It reaches the component through the handler's push field.
 */
package com.dravotro.onesignalpush.repack;

import com.google.appinventor.components.runtime.util.OnInitializeListener;
import com.onesignal.OSNotificationOpenedResult;
import com.dravotro.onesignalpush.OnesignalPush;

final class OpenedNotificationInitializer implements OnInitializeListener {
    private NotificationOpenedHandler handler;
    private OSNotificationOpenedResult result;
    private int notificationId;
    private String additionalData;
    OpenedNotificationInitializer(NotificationOpenedHandler handler,
                                  OSNotificationOpenedResult result,
                                  int notificationId,
                                  String additionalData){
        this.handler = handler;
        this.result = result;
        this.notificationId = notificationId;
        this.additionalData = additionalData;
    }
    @Override
    public final void onInitialize() {
        // Same choice as the handler: a taken action gives ActionButtonClicked with the action id,
        // anything else NotificationOpened.
        if(OnesignalPush.isActionTaken(result))
            handler.push.ActionButtonClicked(this.notificationId, result.getAction().getActionId(), additionalData);
        else
            handler.push.NotificationOpened(this.notificationId, additionalData);
    }
}
