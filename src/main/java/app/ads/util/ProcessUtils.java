/*
 * Finds the name of the running process and checks whether it is the app's main process.
 * getProcessName tries three sources in order: a reflective static method, a file read, then the
 * ActivityManager list of running processes. Each source reports failure with an empty string,
 * never null, which is what lets the chain fall through to the next one.
 */
package app.ads.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class ProcessUtils {
    /**
     * Walks the running process list for an entry whose pid matches this process and returns ""
     * when the list is null or has no match.
     */
    public static String getCurrentProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 144));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return "";
        }
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo next = iterator.next();
            if (next.pid == myPid) {
                return next.processName;
            }
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // The main process is named after the package, and an empty name never counts as a match.
        return packageName.equals(processName) && processName.length() > 0;
    }

    /**
     * Reads a process name byte by byte from a decrypted file path and decodes it with a decrypted
     * charset name.
     */
    public static String readProcessNameFromFile() {
        String processNameFromFile;
        FileInputStream fileInputStream;

        processNameFromFile = "";
        fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(HexDecryptUtils.decrypt(new byte[]{}, 62));
            byte[] bArr = new byte[256];
            int read = fileInputStream.read();
            int i2 = 0;
            // Stops at the first zero byte, at end of stream (read returns -1) or after 256 bytes,
            // so a NUL-terminated name such as "app\0" yields three bytes.
            while (read > 0 && i2 < 256) {
                bArr[i2] = (byte) read;
                i2++;
                read = fileInputStream.read();
            }
            if (i2 > 0) {
                processNameFromFile = new String(bArr, 0, i2, HexDecryptUtils.decrypt(new byte[]{}, 249));
            }
            return processNameFromFile;
        } catch (Throwable th) {
            th.printStackTrace();
            return processNameFromFile;
        } finally {
            try {
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getProcessName(Context context) {
        String processNameByReflection = getProcessNameByReflection(context);
        if (processNameByReflection.isEmpty()) {
            processNameByReflection = readProcessNameFromFile();
            if (processNameByReflection.isEmpty()) {
                return getCurrentProcessName(context);
            }
        }
        return processNameByReflection;
    }

    /**
     * Loads the class without running its static initialiser (the false argument) and calls a
     * no-argument static method on it.
     */
    public static String getProcessNameByReflection(Context context) {
        String processNameByReflection;
        Class<?> cls;
        String className;

        processNameByReflection = "";
        className = HexDecryptUtils.decrypt(new byte[]{}, 133);
        cls = null;
        try {
            cls = Class.forName(className, false, Application.class.getClassLoader());
        } catch (Throwable exc) {
            exc.printStackTrace();
            return processNameByReflection;
        }
        try {
            Method declaredMethod = cls.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 22), new Class[0]);
            declaredMethod.setAccessible(true);
            // The null receiver works only because the method is static, and a non-String result
            // is treated as no name.
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                return (String) invoke;
            }
            return processNameByReflection;
        } catch (Throwable exc) {
            exc.printStackTrace();
            return processNameByReflection;
        }
    }
}
