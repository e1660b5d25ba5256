// Stand-in for App Inventor's runtime (the app that loads the extension): OnInitializeListener.
package com.google.appinventor.components.runtime.util;

public interface OnInitializeListener {
  void onInitialize();
}
