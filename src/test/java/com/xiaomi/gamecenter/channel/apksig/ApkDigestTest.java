package com.xiaomi.gamecenter.channel.apksig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Both channel tools open the APK with a hidden file mode: on a real file they stop there (see README); the
 * checks before it and the parts that need no file work.
 */
public class ApkDigestTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File apk() throws Exception {
        File file = folder.newFile("game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        return file;
    }

    /** The ZIP-comment payload tool: argument checks, the hidden key, the hidden file mode, hex. */
    @Test
    public void commentPayloadTool() throws Exception {
        File apk = apk();
        assertThrows("no file", Exception.class, () -> ApkDigest.writeSignature(new File(folder.getRoot(), "none"), "ch"));
        assertThrows("no payload", Exception.class, () -> ApkDigest.writeSignature(apk, ""));
        Exception noKey = assertThrows(Exception.class, () -> ApkDigest.writeSignature(apk, "channel-7"));
        assertEquals("the AES key is hidden (empty)", Exception.class, noKey.getCause().getClass());
        assertThrows(IllegalArgumentException.class, () -> ApkDigest.computeDigest(apk.getPath(), "SHA-256"));
        assertThrows(IllegalArgumentException.class, () -> ApkDigest.readPayload(apk));
        assertThrows(Exception.class, () -> ApkDigest.removeSignature(new File(folder.getRoot(), "none")));
        assertFalse("the signature entry names are hidden", ApkDigest.isValidJar(apk));
        assertFalse("not a zip", ApkDigest.isValidJar(folder.newFile("plain.txt")));
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff}, ApkDigest.hexToBytes("0aff"));
        assertNull(ApkDigest.hexToBytes("abc"));
    }

    /** The signing-block tool: no file gives null; a file stops at its hidden mode. */
    @Test
    public void signingBlockTool() throws Exception {
        assertNull(ApkSigningBlockDigest.computeDigest(new File(folder.getRoot(), "none").getPath(), "SHA-256"));
        File apk = apk();
        assertThrows(IllegalArgumentException.class, () -> ApkSigningBlockDigest.computeDigest(apk.getPath(), "SHA-256"));
    }
}
