// Stand-in for the channel's game SDK statistics: the events tracked are kept (nothing is sent).
package com.xiaomi.gamecenter.sdk.statistics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataCollectFactory {
    private static final DataCollectFactory instance = new DataCollectFactory();
    public final List<OneTrackNumBean> tracked = new CopyOnWriteArrayList<>();

    public static DataCollectFactory getInstance() {
        return instance;
    }

    public final List<OneTrackEventBean> pageViews = new CopyOnWriteArrayList<>();

    public void trackNum(OneTrackNumBean bean) {
        tracked.add(bean);
    }

    public void trackPV(OneTrackEventBean bean) {
        pageViews.add(bean);
    }
}
