package com.to.base.model;

/**
 * Result of an SdkApi call, delivered on the main thread.
 */
public interface Callback<T> {
    void onSuccess(int statusCode, T data);

    void onFailure(int statusCode, String msg);
}
