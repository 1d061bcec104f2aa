package app.config2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.utils.FormatUtils;

import java.util.HashMap;

public class AdSdkHolder {
    public static void init() {

    }


    public static void buildMessage(HashMap map) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 25) + FormatUtils.getMapValue(map, HexDecryptUtils.decrypt(new byte[]{}, 168)) +
                HexDecryptUtils.decrypt(new byte[]{}, 138) + FormatUtils.getMapValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 40)) +
                HexDecryptUtils.decrypt(new byte[]{}, 144) + FormatUtils.getMapValue(map, HexDecryptUtils.decrypt(new byte[]{}, 154)) +
                HexDecryptUtils.decrypt(new byte[]{}, 140) + FormatUtils.getMapValue(map, HexDecryptUtils.decrypt(new byte[]{}, 173)) +
                HexDecryptUtils.decrypt(new byte[]{}, 49) + FormatUtils.getMapValue(map, HexDecryptUtils.decrypt(new byte[]{}, 144))
                + Base64DecryptUtils.decrypt(new byte[]{}, 211)
                + FormatUtils.getMapValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 82)) + HexDecryptUtils.decrypt(new byte[]{}, 171)
                + FormatUtils.formatDate(System.currentTimeMillis(), Base64DecryptUtils.decrypt(new byte[]{}, 137));
    }


}
