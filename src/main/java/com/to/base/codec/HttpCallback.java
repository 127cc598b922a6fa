package com.to.base.codec;

/**
 * Result of a CoinRequester call, delivered on the main thread: the whole reply body, or why there was none.
 */
public interface HttpCallback<T> {
    void onSuccess(T responseBody);

    /**
     * msg is the exception text, or empty when no body came back and nothing was thrown.
     */
    void onFailure(String msg);
}
