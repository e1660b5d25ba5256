// Stand-in for the OneSignal Android SDK (version 4 API) and its service, as seen from one device:
// the device's registration, tags, ids and notifications are kept in memory for the running app.
package com.onesignal;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class OneSignal {
  public enum LOG_LEVEL { NONE, VERBOSE }

  public interface OSNotificationOpenedHandler {
    void notificationOpened(OSNotificationOpenedResult result);
  }

  public interface OSRemoteNotificationReceivedHandler {
    void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
  }

  public interface OSExternalUserIdUpdateCompletionHandler {
    void onSuccess(JSONObject results);

    void onFailure(ExternalIdError error);
  }

  public interface OSGetTagsHandler {
    void tagsAvailable(JSONObject tags);
  }

  public interface PostNotificationResponseHandler {
    void onSuccess(JSONObject response);

    void onFailure(JSONObject response);
  }

  public static class ExternalIdError {
    private final String message;

    ExternalIdError(String message) {
      this.message = message;
    }

    public String getMessage() {
      return message;
    }
  }

  private static final String CHANNEL_ID = "onesignal_stand_in";

  // A new Application is a new run of the app: the device starts afresh.
  private static Application application;
  private static String userId;
  private static String pushToken;
  private static String externalId;
  private static String email;
  private static String smsNumber;
  private static boolean pushDisabled;
  private static boolean unsubscribeWhenDisabled;
  private static boolean notificationsEnabled;
  private static OSSubscriptionState subscription = new OSSubscriptionState(false, null, null);
  private static final List<OSPermissionObserver> permissionObservers = new ArrayList<>();
  private static final List<OSSubscriptionObserver> subscriptionObservers = new ArrayList<>();
  private static OSNotificationOpenedHandler openedHandler;
  private static OSRemoteNotificationReceivedHandler receivedHandler;
  private static final Map<String, String> tags = new LinkedHashMap<>();
  private static final Map<Integer, OSNotification> shown = new HashMap<>();
  private static int lastNotificationId;

  private OneSignal() {
  }

  /**
   * Both levels are ignored here, while the SDK uses them to filter its log and on-screen
   * messages.
   */
  public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
  }

  public static synchronized void initWithContext(Context context) {
    Application app = (Application) context.getApplicationContext();
    if (app == application) {
      return;
    }
    application = app;
    userId = pushToken = externalId = email = smsNumber = null;
    pushDisabled = unsubscribeWhenDisabled = false;
    notificationsEnabled = app.getSystemService(NotificationManager.class).areNotificationsEnabled();
    subscription = new OSSubscriptionState(false, null, null);
    permissionObservers.clear();
    subscriptionObservers.clear();
    openedHandler = null;
    receivedHandler = null;
    tags.clear();
    shown.clear();
    lastNotificationId = 0;
    // The notification setting is checked whenever an activity of the app comes to the front.
    app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override public void onActivityResumed(Activity activity) {
        checkPermission();
      }
      @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
      @Override public void onActivityStarted(Activity activity) {}
      @Override public void onActivityPaused(Activity activity) {}
      @Override public void onActivityStopped(Activity activity) {}
      @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
      @Override public void onActivityDestroyed(Activity activity) {}
    });
  }

  /** Registers the device with a new player id and push token, once initialised with a context. */
  public static synchronized void setAppId(String appId) {
    if (application == null || userId != null) {
      return;
    }
    // The ids are made up locally and at once, while the SDK gets the player id from OneSignal's
    // service asynchronously.
    userId = UUID.randomUUID().toString();
    pushToken = UUID.randomUUID().toString().replace("-", "");
    updateSubscription();
  }

  public static synchronized OSDeviceState getDeviceState() {
    return application == null ? null : new OSDeviceState(subscription);
  }

  public static synchronized void addPermissionObserver(OSPermissionObserver observer) {
    permissionObservers.add(observer);
  }

  public static synchronized void addSubscriptionObserver(OSSubscriptionObserver observer) {
    subscriptionObservers.add(observer);
  }

  public static synchronized void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
    openedHandler = handler;
  }

  public static synchronized void setRemoteNotificationReceivedHandler(OSRemoteNotificationReceivedHandler handler) {
    receivedHandler = handler;
  }

  public static synchronized void setEmail(String address) {
    email = address;
  }

  public static synchronized void setSMSNumber(String number) {
    smsNumber = number;
  }

  public static synchronized void setExternalUserId(String id, OSExternalUserIdUpdateCompletionHandler handler) {
    if (userId == null) {
      handler.onFailure(new ExternalIdError("The device is not registered yet"));
      return;
    }
    externalId = id;
    Map<String, Object> results = new LinkedHashMap<>();
    String[][] channels = {{"push", userId}, {"email", email}, {"sms", smsNumber}};
    for (String[] channel : channels) {
      if (channel[1] != null) {
        results.put(channel[0], Map.of("success", true));
      }
    }
    // The handler runs at once on the caller's thread, while the SDK calls it only after the
    // service answers.
    handler.onSuccess(new JSONObject(results));
  }

  public static synchronized void removeExternalUserId() {
    externalId = null;
  }

  public static synchronized void sendTag(String key, String value) {
    tags.put(key, value);
  }

  public static synchronized void deleteTag(String key) {
    tags.remove(key);
  }

  public static synchronized void getTags(OSGetTagsHandler handler) {
    // The tags come at once from memory, while the SDK fetches them from the service and calls
    // back later.
    handler.tagsAvailable(new JSONObject(tags));
  }

  public static synchronized void disablePush(boolean disable) {
    pushDisabled = disable;
    updateSubscription();
  }

  public static synchronized void unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
    unsubscribeWhenDisabled = unsubscribe;
    updateSubscription();
  }

  public static synchronized void clearOneSignalNotifications() {
    for (int id : new ArrayList<>(shown.keySet())) {
      removeNotification(id);
    }
  }

  public static synchronized void removeNotification(int androidNotificationId) {
    if (application == null) {
      return;
    }
    application.getSystemService(NotificationManager.class).cancel(androidNotificationId);
    shown.remove(androidNotificationId);
  }

  public static void postNotification(String json, PostNotificationResponseHandler handler) {
    JSONObject response;
    try {
      // The request never leaves the device and can reach only this one device, while the SDK
      // sends it to OneSignal's service for all targeted players.
      response = deliver(new JSONObject(json));
    } catch (JSONException e) {
      response = new JSONObject(Map.of("error", String.valueOf(e.getMessage())));
    }
    if (response.has("id")) {
      handler.onSuccess(response);
    } else {
      handler.onFailure(response);
    }
  }

  /**
   * The device's user opens a shown notification: actionId is null for a tap on the notification,
   * else the id of the action button pressed. The project does not call this; the example and the
   * tests do, in place of a finger.
   */
  public static synchronized void openNotification(int androidNotificationId, String actionId) {
    OSNotification notification = shown.get(androidNotificationId);
    if (notification == null || openedHandler == null) {
      return;
    }
    OSNotificationAction.ActionType type =
        actionId == null ? OSNotificationAction.ActionType.Opened : OSNotificationAction.ActionType.ActionTaken;
    openedHandler.notificationOpened(new OSNotificationOpenedResult(notification, new OSNotificationAction(type, actionId)));
  }

  /**
   * Delivers a notification request in the REST API's JSON form: it reaches this device when the
   * device is subscribed and the request targets its player id, its external id or the subscribed
   * users. Answers {"id", "recipients"}, or {"errors"} when nothing is reached.
   */
  static synchronized JSONObject deliver(JSONObject request) {
    if (!subscription.isSubscribed()
        || !(targets(request, "include_player_ids", userId)
            || targets(request, "include_external_user_ids", externalId)
            || targets(request, "included_segments", "Subscribed Users"))) {
      return errors("All included players are not subscribed");
    }
    OSNotification notification = new OSNotification(++lastNotificationId, request.optJSONObject("data"),
        english(request, "headings"), english(request, "contents"));
    OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(notification);
    if (receivedHandler == null) {
      event.complete(notification);
    } else {
      receivedHandler.remoteNotificationReceived(application, event);
    }
    // The recipients count is fixed at 1 because this device is the only one, while the service
    // counts every device reached.
    return new JSONObject(Map.of("id", UUID.randomUUID().toString(), "recipients", 1));
  }

  static JSONObject errors(String reason) {
    return new JSONObject(Map.of("errors", List.of(reason)));
  }

  static synchronized void show(OSNotification notification) {
    NotificationManager manager = application.getSystemService(NotificationManager.class);
    manager.createNotificationChannel(
        new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
    Notification.Builder builder = new Notification.Builder(application, CHANNEL_ID)
        .setSmallIcon(android.R.drawable.ic_dialog_info)
        .setContentTitle(notification.title)
        .setContentText(notification.body);
    if (notification.extender != null) {
      builder = notification.extender.extend(builder);
    }
    manager.notify(notification.androidNotificationId, builder.build());
    shown.put(notification.androidNotificationId, notification);
  }

  private static String english(JSONObject request, String key) {
    JSONObject texts = request.optJSONObject(key);
    // Only the "en" text is used, while the service picks the text for the device's language.
    return texts == null ? "" : texts.optString("en");
  }

  private static boolean targets(JSONObject request, String key, String value) {
    JSONArray values = request.optJSONArray(key);
    for (int i = 0; values != null && i < values.length(); i++) {
      if (values.optString(i).equals(value)) {
        return true;
      }
    }
    return false;
  }

  private static synchronized void checkPermission() {
    boolean enabled = application.getSystemService(NotificationManager.class).areNotificationsEnabled();
    if (enabled == notificationsEnabled) {
      return;
    }
    notificationsEnabled = enabled;
    for (OSPermissionObserver observer : new ArrayList<>(permissionObservers)) {
      observer.onOSPermissionChanged(new OSPermissionStateChanges(new OSPermissionState(enabled)));
    }
    updateSubscription();
  }

  private static void updateSubscription() {
    OSSubscriptionState from = subscription;
    OSSubscriptionState to = new OSSubscriptionState(
        userId != null && !pushDisabled && (notificationsEnabled || !unsubscribeWhenDisabled), userId, pushToken);
    subscription = to;
    if (from.isSubscribed() != to.isSubscribed() || !Objects.equals(from.getUserId(), to.getUserId())) {
      for (OSSubscriptionObserver observer : new ArrayList<>(subscriptionObservers)) {
        observer.onOSSubscriptionChanged(new OSSubscriptionStateChanges(from, to));
      }
    }
  }
}
