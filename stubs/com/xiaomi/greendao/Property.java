// Stand-in for the repackaged greenDAO core: one property of an entity; `c` is its name, which is also its
// column name here.
package com.xiaomi.greendao;

public class Property {
    public final String c;

    public Property(String name) {
        this.c = name;
    }
}
