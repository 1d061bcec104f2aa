// Stand-in for the ad network SDK's time constants.
package com.xiaomi.ad.mediation.sdk;

public class TimeConstants {
    public static final int SECOND_MILLIS = 1000;
    public static final int DEFAULT_RETRY_COUNT = 3;
}
