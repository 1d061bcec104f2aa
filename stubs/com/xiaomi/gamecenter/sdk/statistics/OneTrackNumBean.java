// Stand-in for the channel's game SDK: a numbered statistics event.
package com.xiaomi.gamecenter.sdk.statistics;

/**
 * Immutable numbered event built via Builder; an unset num gives 0.
 */
public class OneTrackNumBean {
    public final int num;
    public final String eventType;

    OneTrackNumBean(int num, String eventType) {
        this.num = num;
        this.eventType = eventType;
    }

    public static class Builder {
        private int num;
        private String eventType;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(num, eventType);
        }
    }
}
