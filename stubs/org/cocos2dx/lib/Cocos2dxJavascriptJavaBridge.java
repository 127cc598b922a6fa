// Stand-in for the Cocos2d-x engine's script bridge (the engine is not rebuilt here): keeps and
// logs each script line the Java side asks it to evaluate, in order.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<>();

    /**
     * Always returns 0 and runs no script, unlike the engine's native evalString, which evaluates
     * it as JavaScript.
     */
    public static int evalString(String script) {
        evaluated.add(script);
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + script);
        return 0;
    }
}
