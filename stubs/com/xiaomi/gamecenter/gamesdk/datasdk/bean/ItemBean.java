// Stand-in for the game-center data SDK: an item shown on a reported page (its callers only pass lists on).
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class ItemBean {
}
