package com.dravotro.onesignalpush.repack;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

final class KeyEventHelper {
    private KeyEventHelper() {
    }

    /**
     * Nothing is dispatched ahead of the view hierarchy: the platform hands unhandled key events
     * to the views' listeners itself. Calling the decor view's dispatchKeyEvent here would call the
     * activity again and recurse.
     */
    static boolean dispatchToDecorView(View decorView, KeyEvent event) {
        // Always false: no event is reported as handled here.
        return false;
    }

    /**
     * Runs the activity's default dispatch, reached through the dispatcher.
     */
    static boolean dispatchKeyEvent(KeyEventDispatcher dispatcher, Activity activity, KeyEvent event) {
        // The result is the dispatcher's alone.
        return dispatcher.superDispatchKeyEvent(event);
    }
}
