// Stand-in for App Inventor's runtime (the app that loads the extension): Form, an app's screen.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.appinventor.components.runtime.util.OnInitializeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Form extends Activity implements ComponentContainer {
  private final List<OnInitializeListener> onInitializeListeners = new ArrayList<>();
  private final Map<Integer, ActivityResultListener> activityResultListeners = new HashMap<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    $define();
    List<OnInitializeListener> listeners = new ArrayList<>(onInitializeListeners);
    onInitializeListeners.clear();
    for (OnInitializeListener listener : listeners) {
      listener.onInitialize();
    }
  }

  /** Creates the screen's components, as App Inventor's generated code does. */
  protected void $define() {
  }

  /** Receives the events of the screen's components. */
  public void dispatchEvent(Component component, String eventName, Object[] args) {
  }

  public void registerForOnInitialize(OnInitializeListener listener) {
    onInitializeListeners.add(listener);
  }

  public void registerForActivityResult(ActivityResultListener listener, int requestCode) {
    activityResultListeners.put(requestCode, listener);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    ActivityResultListener listener = activityResultListeners.get(requestCode);
    if (listener != null) {
      listener.resultReturned(requestCode, resultCode, data);
    }
  }

  @Override
  public Form $form() {
    return this;
  }

  @Override
  public Activity $context() {
    return this;
  }
}
