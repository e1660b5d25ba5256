// Stand-in for the OneSignal Android SDK (version 4 API) and its service, as seen from one device: OSSubscriptionObserver.
package com.onesignal;

public interface OSSubscriptionObserver {
  void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
