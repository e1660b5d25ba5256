/*
 * On a 200 reply, passes the OneSignal response body to OnesignalPush's NotificationSent event,
 * the same event SendSubscribersCallback fires.
 */
package com.dravotro.onesignalpush.repack;

import com.dravotro.onesignalpush.OnesignalPush;

public final class SendUserIdsCallback implements OnesignalPush.Callback {

    private OnesignalPush push;

    public SendUserIdsCallback(OnesignalPush push){
        this.push = push;
    }

    @Override
    public final void onSuccess(String response) {
        this.push.NotificationSent(response);
    }
}
