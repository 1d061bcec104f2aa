/*
 * Calls the static AppBridge methods the game uses to reach the ad manager, with ad records put
 * straight into the adInfos map of the ActivityEventHandler manager. A listener added to the
 * AdManager shared instance logs each status change as id:status, and tearDown removes it and
 * clears the map because both objects come from shared accessors and are not rebuilt per test. One
 * test covers counts, counters, unit reports, responses, memory info, the detail screen and the
 * ad-type filter; the other covers how records leave the store.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telvobex.activity.TransparentActivity;
import com.yh.tydzz.mi.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.AdData;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;
import ad.sdk.core.adapter.ActivityEventHandler;
import app.cdkey.manager.ads.AdDispatcher;
import app.config.remote.AppConfigManager;
import app.registry.component.ComponentRegistry;

/** The game's bridge to the ad manager (its keys name an ad by a parameter whose name is hidden: "=id" here). */
@RunWith(RobolectricTestRunner.class)
public class AppBridgeTest {
    private final ActivityEventHandler manager = ActivityEventHandler.getManager();
    private final List<String> heard = new ArrayList<>();
    private final AdManager.AdCallback listener = new AdManager.AdCallback() {
        public void onClicked(AdCallback ad) {
        }

        public void onStatusChanged(AdCallback ad, int status) {
            heard.add(ad.getId() + ":" + status);
        }

        public void onOpenResult(AdCallback ad, AdData holder, AdRequest request) {
        }

        public void onNativeLoaded(AdCallback ad) {
        }
    };

    @After
    public void tearDown() {
        AdManager.sharedInstance().listeners.remove(listener);
        manager.adInfos.clear();
    }

    /**
     * Builds a video record from JSON and stores it under its id; store(31) gives unit id u31,
     * which the report and detail calls use.
     */
    private AdCallback store(int id) {
        AdCallback ad = new AdCallback();
        ad.parse("{\"id\":\"" + id + "\",\"unitId\":\"u" + id + "\",\"adType\":\"video\"}");
        manager.adInfos.put(id, ad);
        return ad;
    }

    @Test
    public void recordsCountersAndResponses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdManager.sharedInstance().addCallback(listener);
        AdCallback ad = store(31);
        store(32);
        assertEquals(2, AppBridge.getTotal());
        assertEquals(AdCallback.STATE_IDLE, AppBridge.getStatus(31));
        // An id with no record reads as idle too.
        assertEquals(AdCallback.STATE_IDLE, AppBridge.getStatus(33));

        // The key is set as the string 2 and read as the int 2; an unset key such as 3 reads 0.
        AppBridge.setCounter("2", 5);
        assertEquals(5, AppBridge.getCount(2));
        assertEquals(0, AppBridge.getCount(3));

        AppBridge.reportAdEvent("u31");
        // The report is only seen after the main looper has run 200 ms of posted work, so it is
        // not made during the call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(manager.reportedUnits.contains("u31"));

        // the response names its ad under a hidden key: the stored record's JSON goes out with the status
        String content = ad.getContent();
        AppBridge.handleResponse(4, "{\"\":\"31\"}");
        assertEquals(List.of("31:4"), heard);
        assertEquals(content, ad.getExtra(AdDispatcher.EXTRA_RESPONSE));
        AppBridge.handleResponse(4, "not json");
        assertEquals("no ad named: nothing to tell", 1, heard.size());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1000;
        memory.availMem = 400;
        // Robolectric hands this MemoryInfo to getMemoryInfo, so the bridge sees 1000 total and
        // 400 available.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // both of its keys are hidden (the same empty name): the total is left
        assertEquals("1000", AppBridge.getInfoMap().get(""));

        AppBridge.openDetailActivity("u31");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u31", started.getStringExtra(""));

        AppConfigManager.getInstance().valueMap.put("filteredAdTypes", "video");
        // updateConfig follows each change so the filter takes up the new value; the removal and
        // second update below put it back for other tests.
        ComponentRegistry.adFilter.updateConfig();
        assertEquals(1, AppBridge.checkPermission("video", "x"));
        assertEquals(0, AppBridge.checkPermission("banner", "x"));
        AppConfigManager.getInstance().valueMap.remove("filteredAdTypes");
        ComponentRegistry.adFilter.updateConfig();
        assertTrue(AppBridge.isMainThread());
    }

    @Test
    public void recordsLeaveTheStore() {
        AdCallback idle = store(41);
        AdCallback shown = store(42);
        shown.setState(AdCallback.STATE_SHOWING);
        AppBridge.cancelRequest("=42");
        assertSame("a shown ad isn't cancelled", shown, manager.getAdInfoById(42));
        // An idle record is removed and also marked closed, so anyone holding the object sees it
        // end.
        AppBridge.cancelRequest("=41");
        assertNull(manager.getAdInfoById(41));
        assertEquals(AdCallback.STATE_CLOSED, idle.getState());

        // Unlike cancelRequest, removeKey drops the showing record; a missing id such as 43 causes
        // no error.
        AppBridge.removeKey("=42");
        assertNull(manager.getAdInfoById(42));
        AppBridge.removeKey("=43");
        store(43);
        store(44).setState(AdCallback.STATE_EXPIRED);
        // At this point 43 is idle and 44 expired, so reset keeps 43 alone; flush then empties the
        // store.
        AppBridge.reset();
        assertEquals("reset drops the closed and expired", 1, AppBridge.getTotal());
        AppBridge.flush();
        assertEquals(0, AppBridge.getTotal());
        assertFalse(manager.adInfos.containsKey(43));
    }
}
