// Stand-in for the repackaged greenDAO core: a WHERE condition appends its SQL (`a(builder, tablePrefix)`)
// and its bound values (`a(values)`).
package com.xiaomi.greendao.query;

import com.xiaomi.greendao.Property;

import java.util.Collections;
import java.util.List;

public interface WhereCondition {
    void a(StringBuilder builder, String tablePrefix);

    void a(List<Object> values);

    /** Raw SQL with its values. */
    class StringCondition implements WhereCondition {
        public final String string;
        public final Object[] values;

        public StringCondition(String string, Object... values) {
            this.string = string;
            this.values = values;
        }

        @Override
        public void a(StringBuilder builder, String tablePrefix) {
            builder.append(string);
        }

        @Override
        public void a(List<Object> values) {
            Collections.addAll(values, this.values);
        }
    }

    /** A property's column followed by an operator such as "=?" and the value bound to it. */
    class PropertyCondition implements WhereCondition {
        public final Property d;
        public final String op;
        public final Object value;

        public PropertyCondition(Property property, String op, Object value) {
            this.d = property;
            this.op = op;
            this.value = value;
        }

        @Override
        public void a(StringBuilder builder, String tablePrefix) {
            if (tablePrefix != null) {
                builder.append(tablePrefix).append('.');
            }
            builder.append('\'').append(d.c).append('\'').append(op);
        }

        @Override
        public void a(List<Object> values) {
            if (value != null) {
                values.add(value);
            }
        }
    }
}
