/* Stand-in for the com.anythink SDK's per-ad-source load config (an ad service, not rebuilt); only passed on. */
package com.anythink.core.api;

public class AdSourceConfig {
}
