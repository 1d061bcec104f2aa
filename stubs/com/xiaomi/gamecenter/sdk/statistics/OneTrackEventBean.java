// Stand-in for the channel's game SDK: a page-view statistics event.
package com.xiaomi.gamecenter.sdk.statistics;

/**
 * Immutable page-view event; outside its package only Builder makes one, and unset fields stay
 * null.
 */
public class OneTrackEventBean {
    public final String curpageName;
    public final String curpageEventName;
    public final String curpageEventId;

    OneTrackEventBean(String curpageName, String curpageEventName, String curpageEventId) {
        this.curpageName = curpageName;
        this.curpageEventName = curpageEventName;
        this.curpageEventId = curpageEventId;
    }

    public static class Builder {
        private String curpageName;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String name) {
            this.curpageName = name;
            return this;
        }

        public Builder curpageEventName(String name) {
            this.curpageEventName = name;
            return this;
        }

        public Builder curpageEventId(String id) {
            this.curpageEventId = id;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(curpageName, curpageEventName, curpageEventId);
        }
    }
}
