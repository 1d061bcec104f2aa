/*
 * Robolectric tests for SurveyActivity, which reports a boolean answer through the listener held
 * by CallbackHolder. Started without a URL, it shows a toast, finishes, and reports false when
 * paused. An answer from the page's JS bridge is passed on at once, and pausing reports again.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.cdkey.dialog.CallbackHolder;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    @Test
    public void withoutAUrlItToastsAndClosesReportingNoAnswer() {
        List<Boolean> answers = new ArrayList<>();
        // answers::add collects every boolean the activity reports, in order.
        CallbackHolder.getInstance().setListener(answers::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class);
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class, intent).setup();

        // With no URL in the intent, setup ends with the activity finishing after exactly one
        // toast.
        assertTrue(controller.get().isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        controller.pause();
        assertEquals(List.of(false), answers);
    }

    @Test
    public void theJsAnswerIsRelayedThroughTheCallbackHolder() {
        List<Boolean> answers = new ArrayList<>();
        CallbackHolder.getInstance().setListener(answers::add);
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class).setup();
        SurveyActivity activity = controller.get();

        // The JS bridge passes the page's "not finished" as false at once, and the later pause
        // adds a second false.
        activity.new JsBridge().showDescription("not finished");
        assertEquals(List.of(false), answers);
        controller.pause();
        assertEquals(List.of(false, false), answers);
        // No URL was given, so the WebView never loaded a page.
        assertEquals(null, shadowOf(activity.webView).getLastLoadedUrl());
    }
}
