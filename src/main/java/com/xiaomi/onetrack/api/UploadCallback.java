package com.xiaomi.onetrack.api;

/** Receives each line of the local log store when it is uploaded. */
public interface UploadCallback {
    void onLog(String tag, String log);
}
