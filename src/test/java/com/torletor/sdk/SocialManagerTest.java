/*
 * Tests the social sign-in manager with a stub agent that the private loadAgent builds from its
 * class name. Each call names a platform type: type 1 reaches the stub, and type 2, which has no
 * agent, is answered as a failure. An answer goes to the FormatCallback passed in or, when none is
 * passed, to the NativeBridge response listener as code, method and JSON; some answers come
 * through the main looper, so the test idles it before each check. The finally block resets the
 * stub's fail flag, the listener and the agent list.
 */
package com.torletor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rensabex.bridge.NativeBridge;
import com.torletor.auth.SocialPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback.ConfigStore;
import app.callback.FormatCallback;
import app.callback.SdkLifecycleService;
import app.registry.component.ComponentRegistry;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    /** An agent of type 1 that signs in at once with a fixed user, as a sign-in SDK would answer. */
    public static class TestAgent extends SocialPlatform {
        /**
         * Static because the manager builds its own instance from the class name; it logs the
         * lifecycle calls in order.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * When set, login answers null, which the manager reports as a failure.
         */
        static boolean fail;
        final ConfigStore user = new ConfigStore();

        @Override
        public void init(Context context, Runnable initializeThirdSdk) {
            user.values.put("nickname", "tester");
            // The SDK setup callback runs at once, after the user is filled in, so init completes
            // synchronously.
            initializeThirdSdk.run();
        }

        @Override
        public void onResume(Activity activity) {
            calls.add("resume");
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode);
        }

        @Override
        public void logout() {
            calls.add("logout");
        }

        @Override
        public boolean isSupport() {
            return true;
        }

        @Override
        public void login(FormatCallback callback) {
            callback.onResult(fail ? null : user);
        }

        @Override
        public void share(HashMap<String, String> settings, FormatCallback callback) {
        }

        @Override
        public boolean isLogined() {
            return true;
        }

        @Override
        public ConfigStore getLoginResult() {
            return user;
        }

        @Override
        public void updateUserInfo(FormatCallback callback) {
        }

        @Override
        public ConfigStore getUserInfo() {
            return user;
        }

        @Override
        public void updateUserInfo(FormatCallback callback, int loginType) {
        }

        @Override
        public boolean isInited() {
            return true;
        }

        @Override
        public void askPeopleForSomething(int denyTimes, String[] permission, String title, String content, FormatCallback callback) {
        }

        @Override
        public int getType() {
            return 1;
        }
    }

    @Test
    public void agentLoadedAsInitLoadsItServesLoginUserInfoAndLifecycle() throws Exception {
        assertTrue(ComponentRegistry.lifecycleCallback instanceof SdkLifecycleService);
        SocialManager manager = SocialManager.getInstance();
        Method load = SocialManager.class.getDeclaredMethod("loadAgent", String.class);
        load.setAccessible(true);
        load.invoke(manager, TestAgent.class.getName());
        // String is not a SocialPlatform, so no agent is added and the count below stays at one.
        load.invoke(manager, "java.lang.String");
        Field agents = SocialManager.class.getDeclaredField("agents");
        agents.setAccessible(true);
        try {
            assertEquals(1, ((List<?>) agents.get(manager)).size());
            List<ConfigStore> answers = new ArrayList<>();
            manager.login(1, answers::add);
            manager.login(2, answers::add);
            shadowOf(Looper.getMainLooper()).idle();
            // Same object, not a copy: the answer is the stub's own ConfigStore; type 2's answer
            // is null.
            assertSame(manager.getAgent(1).getUserInfo(), answers.get(0));
            assertNull(answers.get(1));
            assertEquals("tester", manager.getUserInfo(1).get("nickname"));
            // the ads bridge hands the answer on to the game's callback as JSON (no answer: false, "")
            List<String> forwarded = new ArrayList<>();
            manager.login(1, new com.ads.ResultForwarder(new com.ads.AdsBridge$24((ok, json) -> forwarded.add(ok + " " + json))));
            shadowOf(Looper.getMainLooper()).idle();
            new com.ads.ResultForwarder(new com.ads.AdsBridge$24((ok, json) -> forwarded.add(ok + " " + json))).onResult(null);
            // The empty JSON leaves a trailing space after false in the list's text.
            assertEquals("[true {\"nickname\":\"tester\"}, false ]", forwarded.toString());
            // a call without the game's callback: the answer goes to the game's response listener, and no answer
            // (the agent's failure) too
            List<String> responses = new ArrayList<>();
            NativeBridge.setResponseListener((code, method, response) -> responses.add(code + " " + method + " " + response));
            manager.login(1);
            shadowOf(Looper.getMainLooper()).idle();
            // From here the stub answers null, so the next login is reported as code -1 with an
            // empty object.
            TestAgent.fail = true;
            manager.login(1);
            // a type without an agent is answered as a failure
            manager.login(2);
            manager.updateUserInfo(2, 0);
            manager.askPeopleForSomething(0, new String[0], "", "", 2);
            shadowOf(Looper.getMainLooper()).idle();
            // askPeopleForSomething was called last yet comes before the failed logins and
            // updateUserInfo, so its failure is sent at once while those wait in the looper until
            // the idle above.
            assertEquals("[0 login {\"nickname\":\"tester\"}, -1 askPeopleForSomething {}, -1 login {}, "
                    + "-1 login {}, -1 updateUserInfo {}]", responses.toString());
            // The stub returns its user whatever login answered, so the login result still reads
            // tester after the failure.
            assertEquals("tester", manager.getLoginResult(1).get("nickname"));
            assertNull(manager.getUserInfo(2));
            assertTrue(manager.isLogined(1));
            assertFalse(manager.isLogined(2));

            TestAgent.calls.clear();
            // the game's main activity hands its resume and its activity results to the social service
            Activity main = Robolectric.buildActivity(com.yh.tydzz.mi.MainActivity.class).setup().get();
            shadowOf(main).callOnActivityResult(9, Activity.RESULT_OK, null);
            manager.logout(1);
            shadowOf(Looper.getMainLooper()).idle();
            // Resume comes from building the activity, result 9 from the shadowed result, and
            // logout from the manager call.
            assertEquals("[resume, result 9, logout]", TestAgent.calls.toString());
        } finally {
            TestAgent.fail = false;
            NativeBridge.setResponseListener(null);
            ((List<?>) agents.get(manager)).clear();
        }
    }

    @Test
    public void launchPageFallsBackToTheBrowserLink() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup();
        SocialManager.getInstance().launchPage(1, "q", "https://example.org/page");
        // Type 1 with this link starts nothing that the application's shadow records.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The app to open is hidden, so it is never installed here: the browser link opens.
        SocialManager.getInstance().launchPage(3, "q", "https://example.org/page");
        assertEquals("https://example.org/page", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
