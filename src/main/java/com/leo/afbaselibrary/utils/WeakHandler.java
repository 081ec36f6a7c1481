package com.leo.afbaselibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.leo.afbaselibrary.listeners.IWeakHandler;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its target weakly, so a pending message cannot keep a closed
 * screen alive. Messages that arrive after the target is gone are dropped.
 */
public class WeakHandler extends Handler {
    private final WeakReference<IWeakHandler> mTarget;

    public WeakHandler(IWeakHandler target) {
        super(Looper.getMainLooper());
        mTarget = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        IWeakHandler target = mTarget.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
