package com.dorrerio.nirvana.car.nets;

import android.text.TextUtils;

import com.dorrerio.nirvana.car.data.DataSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.leo.afbaselibrary.nets.entities.PayResultEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.PayApiException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Owns the Retrofit client of NetApi. Every answer is an envelope
 * {"code": int, "msg": text, "data": payload}: code 200 delivers data as the declared return type,
 * 8001 / 8002 raise a PayApiException carrying data as PayResultEntity, any other code raises an
 * ApiException with the code and msg. The saved login token goes out in header "token".
 */
public class Net {
    /** Points the app at another server, e.g. "http://127.0.0.1:8080/api/" (ending in '/'). */
    public static final String BASE_URL_PROPERTY = "nirvana.baseUrl";
    private static final int CODE_SUCCESS = 200;
    private static final int CODE_WECHAT_PAY = 8001;
    private static final int CODE_ALI_PAY = 8002;

    private static Net sInstance;
    private final Gson gson = new Gson();
    private OkHttpClient client;
    private NetApi api;

    public static synchronized Net getInstance() {
        if (sInstance == null) {
            sInstance = new Net();
        }
        return sInstance;
    }

    /**
     * Retrofit is built on NetApi.baseUrl; each request is moved to the base URL in force when it
     * is sent (see getBaseUrl), so an api object taken earlier follows a later change too.
     */
    public synchronized NetApi getApi() {
        if (api == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(this::intercept)
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(NetApi.baseUrl)
                    .client(client)
                    .addConverterFactory(new EnvelopeConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(NetApi.class);
        }
        return api;
    }

    /**
     * The System property BASE_URL_PROPERTY when set, else NetApi.baseUrl.
     */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        return TextUtils.isEmpty(url) ? NetApi.baseUrl : url;
    }

    /**
     * The token DataSharedPreferences holds now ("" when logged out); it is not cached, so a
     * login or logout takes effect on the next request.
     */
    public String getToken() {
        String token = DataSharedPreferences.getToken();
        return token == null ? "" : token;
    }

    /**
     * Drops the client and its pooled connections; the next getApi() builds a fresh one.
     */
    public synchronized void clear() {
        if (client != null) {
            client.connectionPool().evictAll();
        }
        client = null;
        api = null;
    }

    /**
     * Moves the request under the base URL in force (this also covers the absolute
     * NetApi.aliOssApi) and adds the token unless the call sets its own.
     */
    private Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String baseUrl = getBaseUrl();
        String url = request.url().toString();
        if (!baseUrl.equals(NetApi.baseUrl) && url.startsWith(NetApi.baseUrl)) {
            builder.url(baseUrl + url.substring(NetApi.baseUrl.length()));
        }
        String token = getToken();
        if (request.header("token") == null && !TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        return chain.proceed(builder.build());
    }

    private Object unwrap(ResponseBody body, Type type) throws IOException {
        JsonElement root;
        try {
            root = new JsonParser().parse(body.charStream());
        } finally {
            body.close();
        }
        if (!root.isJsonObject() || !root.getAsJsonObject().has("code")) {
            throw new JsonParseException("response is not an envelope");
        }
        JsonObject envelope = root.getAsJsonObject();
        int code = envelope.get("code").getAsInt();
        JsonElement data = envelope.has("data") ? envelope.get("data") : JsonNull.INSTANCE;
        if (code == CODE_SUCCESS) {
            return convertData(data, type);
        }
        JsonElement msgElement = envelope.get("msg");
        String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
        if (TextUtils.isEmpty(msg)) {
            msg = "请求失败(" + code + ")";
        }
        if (code == CODE_WECHAT_PAY || code == CODE_ALI_PAY) {
            throw new PayApiException(code, msg, data.isJsonNull() ? null : gson.fromJson(data, PayResultEntity.class));
        }
        throw new ApiException(code, msg);
    }

    /**
     * RxJava cannot deliver null, so a missing payload becomes JsonNull or "" where the declared
     * type allows it, and an error otherwise.
     */
    private Object convertData(JsonElement data, Type type) {
        if (type == JsonElement.class) {
            return data;
        }
        if (type == String.class) {
            if (data.isJsonNull()) {
                return "";
            }
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        if (data.isJsonNull()) {
            throw new ApiException(ApiException.PARSE_ERROR, "返回参数异常");
        }
        return gson.fromJson(data, type);
    }

    private class EnvelopeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> unwrap(body, type);
        }
    }
}
