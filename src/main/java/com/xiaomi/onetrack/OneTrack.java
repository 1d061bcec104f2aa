package com.xiaomi.onetrack;

/** The tracker's types the pipeline uses: the hook that marks recommended events, the run mode, network types. */
public class OneTrack {

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP("app"), PLUGIN("plugin"), SDK("sdk");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        /** What the payload names the mode. */
        public String getType() {
            return type;
        }
    }

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, UNKNOWN
    }
}
