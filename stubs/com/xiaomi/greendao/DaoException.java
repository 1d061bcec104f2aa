// Stand-in for the repackaged greenDAO core: the exception its queries throw.
package com.xiaomi.greendao;

public class DaoException extends RuntimeException {
    public DaoException(String message) {
        super(message);
    }
}
