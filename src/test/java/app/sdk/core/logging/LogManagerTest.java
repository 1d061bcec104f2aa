/*
 * Checks that LogUtils goes through LogManager, which splits long messages into several logcat
 * entries but hands the registered delegate each message whole. The log level is kept, and calls
 * with an empty tag or message produce no entry.
 */
package app.sdk.core.logging;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.ads.util.LogUtils;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    /**
     * Repeating a–z makes every chunk boundary visible, so joining the chunks back together shows
     * whether anything was lost or reordered.
     */
    private static String text(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append((char) ('a' + i % 26));
        }
        return sb.toString();
    }

    @Test
    public void longMessagesReachLogcatInChunksAndTheDelegateWhole() {
        List<String> delegated = new ArrayList<>();
        LogManager.getInstance().delegate = (level, tag, msg, tr) -> delegated.add(msg);
        try {
            // For 7000 characters the test expects 3000 then 4000, a 4000-character limit with the
            // remainder logged first.
            String msg = text(7000);
            LogUtils.debug("Chunks", msg);
            List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Chunks");
            assertEquals(2, items.size());
            assertEquals(3000, items.get(0).msg.length());
            assertEquals(4000, items.get(1).msg.length());
            assertEquals(msg, items.get(0).msg + items.get(1).msg);
            // The delegate sees one call with the unsplit message.
            assertEquals(List.of(msg), delegated);

            LogUtils.verbose("Short", "hello");
            assertEquals(Log.VERBOSE, ShadowLog.getLogsForTag("Short").get(0).type);
        } finally {
            // LogManager is a singleton, so the delegate is removed to keep it out of other tests.
            LogManager.getInstance().delegate = null;
        }
    }

    @Test
    public void emptyTagsAndMessagesAreDropped() {
        // Each call has one empty part and a null throwable; neither produces a logcat entry.
        LogManager.getInstance().log(Log.DEBUG, "", "msg", null);
        LogManager.getInstance().log(Log.DEBUG, "Empty", "", null);
        assertEquals(0, ShadowLog.getLogsForTag("").size());
        assertEquals(0, ShadowLog.getLogsForTag("Empty").size());
    }
}
