// Stand-in for the OneSignal Android SDK (version 4 API) and its service, as seen from one device: OSMutableNotification, a notification whose display can be changed before it is shown.
package com.onesignal;

import android.app.Notification;

public class OSMutableNotification extends OSNotification {
  OSMutableNotification(OSNotification notification) {
    super(notification.androidNotificationId, notification.additionalData, notification.title, notification.body);
  }

  /** The extender is applied to the notification's builder when it is shown. */
  public void setExtender(Notification.Extender extender) {
    this.extender = extender;
  }
}
