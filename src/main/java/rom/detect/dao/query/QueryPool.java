package rom.detect.dao.query;

import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.greendao.AbstractDao;

import java.lang.ref.WeakReference;

/**
 * A free thread pool for queries.
 *
 * @param <T> entity type
 * @param <Q> query type
 */
public abstract class QueryPool<T, Q extends BaseQuery<T>> {

    public final String sql;
    public final String[] parameters;
    public final AbstractDao<T, ?> dao;
    public final SparseArray<WeakReference<Q>> queriesByThread;

    public abstract Q createQuery();

    public QueryPool(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        this.sql = sql;
        parameters = initialValues;
        queriesByThread = new SparseArray<WeakReference<Q>>();
    }

    /**
     * Thread safe. Requesting the same query from the same thread will return the same instance
     * again. However, if queries from different threads are needed, they will be separate (new)
     * instances.
     */
    public Q getQuery() {
        int tag = android.os.Process.myTid();
        if (tag == 0) {
            // Fall back to the Java thread id when no native thread id is available
            long id = Thread.currentThread().getId();
            if (id < 0 || id > Integer.MAX_VALUE) {
                throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 0x000F) + id);
            }
            tag = (int) id;
        }
        synchronized (queriesByThread) {
            WeakReference<Q> queryRef = queriesByThread.get(tag);
            Q query = queryRef != null ? queryRef.get() : null;
            if (query == null) {
                purgeCleared();
                query = createQuery();
                queriesByThread.put(tag, new WeakReference<Q>(query));
            } else {
                System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            }
            return query;
        }
    }

    public Q adoptQuery(Q query) {
        if (Thread.currentThread() == query.ownerThread) {
            // If called from query's owner thread, it's safe to directly use its parameters
            System.arraycopy(parameters, 0, query.parameters, 0, parameters.length);
            return query;
        } else {
            return getQuery();
        }
    }

    public void purgeCleared() {
        synchronized (queriesByThread) {
            for (int i = queriesByThread.size() - 1; i >= 0; i--) {
                WeakReference<Q> queryRef = queriesByThread.valueAt(i);
                if (queryRef.get() == null) {
                    queriesByThread.remove(queriesByThread.keyAt(i));
                }
            }
        }
    }
}
