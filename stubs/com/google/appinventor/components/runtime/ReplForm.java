// Stand-in for App Inventor's runtime (the app that loads the extension): ReplForm, the companion's screen.
package com.google.appinventor.components.runtime;

public class ReplForm extends Form {
}
