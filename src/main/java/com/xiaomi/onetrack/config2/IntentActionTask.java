/*
 * Reacts to two intent actions by dispatching config work and then requesting an upload; any other
 * action does nothing. run has no catch, so the intent must carry an action, because equals is
 * called on it directly.
 */
package com.xiaomi.onetrack.config2;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.upload.EventScheduler;
import com.xiaomi.onetrack.util.Logger2;

public class IntentActionTask implements Runnable {

    public final EventOwner owner;
    public final Intent intent;

    public IntentActionTask(EventOwner owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 54))
                || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 141))) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 44),
                    HexDecryptUtils.decrypt(new byte[]{}, 210));
            // Only the action matching this third compared string maps to source 0; every other
            // accepted action maps to 2.
            int source = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 17))
                    ? 0 : 2;
            ConfigManager.getInstance()
                    .dispatch(source, false);
            // The upload request comes after dispatch, so it follows whatever work the dispatch
            // call started.
            EventScheduler.getInstance().requestUpload();
        }
    }
}
