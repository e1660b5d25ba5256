/*
 * The four outcomes a verification request reports: success, error with its cause, failure, and
 * server issue.
 */
package com.dravotro.orientationfix.repack;

public interface VerificationListener {
    void onSuccess();

    void onError(Exception e);

    void onFailure();

    void onServerIssue();
}
