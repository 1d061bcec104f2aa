/*
 * Provides one process-wide logger that sends each message to an optional delegate and to a
 * LogcatLogger. Long messages are cut into chunks before reaching logcat, while the delegate
 * always receives the whole message.
 */
package app.sdk.core.logging;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public static ReentrantLock lock = new ReentrantLock();
    public Logger2 delegate;
    public LogcatLogger logcatLogger = new LogcatLogger();
    public volatile static LogManager instance;

    public static LogManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check skip the lock
        // after creation, and the second check stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int level, String tag, String msg, Throwable tr) {
        if (delegate != null) {
            // The delegate is called first and is given the message unsplit, even when it is null
            // or empty.
            delegate.log(level, tag, msg, tr);
        }

        if (logcatLogger != null) {
            if (!TextUtils.isEmpty(msg)) {
                // 过长的消息分段输出，最后一段包含剩余全部内容
                int subMsgLen = 3000;
                // The count is rounded down, and the last chunk takes the remainder; e.g. length
                // 7000 gives 2 chunks, [0,3000) and [3000,7000), and length 5999 gives 1 chunk
                // holding all 5999 characters.
                int subLength = msg.length() / subMsgLen;
                if (subLength >= 1) {
                    for (int i = 0; i < subLength; i++) {
                        String subMsg;
                        if (i == subLength - 1) {
                            subMsg = msg.substring(i * subMsgLen);
                        } else {
                            subMsg = msg.substring(i * subMsgLen, (i + 1) * subMsgLen);
                        }
                        logcatLogger.log(level, tag, subMsg, tr);
                    }
                } else {
                    logcatLogger.log(level, tag, msg, tr);
                }
            }
        }
    }

    public void addLoggableTags(List<String> tags) {
        // Tags go into LogcatLogger's static map, so they apply to every LogcatLogger instance,
        // not just this manager's.
        LogcatLogger.addLoggableTags(tags);
    }

    public void setVerbose(boolean enabled) {
        if (logcatLogger != null) {
            logcatLogger.setVerbose(enabled);
        }
    }


}
