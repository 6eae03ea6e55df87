// Stand-in for OkGo (com.lzy.okgo), which no registry here serves: the GET file download the update
// helpers (app/common/AppUpdater, app/util/UpdateHelper) start, run on OkHttp.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    static final OkHttpClient client = new OkHttpClient();

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(client, url);
    }
}
