/*
 * Binds to the identifier service, waits for its binder to arrive through the connection callback,
 * asks it for the id and unbinds in a finally block. The callback and the waiting thread meet in a
 * one-slot queue, and servicePackage picks which app's service the intent names.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import com.xiaomi.onetrack.util.oaid.aidl.IdentifierService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The OAID from the system's identifier service (bound by its action): "" when no service answers within 2 s, or
 * when asked on the main thread (the binding answers there).
 */
public class SystemIdHelper {
    public static final String ACTION = "com.xiaomi.onetrack.action.IDENTIFIER";

    public String getOaid(Context context) {
        // onServiceConnected is delivered on the main thread, so blocking that thread in poll
        // would keep the binder from ever arriving and every such call would wait out the full
        // timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return "";
        }
        // Capacity one: the first binder offered is kept, and a later offer (after a reconnect) is
        // dropped, since offer returns false on a full queue.
        final LinkedBlockingQueue<IBinder> bound = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(ACTION);
        // A service intent must name a package before it can be bound on current Android, so the
        // action alone is not enough.
        intent.setPackage(servicePackage(context, intent));
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return "";
            }
            IBinder binder = bound.poll(2, TimeUnit.SECONDS);
            if (binder == null) {
                return "";
            }
            String id = IdentifierService.IdentifierServiceStub.asInterface(binder).getId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        } finally {
            context.unbindService(connection);
        }
    }

    /**
     * Takes the first matching service whose app carries FLAG_SYSTEM; when none does it falls back
     * to this app's own package, so the bind can then only reach a service this app itself
     * declares.
     */
    private static String servicePackage(Context context, Intent intent) {
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            if ((info.serviceInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return info.serviceInfo.packageName;
            }
        }
        return context.getPackageName();
    }
}
