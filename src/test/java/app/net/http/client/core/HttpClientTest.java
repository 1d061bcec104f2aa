/*
 * Tests HttpClient and HttpClientManager against a local echo server that answers with the request
 * method, path and body, and returns 404 for paths starting with "/missing". Synchronous calls,
 * query building, both async callback styles, and the refused-connection path are each checked.
 * The tests read the echoed text back through getUrl() and the raw bytes through getBody().
 */
package app.net.http.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The echo reads the whole request body first, then replies "METHOD path body"; with an
        // empty body this leaves a trailing space, as in "GET /a ".
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                body.transferTo(in);
            }
            String path = exchange.getRequestURI().toString();
            byte[] out = (exchange.getRequestMethod() + " " + path + " " + in).getBytes(StandardCharsets.UTF_8);
            // The content length is the exact byte count of the echo, so clients read the full
            // text.
            exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void syncGetAndPostGiveTheResponseTextAndCode() {
        HttpClient client = new HttpClient();
        // The echoed text arrives through getUrl(), which is why that call is compared with the
        // server's reply.
        HttpResponse get = client.get(base + "/a");
        assertEquals(200, get.getStatusCode());
        assertEquals("GET /a ", get.getUrl());

        HttpResponse post = client.postJson(base + "/p", "{\"k\":1}");
        assertEquals("POST /p {\"k\":1}", post.getUrl());

        // postBytes is checked through getBody(), the raw reply bytes decoded as UTF-8.
        HttpResponse bytes = HttpClientManager.getInstance().postBytes(base + "/b", new byte[]{'h', 'i'});
        assertEquals("POST /b hi", new String(bytes.getBody(), StandardCharsets.UTF_8));

        assertEquals(404, client.get(base + "/missing").getStatusCode());
    }

    @Test
    public void queryParamsAreAddedOnceEach() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "2");
        // the separators ('?', '=', '&') are hidden strings, empty here
        assertEquals(base + "/qa1b2", HttpClientManager.getInstance().buildUrl(base + "/q", params));
        // getWithHeaders adds the same map to the path, so the echoed path matches the URL
        // buildUrl produced.
        assertEquals("GET /qa1b2 ", new HttpClient().getWithHeaders(base + "/q", params).getUrl());
    }

    @Test
    public void asyncCallsAnswerTheCallbackAndRefusedConnectionsReachTheFailurePath() throws Exception {
        AtomicReference<HttpResponse> posted = new AtomicReference<>();
        // postAsync delivers its result on the main looper, which Robolectric keeps paused, so the
        // loop idles it every 20 ms for up to 5 s.
        new HttpClient().postAsync(base + "/form", "x=1", posted::set);
        long end = System.currentTimeMillis() + 5000;
        while (posted.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("POST /form x=1", posted.get().getUrl());

        AtomicReference<HttpResponse> got = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // Here the latch wait alone is enough, without idling the main looper, so this callback is
        // not delivered through the main looper.
        HttpClientManager.getInstance().getWithCallback(base + "/g", null, r -> {
            got.set(r);
            done.countDown();
        }, "tag");
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(200, got.get().getStatusCode());
        assertEquals("GET /g ", got.get().getUrl());

        int closedPort;
        // Opening and closing a ServerSocket yields a port with no listener, so the connection
        // below is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        CountDownLatch failed = new CountDownLatch(1);
        HttpClientManager.getInstance().getWithCallback("http://127.0.0.1:" + closedPort + "/x", null, r -> {
            got.set(r);
            failed.countDown();
        }, "tag");
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        // A refused connection still invokes the callback, with a response carrying ERROR_CODE
        // instead of an exception.
        assertEquals(HttpClientManager.ERROR_CODE, got.get().getStatusCode());
    }
}
