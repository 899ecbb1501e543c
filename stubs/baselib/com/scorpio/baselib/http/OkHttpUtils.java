// Stands for the unserved com.scorpio.baselib.http OkHttpUtils: one shared OkHttp client, request builders,
// in-memory answer cache (onCache) and delivery of results on the main thread.
package com.scorpio.baselib.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.scorpio.baselib.http.callback.GenericsCallback;
import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    private static OkHttpClient client;
    private static boolean cacheOn;
    private static String dataError, networkError, requestFail, timeout;

    public OkHttpUtils initClient(OkHttpClient okHttpClient, Context context, boolean cache) {
        client = okHttpClient;
        cacheOn = cache;
        return this;
    }

    public String getHintTxtDataError() { return dataError; }
    public void setHintTxtDataError(String s) { dataError = s; }
    public String getHintTxtNetworkError() { return networkError; }
    public void setHintTxtNetworkError(String s) { networkError = s; }
    public String getHintTxtRequestFail() { return requestFail; }
    public void setHintTxtRequestFail(String s) { requestFail = s; }
    public String getHintTxtTimeout() { return timeout; }
    public void setHintTxtTimeout(String s) { timeout = s; }

    /** GET with query parameters. */
    public Builder get() { return new Builder(0); }
    /** POST multipart/form-data: params as fields, files as file parts. */
    public Builder post() { return new Builder(1); }
    /** POST with content() as JSON body. */
    public Builder postString() { return new Builder(2); }

    private static void fail(GenericsCallback<?> cb, Call call, String msg) {
        MAIN.post(() -> cb.onError(call, new Exception(msg), 0));
    }

    public static class Builder {
        private final int kind;
        private final Map<String, String> params = new LinkedHashMap<>();
        private String url, content, fileKey;
        private Map<String, File> files;
        private Object tag;

        Builder(int kind) { this.kind = kind; }

        public Builder url(String u) { url = u; return this; }
        public Builder param(String k, Object v) { params.put(k, v == null ? "" : v.toString()); return this; }
        public Builder params(Map<String, String> m) {
            for (Map.Entry<String, String> e : m.entrySet()) param(e.getKey(), e.getValue());
            return this;
        }
        public Builder files(String key, Map<String, File> f) { fileKey = key; files = f; return this; }
        public Builder content(String c) { content = c; return this; }
        public Builder tag(Object t) { tag = t; return this; }
        public Builder build() { return this; }

        public void execute(GenericsCallback<?> cb) {
            Request.Builder rb = new Request.Builder().tag(tag);
            String key = null;
            if (kind == 0) {
                HttpUrl.Builder u = HttpUrl.parse(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) u.addQueryParameter(e.getKey(), e.getValue());
                HttpUrl h = u.build();
                rb.url(h);
                key = "GET " + h;
            } else if (kind == 2) {
                rb.url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content));
                key = "POST " + url + " " + content;
            } else {
                MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> e : params.entrySet()) mb.addFormDataPart(e.getKey(), e.getValue());
                if (files != null) for (Map.Entry<String, File> e : files.entrySet()) {
                    String type = URLConnection.guessContentTypeFromName(e.getKey());
                    mb.addFormDataPart(fileKey, e.getKey(), RequestBody.create(
                            MediaType.parse(type == null ? "application/octet-stream" : type), e.getValue()));
                }
                rb.url(url).post(mb.build());
            }
            String cacheKey = cacheOn ? key : null, old = cacheKey == null ? null : CACHE.get(cacheKey);
            if (old != null) try {
                Object o = cb.parse(old, 0);
                if (o != null) MAIN.post(() -> cb.onCache(o, 0));
            } catch (Exception ignored) {
            }
            client.newCall(rb.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(cb, call, e instanceof SocketTimeoutException ? timeout
                            : e instanceof UnknownHostException || e instanceof ConnectException ? networkError : requestFail);
                }

                @Override
                public void onResponse(Call call, Response r) {
                    String body;
                    try (Response res = r) {
                        if (!r.isSuccessful()) {
                            fail(cb, call, requestFail);
                            return;
                        }
                        body = r.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    Object o;
                    try {
                        o = cb.parse(body, 0);
                    } catch (Exception e) {
                        fail(cb, call, e.getMessage());
                        return;
                    }
                    if (o == null) {
                        fail(cb, call, dataError);
                        return;
                    }
                    if (cacheKey != null) CACHE.put(cacheKey, body);
                    MAIN.post(() -> cb.onSucc(o, null, null, 0));
                }
            });
        }
    }
}
