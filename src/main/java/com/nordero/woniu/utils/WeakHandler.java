/*
 * Wraps a main-looper Handler whose queued messages reach the callback only through a
 * WeakReference. The WeakHandler holds the strong reference itself, so the callback stays alive as
 * long as its owner keeps the WeakHandler. When the callback has been collected, late messages are
 * dropped silently.
 */
package com.nordero.woniu.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，消息队列只弱引用回调，未处理的消息不会让界面无法回收
 */
public class WeakHandler {

    /**
     * 由持有本对象的界面保持回调存活
     */
    private final Handler.Callback callback;
    /**
     * Posts through the main looper whichever thread constructs this, so callbacks always run on
     * the UI thread.
     */
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        handler = new ExecHandler(new WeakReference<>(callback));
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * Static so it holds no implicit reference to the outer WeakHandler; queued messages point
     * only to this handler.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback cb = callback.get();
            // A collected callback means the message is consumed with no effect.
            if (cb != null) cb.handleMessage(msg);
        }
    }
}
