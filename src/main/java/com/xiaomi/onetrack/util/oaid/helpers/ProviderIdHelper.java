package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** The OAID from the system's id provider (its first row's first column), "" when there is none. */
public class ProviderIdHelper {
    public static final Uri URI = Uri.parse("content://com.xiaomi.onetrack.oaid/oaid");

    public String getOaid(Context context) {
        try (Cursor cursor = context.getContentResolver().query(URI, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String id = cursor.getString(0);
                return id == null ? "" : id;
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
