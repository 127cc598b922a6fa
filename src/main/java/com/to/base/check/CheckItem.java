/*
 * Base for a tagged diagnostic section built by getReport.
 */
package com.to.base.check;

public abstract class CheckItem {
    public String tag;

    public abstract String getReport();
}
