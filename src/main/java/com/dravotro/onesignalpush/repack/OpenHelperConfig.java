package com.dravotro.onesignalpush.repack;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

/**
 * The schema version and the callbacks that DatabaseHelper drives.
 */
public abstract class OpenHelperConfig {
    /**
     * The version the database is brought to: opening at 1, then 3, then 2 gives create, upgrade
     * 1>3, downgrade 3>2.
     */
    public final int version;

    public OpenHelperConfig(int version) {
        this.version = version;
    }

    public abstract void onCreate(SupportDatabase db);

    public abstract void onUpgrade(SupportDatabase db, int oldVersion, int newVersion);

    public abstract void onDowngrade(SupportDatabase db, int oldVersion, int newVersion);

    /**
     * Called after create, upgrade or downgrade on every open.
     */
    public abstract void onOpen(SupportDatabase db);

    /**
     * Deletes the database file with its journal files.
     */
    static void deleteDatabaseFile(String path) {
        Log.w("SupportSQLite", "deleting the database file: " + path);
        // SQLiteDatabase.deleteDatabase also removes the journal, shm and wal files.
        SQLiteDatabase.deleteDatabase(new File(path));
    }
}
