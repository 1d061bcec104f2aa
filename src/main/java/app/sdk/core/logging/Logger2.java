/*
 * Log sink contract; LogManager forwards each message to one when set.
 */
package app.sdk.core.logging;

public interface Logger2 {

    /**
     * 记录日志
     */
    public void log(int level, String tag, String msg, Throwable tr);
}
