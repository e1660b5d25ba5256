package com.dravotro.onesignalpush.repack;

/**
 * Receives the result of a permission request, with one grant result for each permission.
 */
public interface PermissionResultReceiver {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
