// Stand-in for App Inventor's runtime (the app that loads the extension): ActivityResultListener.
package com.google.appinventor.components.runtime;

import android.content.Intent;

public interface ActivityResultListener {
  void resultReturned(int requestCode, int resultCode, Intent data);
}
