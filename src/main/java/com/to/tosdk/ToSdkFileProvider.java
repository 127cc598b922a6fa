package com.to.tosdk;

import android.support.v4.content.FileProvider;

/**
 * Empty subclass. It gives the SDK its own provider class, so its manifest entry does not clash
 * with the host app's FileProvider.
 */
public class ToSdkFileProvider extends FileProvider {
}
