package appinventor.ai_tester.Tests;

/** A screen of the test app whose name is also part of the app's name. */
public class Test extends Screen1 {
}
