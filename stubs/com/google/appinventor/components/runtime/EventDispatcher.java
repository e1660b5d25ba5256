// Stand-in for App Inventor's runtime (the app that loads the extension): EventDispatcher.
package com.google.appinventor.components.runtime;

public final class EventDispatcher {
  private EventDispatcher() {
  }

  /** Hands the event to the screen that holds the component, on that screen's UI thread. */
  public static void dispatchEvent(Component component, String eventName, Object... args) {
    // Any component but a non-visible one fails this cast in this stub; App Inventor's dispatcher
    // takes visible components too.
    Form form = ((AndroidNonvisibleComponent) component).form;
    form.runOnUiThread(() -> form.dispatchEvent(component, eventName, args));
  }
}
