package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

import java.util.Locale;

/** The phone maker's system (ROM), told by the maker's name. */
public class OSUtils {
    public enum ROM {
        MIUI("xiaomi"), EMUI("huawei"), Flyme("meizu"), ColorOS("oppo"), FuntouchOS("vivo"), Other("");

        private final String maker;

        ROM(String maker) {
            this.maker = maker;
        }

        /** The system's major version, or -1 when it isn't known. */
        public int getBaseVersion() {
            return -1;
        }

        /** The system's build, or null when it isn't known. */
        public String getVersion() {
            return this == Other ? null : Build.DISPLAY;
        }
    }

    public static ROM getRom() {
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        for (ROM rom : ROM.values()) {
            if (rom != ROM.Other && maker.contains(rom.maker)) {
                return rom;
            }
        }
        return ROM.Other;
    }
}
