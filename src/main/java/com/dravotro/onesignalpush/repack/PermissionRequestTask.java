/*
 * Answers a permission request without a dialog by checking each permission with PackageManager
 * and delivering the grant results to the activity's onRequestPermissionsResult.
 */
package com.dravotro.onesignalpush.repack;

import android.app.Activity;
import android.content.pm.PackageManager;

final class PermissionRequestTask implements Runnable{
    private String[] permissions;
    private Activity activity;
    private int requestCode;
    PermissionRequestTask(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }
    @Override
    public final void run() {
         // The activity must implement PermissionResultReceiver for the cast at the end;
         // PermissionRequester posts this task only for such activities.
         int[] grantResults = new int[this.permissions.length];
        PackageManager packageManager = this.activity.getPackageManager();
        String packageName = this.activity.getPackageName();

        int i = 0;
        for (int count = this.permissions.length; i < count; i++) {
            // grantResults[i] holds PERMISSION_GRANTED or PERMISSION_DENIED for permissions[i].
            grantResults[i] = packageManager.checkPermission(this.permissions[i], packageName);
        }
        ((PermissionResultReceiver) this.activity).onRequestPermissionsResult(this.requestCode, this.permissions, grantResults);
    }
}
