/*
 * Generic callback that reports either a loaded ad of type AD or an error reason.
 */
package com.to.tosdk.ad;

public interface AdLoadCallback <AD> {

    void onLoaded(AD ad);

    void onError(String reason);
}
