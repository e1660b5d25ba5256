// Stand-in for the OneSignal Android SDK (version 4 API) and its service, as seen from one device: OSPermissionStateChanges.
package com.onesignal;

public class OSPermissionStateChanges {
  private final OSPermissionState to;

  OSPermissionStateChanges(OSPermissionState to) {
    this.to = to;
  }

  public OSPermissionState getTo() {
    return to;
  }
}
