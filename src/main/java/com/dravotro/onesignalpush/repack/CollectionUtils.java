/*
 * Gives a capacity hint for an Iterable, and rejects a null argument with a NullPointerException
 * that names the parameter.
 */
package com.dravotro.onesignalpush.repack;

import java.util.Collection;

public class CollectionUtils {
    public static int collectionSizeOrDefault(Iterable iterable) {
        RuntimeChecks.checkNotNullParameter(iterable, "$this$collectionSizeOrDefault");
        // A List of 3 elements gives 3; an Iterable that is not a Collection gives 10 whatever its
        // length.
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
