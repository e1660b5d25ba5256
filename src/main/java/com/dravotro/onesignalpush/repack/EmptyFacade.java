/*
 * Declares a final class with no fields or methods; only its implicit default constructor exists.
 */
package com.dravotro.onesignalpush.repack;

public final class EmptyFacade {

}
