/*
 * Reads one string from a content provider picked by an integer type and returns it, or null when
 * nothing is found. Types 1 and 2 append the caller's key to the base URI, while types 0 and 4 use
 * a fixed URI. Only the first row of the cursor is read, from one fixed column.
 */
package app.cache.observer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * ContentProvider读取器
 */
public class ProviderReader {

    public Context context;

    public ProviderReader(Context context) {
        this.context = context;
    }

    /**
     * 按类型从对应的ContentProvider读取值
     *
     * @param type 查询类型（0、1、2、4）
     * @param key 类型1和2追加到URI后的参数
     * @return 读取到的值，可能为null
     */
    public String readValue(int type, String key) {

        Uri uri = null;
        String result = null;

        switch (type) {

            case 0:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 163));
                break;

            case 1:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 86) + key);
                break;

            case 2:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 53) + key);
                break;

            case 4:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 70));
                break;

        }

        Cursor cursor = context.getContentResolver().query(
                uri, null, null, null, null);

        if (cursor != null) {
            // moveToNext on a fresh cursor moves to the first row, so only that row is read, and
            // an empty result leaves result null.
            if (cursor.moveToNext()) {
                result = cursor.getString(
                        cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 110)));
            }
            // Closed once reading is finished so the provider's cursor is not held after the
            // method returns.
            cursor.close();
        }else{
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 157));
        }

        return result;
    }

}
