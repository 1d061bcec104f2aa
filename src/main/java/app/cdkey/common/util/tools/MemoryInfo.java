package app.cdkey.common.util.tools;

/** The device's memory in bytes: in use and in all. */
public class MemoryInfo {
    private final long used;
    private final long total;

    public MemoryInfo(long used, long total) {
        this.used = used;
        this.total = total;
    }

    public long getUsed() {
        return used;
    }

    public long getTotal() {
        return total;
    }
}
