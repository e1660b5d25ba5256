/*
 * Gives a writable SupportDatabase, toggles write-ahead logging and closes.
 */
package com.dravotro.onesignalpush.repack;

public interface SupportOpenHelper {
    SupportDatabase getWritableSupportDatabase();

    void setWriteAheadLogging(boolean enabled);

    void close();
}
