/*
 * A single shared INSTANCE whose toString returns kotlin.Unit; the private constructor stops other
 * code from creating more.
 */
package com.dravotro.onesignalpush.repack;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
