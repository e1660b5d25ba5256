// Stand-in for the OneSignal Android SDK (version 4 API) and its service, as seen from one device: OSSubscriptionState.
package com.onesignal;

public class OSSubscriptionState {
  private final boolean subscribed;
  private final String userId;
  private final String pushToken;

  OSSubscriptionState(boolean subscribed, String userId, String pushToken) {
    this.subscribed = subscribed;
    this.userId = userId;
    this.pushToken = pushToken;
  }

  public boolean isSubscribed() {
    return subscribed;
  }

  public String getUserId() {
    return userId;
  }

  public String getPushToken() {
    return pushToken;
  }
}
