/*
 * Wraps one SQLiteDatabase behind SupportDatabase and passes each call straight through to it.
 */
package com.dravotro.onesignalpush.repack;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.List;

final class DatabaseWrapper implements SupportDatabase {
    private final SQLiteDatabase database;

    DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Compares by identity, so it is true only for this exact database object and not for another
     * handle to the same file.
     */
    final boolean wraps(SQLiteDatabase db) {
        return database == db;
    }

    @Override
    public final String getPath() {
        return database.getPath();
    }

    @Override
    public final boolean isDatabaseOpen() {
        return database.isOpen();
    }

    @Override
    public final List<Pair<String, String>> getAttachedDbs() {
        return database.getAttachedDbs();
    }

    @Override
    public final void close() {
        database.close();
    }
}
