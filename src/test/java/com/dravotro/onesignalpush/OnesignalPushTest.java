/*
 * Drives the push component on a Robolectric test screen. Each test builds Screen1 or a variant,
 * whose define step stores a new component in the push field. The test then calls blocks and waits
 * on the main looper for the events that Screen1 records as a name followed by its argument list.
 * Notifications to the device itself go through PostNotification with its own player id. REST
 * sends go to a local NotificationsEndpoint, or to a server built in the test, and tearDown stops
 * it.
 */
package com.dravotro.onesignalpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Looper;

import appinventor.ai_tester.Tests.Screen1;
import appinventor.ai_tester.Tests.Screen2;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.YailDictionary;
import com.google.appinventor.components.runtime.util.YailList;
import com.onesignal.NotificationsEndpoint;
import com.onesignal.OSNotificationAction;
import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnesignalPushTest {
  /**
   * Set by Screen1.define while the screen is created, so it is valid only after onScreen has
   * returned.
   */
  private OnesignalPush push;
  /**
   * The controller of the screen built last; tests use it to pause and resume the screen, or to
   * read the activities it started and the permissions it requested.
   */
  private ActivityController<? extends Form> screen;
  /**
   * Only some tests start a server, so tearDown stops it only when this is set.
   */
  private HttpServer endpoint;

  @Before
  public void setUp() {
    // Static state lives on across tests in one process, so the flag and the recorded events are
    // reset before each test. define is reset as well because some tests replace it.
    OnesignalPush.isInitialized = false;
    Screen1.events.clear();
    Screen1.define = form -> push = new OnesignalPush(form);
  }

  @After
  public void tearDown() {
    if (endpoint != null) {
      endpoint.stop(0);
    }
  }

  /**
   * setup runs create, start and resume, so define has run and push holds the new component when
   * this returns.
   */
  private OnesignalPush onScreen(Class<? extends Form> screenClass) {
    screen = Robolectric.buildActivity(screenClass).setup();
    return push;
  }

  /** Idles the main looper until an event that starts with prefix has arrived. */
  private String await(String prefix) throws InterruptedException {
    long deadline = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < deadline) {
      // Runs the tasks posted to the main looper so that pending callbacks reach the screen; the
      // sleep gives background threads time between checks.
      shadowOf(Looper.getMainLooper()).idle();
      // Any recorded event counts, including ones from before this call, so callers clear the
      // events first when an older event with the same name could match.
      for (String event : Screen1.events) {
        if (event.startsWith(prefix)) {
          return event;
        }
      }
      Thread.sleep(10);
    }
    // The failure message lists every event seen, to show what arrived instead.
    throw new AssertionError("no " + prefix + " in " + Screen1.events);
  }

  /** Clears the events, then sends the device a notification and gives its id. */
  private int notificationToSelf() throws Exception {
    Screen1.events.clear();
    // The body is OneSignal's JSON notification format, aimed at this device's own player id with
    // one data pair.
    push.PostNotification("{\"include_player_ids\": [\"" + push.GetPlayerId() + "\"], \"data\": {\"k\": \"v\"}}");
    String received = await("NotificationReceived");
    // Example: from "NotificationReceived[7, {"k":"v"}]", the text between '[' and the first ','
    // is "7".
    return Integer.parseInt(received.substring(received.indexOf('[') + 1, received.indexOf(',')));
  }

  private NotificationManager notifications() {
    return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
  }

  private YailDictionary data() {
    YailDictionary data = new YailDictionary();
    data.put("k", "v");
    return data;
  }

  @Test
  public void initializeSubscribesTheDevice() throws Exception {
    onScreen(Screen1.class).Initialize("app");
    // The arguments are the subscribed flag, then the player id, then the push token.
    assertEquals("OnSubscribed[true, " + push.GetPlayerId() + ", " + push.GetPushToken() + "]", await("OnSubscribed"));
    assertFalse(push.GetPlayerId().isEmpty());
    assertTrue(push.IsSubscribed());
    assertTrue(push.AreNotificationsEnabled());
  }

  @Test
  public void companionUsesNoDevice() {
    onScreen(Screen1.Companion.class).Initialize("app");
    // In the companion, Initialize only shows this toast and leaves the ids empty and the device
    // unsubscribed.
    assertEquals("Ignoring initialize block because of companion", ShadowToast.getTextOfLatestToast());
    assertEquals("", push.GetPlayerId());
    assertEquals("", push.GetPushToken());
    assertFalse(push.IsSubscribed());
  }

  @Test
  public void externalIdNeedsARegisteredDevice() throws Exception {
    // Before Initialize there is no registered device, so this first call reports a failure.
    onScreen(Screen1.class).SetExternalId("user1");
    await("ExternalIdFailed");
    push.Initialize("app");
    push.Email("a@b.c");
    push.SetExternalId("user1");
    // The regex strips the leading event name with its '[' and the trailing ']', leaving a JSON
    // object keyed by channel. With an email set, push and email are present but sms is not.
    JSONObject channels = new JSONObject(await("ExternalIdSuccess").replaceAll("^ExternalIdSuccess\\[|\\]$", ""));
    assertTrue(channels.has("push") && channels.has("email") && !channels.has("sms"));
  }

  @Test
  public void tagsAreSentDeletedAndListed() throws Exception {
    onScreen(Screen1.class).SendTag("a", "1");
    // b is sent and then deleted, so only a is listed.
    push.SendTag("b", "2");
    push.DeleteTag("b");
    push.GetAllTags();
    assertEquals("GotAllTags[{\"a\":\"1\"}]", await("GotAllTags"));
  }

  @Test
  public void postNotificationReachesTheDevice() throws Exception {
    onScreen(Screen1.class).Initialize("app");
    int id = notificationToSelf();
    // The data given in the body comes back as the event's second argument.
    assertEquals("NotificationReceived[" + id + ", {\"k\":\"v\"}]", await("NotificationReceived"));
    // The sender's reply reports one recipient.
    assertTrue(await("NotificationSent").contains("\"recipients\":1"));
    assertNotNull(shadowOf(notifications()).getNotification(id));
    // A body that is not JSON yields NotificationSendFailed instead of NotificationSent.
    push.PostNotification("not json");
    await("NotificationSendFailed");
  }

  @Test
  public void openedNotificationsAndActionButtonsAreReported() throws Exception {
    onScreen(Screen1.class).Initialize("app");
    int id = notificationToSelf();
    // A null action id counts as a plain open, while a non-null one is reported as an
    // action-button click that carries that id.
    OneSignal.openNotification(id, null);
    assertEquals("NotificationOpened[" + id + ", {\"k\":\"v\"}]", await("NotificationOpened"));
    OneSignal.openNotification(id, "reply");
    assertEquals("ActionButtonClicked[" + id + ", reply, {\"k\":\"v\"}]", await("ActionButtonClicked"));
  }

  @Test
  public void notificationOpenedBeforeTheScreenInitialisedIsHeldUntilThen() throws Exception {
    // This define runs during create, before the screen is initialized, so the open must not be
    // reported yet.
    Screen1.define = form -> {
      push = new OnesignalPush(form);
      push.Initialize("app");
      push.PostNotification("{\"include_player_ids\": [\"" + push.GetPlayerId() + "\"]}");
      OneSignal.openNotification(1, null);
      assertFalse(Screen1.events.toString().contains("NotificationOpened"));
    };
    onScreen(Screen1.class);
    // The held open is delivered later with id 1 and empty data, since this notification sent
    // none.
    assertEquals("NotificationOpened[1, ]", await("NotificationOpened"));
  }

  @Test
  public void openedNotificationStartsTheChosenScreen() throws Exception {
    onScreen(Screen1.class).Initialize("app");
    push.OpenScreenOnNotificationClick("Screen2", "x");
    OneSignal.openNotification(notificationToSelf(), null);
    // The chosen screen's name is resolved to a class in the screen's own package, and the text
    // travels as the APP_INVENTOR_START extra.
    Intent started = shadowOf(screen.get()).getNextStartedActivity();
    assertEquals(Screen2.class.getName(), started.getComponent().getClassName());
    assertEquals("x", started.getStringExtra("APP_INVENTOR_START"));

    push.OpenScreenOnNotificationClick("Screen9", "x");
    OneSignal.openNotification(notificationToSelf(), null);
    // No Screen9 class exists, so nothing is started.
    assertNull(shadowOf(screen.get()).getNextStartedActivity());

    // The same case again from the Test screen, whose name is part of the app's name.
    onScreen(appinventor.ai_tester.Tests.Test.class).Initialize("app");
    push.OpenScreenOnNotificationClick("Screen2", "x");
    OneSignal.openNotification(notificationToSelf(), null);
    assertEquals(Screen2.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void smallIconIsShownOnNotifications() throws Exception {
    onScreen(Screen1.class).Initialize("app");
    push.SmallIcon("icon");
    // A bare name gives a resource icon, while a path to an image file gives a bitmap icon.
    assertEquals(Icon.TYPE_RESOURCE, shadowOf(notifications()).getNotification(notificationToSelf()).getSmallIcon().getType());
    push.SmallIcon("example/icon.png");
    assertEquals(Icon.TYPE_BITMAP, shadowOf(notifications()).getNotification(notificationToSelf()).getSmallIcon().getType());
  }

  @Test
  public void permissionChangesAndDisablingPushUnsubscribe() throws Exception {
    onScreen(Screen1.class).Initialize("app");
    push.UnsubscribeWhenNotificationAreDisabled(true);
    shadowOf(notifications()).setNotificationsEnabled(false);
    // Pausing and resuming the screen lets the component notice the changed permission, and with
    // the option above it unsubscribes.
    screen.pause().resume();
    assertEquals("NotificationPermissionChanged[false]", await("NotificationPermissionChanged"));
    assertFalse(push.IsSubscribed());

    shadowOf(notifications()).setNotificationsEnabled(true);
    screen.pause().resume();
    // Re-enabling notifications subscribes the device again; DisablePush(true) then unsubscribes
    // it on its own.
    assertTrue(push.IsSubscribed());
    push.DisablePush(true);
    assertFalse(push.IsSubscribed());
  }

  @Test
  public void clearNotificationRemovesIt() throws Exception {
    onScreen(Screen1.class).Initialize("app");
    int id = notificationToSelf();
    push.ClearNotification(id);
    assertNull(shadowOf(notifications()).getNotification(id));
    notificationToSelf();
    push.ClearAllNotifications();
    assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
  }

  @Test
  public void askPermissionRequestsItOrCreatesTheFallbackChannel() {
    onScreen(Screen1.class);
    // At target SDK 33, AskPermission requests POST_NOTIFICATIONS at runtime with request code
    // 989.
    RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 33;
    push.AskPermission();
    ShadowActivity.PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
    assertEquals(989, request.requestCode);
    assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

    // At target SDK 32, the fallback notification channel is created instead.
    RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 32;
    push.AskPermission();
    assertNotNull(notifications().getNotificationChannel("fcm_fallback_notification_channel"));
  }

  @Test
  public void notificationsAreSentThroughTheRestApi() throws Exception {
    endpoint = NotificationsEndpoint.start();
    onScreen(Screen1.class).Initialize("app");
    // The send goes through the REST endpoint to the device's own player id, so both a
    // NotificationSent event and a NotificationReceived event follow.
    push.SendNotificationToPlayer(YailList.makeList(push.GetPlayerId()), "Title", "Text", "", data());
    assertTrue(await("NotificationSent").contains("\"recipients\":1"));
    assertTrue(await("NotificationReceived").endsWith(", {\"k\":\"v\"}]"));

    // The external id lets the next send address this device by user id.
    push.SetExternalId("user1");
    Screen1.events.clear();
    push.SendNotificationToUserIds(YailList.makeList("user1"), "Title", "Text", "", "key", data());
    await("NotificationSent");
    // An empty user list fails.
    push.SendNotificationToUserIds(YailList.makeEmptyList(), "Title", "Text", "", "key", data());
    await("NotificationSendFailed");

    Screen1.events.clear();
    push.SendNotificationToSubscribers("Title", "Text", "", "key", data());
    await("NotificationSent");
    // With an empty string in the place where the successful call passed "key", the reply carries
    // an errors field.
    push.SendNotificationToSubscribers("Title", "Text", "", "", data());
    assertTrue(await("NotificationSendFailed").contains("\"errors\""));
  }

  @Test
  public void restApiThatCannotBeReachedFails() throws Exception {
    // The endpoint is stopped at once, so the next send is refused.
    NotificationsEndpoint.start().stop(0);
    onScreen(Screen1.class).Initialize("app");
    push.SendNotificationToPlayer(YailList.makeList(push.GetPlayerId()), "Title", "Text", "", data());
    assertTrue(await("NotificationSendFailed").contains("Connection refused"));

    endpoint = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    endpoint.createContext("/", exchange -> {
      // A length of -1 means the 500 reply has no body.
      exchange.sendResponseHeaders(500, -1);
      exchange.close();
    });
    endpoint.start();
    // Points the REST calls at this server; the failure event then carries an empty text.
    System.setProperty("onesignal.api.url", "http://127.0.0.1:" + endpoint.getAddress().getPort() + "/");
    Screen1.events.clear();
    push.SendNotificationToPlayer(YailList.makeList(push.GetPlayerId()), "Title", "Text", "", data());
    assertEquals("NotificationSendFailed[]", await("NotificationSendFailed"));
  }

  @Test
  public void actionJsonHoldsTypeOrdinalAndId() throws Exception {
    // ActionTaken serializes as its ordinal, 1, beside the action id.
    JSONObject json = new OSNotificationAction(OSNotificationAction.ActionType.ActionTaken, "reply").toJSONObject();
    assertEquals(1, json.getInt("type"));
    assertEquals("reply", json.getString("actionId"));
  }
}
