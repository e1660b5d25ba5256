package appinventor.ai_tester.Tests;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.ReplForm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** A test app's screen: define creates its components, and it records their events. */
public class Screen1 extends Form {
  /**
   * Static, so each test sets it before building a screen; the default adds no components.
   */
  public static Consumer<Form> define = form -> { };
  /**
   * Shared by all screens and tests, so callers clear it first.
   */
  public static final List<String> events = new ArrayList<>();

  @Override
  protected void $define() {
    define.accept(this);
  }

  @Override
  public void dispatchEvent(Component component, String eventName, Object[] args) {
    // Stored as "Name[args]", which tests match by prefix.
    events.add(eventName + Arrays.toString(args));
  }

  /** The same app's screen in the companion. */
  public static class Companion extends ReplForm {
    @Override
    protected void $define() {
      define.accept(this);
    }
  }
}
