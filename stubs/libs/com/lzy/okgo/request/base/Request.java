/*
 * Stand-in for OkGo's base Request (com.lzy.net:okgo): collects the parameters, sends them
 * through OkHttp as a form, or as multipart when a file is given or isMultipart(true), and hands
 * the answer to the callback on the main thread.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {
    private final String url;
    private final List<Object[]> params = new ArrayList<>();
    private boolean multipart;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R add(String key, Object value) {
        params.add(new Object[]{key, value});
        return (R) this;
    }

    public R params(String key, String value) {
        return add(key, value);
    }

    public R params(String key, int value) {
        return add(key, String.valueOf(value));
    }

    public R params(String key, File file) {
        multipart = true;
        return add(key, file);
    }

    @SuppressWarnings("unchecked")
    public R isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return (R) this;
    }

    private RequestBody body() {
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Object[] p : params) {
                form.add((String) p[0], p[1] == null ? "" : (String) p[1]);
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] p : params) {
            if (p[1] instanceof File) {
                File file = (File) p[1];
                parts.addFormDataPart((String) p[0], file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                parts.addFormDataPart((String) p[0], p[1] == null ? "" : (String) p[1]);
            }
        }
        return parts.build();
    }

    @SuppressWarnings("unchecked")
    public void execute(final StringCallback callback) {
        callback.onStart((Request<String, ? extends Request>) (Request) this);
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(body()).build();
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new Response<String>(null, String.valueOf(e.getMessage())));
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final Response<String> result = new Response<>(response.body().string(),
                        ok ? response.message() : "HTTP " + response.code() + " " + response.message());
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                    }
                });
            }
        });
    }
}
