/*
 * Checks SignatureClient against a fake vendor ID service. Fetching on the main thread is refused,
 * and the vendor app reports as not installed. Once Robolectric binds the fake service under the
 * client's component, a worker thread gets the service's answer. Meanwhile the test keeps the main
 * looper turning.
 */
package app.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.repackage.a.a.a.a;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SignatureClientTest {

    @Test
    public void valueComesFromTheBoundIdServiceOffTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignatureClient client = SignatureClient.InstanceHolder.INSTANCE;
        try {
            // On the main thread fetchValue throws IllegalStateException; fail runs only if it
            // returns.
            client.fetchValue(app, "oaid");
            fail("fetched on the main thread");
        } catch (IllegalStateException expected) {
            // binding waits for the service, so the main thread may not ask
        }
        assertFalse(client.isInstalled(app));

        // The vendor's ID service, under the component the client binds (its names are hidden strings).
        a.a_2 service = new a.a_2() {
            @Override
            public String a(String packageName, String signatureHash, String key) {
                return key + "-for-" + packageName;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(
                HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 95)), service);
        AtomicReference<String> value = new AtomicReference<>();
        // Fetching on a worker gets past the main-thread check. The loop idles the main looper so
        // the bind's connection callback can run, and joins in 20 ms slices until the worker ends.
        Thread worker = new Thread(() -> value.set(client.fetchValue(app, "oaid")));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }
        // The client sends its own package name along with the requested key.
        assertEquals("oaid-for-com.yh.tydzz.mi", value.get());
    }
}
