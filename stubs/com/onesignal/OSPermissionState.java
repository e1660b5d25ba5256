// Stand-in for the OneSignal Android SDK (version 4 API) and its service, as seen from one device: OSPermissionState.
package com.onesignal;

public class OSPermissionState {
  private final boolean notificationsEnabled;

  OSPermissionState(boolean notificationsEnabled) {
    this.notificationsEnabled = notificationsEnabled;
  }

  public boolean areNotificationsEnabled() {
    return notificationsEnabled;
  }
}
