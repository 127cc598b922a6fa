package org.cocos2dx.javascript;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its target weakly, so a pending message does not keep a
 * finished activity alive; messages for a target that is gone are dropped.
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> target;

    public WeakHandler(IHandler handler) {
        // It is bound to the main looper, so handleMsg always runs on the main thread, whichever
        // thread built the handler.
        super(Looper.getMainLooper());
        target = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = target.get();
        // Null once the target was collected; the message is then dropped with no callback.
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
