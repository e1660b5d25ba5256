package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import appinventor.ai_example.PushDemo.Screen1;
import com.onesignal.NotificationsEndpoint;
import com.onesignal.OneSignal;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Does the host's part for the example app: starts the REST endpoint stand-in, runs Screen1 on
 * Android (Robolectric), opens the notification it sends itself and starts the screen it asks for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunExample {
  @Test
  public void run() throws Exception {
    // Started before Screen1, which sends through the REST API as soon as it subscribes.
    HttpServer endpoint = NotificationsEndpoint.start();
    try {
      Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
      long deadline = System.currentTimeMillis() + 20000;
      // Events reach dispatchEvent only when the main looper is idled here; gives up after 20 s.
      while ((Screen1.receivedNotificationId < 0 || !Screen1.notificationSent) && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
      }
      // The device's user taps the notification.
      OneSignal.openNotification(Screen1.receivedNotificationId, null);
      // The opened notification starts the screen chosen by OpenScreenOnNotificationClick, but
      // Robolectric only records the intent.
      Intent started = shadowOf(screen).getNextStartedActivity();
      System.out.println("Started " + started.getComponent().getClassName());
      // Builds the recorded activity with its intent, so Screen2 runs with its start value.
      Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(android.app.Activity.class), started).setup();
    } finally {
      // In finally, so a failed run still frees the port; 0 stops without waiting.
      endpoint.stop(0);
    }
  }
}
