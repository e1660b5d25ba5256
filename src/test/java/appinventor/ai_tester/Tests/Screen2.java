package appinventor.ai_tester.Tests;

import com.google.appinventor.components.runtime.Form;

/** The test app's second screen. */
public class Screen2 extends Form {
}
