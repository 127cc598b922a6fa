// Stand-in for the com.bytedance.applog SDK's GameReportHelper (see AppLog): records the game events in
// AppLog.events.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean success) {
        AppLog.events.add("login " + method + " " + success);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.events.add("register " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.events.add("purchase " + type + " " + name + " " + id + " " + num + " " + channel + " "
                + currency + " " + success + " " + amount);
    }
}
