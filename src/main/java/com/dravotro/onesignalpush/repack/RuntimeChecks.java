/*
 * Static null checks and small helpers that throw NullPointerExceptions whose stack traces start
 * at the caller, not inside this class.
 */
package com.dravotro.onesignalpush.repack;

import java.util.Arrays;

public class RuntimeChecks {
    private RuntimeChecks() {
    }

    /**
     * Compares a character code with the space code 32: 10 gives -1, 32 gives 0, 65 gives 1.
     */
    public static int compareToSpaceCode(int token) {
        if (token < ' ') {

            return -1;
        } else return token == 32 ? 0 : 1;

    }

    public static String concat(String prefix, Object suffix) {
        return prefix + suffix;
    }


    private static Throwable trimStackTrace(Throwable e) {
        return trimStackTraceUpTo(e, RuntimeChecks.class.getName());
    }


    /**
     * Finds the last frame belonging to until and drops it with every frame above it; with no such
     * frame index stays -1, so the whole trace is kept.
     */
    private static Throwable trimStackTraceUpTo(Throwable e, String until) {
        StackTraceElement[] stackTrace = e.getStackTrace();
        int size = stackTrace.length;
        int index = -1;

        // The loop does not stop at a match, so the last match wins when several frames belong to
        // until.
        for (int i = 0; i < size; ++i) {
            if (until.equals(stackTrace[i].getClassName())) {
                index = i;
            }
        }

        // Example: frames [RuntimeChecks.checkNotNullParameter,
        // CollectionUtils.collectionSizeOrDefault, caller] give index 0, so the kept trace starts
        // at CollectionUtils.
        e.setStackTrace(Arrays.copyOfRange(stackTrace, index + 1, size));
        return e;
    }

    public static void requireNonNull(Object object) {
        if (object == null) {
            throw (NullPointerException) trimStackTrace(new NullPointerException());
        }
    }

    public static void requireNonNullWithMessage(Object object, String message) {
        if (object == null) {
            throw (NullPointerException) trimStackTrace(new NullPointerException(message + " must not be null"));
        }
    }


    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal; a null and a non-null are not, and equals is never called on null.
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNullParameter(Object value, String parameterName) {
        if (value == null) {
            // A new Throwable's trace starts at this method on the JVM and on Android alike, so
            // index 1 is its caller.
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            String className = caller.getClassName();
            String methodName = caller.getMethodName();

            // Example message: Parameter specified as non-null is null: method
            // com.dravotro.onesignalpush.repack.CollectionUtils.collectionSizeOrDefault, parameter
            // $this$collectionSizeOrDefault.
            NullPointerException e = new NullPointerException("Parameter specified as non-null is null: " + "method " + className + "." + methodName + ", parameter " + parameterName);
            throw (NullPointerException) trimStackTrace(e);
        }
    }
}
