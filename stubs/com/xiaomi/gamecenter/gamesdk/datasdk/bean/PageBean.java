// Stand-in for the game-center data SDK: the page a report belongs to.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

public class PageBean {
    public final String page;
    public final String pageId;
    public final String position;
    public final String extra;
    public final String source;
    public final List<ItemBean> items;

    public PageBean(String page, String pageId, String position, String extra, String source, List<ItemBean> items) {
        this.page = page;
        this.pageId = pageId;
        this.position = position;
        this.extra = extra;
        this.source = source;
        this.items = items;
    }
}
