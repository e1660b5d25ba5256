// Stand-in for the OneSignal Android SDK (version 4 API) and its service, as seen from one device: OSNotificationReceivedEvent.
package com.onesignal;

public class OSNotificationReceivedEvent {
  private final OSNotification notification;

  OSNotificationReceivedEvent(OSNotification notification) {
    this.notification = notification;
  }

  public OSNotification getNotification() {
    return notification;
  }

  /** Shows the notification as given (a mutable copy's extender included). */
  public void complete(OSNotification notification) {
    OneSignal.show(notification);
  }
}
