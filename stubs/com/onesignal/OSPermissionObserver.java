// Stand-in for the OneSignal Android SDK (version 4 API) and its service, as seen from one device: OSPermissionObserver.
package com.onesignal;

public interface OSPermissionObserver {
  void onOSPermissionChanged(OSPermissionStateChanges stateChanges);
}
