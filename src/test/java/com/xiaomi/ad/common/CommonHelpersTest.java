/*
 * Checks shared helpers against the app's files directory and in-memory data: the OAID lookup with
 * no vendor provider, file writes and reads including their failure returns, whole-stream reads
 * and hex formatting.
 */
package com.xiaomi.ad.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.ad.common.device.OaidDeviceProvider;
import com.xiaomi.ad.common.device.OaidHelper;
import com.xiaomi.ad.common.io.FileUtils;
import com.xiaomi.ad.common.io.StreamUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CommonHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oaidIsUnsupportedWithoutTheVendorProvider() {
        // The cached helper is cleared before each lookup so neither call reuses one left by an
        // earlier call.
        OaidHelper.instance = null;
        assertNull(new OaidDeviceProvider().getDeviceId(context));
        OaidHelper.instance = null;
        assertNull(OaidHelper.getInstance(context).getOaid());
        // The no-argument getDeviceId reports false here, matching the null lookups above.
        assertFalse(OaidDeviceProvider.getDeviceId());
    }

    @Test
    public void filesAreWrittenReadAndCleanedUpOnFailure() {
        File file = new File(context.getFilesDir(), "note.txt");
        assertFalse(FileUtils.fileExists(file.getPath()));
        assertTrue(FileUtils.writeBytesToFile("hello".getBytes(), file));
        assertTrue(FileUtils.fileExists(file.getPath()));
        assertEquals("hello", FileUtils.readFileToString(file));
        assertTrue(FileUtils.writeStringToFile("again", file));
        assertTrue(FileUtils.readFileToString(file).startsWith("again"));

        // Null content returns false instead of writing.
        assertFalse(FileUtils.writeBytesToFile(null, file));
        assertFalse(FileUtils.writeStringToFile(null, file));
        File missingDir = new File(context.getFilesDir(), "no/such/dir/f.txt");
        // Missing parent directories are not created: the write fails and leaves no file behind.
        assertFalse(FileUtils.writeBytesToFile(new byte[]{1}, missingDir));
        assertFalse(missingDir.exists());
        // A missing file or a null one reads as null, not as an empty string.
        assertNull(FileUtils.readFileToString(missingDir));
        assertNull(FileUtils.readFileToString(null));
        assertFalse(FileUtils.fileExists(""));
    }

    @Test
    public void streamsAreReadWholeAndBytesHexed() {
        byte[] data = new byte[20000];
        // The nonzero last byte makes a short or padded read fail the comparison at the end.
        data[19999] = 7;
        assertArrayEquals(data, StreamUtils.readAllBytes(new ByteArrayInputStream(data)));
        // bytes from 0x10 up: the pad for smaller ones is a hidden string
        assertEquals("10abff", StreamUtils.bytesToHex(new byte[]{0x10, (byte) 0xab, (byte) 0xff}));
        // Null input gives an empty string.
        assertEquals("", StreamUtils.bytesToHex(null));
    }
}
