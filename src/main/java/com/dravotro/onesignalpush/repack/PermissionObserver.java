/*
 * Forwards OneSignal permission changes to OnesignalPush's NotificationPermissionChanged event,
 * passing whether notifications are enabled in the new state.
 */
package com.dravotro.onesignalpush.repack;

import com.onesignal.OSPermissionObserver;
import com.onesignal.OSPermissionStateChanges;
import com.dravotro.onesignalpush.OnesignalPush;

public final class PermissionObserver implements OSPermissionObserver {

    private OnesignalPush push;

    public PermissionObserver(OnesignalPush push){
        this.push = push;
    }

    @Override
    public final void onOSPermissionChanged(OSPermissionStateChanges stateChanges) {
        // Only the state after the change is read; the earlier one is not compared.
        push.NotificationPermissionChanged(stateChanges.getTo().areNotificationsEnabled());
    }
}
