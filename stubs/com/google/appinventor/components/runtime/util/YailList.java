// Stand-in for App Inventor's runtime (the app that loads the extension): YailList, a blocks list.
package com.google.appinventor.components.runtime.util;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * A plain ArrayList with no leading *list* marker, unlike App Inventor's Kawa-based YailList.
 */
public class YailList extends ArrayList<Object> {
  private YailList(Collection<?> items) {
    super(items);
  }

  public static YailList makeEmptyList() {
    return new YailList(new ArrayList<>());
  }

  public static YailList makeList(Object... items) {
    return new YailList(Arrays.asList(items));
  }

  public String[] toStringArray() {
    String[] strings = new String[size()];
    for (int i = 0; i < size(); i++) {
      strings[i] = String.valueOf(get(i));
    }
    return strings;
  }

  public String toJSONString() {
    return new JSONArray(this).toString();
  }
}
