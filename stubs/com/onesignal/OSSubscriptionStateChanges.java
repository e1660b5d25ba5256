// Stand-in for the OneSignal Android SDK (version 4 API) and its service, as seen from one device: OSSubscriptionStateChanges.
package com.onesignal;

public class OSSubscriptionStateChanges {
  private final OSSubscriptionState from;
  private final OSSubscriptionState to;

  OSSubscriptionStateChanges(OSSubscriptionState from, OSSubscriptionState to) {
    this.from = from;
    this.to = to;
  }

  public OSSubscriptionState getFrom() {
    return from;
  }

  public OSSubscriptionState getTo() {
    return to;
  }
}
