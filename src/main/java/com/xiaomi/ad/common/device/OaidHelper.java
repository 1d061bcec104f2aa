/*
 * Loads an identifier-provider class by reflection, calls its Context-taking method, and caches
 * the resulting string both in a preference store and in a process-wide singleton. The constructor
 * does all the work, so getOaid only returns what was worked out on first use. A specific sentinel
 * string, whether stored or returned by the provider, is reported as null.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.PreferenceStore;

import java.lang.reflect.Method;

public class OaidHelper {
    public static final String unusedKey = null;
    public static volatile OaidHelper instance;

    public static final String keyOne = null;
    public static final String keyTwo = null;
    public static final String keyThree = null;

    public PreferenceStore prefs;
    public Class<?> providerClass;
    public Object provider;
    public Method getIdMethod;
    public String oaid;

    private Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        try {
            // Returns null on any failure, including a null clazz after failed class loading,
            // because getMethod then throws and the exception is caught here.
            return clazz.getMethod(name, parameterTypes);
        } catch (Exception ignored) {
            return null;
        }
    }

    public OaidHelper(Context context) {
        String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 92);
        try {
            providerClass = Class.forName(decrypt);
            provider = providerClass.newInstance();
        } catch (Exception ignored) {
        }
        getIdMethod = findMethod(providerClass, HexDecryptUtils.decrypt(new byte[]{}, 167), Context.class);
        oaid = resolveOaid(context);
    }

    /**
     * Uses double-checked locking on the volatile field; only the first caller's context is used,
     * and later contexts are ignored.
     */
    public static OaidHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidHelper.class) {
                if (instance == null) {
                    instance = new OaidHelper(context);
                }
            }
        }
        return instance;
    }

    private PreferenceStore getPrefs(Context context) {
        if (prefs == null) {
            prefs = new PreferenceStore(context.getApplicationContext(), HexDecryptUtils.decrypt(new byte[]{}, 196));
        }
        return prefs;
    }

    /**
     * A stored value wins. The provider is invoked only when nothing is stored, and its result,
     * fallback strings included, is written back to the store.
     */
    private String resolveOaid(Context context) {
        if (context == null) return null;
        String oa = getPrefs(context).getString(HexDecryptUtils.decrypt(new byte[]{}, 227), null);
        if (oa == null) {
            oa = invokeProvider(context, getIdMethod);
            getPrefs(context).putString(Base64DecryptUtils.decrypt(new byte[]{}, 21), oa);
        }
        return TextUtils.equals(oa, Base64DecryptUtils.decrypt(new byte[]{}, 81)) ? null : oa;
    }

    /**
     * Returns one fallback string when the instance or method could not be set up. It returns a
     * different one when the call throws or gives a non-String.
     */
    private String invokeProvider(Context context, Method m) {
        if (provider == null || m == null) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 57);
        }
        try {
            Object result = m.invoke(provider, context);
            if (result instanceof String) {

                return (String) result;
            }
        } catch (Exception e) {
            MLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 163), e);
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 155);
    }

    public String getOaid() {
        return oaid;
    }

}
