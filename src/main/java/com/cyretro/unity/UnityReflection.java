/*
 * Looks up a class by name at run time, caches it in unityPlayer and uses reflection to read an
 * Activity from one of its static fields or to call its static three-string method with a game
 * object name, method name and message. Both methods share the cached class. Any failure is logged
 * at debug level and swallowed, so callers get null or nothing happens.
 */
package com.cyretro.unity;

import android.app.Activity;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class UnityReflection {
    private static Class<?> unityPlayer;

    public static Activity GetUnityActivity() {
        try {
            // Each method fills the cache with its own class name string, so whichever method runs
            // first fixes the class that the other one uses.
            if (unityPlayer == null)
                unityPlayer = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 129));

            Field f = unityPlayer.getField(Base64DecryptUtils.decrypt(new byte[]{}, 34));
            // get(null) works only for a static field; a value that is not an Activity raises
            // ClassCastException, which the catch turns into a null result.
            Activity a = (Activity)f.get(null);

            if (a == null)
                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 134));

            return a;
        } catch (Exception e) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 86), e.toString());
        }
        return null;
    }

    public static void SendMessage(String gameObject, String method, String message) {
        try {
            if (unityPlayer == null)
                unityPlayer = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 62));

            Method f = unityPlayer.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 214), String.class, String.class, String.class);
            // The Class object is passed as the receiver, which invoke ignores for a static
            // method; for an instance method the call fails and is logged.
            f.invoke(unityPlayer, gameObject, method, message);
        } catch (Exception e) {
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 203), e.toString());
        }
    }
}
