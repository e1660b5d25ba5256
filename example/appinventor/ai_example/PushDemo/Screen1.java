/*
 * Sets up a push component and an orientation lock, then reacts to the push events. Once the
 * device is subscribed, it tags the device, sets an external id and sends a notification to the
 * device's own player id. Received and sent notifications are recorded in static fields that the
 * host polls.
 */
package appinventor.ai_example.PushDemo;

import com.dravotro.onesignalpush.OnesignalPush;
import com.dravotro.orientationfix.OrientationFix;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.util.YailDictionary;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.Arrays;

/** The example app's first screen, as App Inventor generates it: its components and its blocks. */
public class Screen1 extends Form {
  /** What the host waits for before the device's user opens the notification. */
  public static int receivedNotificationId = -1;
  /**
   * Set when a NotificationSent event arrives; the host loops until both this and a received id
   * are in place.
   */
  public static boolean notificationSent;

  private OnesignalPush OnesignalPush1;

  @Override
  protected void $define() {
    // Created first because each later call in this method and in dispatchEvent goes through this
    // field.
    OnesignalPush1 = new OnesignalPush(this);
    new OrientationFix(this);
    OnesignalPush1.SmallIcon("example/icon.png");
    // An opened notification then starts Screen2, which reads this text as its start value.
    OnesignalPush1.OpenScreenOnNotificationClick("Screen2", "opened from a notification");
    OnesignalPush1.Initialize("example-app-id");
  }

  @Override
  public void dispatchEvent(Component component, String eventName, Object[] args) {
    System.out.println(eventName + " " + Arrays.toString(args));
    if (eventName.equals("OnSubscribed")) {
      OnesignalPush1.SendTag("level", "1");
      OnesignalPush1.GetAllTags();
      OnesignalPush1.SetExternalId("example-user");
      YailDictionary data = new YailDictionary();
      data.put("greeting", "hello");
      // OnSubscribed carries the player id as its second argument, so the list targets this same
      // device.
      OnesignalPush1.SendNotificationToPlayer(YailList.makeList(args[1]), "Hello", "A notification to this device", "", data);
    } else if (eventName.equals("NotificationReceived")) {
      // The id comes as the first argument; -1 means none yet, and the host keeps waiting while it
      // stays below zero.
      receivedNotificationId = (Integer) args[0];
    } else if (eventName.equals("NotificationSent")) {
      notificationSent = true;
    }
  }
}
