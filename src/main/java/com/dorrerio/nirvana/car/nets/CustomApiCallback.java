package com.dorrerio.nirvana.car.nets;

import com.google.gson.JsonParseException;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;

import org.json.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * Observer of one request (or any Observable) that reports through two callbacks. Every failure,
 * including an exception thrown by onResultNext itself, reaches onResultError as an ApiException
 * whose display message can be shown as is. It is also a Disposable, for subscribeWith.
 */
public abstract class CustomApiCallback<T> extends DisposableObserver<T> {

    protected abstract void onResultNext(T data);

    protected abstract void onResultError(ApiException ex);

    /**
     * A throwing onResultNext ends the subscription and is reported like a failed request.
     */
    @Override
    public final void onNext(T t) {
        try {
            onResultNext(t);
        } catch (Throwable e) {
            dispose();
            onResultError(toApiException(e));
        }
    }

    @Override
    public final void onError(Throwable e) {
        onResultError(toApiException(e));
    }

    @Override
    public void onComplete() {
    }

    public static ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e.getClass() == RuntimeException.class && e.getCause() != null) {
            // a checked exception wrapped by a blocking call
            return toApiException(e.getCause());
        }
        if (e instanceof ResultException) {
            return new ApiException(e, ((ResultException) e).getCode(), e.getMessage());
        }
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            return new ApiException(e, code, "服务器异常(" + code + ")，请稍后重试");
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(e, ApiException.PARSE_ERROR, "数据解析错误");
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(e, ApiException.TIMEOUT, "网络连接超时，请稍后重试");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(e, ApiException.NETWORK_ERROR, "网络连接失败，请检查网络");
        }
        if (e instanceof IOException) {
            return new ApiException(e, ApiException.NETWORK_ERROR, "网络异常，请检查网络");
        }
        return new ApiException(e, ApiException.UNKNOWN, "未知错误");
    }
}
