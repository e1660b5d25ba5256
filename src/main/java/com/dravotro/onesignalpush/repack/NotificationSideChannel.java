/*
 * Posts or cancels a package's notification by id and tag; both calls may throw RemoteException.
 */
package com.dravotro.onesignalpush.repack;

import android.app.Notification;
import android.os.RemoteException;

public interface NotificationSideChannel {
    void notify(String packageName, int id, String tag, Notification notification) throws RemoteException;

    void cancel(String packageName, int id, String tag) throws RemoteException;
}
