/*
 * Resolves resource ids of the running package by name, through Resources.getIdentifier. Each
 * public method fixes the resource type ("layout", "id", "color" or "drawable") and passes it to
 * getId.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/** The program's resources looked up by name (0 when there is none). */
public class ResourceUtils {
    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        // Only the context's own package is searched, so platform resources are not found; a
        // missing name gives 0, which callers must check before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
