package app.core.sdk.device.identity;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.text.TextUtils;

import com.devicekit.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void deviceIdComesFromTheFirstSourceTheDeviceHas() {
        EmptyHolder ids = new EmptyHolder();
        ids.resolveDeviceId();
        // From API 26 the IMEI is skipped: the Wi-Fi MAC comes first, then the hardware id.
        String source = TextUtils.isEmpty(DeviceUtils.getWifiMac()) ? DeviceUtils.getAlternateHardwareId() : DeviceUtils.getWifiMac();
        assertEquals(UUID.nameUUIDFromBytes(source.getBytes()).toString(), ids.deviceId);
        // an older device that has no IMEI cached goes on to the same source
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            EmptyHolder older = new EmptyHolder();
            older.resolveDeviceId();
            assertEquals(ids.deviceId, older.deviceId);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
