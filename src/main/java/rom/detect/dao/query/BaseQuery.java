package rom.detect.dao.query;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.InternalQueryDaoAccess;

/**
 * A query with resolved parameters.
 *
 * @param <T> Entity class the query returns.
 */
public abstract class BaseQuery<T> {

    public final AbstractDao<T, ?> dao;
    public final String sql;
    public final InternalQueryDaoAccess<T> daoAccess;
    public final String[] parameters;
    public final Thread ownerThread;

    public BaseQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        daoAccess = new InternalQueryDaoAccess<T>(dao);
        this.sql = sql;
        this.parameters = initialValues;
        ownerThread = Thread.currentThread();
    }

    public static String[] toStringArray(Object[] parameters) {
        int length = parameters.length;
        String[] stringArray = new String[length];
        for (int i = 0; i < length; i++) {
            Object parameter = parameters[i];
            if (parameter != null) {
                stringArray[i] = parameter.toString();
            } else {
                stringArray[i] = null;
            }
        }
        return stringArray;
    }

    /**
     * Sets the values for the query parameters that are specified as ?. Use 0 based index.
     *
     * @param index     Position of the ? in the order they were added (0 based).
     * @param parameter Stored as its {@code toString()} value, or as null.
     */
    public BaseQuery<T> setParameter(int index, Object parameter) {
        checkThread();
        if (parameter != null) {
            parameters[index] = parameter.toString();
        } else {
            parameters[index] = null;
        }
        return this;
    }

    /** Throws if called from a thread other than the one that created this query. */
    public void checkThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException(HexDecryptUtils.decrypt(new byte[]{}, 0xB5));
        }
    }
}
