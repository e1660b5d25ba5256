package appinventor.ai_example.PushDemo;

import com.google.appinventor.components.runtime.Form;

/** The example app's second screen: it shows the start value it was given. */
public class Screen2 extends Form {
  @Override
  protected void $define() {
    // Holds the second argument given to OpenScreenOnNotificationClick on Screen1.
    System.out.println("Screen2 started with start value: " + getIntent().getStringExtra("APP_INVENTOR_START"));
  }
}
