// Stand-in for the channel SDK's hot-fix runtime (Robust): the patch a method may be redirected to.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
    /** Whether the patch replaces the method with this id. */
    boolean isSupported(String methodName, Object[] args);

    /** The patched method's result. */
    Object accessDispatch(String methodName, Object[] args);
}
