// Stand-in for OkGo's download progress (com.lzy.okgo.model.Progress): bytes written so far and in all.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
}
