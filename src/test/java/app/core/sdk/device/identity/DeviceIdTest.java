package app.core.sdk.device.identity;

import static org.junit.Assert.assertEquals;

import android.text.TextUtils;

import com.devicekit.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }
}
