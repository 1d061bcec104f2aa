/*
 * Implements the crash SDK's client callbacks. Most hooks only write debug logs, while
 * onGetCallbackInfo builds extra report data. That method reads three static fields of a class
 * found by reflection: an info list, a UMCrashCallback and a Context. It then picks one of three
 * branches by matching the type argument against fixed strings. A failure anywhere on the
 * reflective path is caught, logged as a warning and turned into a null result.
 */
package app.crash;

import android.content.Context;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.util.LogUtils;
import app.analytics.umeng.UmengAnalytics;

public class CrashReportClient implements ICrashClient {

    /**
     * Only logs the stat key, the add type and the new value; the counters are not changed here.
     */
    @Override
    public void onAddCrashStats(String key, int addByType, int newValue) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{

        }, 117), Base64DecryptUtils.decrypt(new byte[]{

        }, 50) + key + Base64DecryptUtils.decrypt(new byte[]{

        }, 48) + addByType + HexDecryptUtils.decrypt(new byte[]{

        }, 75) + newValue);
    }

    @Override
    public void onClientProcessLogGenerated(String s, File file, String s1) {
    }

    /**
     * Only logs the flag it receives and takes no other action.
     */
    @Override
    public void onCrashRestarting(boolean b) {
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{

        }, 240), Base64DecryptUtils.decrypt(new byte[]{

        }, 78) + b);
    }

    /**
     * Returns null when type matches none of the three strings, when the chosen branch has nothing
     * to give, or when anything throws.
     */
    @Override
    public String onGetCallbackInfo(String type, boolean sync) {
        ArrayList mInfoList = null;
        try {
            Class<?> crashConfig = Class.forName(HexDecryptUtils.decrypt(new byte[]{

            }, 237));
            Field fieldInfoList = crashConfig.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{

            }, 243));
            fieldInfoList.setAccessible(true);
            // Passing null to get reads the field as a static one, and the same holds for the two
            // fields read below.
            mInfoList = (ArrayList) fieldInfoList.get(null);
            Field fieldUMCallback = crashConfig.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{

            }, 199));
            fieldUMCallback.setAccessible(true);
            UMCrashCallback mUMCallback = (UMCrashCallback) fieldUMCallback.get(null);
            Field fieldContext = crashConfig.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{

            }, 166));
            fieldContext.setAccessible(true);
            Context mContext = (Context) fieldContext.get(null);
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{

            }, 179), HexDecryptUtils.decrypt(new byte[]{

            }, 10) + mInfoList.size() + Base64DecryptUtils.decrypt(new byte[]{

            }, 187) + mUMCallback + HexDecryptUtils.decrypt(new byte[]{

            }, 219) + mContext);
            if (HexDecryptUtils.decrypt(new byte[]{

            }, 75).equals(type)) {
                // 组装结果时出错只返回null，不记录日志
                try {
                    // An empty list skips the JSON build and falls through to the final null
                    // return.
                    if (mInfoList != null && mInfoList.size() > 0) {
                        // The result object holds two fixed entries plus an array with one object
                        // per non-null info string. For example, a list of three strings with one
                        // null gives an array of two objects.
                        JSONObject result = new JSONObject();
                        result.put(HexDecryptUtils.decrypt(new byte[]{

                        }, 231), 0);
                        result.put(Base64DecryptUtils.decrypt(new byte[]{

                        }, 155), Base64DecryptUtils.decrypt(new byte[]{

                        }, 126));
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < mInfoList.size(); ++i) {
                            String info = (String) mInfoList.get(i);
                            if (info != null) {
                                JSONObject obj = new JSONObject();
                                obj.put(Base64DecryptUtils.decrypt(new byte[]{

                                }, 124), info);
                                jsonArray.put(obj);
                            }
                        }
                        result.put(Base64DecryptUtils.decrypt(new byte[]{

                        }, 54), jsonArray);
                        String ret = result.toString();
                        try {
                            Log.i(Base64DecryptUtils.decrypt(new byte[]{

                            }, 115), HexDecryptUtils.decrypt(new byte[]{

                            }, 109)+ ret);
                        } finally {
                            // A return inside finally runs even if Log.i throws, so the built
                            // string is always returned and any logging error is swallowed.
                            return ret;
                        }
                    }
                } catch (Throwable e) {
                    return null;
                }

            } else if (Base64DecryptUtils.decrypt(new byte[]{

            }, 27).equals(type)) {
                // Looks up a declared static method that takes a Context and calls it with the
                // reflected context. Its string result is logged and returned unchanged.
                Method method = crashConfig.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{

                }, 240), Context.class);
                method.setAccessible(true);
                String ret = (String) method.invoke(null, mContext);
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{

                }, 68), HexDecryptUtils.decrypt(new byte[]{

                }, 123) + ret);
                return ret;

            } else if (Base64DecryptUtils.decrypt(new byte[]{

            }, 118).equals(type)) {
                // With no registered callback this branch falls through to the final null return.
                if (mUMCallback != null) {
                    String ret = mUMCallback.onCallback();

                    if (ret == null)
                        return null;

                    // Size is measured on the trimmed text in the platform's default encoding, so
                    // multibyte characters count several times. For example, 100 CJK characters in
                    // UTF-8 are 300 bytes, which exceeds 256, so the untrimmed string goes to
                    // splitByByte with a 256 limit.
                    if (ret.trim().getBytes().length > 256) {
                        ret = UMCrashUtils.splitByByte(ret, 256);
                    }
                    return ret;
                }
            }
        } catch (Throwable e) {
            // Prints the stack trace and logs a warning, then reaches the shared null return.
            e.printStackTrace();
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{

            }, 172), Base64DecryptUtils.decrypt(new byte[]{

            }, 23) + e);
        }
        return null;
    }

    @Override
    public void onLogGenerated(File file, String target) {
        // Logs the target and the file path, then records the target as a debug event through
        // UmengAnalytics.
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{

        }, 27), Base64DecryptUtils.decrypt(new byte[]{

        }, 111) + target + HexDecryptUtils.decrypt(new byte[]{

        }, 203) + file.toString());
        UmengAnalytics.logDebugEvent(target);
    }

    @Override
    public File onBeforeUploadLog(File logFile) {
        // 不修改Log日志内容
        return logFile;
    }
}
