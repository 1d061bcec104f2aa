// Stand-in for the analytics SDK's game agent (com.umeng.analytics.game.UMGameAgent): no upload; each call is kept in
// MobclickAgent.events as "call:name:values" for a test to read.
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    public static void init(Context context) {
        MobclickAgent.record("init", null, null);
    }

    public static void setPlayerLevel(int level) {
        MobclickAgent.record("setPlayerLevel", level, null);
    }

    public static void startLevel(String level) {
        MobclickAgent.record("startLevel", level, null);
    }

    public static void finishLevel(String level) {
        MobclickAgent.record("finishLevel", level, null);
    }

    public static void failLevel(String level) {
        MobclickAgent.record("failLevel", level, null);
    }

    public static void pay(double money, double coin, int source) {
        MobclickAgent.record("pay", source, money + "/" + coin);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        MobclickAgent.record("pay", source, money + "/" + item + "/" + number + "/" + price);
    }

    public static void buy(String item, int number, double price) {
        MobclickAgent.record("buy", item, number + "/" + price);
    }

    public static void use(String item, int number, double price) {
        MobclickAgent.record("use", item, number + "/" + price);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        MobclickAgent.record("bonus", item, number + "/" + price + "/" + trigger);
    }

    public static void bonus(double coin, int trigger) {
        MobclickAgent.record("bonus", trigger, coin);
    }
}
