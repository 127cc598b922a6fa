/* Stand-in for the com.anythink SDK's banner request info (an ad service, not rebuilt); only passed on. */
package com.anythink.banner.api;

public class BannerInfo {
}
