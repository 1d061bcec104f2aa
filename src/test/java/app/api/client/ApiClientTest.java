/*
 * Drives ApiClient against a local JDK HttpServer on loopback. Before each test the server starts
 * and its URL is stored in PrefsStore as the API address. Every request's query string is
 * recorded, and each reply is a fixed JSON body with the status chosen by the test. The request
 * helper waits on a latch for the async listener, since the callback arrives on another thread.
 */
package app.api.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.ads.util.Base64Codec2;
import app.ads.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    private int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The query is recorded on the server's thread and read by the test only after the
            // latch has released.
            requests.add(exchange.getRequestURI().getQuery());
            byte[] out = "{\"\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The API address is configured under a hidden key (the same empty key as the code's other settings here).
        PrefsStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 35),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/api?d=");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private ApiClient.ApiResult request() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<ApiClient.ApiResult> answer = new AtomicReference<>();
        ApiClient.requestAsync("hello", result -> {
            answer.set(result);
            done.countDown();
        });
        // A ten-second cap turns a lost callback into a failure rather than a hang.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return answer.get();
    }

    @Test
    public void signedRequestReachesTheServerAndItsAnswerTheListener() throws Exception {
        ApiClient.ApiResult result = request();
        assertEquals("ok", result.status);
        assertEquals("ok", result.data);
        // The query is "d=" followed by Base64 JSON. Dropping the first two characters and
        // decoding gives the payload, whose added field must be 32 uppercase hex digits.
        JSONObject payload = new JSONObject(new String(Base64Codec2.decode(requests.get(0).substring(2))));
        assertTrue(payload.toString(), payload.getString("").matches("[0-9A-F]{32}"));

        CountDownLatch done = new CountDownLatch(1);
        List<String> heard = new ArrayList<>();
        // All three callback values come from the reply's one field, so each reads "ok". The latch
        // is needed because the dispatch runs in the background.
        ApiClient.setCallback((content, model, key) -> {
            heard.add(content + "/" + model + "/" + key);
            done.countDown();
        });
        ApiClient.dispatchInBackground("hello");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("ok/ok/ok", heard.get(0));
    }

    @Test
    public void errorStatusLeavesTheResultEmpty() throws Exception {
        // A 500 reply leaves status null and is not retried, so only one request reaches the
        // server.
        status = 500;
        ApiClient.ApiResult result = request();
        assertNull(result.status);
        assertEquals(1, requests.size());
    }
}
