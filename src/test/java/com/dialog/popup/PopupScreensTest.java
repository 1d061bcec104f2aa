/*
 * Starts two popup activities under Robolectric and checks what each shows, which orientation it
 * asks for and what closes it: the message popup takes its text from an intent extra and closes
 * from a button, while the auth dialog stays open on back and closes on confirm.
 */
package com.dialog.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.syvifen.VivoAuthDialog;
import com.yh.tydzz.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PopupScreensTest {

    @Test
    @Config(qualifiers = "land")
    public void messagePopupShowsTheMessageAcrossTheTopAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagePopupActivity.class)
                .putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 143), "Server restarts at noon");
        MessagePopupActivity popup = Robolectric.buildActivity(MessagePopupActivity.class, intent).setup().get();
        assertEquals("Server restarts at noon", ((TextView) popup.findViewById(R.id.mta)).getText().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, popup.getRequestedOrientation());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, popup.getWindow().getAttributes().width);
        // Checked before the click so that the click, not setup, is shown to finish the popup.
        assertFalse(popup.isFinishing());
        popup.findViewById(R.id.iqe).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void authDialogIgnoresBackAndClosesOnConfirm() {
        VivoAuthDialog dialog = Robolectric.buildActivity(VivoAuthDialog.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, dialog.getRequestedOrientation());
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.vivo_auth_confirm).performClick();
        assertTrue(dialog.isFinishing());
    }
}
