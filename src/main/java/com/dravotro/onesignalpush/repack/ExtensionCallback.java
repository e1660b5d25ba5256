/*
 * Four outcome hooks that ExtensionRequest reports to: success, error with its exception, failure,
 * or timeout.
 */
package com.dravotro.onesignalpush.repack;

public interface ExtensionCallback {

    void onSuccess();

    void onError(Exception ex);

    void onFailure();

    void onTimeout();
}
