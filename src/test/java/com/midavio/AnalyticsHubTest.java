/*
 * Loads listeners into the analytics hub by class name through its private registerListener, then
 * checks that one event and several pay and level calls reach the MobclickAgent event log and the
 * stats manager. Reflection reaches the private method and the listeners list, and the finally
 * block empties that list so the hub instance keeps no listener after the test.
 */
package com.midavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.registry.component.ComponentRegistry;
import app.stats.StatsManager;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {

    @Test
    public void registeredServiceForwardsToThePluginAndTheHub() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsHub hub = AnalyticsHub.getInstance();
        Method register = AnalyticsHub.class.getDeclaredMethod("registerListener", String.class, Context.class);
        register.setAccessible(true);
        register.invoke(hub, "com.tellarel.analytics.AnalyticsAdapter", context);
        // A class that is not an adapter is dropped, which the size check of one below confirms.
        register.invoke(hub, "java.lang.String", context);
        Field listeners = AnalyticsHub.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        try {
            assertEquals(1, ((List<?>) listeners.get(hub)).size());
            // Cleared so entries 0 to 4 below come only from this test's calls.
            MobclickAgent.events.clear();
            HashMap<String, String> params = new HashMap<>();
            params.put("item", "sword");
            ComponentRegistry.adSdkHolder.event(context, "open_shop", params);
            // Only the prefix is compared exactly; the map's text follows it and is checked by
            // contains.
            assertTrue(MobclickAgent.events.get(0), MobclickAgent.events.get(0).startsWith("onEventObject:open_shop:"));
            assertTrue(MobclickAgent.events.get(0).contains("item=sword"));
            List<String> keyEvents = StatsManager.getInstance().events;
            assertEquals("open_shop{item=sword}", keyEvents.get(keyEvents.size() - 1));

            // Pay types 1-29 and 100-149 are shifted into the SDK's range; the rest become 1.
            hub.pay(6.0, 60.0, 5);
            hub.pay(6.0, 60.0, 120);
            hub.pay(6.0, 60.0, 150);
            hub.startLevel("1-1");
            // Traced: 5 + 20 = 25, 120 - 50 = 70, and 150 lies outside both bands so it becomes 1.
            assertEquals("pay:25:6.0/60.0", MobclickAgent.events.get(1));
            assertEquals("pay:70:6.0/60.0", MobclickAgent.events.get(2));
            assertEquals("pay:1:6.0/60.0", MobclickAgent.events.get(3));
            assertEquals("startLevel:1-1:null", MobclickAgent.events.get(4));
        } finally {
            ((List<?>) listeners.get(hub)).clear();
        }
    }
}
