/*
 * Adapts SQLiteOpenHelper's callbacks to OpenHelperConfig, passing each SQLiteDatabase through a
 * DatabaseWrapper kept in a one-slot array shared with CorruptionHandler. Opening, closing and the
 * migration check are synchronized on the helper.
 */
package com.dravotro.onesignalpush.repack;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {
     private DatabaseWrapper[] wrappers;
     private OpenHelperConfig config;
    /**
     * Set by onUpgrade or onDowngrade during super.getWritableDatabase(); reset to false at the
     * start of each getWritableSupportDatabase call.
     */
    private boolean migrating;
    /**
     * wrappers is a one-slot holder shared with CorruptionHandler, so both use the same wrapper.
     */
    DatabaseHelper(Context context, String name, DatabaseWrapper[] wrappers, OpenHelperConfig config) {
        super(context, name, null, config.version, new CorruptionHandler(wrappers));
        this.config = config;
        this.wrappers = wrappers;
    }

    private DatabaseWrapper wrap(SQLiteDatabase db) {
        return getOrCreateWrapper(wrappers, db);
    }

    /**
     * Reuses the slot's wrapper while its wraps check accepts db and replaces it otherwise, so the
     * helper and CorruptionHandler share one wrapper per open SQLiteDatabase.
     */
    static DatabaseWrapper getOrCreateWrapper(DatabaseWrapper[] wrappers, SQLiteDatabase db) {
        if (wrappers[0] == null || !wrappers[0].wraps(db)) {
            wrappers[0] = new DatabaseWrapper(db);
        }

        return wrappers[0];
    }

    /**
     * Example: file at version 1, config.version 2: the first open runs onUpgrade, which sets
     * migrating, so onOpen is skipped and the helper closes and calls itself again; the second
     * open finds version 2, runs no migration and returns the wrapper after onOpen. The recursion
     * ends once an open needs no migration.
     */
    synchronized final SupportDatabase getWritableSupportDatabase() {
        migrating = false;
        SQLiteDatabase db = super.getWritableDatabase();
        if (migrating) {
            close();
            return getWritableSupportDatabase();
        } else {
            return wrap(db);
        }
    }

    @Override
    public final synchronized void close() {
            super.close();
            // Clearing the slot makes the next open build a new wrapper instead of reusing one
            // tied to the closed database.
            wrappers[0] = null;
    }

    @Override
    public final void onConfigure(SQLiteDatabase db) {
            // Wrapping here fills the slot before onCreate, onUpgrade, onDowngrade or onOpen run.
            wrap(db);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        config.onCreate(wrap(sqLiteDatabase));
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        migrating = true;
            config.onUpgrade(wrap(sqLiteDatabase), oldVersion, newVersion);
    }
    @Override
    public final void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            migrating = true;
            config.onDowngrade(wrap(sqLiteDatabase), oldVersion, newVersion);
    }

    @Override
    public final void onOpen(SQLiteDatabase sqLiteDatabase) {
        // Skipped after a migration; getWritableSupportDatabase then reopens, and onOpen runs on
        // that second open.
        if (!migrating) {
            config.onOpen(wrap(sqLiteDatabase));
        }

    }
}
