// Stand-in for the com.bytedance.applog SDK's AppLog (RangersAppLog-Lite-cn-3.3.12.aar, ByteDance
// attribution), which is not served. It sends nothing; it keeps its set-up and records the events it is given.
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    public static boolean logEnabled;
    /**
     * The config of the last init, null before it.
     */
    public static InitConfig initConfig;
    /**
     * One entry per event from GameReportHelper: its name, then its values.
     */
    public static final List<String> events = new ArrayList<>();

    /**
     * The flag is only stored in this stub; the real AppLog prints its log output when it is set.
     */
    public static void setEnableLog(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, InitConfig config) {
        initConfig = config;
    }
}
