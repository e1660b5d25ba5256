/*
 * Forwards OneSignal's post-notification responses to the push component, turning the response
 * JSON into text for its NotificationSent or NotificationSendFailed event.
 */
package com.dravotro.onesignalpush.repack;

import com.onesignal.OneSignal;
import com.dravotro.onesignalpush.OnesignalPush;

import org.json.JSONObject;

public final class PostNotificationCallback implements OneSignal.PostNotificationResponseHandler {
    /**
     * The component whose events receive each response.
     */
    private OnesignalPush push;

    public PostNotificationCallback(OnesignalPush push){
        this.push = push;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        push.NotificationSent(response.toString());
    }

    @Override
    public final void onFailure(JSONObject response) {
        push.NotificationSendFailed(response.toString());
    }
}
