// Stand-in for the com.kwai attribution SDK's entry point (monitorsdk-1.0.3.aar), under its obfuscated name as
// the code writes it. It sends nothing; it records its set-up and the events it is given, in order.
package com.kwai.a.e;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    /**
     * "init appId appName channel debug id", then one entry per event: active, next_day_stay, register, pay.
     */
    public static final List<String> events = new ArrayList<>();

    public static void a(com.kwai.a.e.c.a_2 config) {
        events.add("init " + config.appId + " " + config.appName + " " + config.channel + " " + config.debug
                + " " + config.idProvider.a());
    }

    public static void a() {
        events.add("active");
    }

    public static void b() {
        events.add("next_day_stay");
    }

    public static void c() {
        events.add("register");
    }

    public static void d() {
        events.add("pay");
    }
}
