package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.crypto.CryptoUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.database.model.EventRecord;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.track.TrackEvent;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.oaid.helpers.SystemIdHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void eventPayloadCarriesTheAppsFactsUnderItsHiddenKeys() throws Exception {
        Configuration configuration = new Configuration();
        configuration.appId = "31000000001";
        configuration.channel = "store";
        JSONObject payload = EventPayload.buildPayload("open", configuration, name -> false, () -> "trace-1", false, false);
        // all 35 header keys are hidden (empty): every value goes under the one key, the last put stands
        assertEquals(1, payload.length());
        assertTrue(payload.has(""));

        TrackEvent event = new TrackEvent("open", "31000000001", "store", "{\"level\":3}");
        assertEquals(3, event.getExtras().getInt("level"));
        // an event is valid only with its two hidden extra keys, which ("") this one lacks
        assertFalse(event.isValid());
        assertTrue(new TrackEvent("open", "31000000001", "store", "{\"\":1}").isValid());
        assertEquals(1, event.getType2());
    }

    @Test
    public void storeOfUrlPingsCannotOpenItsHiddenDatabase() {
        EventRecord ping = new EventRecord();
        ping.setEventName("click");
        ping.setAppId("https://track.test/ping");
        ping.setContent("31000000001");
        ping.setTimestamp(System.currentTimeMillis());
        // its database file name is hidden: the store has no database to write to or read from
        assertEquals(-1L, EventStore.insert(EventStore.getInstance(), ping));
        assertNull(EventStore.getInstance().loadBatch());
    }

    /** A local server that counts the requests it gets and answers each with an empty 200. */
    private static HttpServer countingServer(AtomicInteger hits) throws java.io.IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void uploadRequestsStopAtTheirHiddenMethodNamesAndNothingReachesTheServer() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = countingServer(hits);
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
            try {
                HttpUtils.postBytes(url, new byte[]{1});
            } catch (java.io.IOException expected) {
                // setRequestMethod("") refuses the hidden method name
            }
            // the method name's protocol error matches the hidden (empty) marker of a handled error: the ping
            // counts as done though nothing reached the server
            assertTrue(HttpUtils.followRedirects(url));
            assertEquals(0, hits.get());
        } finally {
            server.stop(0);
        }
        // the connectivity service's name is hidden too: the network never counts as available
        assertFalse(NetworkUtils.isNetworkAvailable());
        assertEquals(OneTrack.NetType.UNKNOWN, NetworkUtils.getNetworkType(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void remoteConfigFallsBackToItsDefaultsAndCryptoToNothing() {
        assertEquals(7, ConfigManager2.getInstance().getInt("entry", "group", "option", 7));
        assertEquals("d", ConfigManager2.getInstance().getString("entry", "group", "option", "d"));
        // cipher and digest names are hidden: no algorithm answers, hex still works
        assertNull(CryptoUtils.encryptBytes(new byte[]{1, 2}, new byte[16]));
        assertEquals("0aff", DigestUtils.toHexString(new byte[]{10, -1}, true));
        assertEquals("0aff", IoUtils.bytesToHex(new byte[]{10, -1}));
    }

    @Test
    public void oaidComesFromTheIdentifierServiceTheTrackerBinds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IBinder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("oaid-42");
                return true;
            }
        };
        // the service belongs to a system app
        ResolveInfo system = new ResolveInfo();
        system.serviceInfo = new ServiceInfo();
        system.serviceInfo.packageName = "com.android.identifier";
        system.serviceInfo.name = "IdentifierService";
        system.serviceInfo.applicationInfo = new ApplicationInfo();
        system.serviceInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(SystemIdHelper.ACTION), system);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(SystemIdHelper.ACTION).setPackage("com.android.identifier"),
                new ComponentName("com.android.identifier", "IdentifierService"), service);
        String[] oaid = new String[1];
        Thread reader = new Thread(() -> oaid[0] = new SystemIdHelper().getOaid(app));
        reader.start();
        for (int i = 0; i < 100 && reader.isAlive(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            reader.join(20);
        }
        assertEquals("oaid-42", oaid[0]);
        // on the main thread it doesn't wait for a binding
        assertEquals("", new SystemIdHelper().getOaid(app));
        assertNotNull(IoUtils.readFully(new ByteArrayInputStream(new byte[3])));
    }

    @Test
    public void configFetchLogsAndBroadcastsGoAsFarAsTheirHiddenNames() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = countingServer(hits);
        try {
            app.ads.util.PrefsStore.putString("onetrack_config_url",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
            com.xiaomi.onetrack.config.ConfigFetcher.requestConfig("ad_rules");
            // the network check asks for a hidden service: no fetch goes out
            assertEquals(0, hits.get());
        } finally {
            server.stop(0);
        }

        Application app = RuntimeEnvironment.getApplication();
        java.util.List<String> logs = new java.util.ArrayList<>();
        com.xiaomi.onetrack.config2.LocalLogStore.recordSync("tag", "line");
        com.xiaomi.onetrack.config2.LocalLogStore.upload((tag, log) -> logs.add(log));
        // the log file's directory, name and date format are hidden: nothing is kept to hand on
        assertTrue(logs.isEmpty());

        int before = shadowOf(app).getRegisteredReceivers().size();
        com.xiaomi.onetrack.event.ReceiverRegistrar.register(app);
        assertEquals(before + 1, shadowOf(app).getRegisteredReceivers().size());
    }
}
