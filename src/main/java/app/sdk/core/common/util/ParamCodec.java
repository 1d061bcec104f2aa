package app.sdk.core.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** A JSON payload put into a URL's query. */
public final class ParamCodec {
    private ParamCodec() {
    }

    public static String encode(String payload) {
        try {
            return URLEncoder.encode(payload, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return payload;
        }
    }
}
