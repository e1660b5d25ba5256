// Stand-in for the OneSignal Android SDK (version 4 API) and its service, as seen from one device: OSNotification, one notification that reached the device.
package com.onesignal;

import android.app.Notification;

import org.json.JSONObject;

public class OSNotification {
  final int androidNotificationId;
  final JSONObject additionalData;
  final String title;
  final String body;
  Notification.Extender extender;

  OSNotification(int androidNotificationId, JSONObject additionalData, String title, String body) {
    this.androidNotificationId = androidNotificationId;
    this.additionalData = additionalData;
    this.title = title;
    this.body = body;
  }

  public int getAndroidNotificationId() {
    return androidNotificationId;
  }

  public JSONObject getAdditionalData() {
    return additionalData;
  }

  public OSMutableNotification mutableCopy() {
    return new OSMutableNotification(this);
  }
}
