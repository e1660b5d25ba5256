/*
 * Holds one request to post a notification and replays it on a NotificationSideChannel when apply
 * is called. It passes the stored package name, id and Notification with a null tag.
 */
package com.dravotro.onesignalpush.repack;

import android.app.Notification;
import android.os.RemoteException;

final class NotifyTask implements SideChannelTask {
    private String packageName;
    private int id;
    private Notification notification;

    NotifyTask(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }

    @Override
    public final void apply(NotificationSideChannel sideChannel) throws RemoteException {
        // Any RemoteException from the side channel propagates to the caller of apply.
        sideChannel.notify(packageName, id, null, notification);
    }

    @Override
    public final String toString() {
        return "NotifyTask[packageName:" + packageName + ", id:" + id + ", tag:" + null + "]";
    }
}
