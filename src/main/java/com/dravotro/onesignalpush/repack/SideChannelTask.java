/*
 * One action run against a NotificationSideChannel; it may throw RemoteException.
 */
package com.dravotro.onesignalpush.repack;

import android.os.RemoteException;

interface SideChannelTask {
    void apply(NotificationSideChannel sideChannel) throws RemoteException;
}
