package app.dialog;

import android.os.Build;

public class DeviceUtils {
    /** An emulator's build: a generic fingerprint, an emulator model, goldfish or ranchu hardware, an sdk product. */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }
}
