// Stand-in for the OneSignal Android SDK (version 4 API) and its service, as seen from one device: OSNotificationOpenedResult.
package com.onesignal;

public class OSNotificationOpenedResult {
  private final OSNotification notification;
  private final OSNotificationAction action;

  OSNotificationOpenedResult(OSNotification notification, OSNotificationAction action) {
    this.notification = notification;
    this.action = action;
  }

  public OSNotification getNotification() {
    return notification;
  }

  public OSNotificationAction getAction() {
    return action;
  }
}
