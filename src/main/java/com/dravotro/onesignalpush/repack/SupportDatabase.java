package com.dravotro.onesignalpush.repack;

import android.util.Pair;

import java.io.IOException;
import java.util.List;

public interface SupportDatabase {
    String getPath();

    boolean isDatabaseOpen();

    /**
     * Each Pair holds a database's name and, as second, its file path.
     */
    List<Pair<String, String>> getAttachedDbs();

    /**
     * DatabaseWrapper's close throws no IOException.
     */
    void close() throws IOException;
}
