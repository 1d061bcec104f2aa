// Stand-in for the channel SDK's device facts, which its service fills once it runs: empty until then.
package com.xiaomi.gamecenter.sdk;

public class DeviceInfo {
    public static String imeiMd5;
    public static String imeiSha1;
    public static String imeiSha2;
    public static String userAgent;
    public static String oaid;
    public static String networkType;
}
