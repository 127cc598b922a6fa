/* Compile-level stand-in for the com.anythink SDK's obfuscated task thread (readable: TaskManager, which it hands on to), used only by the obfuscated
   manager copy com.anythink.c.a.*, which nothing calls (the readable copy com.anythink.interstitial.* is the one run). */
package com.anythink.core.c.g.a;

import com.anythink.core.common.util.task.TaskManager;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Runnable runnable) {
        TaskManager.getInstance().run(runnable);
    }
}
