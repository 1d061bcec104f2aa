/*
 * Handler that returns the CounterStore count as a decimal string, reading it while holding the
 * store's monitor.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import java.util.Objects;

public final class IntValueProbe extends Handlers.Handler {

    @Override
    public Object handle(int i, long l, String s, Object o) throws Throwable {
        Context context = Environment.getInstance().getContext();
        CounterStore store = CounterStore.getInstance(context);
        Objects.requireNonNull(store);
        int count;
        try {
            synchronized (store){
                count = store.getCount();
            }
        }catch (Exception e){
            // A failed read is reported as the string "-1".
            count = -1;
        }
        return "" + count;
    }
}
