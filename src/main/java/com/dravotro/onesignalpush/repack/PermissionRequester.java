/*
 * Requests runtime permissions and answers rationale queries across API levels. On API 23 and up
 * it lets the activity validate the request code and calls the platform requestPermissions. Below
 * that, an activity implementing PermissionResultReceiver gets the current grant state through a
 * PermissionRequestTask posted to the main looper; other activities get no answer.
 */
package com.dravotro.onesignalpush.repack;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;

public final class PermissionRequester extends CompatBase{

    public static void requestAppPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        int size = 0;
        // The first pass rejects a null or empty first entry with IllegalArgumentException; the
        // second pass makes the request and returns.
        while (true) {
            if (size > 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (activity instanceof PermissionResultReceiver) {
                        // Posting rather than calling directly delivers the result after this
                        // method returns.
                        new Handler(Looper.getMainLooper()).post(new PermissionRequestTask(permissions, activity, requestCode));
                    }
                } else {
                    if (activity instanceof RequestCodeValidator) {
                        ((RequestCodeValidator) activity).validateRequestPermissionsRequestCode(requestCode);
                    }
                    activity.requestPermissions(permissions, requestCode);
                }
                return;
            } else if (TextUtils.isEmpty(permissions[0])) {
                throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
            } else {
                size++;
            }
        }
    }

    /**
     * Below API 23 permissions are granted at install, so no rationale is shown and false is
     * returned.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }
}
