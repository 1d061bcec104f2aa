/*
 * Holds connect, read and write timeouts plus a header map, with toString printing them all.
 */
package app.net.http.client.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {
    /**
     * All three timeouts start at 60; their unit is set by whatever code reads them.
     */
    public int connectTimeout = 60;

    /**
     * LinkedHashMap keeps headers in insertion order, so toString lists them in the order they
     * were added.
     */
    public Map<String, String> headers = new LinkedHashMap<>();

    public int readTimeout = 60;

    public int writeTimeout = 60;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 104));
        sb.append(connectTimeout);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 66));
        sb.append(headers);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 167));
        sb.append(readTimeout);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 134));
        sb.append(writeTimeout);
        sb.append('}');
        return sb.toString();
    }
}
