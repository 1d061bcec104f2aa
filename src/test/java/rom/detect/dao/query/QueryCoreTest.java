/*
 * Runs the query classes against a real in-memory SQLite database. WhereBuilder turns property
 * conditions into SQL and bound values, and a QueryPool hands out one LimitOffsetQuery per thread,
 * each binding its limit, offset and other parameters as strings. NameQuery adds a list method
 * that runs the query's SQL with its current parameters and reads the first column. A query
 * belongs to the thread that got it from the pool, and getting it again resets its parameters to
 * the pool's initial values.
 */
package rom.detect.dao.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.Property;
import com.xiaomi.greendao.query.WhereCondition;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class QueryCoreTest {
    private final Property name = new Property("NAME");
    private final Property age = new Property("AGE");
    /**
     * An anonymous subclass is enough, since the tests need only the table name and its two
     * properties.
     */
    private final AbstractDao<String, Long> dao = new AbstractDao<String, Long>("PEOPLE", name, age) {
    };

    /**
     * create(null) opens an in-memory database, which is closed after each test.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    static class NameQuery extends LimitOffsetQuery<String> {
        NameQuery(AbstractDao<String, ?> dao, String sql, String[] values, int offsetIndex, int limitIndex) {
            super(dao, sql, values, offsetIndex, limitIndex);
        }

        /**
         * Binds the current parameters to the SQL and collects column 0 of every row;
         * try-with-resources closes the cursor.
         */
        List<String> list(SQLiteDatabase db) {
            List<String> names = new ArrayList<>();
            try (Cursor cursor = db.rawQuery(sql, parameters)) {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            }
            return names;
        }
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    private QueryPool<String, NameQuery> poolFor(String sql, String[] values, int offsetIndex, int limitIndex) {
        return new QueryPool<String, NameQuery>(dao, sql, values) {
            @Override
            public NameQuery createQuery() {
                // Each query gets its own clone of the initial values, so setting its parameters
                // leaves the pool's array intact for resets; offsetIndex and limitIndex point into
                // that array.
                return new NameQuery(dao, sql, parameters.clone(), offsetIndex, limitIndex);
            }
        };
    }

    @Test
    public void whereClauseWithLimitAndOffsetRunsOnSqlite() {
        db.execSQL("CREATE TABLE PEOPLE (NAME TEXT, AGE INTEGER)");
        String[][] rows = {{"ann", "31"}, {"bob", "17"}, {"cid", "45"}, {"dee", "52"}};
        for (String[] row : rows) {
            db.execSQL("INSERT INTO PEOPLE VALUES (?, ?)", row);
        }
        WhereBuilder<String> where = new WhereBuilder<>(dao, "PEOPLE");
        where.addCondition(new WhereCondition.PropertyCondition(age, ">?", 20));
        StringBuilder sql = new StringBuilder("SELECT NAME FROM PEOPLE WHERE ");
        List<Object> values = new ArrayList<>();
        where.appendConditions(sql, "PEOPLE", values);
        sql.append(" ORDER BY AGE LIMIT ? OFFSET ?");
        // Limit 10 and offset 0 follow the 20, giving ["20", "10", "0"]: index 1 is the limit and
        // index 2 the offset, matching poolFor's arguments.
        values.add(10);
        values.add(0);

        QueryPool<String, NameQuery> pool = poolFor(sql.toString(), BaseQuery.toStringArray(values.toArray()), 2, 1);
        NameQuery query = pool.getQuery();
        // Ages over 20 in AGE order: ann 31, cid 45, dee 52.
        assertEquals(List.of("ann", "cid", "dee"), query.list(db));
        query.setLimit(1);
        query.setOffset(1);
        // Limit 1 with offset 1 skips ann and keeps cid.
        assertEquals(List.of("cid"), query.list(db));
        query.setParameter(0, 40);
        query.setOffset(0);
        // Age over 40 leaves cid 45 and dee 52, and limit 1 from offset 0 gives cid.
        assertEquals(List.of("cid"), query.list(db));

        // The same thread gets the same query back with its parameters reset, so the 40 set above
        // is gone.
        assertSame(query, pool.getQuery());
        assertEquals("20", query.parameters[0]);
    }

    @Test
    public void queriesAreCopiedPerThreadAndGuardTheirOwner() throws Exception {
        // Parameter 1 is the limit, and an offset index of -1 means the query has no offset.
        QueryPool<String, NameQuery> pool = poolFor("SELECT ?", new String[]{"x", null}, -1, 1);
        NameQuery mine = pool.getQuery();
        AtomicReference<NameQuery> other = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            other.set(pool.getQuery());
            try {
                // Another thread may not change a query it does not own; the exception is kept so
                // it can be checked on the test thread.
                mine.setParameter(0, "y");
            } catch (DaoException e) {
                failure.set(e);
            }
        });
        thread.start();
        thread.join();
        assertNotSame(mine, other.get());
        assertTrue(failure.get() instanceof DaoException);
        mine.setParameter(0, "z");
        // adoptQuery on the owning thread returns the same query with its values reset, undoing
        // the "z".
        assertSame(mine, pool.adoptQuery(mine));
        assertEquals("x", mine.parameters[0]);

        try {
            // The limit's slot cannot be set as an ordinary parameter.
            mine.setParameter(1, 5);
            fail("the limit is set through setLimit");
        } catch (IllegalArgumentException expected) {
        }
        try {
            mine.setOffset(3);
            fail("no offset in this query");
        } catch (IllegalStateException expected) {
        }
        // true binds as "1", a date as its epoch milliseconds, and null clears the slot.
        mine.setBoolean(0, true);
        assertEquals("1", mine.parameters[0]);
        mine.setDate(0, new Date(1234L));
        assertEquals("1234", mine.parameters[0]);
        mine.setBoolean(0, null);
        assertEquals(null, mine.parameters[0]);

        WhereBuilder<String> where = new WhereBuilder<>(dao, "PEOPLE");
        try {
            where.addCondition(new WhereCondition.PropertyCondition(new Property("OTHER"), "=?", 1));
            fail("not a property of this dao");
        } catch (DaoException expected) {
        }
        assertTrue(where.isEmpty());
    }
}
