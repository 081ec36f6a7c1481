// Stand-in for the image picker's cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable: receives
// the picker's result unless disposed. An exception from onEvent is logged, not thrown.
package cn.finalteam.rxgalleryfinal.rxbus;

import cn.finalteam.rxgalleryfinal.utils.Logger;
import io.reactivex.disposables.Disposable;

public abstract class RxBusResultDisposable<T> implements Disposable {
    private volatile boolean disposed;

    protected abstract void onEvent(T t) throws Exception;

    public final void onNext(T t) {
        if (disposed) {
            return;
        }
        try {
            onEvent(t);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
