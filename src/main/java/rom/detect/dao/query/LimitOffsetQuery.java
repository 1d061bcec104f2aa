package rom.detect.dao.query;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.greendao.AbstractDao;

import java.util.Date;

/**
 * A query with resolved parameters for query with limit and offset features.
 *
 * @param <T> Entity class the query returns.
 */
public abstract class LimitOffsetQuery<T> extends BaseQuery<T> {

    public final int limitIndex;
    public final int offsetIndex;

    public LimitOffsetQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues, int offsetIndex,
                            int limitIndex) {
        super(dao, sql, initialValues);
        this.offsetIndex = offsetIndex;
        this.limitIndex = limitIndex;
    }

    @Override
    public BaseQuery setParameter(int index, Object parameter) {
        return setParameterChecked(index, parameter);
    }

    /**
     * Sets the values for the query parameters that are specified as ?. Use 0 based index.
     *
     * @param index     Position of the ? in the order they were added (0 based).
     * @param parameter {@link Boolean} type will be converted to {@code 1} (for {@code true}) and
     *                  {@code 0} (for {@code false})
     */
    public LimitOffsetQuery<T> setBoolean(int index, Boolean parameter) {
        setParameterChecked(index, parameter != null ? (parameter ? 1 : 0) : null);
        return this;
    }

    /**
     * Sets the values for the query parameters that are specified as ?. Use 0 based index.
     *
     * @param index     Position of the ? in the order they were added (0 based).
     * @param parameter {@link Date} class will be converted to milliseconds since epoch before
     *                  doing raw equality comparisons.
     */
    public LimitOffsetQuery<T> setDate(int index, Date parameter) {
        setParameterChecked(index, parameter != null ? parameter.getTime() : null);
        return this;
    }

    public LimitOffsetQuery<T> setParameterChecked(int index, Object parameter) {
        if (index >= 0) {
            if (index == offsetIndex || index == limitIndex) {
                throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 0xBF) + index);
            }
        }
        return (LimitOffsetQuery<T>) super.setParameter(index, parameter);
    }

    /**
     * Sets the limit features for the query parameter that are specified as LIMIT ?.
     *
     * @param limit Value for the LIMIT parameter.
     */
    public void setLimit(int limit) {
        checkThread();
        if (limitIndex == -1) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 0xD9));
        }
        parameters[limitIndex] = Integer.toString(limit);
    }

    /**
     * Sets the offset features for the query parameter that are specified as OFFSET ?.
     *
     * @param offset Offset after which to return results.
     */
    public void setOffset(int offset) {
        checkThread();
        if (offsetIndex == -1) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 0x85));
        }
        parameters[offsetIndex] = Integer.toString(offset);
    }
}
