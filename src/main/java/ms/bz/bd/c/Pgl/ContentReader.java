/*
 * Reads a single string from a content provider. queryColumnValue queries a URI taken from
 * Bridge.call and returns one named column of the first row.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ContentReader {

    public final Context context;

    public ContentReader(Context context) {
        this.context = context;
    }

    public String queryColumnValue() {
        Uri uri = Uri.parse((String) Bridge.call(16777217,0,0L,"",new byte[]{}));
        Cursor cursor = context.getContentResolver().query(uri,null,null,null,null);
        String value = null;
        // A null cursor, for example when no provider answers, yields null.
        if (cursor == null) {
            return value;
        }
        try {
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex((String) Bridge.call(16777217,0,0L,"",new byte[]{})));
            }
        } catch (Throwable e) {
           // A failed read, such as a missing column, is swallowed and null is returned.
           String errorInfo = (String) Bridge.call(16777217,0,0L, "",new byte[]{});
        } finally {
            try {
                cursor.close();
            }catch (Throwable t){

            }
        }
        return value;
    }
}
