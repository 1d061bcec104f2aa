package com.xiaomi.onetrack.config2;

/** Writes one line to the local log store, off the caller's thread. */
public class AsyncRecordTask implements Runnable {
    public final String tag;
    public final String content;

    public AsyncRecordTask(String tag, String content) {
        this.tag = tag;
        this.content = content;
    }

    @Override
    public void run() {
        LocalLogStore.recordSync(tag, content);
    }
}
