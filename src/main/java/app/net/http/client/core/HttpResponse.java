/*
 * Holds the outcome of one request as public fields with getters and setters. Its defaults read as
 * a failure until the fields are filled in, and toString prints the URL, status, duration and
 * message.
 */
package app.net.http.client.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class HttpResponse {
    /**
     * Stays null unless setBody is called.
     */
    public byte[] body;

    /**
     * Defaults to 500, so an HttpResponse built only by its constructor, as in HttpClient's error
     * path, reports failure.
     */
    public int statusCode = 500;

    public String message = "";

    public String url = "";

    /**
     * No setter exists for duration; it can be written only through the public field and otherwise
     * prints as 0.
     */
    public long duration = 0;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 22));
        sb.append(url);
        sb.append('\'');
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 173));
        sb.append(statusCode);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 150));
        sb.append(duration);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 210));
        sb.append(message);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public String getMessage() {
        return this.message;
    }

    public String getUrl() {
        return this.url;
    }

    public byte[] getBody() {
        return this.body;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
