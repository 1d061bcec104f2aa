// Stand-in for the crash SDK's client callback type (com.uc.crashsdk.export.ICrashClient).
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onAddCrashStats(String key, int addByType, int newValue);

    void onClientProcessLogGenerated(String processName, File file, String target);

    void onCrashRestarting(boolean restarting);

    String onGetCallbackInfo(String type, boolean sync);

    void onLogGenerated(File file, String target);

    File onBeforeUploadLog(File file);
}
