// Stand-in for the com.qq.gdt.action SDK (Tencent GDT user-action reporting, GDTActionSDK.min.1.6.5.aar), which
// is not served: an attribution service. It sends nothing; it records what it is given, in order.
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {

    /**
     * "init setId secret channel", then one entry per action: its type, then its values.
     */
    public static final List<String> actions = new ArrayList<>();

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        actions.add("init " + userActionSetId + " " + appSecretKey + " " + channel);
    }

    public static void logAction(String actionType) {
        actions.add(actionType);
    }
}
