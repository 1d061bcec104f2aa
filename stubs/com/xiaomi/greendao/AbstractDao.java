// Stand-in for the repackaged greenDAO core (its names as the first commit calls them): a DAO knows its
// table and the properties (columns) of its entity.
package com.xiaomi.greendao;

public abstract class AbstractDao<T, K> {
    public final String tablename;
    public final Property[] properties;

    public AbstractDao(String tablename, Property... properties) {
        this.tablename = tablename;
        this.properties = properties;
    }

    public Property[] getProperties() {
        return properties;
    }
}
