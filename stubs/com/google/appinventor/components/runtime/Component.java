// Stand-in for App Inventor's runtime (the app that loads the extension): Component.
package com.google.appinventor.components.runtime;

/**
 * Empty in this stub; App Inventor's Component declares members such as getDispatchDelegate.
 */
public interface Component {
}
