// Stand-in for the OneSignal Android SDK (version 4 API) and its service, as seen from one device: OSDeviceState.
package com.onesignal;

public class OSDeviceState extends OSSubscriptionState {
  OSDeviceState(OSSubscriptionState state) {
    super(state.isSubscribed(), state.getUserId(), state.getPushToken());
  }
}
