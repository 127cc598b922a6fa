/*
 * Prints a check item's report to the log, wrapped in banner lines that carry the item's tag.
 * Nothing is printed while logging is disabled.
 */
package com.to.base.check;

import com.to.base.util.Logger;

public class SdkChecker {

    /**
     * Read once at class initialisation, so turning logging on or off afterwards does not affect
     * this checker.
     */
    private static boolean enabled = Logger.isEnabled();

    public static void check(CheckItem item) {
        if (!enabled) {
            return;
        }

        printReport(item);
    }

    private static void printReport(CheckItem item) {
        Logger.info("ToSdkChecking", new StringBuilder()
                .append(String.format("\n********************************** TOSDK【%s】Checking *************************************\n", item.tag))
                .append(item.getReport())
                .append(String.format("\n********************************** TOSDK【%s】Checking *************************************", item.tag)));
    }
}
