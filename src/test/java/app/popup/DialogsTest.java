/*
 * Robolectric tests for the app's dialogs: the server pop-up queue, the update dialog in forced
 * and optional modes, the privacy notice, and the protocol agreement activity. Each test shows a
 * dialog, finds it with ShadowDialog.getLatestDialog, and drives it through its buttons. Delayed
 * shows are reached by advancing the paused main looper with idle. Some tests change shared
 * singletons and restore them at the end.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landeno.privacyview.PrivicyHelper;
import com.lannelor.ProtocolDialogActivity;
import com.umeng.analytics.MobclickAgent;
import com.yh.tydzz.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ad.ProtocolConsent;
import app.ads.util.SharedPrefsUtils;
import app.api.client.ConfigHolder;
import app.config.remote.AppConfigManager;
import app.sdk.lib.main.dialog.update.UpdateDownload;
import app.sdk.lib.main.dialog.update.ExitClickListener;
import app.sdk.lib.main.dialog.update.SecondaryClickListener;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    // Every key of the server's pop-up JSON is a hidden string: each field reads the one value under "".
    private static final String POPUP_ONCE = "{\"\":{\"\":[{\"\":\"1001\"}]}}";

    /**
     * Builds and resumes an activity to host dialogs; the pop-up test ignores the returned
     * instance, so the pop-up must find its host by itself.
     */
    private Activity showingActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Advances the paused main looper's clock by the given time, running every task posted for
     * that span; idle(0) runs only tasks that are already due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void popupQueueShowsAOnceOnlyItemOneTime() {
        showingActivity();
        PopupManager first = new PopupManager();
        first.handleAction(POPUP_ONCE);
        // The pop-up is shown after a delay, so a full second is idled before the dialog is looked
        // up.
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The single item's value "1001" fills both text views, and clicking rzt closes the
        // dialog.
        assertEquals("1001", ((TextView) dialog.findViewById(R.id.gv5)).getText().toString());
        assertEquals("1001", ((TextView) dialog.findViewById(R.id.dqo)).getText().toString());
        dialog.findViewById(R.id.rzt).performClick();
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        // A new PopupManager given the same item shows nothing, so the record that item 1001 was
        // shown lives outside the instance.
        new PopupManager().handleAction(POPUP_ONCE);
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void popupQueueIgnoresAnEmptyOrForeignMessage() {
        PopupManager manager = new PopupManager();
        // An empty string and JSON without the expected keys are both rejected, and unparsable
        // text leaves currentItem null instead of throwing.
        assertFalse(manager.isValidResponse(""));
        assertFalse(manager.isValidResponse("{\"a\":1}"));
        manager.handleAction("not json");
        assertNull(manager.currentItem);
    }

    @Test
    public void forcedUpdateOffersInstallOfTheSavedFileAndExit() throws Exception {
        Activity activity = showingActivity();
        File apk = new File(activity.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{1});
        // Maps the download URL to the saved one-byte apk, so show finds the update already
        // downloaded.
        SharedPrefsUtils.putString2("", "https://updates.test/game.apk", apk.getPath());
        UpdateDownload holder = new UpdateDownload("https://updates.test/game.apk");

        new app.sdk.lib.main.dialog.update.UpdateManager(
                new app.sdk.lib.main.dialog.update.UpdateManager.UpdateInfo("1", "Version 2 is out")).show(activity, holder, true);
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        TextView left = dialog.findViewById(R.id.tv_left_btn);
        // A finished download puts the file path on the left button's tag, fills the progress bar
        // to 100 and marks the holder ready.
        assertEquals(apk.getPath(), left.getTag());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.tv_bar)).getProgress());
        assertTrue(holder.ready);
        // With the update forced, the left button gets the install listener and the right button
        // the exit listener.
        assertTrue(shadowOf((View) left).getOnClickListener() instanceof SecondaryClickListener);
        assertTrue(shadowOf((View) dialog.findViewById(R.id.tv_right_btn)).getOnClickListener() instanceof ExitClickListener);
    }

    @Test
    public void optionalUpdateDownloadsLaterOrNotAtAll() {
        Activity activity = showingActivity();
        UpdateDownload holder = new UpdateDownload("https://updates.test/none.apk");
        app.sdk.lib.main.dialog.update.UpdateManager update = new app.sdk.lib.main.dialog.update.UpdateManager(
                new app.sdk.lib.main.dialog.update.UpdateManager.UpdateInfo("2", "Optional"));
        update.show(activity, holder, false);
        // The optional dialog is not up after 1 s but is after 2 s, so its delay lies between the
        // two.
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
        idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No saved file is registered for this URL, so the holder stays not ready.
        assertFalse(holder.ready);
        // The agent's event list is cleared so the check below sees only this click's event.
        MobclickAgent.events.clear();
        // The right button postpones the update: it closes the dialog, sets dialogDismissed and
        // records "update_later".
        dialog.findViewById(R.id.tv_right_btn).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(AppConfigManager.getInstance().dialogDismissed);
        assertTrue(MobclickAgent.events.toString().contains("update_later"));

        ShadowDialog.reset();
        AppConfigManager.getInstance().dialogDismissed = false;
        // Update info with version "0" shows no dialog even when forced, but still sets
        // dialogDismissed, which is why the flag is cleared first.
        new app.sdk.lib.main.dialog.update.UpdateManager(
                new app.sdk.lib.main.dialog.update.UpdateManager.UpdateInfo("0", "")).show(activity, holder, true);
        idle(0);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppConfigManager.getInstance().dialogDismissed);
    }

    @Test
    public void privacyNoticeShowsUntilAcceptedForThisVersion() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        // The listeners record each call in order, so the list shows exactly which callback every
        // check produced.
        PrivicyHelper helper = new PrivicyHelper(context)
                .setConfirmClickListener(() -> calls.add("confirm"))
                .setCancelClickListener(() -> calls.add("cancel"));
        helper.check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText().toString().contains("Privacy Policy"));
        // The exit button reports a cancel, and the next check shows the notice again.
        dialog.findViewById(R.id.btn_exit).performClick();
        assertEquals("[cancel]", calls.toString());

        helper.check();
        dialog = ShadowDialog.getLatestDialog();
        // Entering reports a confirm and closes the notice.
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[cancel, confirm]", calls.toString());

        ShadowDialog.reset();
        // Once accepted, check shows no dialog and calls the confirm listener directly.
        helper.check();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("[cancel, confirm, confirm]", calls.toString());

        // Storing 99 as the accepted version code makes check show the notice again, since the
        // test expects the app's own version code to differ from it.
        context.getSharedPreferences("privacy_view", Context.MODE_PRIVATE).edit().putLong("sp_version_code", 99).commit();
        helper.check();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void protocolDialogStopsAtItsHiddenLinkColour() {
        try {
            Robolectric.buildActivity(ProtocolDialogActivity.class).create();
            throw new AssertionError("the agreement text needs a colour that is a hidden string");
        } catch (StringIndexOutOfBoundsException expected) {
            // Color.parseColor("") fails on the empty colour
            boolean inParseColor = false;
            // Scanning the stack ties the failure to colour parsing, not to any other out-of-range
            // string index during create.
            for (StackTraceElement frame : expected.getStackTrace()) {
                inParseColor |= frame.getMethodName().equals("parseColor");
            }
            assertTrue(inParseColor);
        }
    }

    @Test
    public void protocolDialogAgreesClosesAndSwallowsBack() {
        List<String> calls = new ArrayList<>();
        ProtocolConsent store = ProtocolConsent.getInstance(RuntimeEnvironment.getApplication());
        // ProtocolConsent is a shared singleton, so the callback is cleared at the end of the
        // test.
        store.callback = new ProtocolConsent.Callback() {
            public void onClose() {
                calls.add("close");
            }

            public void onAgree() {
                calls.add("agree");
            }
        };
        // get() without create skips the layout, which fails on its colour (see above), so
        // onKeyDown and onClick are called on the bare activity.
        ProtocolDialogActivity agree = Robolectric.buildActivity(ProtocolDialogActivity.class).get();
        // Back is consumed (true), so the agreement cannot be skipped with the back key.
        assertTrue(agree.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        View agreeButton = new Button(agree);
        // Tag 2 marks the agree button: the activity finishes and stores "agreed".
        agreeButton.setTag(2);
        agree.onClick(agreeButton);
        assertTrue(agree.isFinishing());
        assertTrue(store.preferences.getBoolean("agreed", false));

        // With agreementType 1 and cleared preferences, tag 1 closes: the activity finishes and
        // stores "shown" but not "agreed".
        ConfigHolder.getInstance().agreementType = 1;
        store.preferences.edit().clear().commit();
        ProtocolDialogActivity close = Robolectric.buildActivity(ProtocolDialogActivity.class).get();
        View closeButton = new Button(close);
        closeButton.setTag(1);
        close.onClick(closeButton);
        assertTrue(close.isFinishing());
        assertTrue(store.preferences.getBoolean("shown", false));
        assertFalse(store.preferences.getBoolean("agreed", false));
        assertEquals("[agree, close]", calls.toString());
        // Restores the shared ConfigHolder and ProtocolConsent state so later tests are not
        // affected.
        ConfigHolder.getInstance().agreementType = -1;
        store.callback = null;
    }
}
