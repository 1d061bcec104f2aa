// Stand-in for the channel's game SDK reporter: the codes reported are kept (nothing is sent).
package com.xiaomi.gamecenter.sdk.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReporterUtils {
    private static final ReporterUtils instance = new ReporterUtils();
    public final List<Integer> reported = new CopyOnWriteArrayList<>();

    public static ReporterUtils getInstance() {
        return instance;
    }

    public void report(int code) {
        reported.add(code);
    }
}
