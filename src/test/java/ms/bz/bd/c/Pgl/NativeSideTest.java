/*
 * Checks the Java handlers that answer native probes against the values Robolectric gives the test
 * application, and checks the bridge that passes native responses to a listener. Each probe is a
 * Handlers.Handler called through run with the same arguments, after Environment's context has
 * been set to the application. The channel probe keeps its first answer until the reset probe
 * clears it, so the order of calls in the test matters.
 */
package ms.bz.bd.c.Pgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import com.rensabex.bridge.NativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeSideTest {

    /**
     * Every handler gets the same fixed arguments, so only its own logic decides the result.
     */
    private Object run(Handlers.Handler handler) throws Throwable {
        return handler.handle(0, 0L, "msg", null);
    }

    @Test
    public void probesAnswerWithTheAppsOwnValues() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // The probes read the application from this shared Environment singleton, so it is set
        // before any of them runs.
        Environment.getInstance().context = app;
        // Seeds the secure setting and the installer name that the device-id and channel probes
        // must return.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "market.one");

        assertEquals("com.yh.tydzz.mi", run(new PackageNameProbe()));
        assertEquals("1", run(new VersionCodeProbe()));
        assertEquals("1.0", run(new VersionNameProbe()));
        assertEquals(Boolean.FALSE, run(new DebuggableProbe()));
        assertEquals("a1b2c3", run(new DeviceIdProbe()));
        assertEquals("0", run(new IntValueProbe()));
        assertEquals("market.one", run(new ChannelProbe()));

        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "market.two");
        // Changing the installer leaves the answer unchanged until ResetProbe runs, which itself
        // returns null.
        assertEquals("market.one", run(new ChannelProbe()));
        assertNull(run(new ResetProbe()));
        assertEquals("market.two", run(new ChannelProbe()));

        // the asset's name is a hidden string: the target is the files folder itself, so "old file, copy failed"
        assertEquals(2, run(new AssetCopyProbe()));
        assertEquals("0", run(new ReflectiveDoubleProbe()));
        // The reflective reader finds no string here and gives null.
        assertNull(new ReflectiveStringReader(app).readString());
    }

    @Test
    public void nativeResponsesReachTheListenerOrTheLog() {
        ShadowLog.clear();
        // With no listener set, the response is logged at error level instead.
        NativeBridge.setResponseListener(null);
        NativeBridge.dispatchResponse(1, "login", "{}");
        assertEquals(Log.ERROR, ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).type);

        List<String> got = new ArrayList<>();
        // The listener receives code, method and response as given; it is cleared at the end
        // because it is static.
        NativeBridge.setResponseListener((code, method, response) -> got.add(code + method + response));
        NativeBridge.dispatchResponse(2, "pay", "ok");
        assertEquals(List.of("2payok"), got);
        NativeBridge.setResponseListener(null);
    }
}
