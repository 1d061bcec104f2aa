/*
 * Sends HTTP requests through HttpURLConnection with fixed connect and read timeouts, returning
 * response bodies as strings. postBytes writes a raw byte body with headers drawn from
 * RemoteConfig, AppContext and NetworkUtils. postForm and get both delegate to request, which
 * turns a parameter map into a query through buildQuery and places it either in the URL or in the
 * body, depending on the method string. buildQuery can add a signature from sign, computed over
 * the sorted parameters. followRedirects probes a URL and follows redirects by hand up to a fixed
 * limit; most failures here are logged and reported as null or false.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HttpUtils {
    private static String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 228);
    /**
     * Number of redirect hops followRedirects will follow before it gives up and reports success.
     */
    private static final int MAX_REDIRECTS = 3;
    /**
     * Applied as the connect timeout to every connection opened here: 10 * 1000 = 10000 ms, with
     * reads allowed 15000 ms.
     */
    public static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    public static final int READ_TIMEOUT_MS = 15 * 1000;

    private static final String HEADER_NAME_I = Base64DecryptUtils.decrypt(new byte[]{}, 26);
    private static final String HEADER_NAME_J = Base64DecryptUtils.decrypt(new byte[]{}, 189);
    private static final String HEADER_NAME_K = Base64DecryptUtils.decrypt(new byte[]{}, 49);
    private static final String HEADER_NAME_L = HexDecryptUtils.decrypt(new byte[]{}, 116);
    private static final String HEADER_NAME_M = Base64DecryptUtils.decrypt(new byte[]{}, 70);
    private static final String HEADER_NAME_N = Base64DecryptUtils.decrypt(new byte[]{}, 92);

    public static final String CONTENT_TYPE_C = Base64DecryptUtils.decrypt(new byte[]{}, 218);
    public static final String CONTENT_TYPE_D = Base64DecryptUtils.decrypt(new byte[]{}, 122);
    public static final String CONTENT_TYPE_E = Base64DecryptUtils.decrypt(new byte[]{}, 132);
    public static final String CONTENT_TYPE_F = Base64DecryptUtils.decrypt(new byte[]{}, 215);
    public static final String CONTENT_TYPE_G = Base64DecryptUtils.decrypt(new byte[]{}, 164);

    private HttpUtils() {

    }

    /**
     * Opens a connection, sets its headers, writes the whole array and returns the body decoded
     * with a decoded charset name. An IOException from any step, including the one
     * HttpURLConnection raises from getInputStream on an error status, is logged and yields null.
     */
    public static String postBytes(String url, byte[] bytes) throws IOException {
        Logger2.info(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 26) + url + Base64DecryptUtils.decrypt(new byte[]{}, 131) + bytes.length);
        HttpURLConnection conn = null;
        OutputStream output = null;
        InputStream input = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 83));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 131));
            // Uses the second entry of the app key array, so that array needs at least two
            // elements; the resulting index exception is not an IOException and escapes the catch,
            // though finally still runs.
            String appKey = RemoteConfig.getInstance().getAppKeys()[1];
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 100), appKey);
            // Timestamp header in wall-clock milliseconds as a decimal string, taken fresh for
            // each call.
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 15), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 187), NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 19), AppContext.getUserAgent());
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 142));
            Logger2.info(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 18) + appKey);
            // Every request property must be set before this point, because opening the output
            // stream connects, and HttpURLConnection rejects header changes once connected.
            output = conn.getOutputStream();
            output.write(bytes, 0, bytes.length);
            output.flush();
            // The status is read only for the log line; the body is then read whatever the status
            // was.
            final int responseCode = conn.getResponseCode();
            input = conn.getInputStream();
            byte[] body = IoUtils.readFully(input);
            Logger2.info(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 72), url, responseCode));
            return new String(body, HexDecryptUtils.decrypt(new byte[]{}, 98));
        } catch (IOException e) {
            Logger2.error(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 28), url, e.getMessage()));
        } finally {
            // The finally block closes input, output and the connection whether the call succeeded
            // or failed.
            IoUtils.close(input);
            IoUtils.close(output);
            IoUtils.close(conn);
        }
        // Reached only after an IOException was caught and logged.
        return null;
    }

    /**
     * Defaults to appending the signature entry to the encoded parameters.
     */
    public static String postForm(String url, Map<String, String> params) throws IOException {
        return postForm(url, params, true);
    }

    /**
     * Passes a decoded method constant; request compares it against its own constants to decide
     * whether the query goes into the URL or into a form body.
     */
    public static String postForm(String url, Map<String, String> params, boolean appendAdditionalQuery) throws IOException {
        return request(HexDecryptUtils.decrypt(new byte[]{}, 233), url, params, appendAdditionalQuery);
    }

    /**
     * Returns true for an empty URL, for any final status that is neither 3xx nor 5xx, once the
     * redirect limit is reached, or for a ProtocolException whose message contains a decoded
     * marker. It returns false for a 5xx status or any other exception.
     */
    public static boolean followRedirects(String url) {
        if (TextUtils.isEmpty(url)){
            Logger2.info(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 112));
            return true;
        }
        HttpURLConnection conn = null;
        try {
            // Starting at 0 skips the redirect branch on the first pass, so the still-null conn is
            // never read there.
            int responseCode = 0;
            int redirects = 0;
            String newUrl = url;
            while (true) {
                // Trace: the first request gets 3xx, so hops 1, 2 and 3 are each fetched; if the
                // fourth response is also 3xx, the next pass sees redirects == 3 and returns true
                // without fetching further.
                if (redirects >= MAX_REDIRECTS) {
                    Logger2.info(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 197));
                    return true;
                }
                if (responseCode / 100 == 3) {
                    redirects++;
                    // Reads the target from a decoded header of the previous response; if it is
                    // absent, newUrl is null, new URL throws and the general catch returns false.
                    newUrl = conn.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 114));
                    Logger2.info(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 137) + newUrl);
                }
                conn = (HttpURLConnection) new URL(newUrl).openConnection();
                // Automatic following is turned off so each hop passes through this loop and
                // counts toward MAX_REDIRECTS.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 160));
                conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                conn.setReadTimeout(READ_TIMEOUT_MS);

                responseCode = conn.getResponseCode();
                Logger2.info(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 27) + newUrl + HexDecryptUtils.decrypt(new byte[]{}, 112) + responseCode);
                // Statuses such as 1xx, 2xx and 4xx all end the probe as success.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                // server errors fail, redirects are followed
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // ProtocolException is caught before the broader Exception handler; only a message
            // containing the marker counts as success, and others fall through to return false.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(Base64DecryptUtils.decrypt(new byte[]{}, 9))) {
                Logger2.info(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 38));
                return true;
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 189) + e.getMessage());
        } finally {
            try {
                // Only the connection from the last hop is closed here.
                IoUtils.close(conn);
            } catch (Exception e) {
                // close failures are ignored
            }
        }
        return false;
    }

    /**
     * With null params no query is built, so the URL is used unchanged and no signature is added.
     */
    public static String get(String url) throws IOException {
        return get(url, null, false);
    }

    public static String get(String url, Map<String, String> params) throws IOException {
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean appendAdditionalQuery) throws IOException {
        return request(HexDecryptUtils.decrypt(new byte[]{}, 34), url, params, appendAdditionalQuery);
    }

    /**
     * Builds the query only when params is non-null. Which of the two branches below runs depends
     * on which decoded constant equals method. Any exception, including an error status surfacing
     * from getInputStream, is logged with its stack trace and yields null.
     */
    private static String request(String method, String basisUrl, Map<String, String> params, boolean appendAdditionalQuery) {
        HttpURLConnection conn = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            String query = params == null ? null : buildQuery(params, appendAdditionalQuery);
            URL url;
            // The query goes into the URL only for one method value and only when it is non-null,
            // joined to the base with a decoded separator.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 54).equals(method) && query != null) {
                url = new URL(basisUrl + Base64DecryptUtils.decrypt(new byte[]{}, 220) + query);
            } else {
                url = new URL(basisUrl);
            }
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);

            // For a method matching neither branch, HttpURLConnection's default GET method is kept
            // and no body is sent.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 255).equals(method)) {
                conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 46));
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 179).equals(method) && query != null) {
                // Form branch: sets the method and content type, then writes the encoded query as
                // the body, all before the response code is requested.
                byte[] body = null;
                conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 82));
                conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 86));
                conn.setDoOutput(true);
                body = query.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 49));
                output = conn.getOutputStream();
                output.write(body, 0, body.length);
                output.flush();
            }
            int responseCode = conn.getResponseCode();
            input = conn.getInputStream();
            byte[] body = IoUtils.readFully(input);
            Logger2.info(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 43), basisUrl, responseCode));
            return new String(body, HexDecryptUtils.decrypt(new byte[]{}, 69));
        } catch (Exception e) {
            Logger2.error(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 177), e);
        } finally {
            IoUtils.close(input);
            IoUtils.close(output);
            IoUtils.close(conn);
        }
        return null;
    }

    /**
     * Joins URL-encoded key and value pairs with a decoded separator, skipping empty keys and
     * substituting a decoded default for null values. For example, {a: "1", "": "x"} produces a
     * single pair, with no separator before the first pair.
     */
    private static String buildQuery(Map<String, String> params, boolean appendAdditionalQuery) {
        final StringBuilder sb = new StringBuilder();
        try{
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 90));
                }
                sb.append(URLEncoder.encode(entry.getKey(), Base64DecryptUtils.decrypt(new byte[]{}, 46)));
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 137));
                sb.append(URLEncoder.encode(entry.getValue() == null ? Base64DecryptUtils.decrypt(new byte[]{}, 155): entry.getValue(), HexDecryptUtils.decrypt(new byte[]{}, 188)));
            }
            // The signature is computed from the raw map, not from the encoded text, and is
            // appended as the last pair, without a leading separator when no other pair was
            // written.
            if (appendAdditionalQuery) {
                final String sign = sign(params);
                if (sb.length() > 0) {
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 16));
                }
                sb.append(URLEncoder.encode(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 2)));
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 80));
                sb.append(URLEncoder.encode(sign, HexDecryptUtils.decrypt(new byte[]{}, 76)));
            }
        }catch (UnsupportedEncodingException e){
            // On an encoding failure the partial query built so far is still returned.
            Logger2.error(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 60));
        }
        return sb.toString();
    }

    /**
     * Sorts the keys in String natural order, skips empty ones, concatenates each name followed by
     * its value, appends a decoded suffix and returns the hex digest of the UTF-8 text. Given {b:
     * "2", a: "1"}, the text is "a1b2" plus the suffix. A null value is appended as the text
     * "null", and a null map digests the suffix alone.
     */
    public static String sign(Map<String, String> params) {
        final StringBuilder sb = new StringBuilder();
        if (params != null) {
            final List<String> names = new ArrayList<>(params.keySet());
            Collections.sort(names);
            for (String name : names) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                sb.append(name);
                sb.append(params.get(name));
            }
        }
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 213));
        return DigestUtils.digestUtf8Hex(sb.toString());
    }
}
