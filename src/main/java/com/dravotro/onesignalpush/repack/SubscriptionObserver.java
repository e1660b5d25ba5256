/*
 * Watches OneSignal subscription changes and fires OnSubscribed, with true, the new user id and
 * the push token, when the device goes from unsubscribed to subscribed.
 */
package com.dravotro.onesignalpush.repack;

import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.dravotro.onesignalpush.OnesignalPush;

public final class SubscriptionObserver implements OSSubscriptionObserver {

    private OnesignalPush push;

    public SubscriptionObserver(OnesignalPush push){
        this.push = push;
    }

    @Override
    public final void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        // Changes that stay subscribed, stay unsubscribed or unsubscribe fire nothing.
        if (!stateChanges.getFrom().isSubscribed() && stateChanges.getTo().isSubscribed()) {
            push.OnSubscribed(true, stateChanges.getTo().getUserId(), stateChanges.getTo().getPushToken());
        }
    }
}
