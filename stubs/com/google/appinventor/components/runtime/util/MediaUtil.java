// Stand-in for App Inventor's runtime (the app that loads the extension): MediaUtil.
package com.google.appinventor.components.runtime.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.google.appinventor.components.runtime.Form;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaUtil {
  private MediaUtil() {
  }

  /** Reads the image that path names: an asset of the app, else a file. */
  public static BitmapDrawable getBitmapDrawable(Form form, String path) throws IOException {
    // Only assets and files are read in this stub; App Inventor's MediaUtil also loads web URLs.
    InputStream in;
    try {
      in = form.getAssets().open(path);
    } catch (IOException notAnAsset) {
      in = new FileInputStream(path);
    }
    try (InputStream image = in) {
      Bitmap bitmap = BitmapFactory.decodeStream(image);
      if (bitmap == null) {
        throw new IOException("Not an image: " + path);
      }
      return new BitmapDrawable(form.getResources(), bitmap);
    }
  }
}
