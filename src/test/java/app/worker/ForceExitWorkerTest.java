/*
 * Robolectric tests for ForceExitWorker. doWork returns success and has a quit dialog posted to
 * the main looper over the most recently created activity, unless that activity is finishing.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.UUID;

import com.yh.tydzz.mi.R;

@RunWith(RobolectricTestRunner.class)
public class ForceExitWorkerTest {

    private ForceExitWorker newWorker() {
        Context context = RuntimeEnvironment.getApplication();
        // Random id, empty input data and no tags; Runnable::run makes the task executor run
        // anything inline, and the null collaborators are not reached by doWork in these tests.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return new ForceExitWorker(context, params);
    }

    @Test
    public void workShowsTheQuitDialogOverTheLatestActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Clearing recorded dialogs ensures that any dialog found later came from the worker.
        ShadowDialog.reset();

        assertTrue(newWorker().doWork() instanceof ListenableWorker.Result.Success);
        // The dialog is shown through the main looper, so it only appears after idling.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message view shows string q6a, and button o7p has a click listener attached.
        assertEquals(controller.get().getString(R.string.q6a),
                ((TextView) dialog.findViewById(R.id.qqr)).getText().toString());
        assertTrue(dialog.findViewById(R.id.o7p).hasOnClickListeners());
    }

    @Test
    public void noDialogWhenTheLatestActivityIsFinishing() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // A finishing activity gets no dialog, even though doWork still runs to completion.
        controller.get().finish();
        ShadowDialog.reset();

        newWorker().doWork();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
    }
}
