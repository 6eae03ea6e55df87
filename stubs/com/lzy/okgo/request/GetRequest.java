// Stand-in for OkGo's GetRequest (com.lzy.okgo.request.GetRequest): tag(), and execute() downloading the
// URL into the callback's file on a background thread, reporting progress and the result on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Runs an OkHttp GET, writes a successful body to destFileDir/destFileName off the main thread,
 * and posts progress and the outcome to the main looper.
 */
public class GetRequest<T> {
    private final OkHttpClient client;
    private final String url;
    private Object tag;

    public GetRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(FileCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new com.lzy.okgo.model.Response<>(-1, e.getMessage(), null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    File dir = new File(callback.destFileDir);
                    dir.mkdirs();
                    File file = new File(dir, callback.destFileName);
                    Progress progress = new Progress();
                    // totalSize is -1 when the response gives no length.
                    progress.totalSize = r.body().contentLength();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            progress.currentSize += n;
                            // Copied per chunk, as the posted call runs after progress moves on.
                            Progress p = new Progress();
                            p.currentSize = progress.currentSize;
                            p.totalSize = progress.totalSize;
                            main.post(() -> callback.downloadProgress(p));
                        }
                    }
                    main.post(() -> callback.onSuccess(new com.lzy.okgo.model.Response<>(r.code(), r.message(), file, null)));
                } catch (IOException e) {
                    main.post(() -> callback.onError(new com.lzy.okgo.model.Response<>(response.code(), response.message(), null, e)));
                }
            }
        });
    }
}
