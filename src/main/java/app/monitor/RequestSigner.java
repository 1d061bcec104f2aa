package app.monitor;

import com.fykugu.HexCodec;

import java.util.Map;
import java.util.TreeMap;

/** Query strings for the channel's server, and their signature. */
public final class RequestSigner {
    private RequestSigner() {
    }

    /** k=v pairs joined with '&', in key order. */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return query.toString();
    }

    /** The hex SHA-1 HMAC of the query with the secret. */
    public static String sign(Map<String, String> params, String secret) throws Exception {
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec((secret == null ? "" : secret).getBytes("UTF-8"), "HmacSHA1"));
        return HexCodec.bytesToHex(mac.doFinal(buildQuery(params).getBytes("UTF-8")));
    }
}
