/*
 * Hands a list of entries to ConfigManager2.persistEntries for the given manager on whatever
 * thread runs it. The list is logged first only when debug logging is on, so its string form is
 * not built otherwise.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class InsertTask implements Runnable {

    public final ArrayList items;
    public final ConfigManager2 manager;

    public InsertTask(ConfigManager2 manager, ArrayList items) {
        this.manager = manager;
        this.items = items;
    }

    @Override
    public void run() {
        if (Logger2.debugEnabled) {
            Logger2.debug(
                    HexDecryptUtils.decrypt(new byte[]{}, 74),
                    Base64DecryptUtils.decrypt(new byte[]{}, 212) + items);
        }

        ConfigManager2.persistEntries(manager, items);
    }
}
