// Stand-in for the com.tmsdk SDK class com.tmsdk.AbsTMSConfig (ad and reward SDK, not rebuilt here).
package com.tmsdk;

/**
 * What the host tells the SDK at init: the address of the SDK's server.
 */
public abstract class AbsTMSConfig {

    public abstract String getServerAddress();
}
