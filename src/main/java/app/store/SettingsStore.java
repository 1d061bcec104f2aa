/*
 * Maps small integer codes to preference key names returned by the decrypt helpers, then reads and
 * writes int and byte-array values under those names through PrefsStore. Byte arrays are stored as
 * hex text: saveBytes encodes them with HexCodec.bytesToHex, and loadBytes decodes the stored
 * string with HexCodec.hexStringToBytes. Each method resolves key names on its own. Codes outside
 * a method's switch are ignored on writes and give a default on reads.
 */
package app.store;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.fykugu.HexCodec;

import app.ads.util.PrefsStore;

public final class SettingsStore {

  /**
   * Does nothing with the context, and no other method here depends on it being called first.
   */
  public static void init(Context context) {

  }

  /**
   * Only codes 12 and 23 resolve to a key name. Any other code returns before anything is written.
   */
  public static void saveInt(int key, int value) {
    String keyName = "";
    switch (key) {
      case 12:
        keyName = HexDecryptUtils.decrypt(new byte[]{}, 161);
        break;
      case 23:
        keyName = Base64DecryptUtils.decrypt(new byte[]{}, 255);
        break;
      default:
        return;
    }
    PrefsStore.putInt(keyName, value);
  }

  /**
   * Reads with a default of 0. An unknown code, a missing entry, or an exception while resolving
   * the key or reading all yield 0. Exceptions are printed, not rethrown.
   */
  public static int loadInt(int key) {
    int value = 0;
    try {
      switch (key) {
        case 12:
          value = PrefsStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 11), 0);
          break;
        case 23:
          value = PrefsStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 77), 0);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }

  /**
   * Accepts codes 19 to 22, 24 and 25. Other codes return without writing.
   */
  public static void saveBytes(int key, byte[] value) {
    String keyName = "";
    switch (key) {
      case 19:
        keyName = HexDecryptUtils.decrypt(new byte[]{}, 97);
        break;
      case 20:
        keyName = HexDecryptUtils.decrypt(new byte[]{}, 95);
        break;
      case 21:
        keyName = Base64DecryptUtils.decrypt(new byte[]{}, 254);
        break;
      case 22:
        keyName = HexDecryptUtils.decrypt(new byte[]{}, 206);
        break;
      case 24:
        keyName = HexDecryptUtils.decrypt(new byte[]{}, 22);
        break;
      case 25:
        keyName = Base64DecryptUtils.decrypt(new byte[]{}, 74);
        break;
      default:
        return;
    }
    String hex = HexCodec.bytesToHex(value);
    PrefsStore.putString(keyName, hex);
  }

  /**
   * Unknown codes return an empty array without touching PrefsStore.
   */
  public static byte[] loadBytes(int key) {
    String hex = "";
    String keyName = "";
    switch (key) {
      case 19:
        keyName = HexDecryptUtils.decrypt(new byte[]{}, 176);
        break;
      case 20:
        keyName = HexDecryptUtils.decrypt(new byte[]{}, 12);
        break;
      case 21:
        keyName = HexDecryptUtils.decrypt(new byte[]{}, 139);
        break;
      case 22:
        keyName = Base64DecryptUtils.decrypt(new byte[]{}, 79);
        break;
      case 24:
        keyName = Base64DecryptUtils.decrypt(new byte[]{}, 96);
        break;
      case 25:
        keyName = HexDecryptUtils.decrypt(new byte[]{}, 177);
        break;
      default:
        return "".getBytes();
    }
    // A missing entry reads as an empty string before hex decoding.
    hex = PrefsStore.getString(keyName, "");
    return HexCodec.hexStringToBytes(hex);
  }
}
