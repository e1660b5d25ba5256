/*
 * Implements SupportOpenHelper by creating one DatabaseHelper lazily on first use and delegating
 * writable access and closing to it. Creation and the write-ahead-logging setting share one lock,
 * so a setting made before or after creation reaches the helper. On API 23 and up a named database
 * can be placed in the app's no-backup directory.
 */
package com.dravotro.onesignalpush.repack;

import android.content.Context;
import android.os.Build;

import java.io.File;

final class DatabaseHolder implements SupportOpenHelper{
     private final Context context;
     private final String name;
     private final  OpenHelperConfig config;
     private final  boolean useNoBackupDir;

    private final  Object lock;

    private  DatabaseHelper database;
    /**
     * Remembered write-ahead-logging choice, applied when the helper is created.
     */
    private boolean writeAheadLogging;
    DatabaseHolder(Context context, String name, OpenHelperConfig config, boolean useNoBackupDir) {
        super();
        this.context = context;
        this.name = name;
        this.config = config;
        this.useNoBackupDir = useNoBackupDir;
        lock = new Object();
    }
    private DatabaseHelper openDatabase() {
        synchronized(lock) {
            // The helper is created once and kept; close does not clear this field, so later calls
            // reuse the same helper.
            if (database == null) {
                // A fresh one-slot array per helper, shared by DatabaseHelper and its
                // CorruptionHandler.
                final DatabaseWrapper[] wrappers = new DatabaseWrapper[1];
                // Only with API 23 or later, a non-null name and useNoBackupDir set does the
                // helper get an absolute path in the no-backup directory; otherwise it gets the
                // name as given.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && name != null
                        && useNoBackupDir) {
                    File file = new File(context.getNoBackupFilesDir(), name);
                    database = new DatabaseHelper(context, file.getAbsolutePath(), wrappers, config);
                } else {
                    database = new DatabaseHelper(context, name, wrappers, config);
                }
                // Applies the remembered choice, so a setting made before the helper existed is
                // not lost.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    database.setWriteAheadLoggingEnabled(writeAheadLogging);
                }
            }
            return database;
        }
    }

    @Override
    public final SupportDatabase getWritableSupportDatabase() {
        return openDatabase().getWritableSupportDatabase();
    }

    @Override
    public final void setWriteAheadLogging(boolean enabled) {
        synchronized(lock) {
            if (database != null) {
                database.setWriteAheadLoggingEnabled(enabled);
            }

            // Stored even when a helper exists, so the value stays in step with the helper.
            writeAheadLogging = enabled;
        }
    }

    @Override
    public final void close() {
        // If no helper exists yet, this creates one only to close it.
        openDatabase().close();
    }
}
