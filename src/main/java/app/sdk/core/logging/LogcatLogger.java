/*
 * Writes messages to Android logcat, deciding per call whether to print and under which tag. A
 * message passes the filter if its tag is registered, verbose is on, or the platform reports the
 * tag as loggable. When the default tag is loggable at that level, the caller's class, method and
 * line are put in front of the message. The final tag is tagPrefix plus the tag, and the level
 * picks the Log method.
 */
package app.sdk.core.logging;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.List;

public class LogcatLogger implements Logger2 {

    //此表中的Tag总会输出log
    public static HashMap<String, String> loggableTags = new HashMap<>();
    /**
     * Starts true, so by default every call with a non-empty tag is printed.
     */
    public boolean verbose;
    public String tagPrefix;
    public String defaultTag;

    public LogcatLogger() {
        verbose = true;
        tagPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 46);
        defaultTag = HexDecryptUtils.decrypt(new byte[]{}, 26);
    }

    public static void addLoggableTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                // The map is used as a set; a repeated tag just overwrites its empty value.
                loggableTags.put(tags.get(i), "");
            }

        }
    }

    /**
     * 记录日志
     */
    @Override
    public void log(int level, String tag, String msg, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            // Messages with a null or empty tag are dropped silently.
            return;
        }
        // 旧版本系统对Tag长度有限制，过长时换用固定Tag
        if (Build.VERSION.SDK_INT <= 25 && tag.getBytes().length > 23) {
            tag = HexDecryptUtils.decrypt(new byte[]{}, 56);
        }
        boolean defaultEnable = Log.isLoggable(defaultTag, level);
        boolean tagEnable = Log.isLoggable(tag, level);
        // Any one condition is enough, so registering a tag only matters once verbose is false and
        // neither isLoggable check passes.
        if (loggableTags == null || loggableTags.containsKey(tag) || verbose || defaultEnable || tagEnable) {
            if (defaultEnable) {
                // 附加调用方的类名、方法名和行号
                StackTraceElement[] stes = Thread.currentThread().getStackTrace();
                // A fixed frame index is used, so adding or removing a call layer between the
                // original caller and this method changes which frame is reported.
                StackTraceElement ste = stes[5];
                String className = ste.getClassName();
                String sourceKey = Base64DecryptUtils.decrypt(new byte[]{}, 207);
                // If the separator is absent, lastIndexOf gives -1 and the +1 keeps the full class
                // name.
                className = className.substring(className.lastIndexOf(sourceKey) + 1);
                String methodName = ste.getMethodName();
                int lineNumber = ste.getLineNumber();
                String source = className + HexDecryptUtils.decrypt(new byte[]{}, 98) + methodName
                        + Base64DecryptUtils.decrypt(new byte[]{}, 176) + lineNumber
                        + Base64DecryptUtils.decrypt(new byte[]{}, 191) + msg;
                msg = source;
            }
            String tagReal = tagPrefix + tag;
            switch (level) {
                case Log.DEBUG:
                    Log.d(tagReal, msg, tr);
                    break;
                case Log.VERBOSE:
                    Log.v(tagReal, msg, tr);
                    break;
                case Log.INFO:
                    Log.i(tagReal, msg, tr);
                    break;
                case Log.WARN:
                    Log.w(tagReal, msg, tr);
                    break;
                case Log.ERROR:
                    Log.e(tagReal, msg, tr);
                    break;
                // Levels other than the five handled above are logged at info, and the throwable
                // is left out.
                default:
                    Log.i(tagReal, msg);
            }
        }
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}
