/* Compile-level stand-in for the com.anythink SDK's obfuscated ad source config (readable: AdSourceConfig), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.b;

public class d {
}
