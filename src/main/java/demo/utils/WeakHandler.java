/*
 * Messages posted to it run on the main thread and go to handleMsg of the IHandler given at
 * construction.
 */
package demo.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler that holds its IHandler weakly, so a pending message does not keep an
 * activity alive.
 */
public class WeakHandler extends Handler {
    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mHandler;

    public WeakHandler(IHandler handler) {
        super(Looper.getMainLooper());
        mHandler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mHandler.get();
        // Once the IHandler has been collected, messages are dropped silently, so its owner must
        // keep it strongly referenced while replies matter.
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
