// Stand-in for the channel SDK's hot-fix runtime (Robust): whether a patch ran, and its result.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean a;
    public Object b;
    public boolean isSupported;
    public Object result;
}
