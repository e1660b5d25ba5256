// Stand-in for App Inventor's runtime (the app that loads the extension): ComponentContainer.
package com.google.appinventor.components.runtime;

import android.app.Activity;

/**
 * Only $form and $context exist in this stub; App Inventor's container also adds and sizes
 * children.
 */
public interface ComponentContainer {
  Form $form();

  Activity $context();
}
