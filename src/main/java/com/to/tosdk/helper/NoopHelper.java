/*
 * Holds one static method whose body does nothing.
 */
package com.to.tosdk.helper;

public class NoopHelper {
    public static void noop() {
        // Do nothing
    }
}
