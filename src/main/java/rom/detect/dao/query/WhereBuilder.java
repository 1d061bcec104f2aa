/*
 * Collects WHERE conditions for one DAO and writes them into a StringBuilder and a matching list
 * of values. addCondition checks each condition and stores it, and appendConditions later writes
 * the stored ones in order with a separator between them. combine builds a single new
 * StringCondition from two or more conditions joined by a given string and closed with a
 * parenthesis; the result can itself be added. Conditions built on a property are checked against
 * the DAO's properties before they are used.
 */
package rom.detect.dao.query;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.Property;
import com.xiaomi.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/** Builds WHERE clause SQL statements. Takes care of adding parentheses and combining multiple statements. */
public class WhereBuilder<T> {

    public final AbstractDao<T,?> dao;
    public final String tablePrefix;
    /**
     * Kept in insertion order, which is the order appendConditions writes them in.
     */
    public final List<WhereCondition> conditions;

    public WhereBuilder(AbstractDao<T,?> dao, String tablePrefix) {
        this.dao = dao;
        this.tablePrefix = tablePrefix;
        conditions = new ArrayList<WhereCondition>();
    }

    /**
     * Conditions go to appendCondition in the order first, second, then each of more, with join
     * written between each pair. Three conditions therefore give two copies of join, and one
     * values list whose order matches the text.
     */
    public WhereCondition combine(String join, WhereCondition first, WhereCondition second, WhereCondition... more) {
        StringBuilder builder = new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{},12));
        List<Object> values = new ArrayList<Object>();
        appendCondition(builder, values, first);
        builder.append(join);
        appendCondition(builder, values, second);
        for (WhereCondition condition : more) {
            builder.append(join);
            appendCondition(builder, values, condition);
        }
        builder.append(')');
        return new WhereCondition.StringCondition(builder.toString(), values.toArray());
    }

    /**
     * The check is by identity: the exact Property object must appear in dao.getProperties(). With
     * a null dao, every property is accepted.
     */
    public void checkProperty(Property property) {
        if (dao != null) {
            boolean found = false;
            Property[] properties = dao.getProperties();
            for (Property property2 : properties) {
                if (property == property2) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new DaoException(HexDecryptUtils.decrypt(new byte[]{},0x3E) + property.c + HexDecryptUtils.decrypt(new byte[]{},0x7A) + dao);
            }
        }
    }

    /**
     * Only PropertyCondition instances are checked; any other kind of condition passes without a
     * check.
     */
    public void checkCondition(WhereCondition whereCondition) {
        if (whereCondition instanceof WhereCondition.PropertyCondition) {
            checkProperty(((WhereCondition.PropertyCondition) whereCondition).d);
        }
    }

    /**
     * Each condition is checked before it is added, so an unknown property stops the call partway.
     * Conditions already added stay in the list.
     */
    public void addCondition(WhereCondition cond, WhereCondition... condMore) {
        checkCondition(cond);
        conditions.add(cond);
        for (WhereCondition whereCondition : condMore) {
            checkCondition(whereCondition);
            conditions.add(whereCondition);
        }
    }

    /**
     * @param builder builder to append
     * @param join passed on to each condition when it appends itself
     * @param params collects the values of the conditions
     */
    public void appendConditions(StringBuilder builder, String join, List<Object> params) {
        ListIterator<WhereCondition> iter = conditions.listIterator();
        while (iter.hasNext()) {
            // hasPrevious is true from the second condition on, so the separator goes only between
            // conditions and never before the first.
            if (iter.hasPrevious()) {
                builder.append(HexDecryptUtils.decrypt(new byte[]{},0x4A));
            }
            WhereCondition condition = iter.next();
            condition.a(builder, join);
            condition.a(params);
        }
    }

    public void appendCondition(StringBuilder builder, List<Object> params, WhereCondition condition) {
        // Uses tablePrefix, unlike appendConditions, which passes its join argument on to each
        // condition instead.
        checkCondition(condition);
        condition.a(builder, tablePrefix);
        condition.a(params);

    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }
}
