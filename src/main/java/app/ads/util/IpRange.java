/*
 * Holds an integer start and end pair, set once by the constructor and read through getters.
 */
package app.ads.util;

public class IpRange {
    public int end;
    public int start;

    public IpRange(int i, int i2) {
        this.start = i;
        this.end = i2;
    }

    public int getEnd() {
        return this.end;
    }

    public int getStart() {
        return this.start;
    }
}
