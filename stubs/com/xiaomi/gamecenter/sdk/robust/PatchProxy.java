// Stand-in for the channel SDK's hot-fix runtime (Robust): a method asks whether a patch replaces it.
// With no patch installed (the redirect is null) the original code runs.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {

    public static PatchProxyResult a(Object[] args, Object receiver, ChangeQuickRedirect redirect, boolean isStatic,
            int methodId, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        String method = String.valueOf(methodId);
        if (redirect != null && redirect.isSupported(method, args)) {
            result.a = true;
            result.b = redirect.accessDispatch(method, args);
        }
        return result;
    }

    /** The same ask in the runtime's other form (isSupported / result). */
    public static PatchProxyResult proxy(Object[] args, Object receiver, ChangeQuickRedirect redirect, boolean isStatic,
            int methodId, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = a(args, receiver, redirect, isStatic, methodId, paramTypes, returnType);
        result.isSupported = result.a;
        result.result = result.b;
        return result;
    }
}
