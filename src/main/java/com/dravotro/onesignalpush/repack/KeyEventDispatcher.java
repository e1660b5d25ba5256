/*
 * Lets a caller run the implementing class's default key-event dispatch.
 */
package com.dravotro.onesignalpush.repack;

import android.view.KeyEvent;

public interface KeyEventDispatcher {
    boolean superDispatchKeyEvent(KeyEvent event);
}
