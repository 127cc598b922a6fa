// Stand-in for the com.qq.gdt.action SDK's ActionUtils (see GDTAction): logs the standard actions through
// GDTAction.
package com.qq.gdt.action;

public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        GDTAction.logAction("REGISTER " + method + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency,
                                  int value, boolean success) {
        GDTAction.logAction("PURCHASE " + type + " " + name + " " + id + " " + num + " " + channel + " "
                + currency + " " + value + " " + success);
    }
}
