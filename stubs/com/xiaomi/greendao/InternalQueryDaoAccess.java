// Stand-in for the repackaged greenDAO core: the queries' handle on their DAO.
package com.xiaomi.greendao;

public class InternalQueryDaoAccess<T> {
    public final AbstractDao<T, ?> dao;

    public InternalQueryDaoAccess(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }
}
