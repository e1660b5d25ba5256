// Stand-in for App Inventor's runtime (the app that loads the extension): YailDictionary, a blocks dictionary.
package com.google.appinventor.components.runtime.util;

import org.json.JSONObject;

import java.util.LinkedHashMap;

public class YailDictionary extends LinkedHashMap<Object, Object> {
  /** The dictionary as JSON object text. */
  @Override
  public String toString() {
    return new JSONObject(this).toString();
  }
}
