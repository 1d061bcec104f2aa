/*
 * Checks the string codecs and the duration formatter against fixed inputs. Base64Codec2 is
 * compared with the JDK's standard Base64 encoder over seeded random data. Base64Codec, JsonUtils
 * and DurationFormatter are checked with hand-picked values, including inputs each must reject or
 * fall back on.
 */
package app.ads.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Base64;
import java.util.Random;

import app.worker.DurationFormatter;

public class CodecsTest {

    @Test
    public void base64RoundTripsAndMatchesTheStandardEncoding() {
        // A fixed seed gives the same bytes on every run. Lengths 0 through 39 cover every
        // remainder modulo 3, so inputs needing no padding, one pad and two pads are all compared.
        Random random = new Random(7);
        for (int length = 0; length < 40; length++) {
            byte[] data = new byte[length];
            random.nextBytes(data);
            String encoded = Base64Codec2.encode(data);
            assertEquals(Base64.getEncoder().encodeToString(data), encoded);
            assertArrayEquals(data, Base64Codec2.decode(encoded));
        }
        assertEquals("aGVsbG8gd29ybGQ=", Base64Codec.encodeString("hello world"));
        // The decoder must skip spaces and line breaks inside the text: the same bytes split by
        // whitespace decode to the same string.
        assertEquals("hello world", Base64Codec.decodeString("aGVs bG8g\nd29y bGQ="));
    }

    @Test
    public void base64RejectsBadInput() {
        assertNull(Base64Codec2.decode(null));
        // Three characters is not a multiple of four, an asterisk is outside the alphabet, three
        // pads leave one data character, and "QR==" leaves nonzero bits after its last full byte;
        // each yields null rather than partial bytes.
        assertNull(Base64Codec2.decode("abc"));
        assertNull(Base64Codec2.decode("ab*d"));
        assertNull(Base64Codec2.decode("a==="));
        assertNull(Base64Codec2.decode("QR=="));
        assertNull(Base64Codec2.encode(null));
        // Base64Codec.decodeString turns a decode failure into an empty string instead of null.
        assertEquals("", Base64Codec.decodeString("abc"));
    }

    @Test
    public void jsonUtilsFallsBackWhenAKeyIsMissingOrOfTheWrongType() throws Exception {
        JSONObject json = new JSONObject("{\"n\":5,\"s\":\"x\",\"o\":{}}");
        assertEquals(5, JsonUtils.getIntOrDefault(json, "n", -1));
        assertEquals(-1, JsonUtils.getIntOrDefault(json, "missing", -1));
        // A string stored under "s" is not read as an int, so the default comes back just as it
        // does for a missing key.
        assertEquals(-1, JsonUtils.getIntOrDefault(json, "s", -1));
        assertEquals("x", JsonUtils.getStringOrDefault(json, "s", "d"));
        assertEquals("d", JsonUtils.getStringOrDefault(json, "missing", "d"));
    }

    @Test
    public void durationFormatterSplitsHoursMinutesAndSeconds() {
        // the unit words between the numbers are hidden strings, empty here
        assertEquals("125", DurationFormatter.formatDuration(3725));
        // The numbers are not zero-padded: 3725 s splits into 1 h, 2 min and 5 s and prints "125",
        // while 3659 s is 1 h, 0 min and 59 s and prints "1059".
        assertEquals("200", DurationFormatter.formatDuration(7200));
        assertEquals("1059", DurationFormatter.formatDuration(3659));
        // Under one hour the hour part still prints, as 0: 59 s gives 0 h, 0 min and 59 s.
        assertEquals("0059", DurationFormatter.formatDuration(59));
        assertEquals("020", DurationFormatter.formatDuration(120));
    }
}
