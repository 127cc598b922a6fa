package com.to.tosdk;

/**
 * Empty marker interface with no methods.
 */
public interface SdkCallback {
}
