/*
 * Checks that the MessageDispatcher singleton hands each main-looper message to its callbacks list
 * in reverse order of registration, and that a message sent with no callbacks is handled without
 * error.
 */
package app.core.util.time;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    @Test
    public void messagesReachTheCallbacksLastRegisteredFirst() {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        dispatcher.callbacks.clear();
        // Sent while the list is empty and run by idling the main looper; it must not throw.
        dispatcher.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> calls = new ArrayList<>();
        dispatcher.callbacks.add(msg -> calls.add("first:" + msg.what));
        dispatcher.callbacks.add(msg -> calls.add("second:" + msg.what));
        dispatcher.sendEmptyMessage(7);
        shadowOf(Looper.getMainLooper()).idle();

        // Added first, called last: the second callback's entry comes before the first's.
        assertEquals(List.of("second:7", "first:7"), calls);
        dispatcher.callbacks.clear();
    }
}
