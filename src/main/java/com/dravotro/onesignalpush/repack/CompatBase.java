/*
 * Declares an empty public class with no fields or methods.
 */
package com.dravotro.onesignalpush.repack;

public class CompatBase {
}
