/*
 * Wraps the platform SNTP client; call isReachable first, because the other getters report its
 * last successful response.
 */
package app.ads.util;

import android.net.SntpClient;

/*NTP 时间探测：向主机请求时间*/
public class HostProbe extends SntpClient {

    public boolean isReachable(String host, int timeout) {
        return requestTime(host, timeout);
    }

    public long getRemoteTime() {
        return getNtpTime();
    }

    public long getLocalElapsed() {
        return getNtpTimeReference();
    }

    public long getOffset() {
        return getClockOffset();
    }
}
