// Stand-in for the com.tmsdk SDK class com.tmsdk.module.ad.BaseAdEntity (ad and reward SDK, not rebuilt here).
package com.tmsdk.module.ad;

/**
 * Base type of the SDK's ads.
 */
public class BaseAdEntity {
}
