package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/** Keeps the float window's resting place, and tells whether it may be hidden. */
public class FloatPositionUtils {
    private static final String PREFS = "mifloat_position";
    private static final String KEY_POSITION = "position";
    private static final String KEY_MODE = "mode";

    public static void savePosition(Context context, MiFloatPosition position) {
        prefs(context).edit().putInt(KEY_POSITION, position.getY())
                .putInt(KEY_MODE, position.getMode()).apply();
    }

    /** The saved place; the left edge at the top when none is saved. */
    public static MiFloatPosition getPosition(Context context) {
        SharedPreferences prefs = prefs(context);
        MiFloatPosition position = new MiFloatPosition();
        position.setPosition(prefs.getInt(KEY_POSITION, 0));
        position.setMode(prefs.getInt(KEY_MODE, MiFloatPosition.MODE_LEFT));
        return position;
    }

    /** A hidden float window comes back on a shake, so it may only be hidden where an accelerometer is. */
    public static boolean isHideEnabled(Context context) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensors != null && !sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
