/*
 * Holds one request to cancel a notification so it can be replayed later on a
 * NotificationSideChannel, cancelling by package name and id with a null tag.
 */
package com.dravotro.onesignalpush.repack;

import android.os.RemoteException;

final class CancelTask implements SideChannelTask {
    private String packageName;
    private int id;

    CancelTask(String packageName, int id) {
        this.packageName = packageName;
        this.id = id;
    }

    @Override
    public final void apply(NotificationSideChannel sideChannel) throws RemoteException {
        sideChannel.cancel(packageName, id, null);
    }

    @Override
    public final String toString() {
        // The tag and all values are fixed, null and false, because apply always cancels a single
        // untagged notification.
        return "CancelTask[packageName:" + packageName + ", id:" + id + ", tag:" + null + ", all:" + false + "]";
    }
}
