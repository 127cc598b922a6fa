// Stand-in for a class of the com.kwai attribution SDK (monitorsdk-1.0.3.aar), under its obfuscated name as the
// code writes it: the id provider the app hands to the config (the app returns "").
package com.kwai.a.e;

public abstract class a_2 {

    public abstract String a();
}
