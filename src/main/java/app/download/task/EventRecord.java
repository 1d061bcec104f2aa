/*
 * Carries one task event to CacheTaskManager, whose onMessageEvent routes it by getTaskId. The
 * four constructors each set timestamp and code, plus either level or label; label stays null
 * except with the three-argument constructor.
 */
package app.download.task;

public class EventRecord {

    public String label;
    public int code;
    public long timestamp;
    public int level;

    public EventRecord(long timestamp, int code, int level, int msg) {
        this.timestamp = timestamp;
        this.code = code;
        this.level = level;
    }

    public EventRecord(long timestamp, int code, int level, String msg) {
        this.timestamp = timestamp;
        this.code = code;
        this.level = level;
    }

    public EventRecord(long timestamp, int code, String label) {
        this.timestamp = timestamp;
        this.code = code;
        this.label = label;
    }

    public EventRecord(long timestamp, int code, int level, long nowMillis) {
        this.timestamp = timestamp;
        this.code = code;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Returns the timestamp field, so the first constructor argument must be the task id for
     * routing to work.
     */
    public long getTaskId() {
        return timestamp;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
