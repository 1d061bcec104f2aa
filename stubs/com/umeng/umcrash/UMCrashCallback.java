// Stand-in for the crash SDK's callback type (com.umeng.umcrash.UMCrashCallback).
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
