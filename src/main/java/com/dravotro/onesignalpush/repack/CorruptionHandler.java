/*
 * Reacts to SQLite reporting a corrupt database by closing it and passing its file paths to
 * OpenHelperConfig.deleteDatabaseFile. The wrapper comes from the same one-slot array
 * DatabaseHelper uses, so the wrapper of the open database is reused. A database that is not open
 * has only its main path passed; an open one is closed first, and the attached list, when it could
 * be read, decides which paths are passed.
 */
package com.dravotro.onesignalpush.repack;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

final class CorruptionHandler implements DatabaseErrorHandler {
     private DatabaseWrapper[] wrappers;
    CorruptionHandler(DatabaseWrapper[] wrappers) {
        this.wrappers = wrappers;
    }

    @Override
    public final void onCorruption(SQLiteDatabase dbObj) {
        SupportDatabase db =
            DatabaseHelper.getOrCreateWrapper(wrappers, dbObj);
        Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + db.getPath());
        // With the database not open there is no attached list to read, so only the main path is
        // passed on.
        if (!db.isDatabaseOpen()) {
            OpenHelperConfig.deleteDatabaseFile(db.getPath());
        } else {
            // Stays null when reading the list throws SQLiteException, which makes the finally
            // block fall back to the main path.
            List attachedDbs = null;

            // The finally block still runs if an unchecked exception escapes the read or the
            // close.
            try {
                try {
                    attachedDbs = db.getAttachedDbs();
                } catch (SQLiteException ignored) {
                }

                try {
                    // An IOException on close is swallowed so the paths are still passed on.
                    db.close();
                } catch (IOException ignored) {
                }
            } finally {
                // remove every attached database file, or the main one if the list is unknown
                if (attachedDbs != null) {
                    Iterator iterator = attachedDbs.iterator();

                    while (iterator.hasNext()) {
                        Pair p = (Pair) iterator.next();
                        // Each pair's second element is used as the file path.
                        OpenHelperConfig.deleteDatabaseFile((String) p.second);
                    }
                } else {
                    OpenHelperConfig.deleteDatabaseFile(db.getPath());
                }

            }
        }
    }
}
