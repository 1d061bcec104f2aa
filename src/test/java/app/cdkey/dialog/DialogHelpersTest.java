/*
 * Checks three small helpers under Robolectric. The CallbackHolder singleton forwards one boolean
 * answer to its current listener. The ReportConfig builder has defaults and toggles to check.
 * DeeplinkParams fills its url only when the seventh constructor argument is zero, and its
 * toString output must parse as JSON.
 */
package app.cdkey.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.bootstrap.ReportConfig;

@RunWith(RobolectricTestRunner.class)
public class DialogHelpersTest {

    @Test
    public void callbackHolderRelaysToTheLastListenerAndFailsWithoutOne() {
        // Clearing the static instance makes getInstance build a fresh holder, so a listener left
        // by another test cannot hide the NullPointerException expected just below.
        CallbackHolder.instance = null;
        CallbackHolder holder = CallbackHolder.getInstance();
        try {
            holder.notifyResponse(true);
            fail("no listener yet");
        } catch (NullPointerException expected) {
        }
        List<Boolean> first = new ArrayList<>();
        List<Boolean> second = new ArrayList<>();
        holder.setListener(first::add);
        // The second setListener replaces the first rather than adding to it, which the asserts
        // show: only the later list receives the value, even through a new getInstance call.
        holder.setListener(second::add);
        CallbackHolder.getInstance().notifyResponse(false);
        assertTrue(first.isEmpty());
        assertEquals(1, second.size());
        assertFalse(second.get(0));
    }

    @Test
    public void reportConfigBuilderCarriesItsOptions() {
        assertFalse(new ReportConfig.Builder().build().isDebugMode());
        ReportConfig config = new ReportConfig.Builder().disableAnalytics().setDebugMode(true).build();
        assertTrue(config.isDebugMode());
        assertTrue(config.isPushEnabled());
        assertFalse(config.analytics);
        assertTrue(config.crashReporting);
    }

    @Test
    public void deeplinkParamsBuildsTheUrlOnlyForPriorityZeroAndPrintsJson() throws Exception {
        // With 0 in the seventh position the constructor builds url and stores it among params;
        // getAdFlag returns 0 here and 1 for the later object, matching that argument in both
        // cases.
        DeeplinkParams immediate = new DeeplinkParams("p", 7, "h", "t", "a", "c", 0, 2, 0, "{}", true);
        assertEquals(0, immediate.getAdFlag());
        assertTrue(immediate.url != null);
        assertTrue(immediate.params.containsValue(immediate.url));
        // Building a JSONObject throws if toString is not valid JSON, so this line is itself the
        // assertion.
        new JSONObject(immediate.toString());

        DeeplinkParams later = new DeeplinkParams("p", 7, "h", "t", "a", "c", 1, 2, 0, "{}", false);
        assertNull(later.url);
        assertEquals(1, later.getAdFlag());
        new JSONObject(later.toString());
    }
}
