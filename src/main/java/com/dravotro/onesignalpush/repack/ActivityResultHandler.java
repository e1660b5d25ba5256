/*
 * An App Inventor activity-result listener whose callback ignores every request code, result code
 * and intent it receives.
 */
package com.dravotro.onesignalpush.repack;

import android.content.Intent;

import com.google.appinventor.components.runtime.ActivityResultListener;

public final class ActivityResultHandler  implements ActivityResultListener {

    @Override
    public final void resultReturned(int requestCode, int result, Intent data) {

    }
}
