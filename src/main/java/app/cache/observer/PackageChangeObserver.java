/*
 * Forwards content change notifications to a SyncManager, re-requesting the value for the type and
 * key this observer was created with, so each observer stays tied to one query.
 */
package app.cache.observer;

import android.database.ContentObserver;
import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 内容变化时通知SyncManager重新读取对应类型的值
 */
public class PackageChangeObserver extends ContentObserver {

    public SyncManager syncManager;
    public int type;
    public String key;

    public PackageChangeObserver(SyncManager syncManager, int type, String key) {
        // A null handler makes onChange run directly on the thread that delivers the notification.
        super(null);
        this.syncManager = syncManager;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (syncManager != null) {
            syncManager.requestValue(type, key);
        }else{
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 228));
        }
    }

}
