package com.dravotro.onesignalpush.repack;

import com.google.appinventor.components.runtime.util.OnInitializeListener;
import com.dravotro.onesignalpush.OnesignalPush;

/**
 * Marks the screen as initialized, so that opened notifications are delivered at once from then on.
 */
public final class InitializeListener implements OnInitializeListener {

    @Override
    public final void onInitialize() {
        // Static, so it is shared by every OnesignalPush; tests reset it to false first.
        OnesignalPush.isInitialized = true;
    }
}
