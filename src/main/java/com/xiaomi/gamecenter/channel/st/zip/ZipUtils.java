/*
 * Reads little-endian fields from an EOCD buffer at offsets relative to its position, through a
 * duplicate so the caller's buffer stays unchanged. It also checks the file for a ZIP64 locator
 * just before the EOCD record.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Fields of a ZIP's End of Central Directory record (little-endian). */
public class ZipUtils {
    static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x07064b50;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /** Whether a ZIP64 end-of-central-directory locator stands just before the record at eocdOffset. */
    public static boolean isZip64(RandomAccessFile file, long eocdOffset) throws IOException {
        // The locator is 20 bytes and ends where the EOCD begins; a negative start means none can
        // fit.
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }
        byte[] signature = new byte[4];
        file.seek(locatorOffset);
        file.readFully(signature);
        return ByteBuffer.wrap(signature).order(ByteOrder.LITTLE_ENDIAN).getInt() == ZIP64_LOCATOR_SIGNATURE;
    }

    public static long getCentralDirOffset(ByteBuffer eocd) {
        // Offset field at byte 16 and size field at byte 12 of the record, both 4 bytes wide.
        return getUnsignedInt32(eocd, 16);
    }

    public static long getCentralDirSize(ByteBuffer eocd) {
        return getUnsignedInt32(eocd, 12);
    }

    public static int getUnsignedInt16(ByteBuffer buffer, int offset) {
        return buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).getShort(buffer.position() + offset) & 0xffff;
    }

    private static long getUnsignedInt32(ByteBuffer buffer, int offset) {
        // The mask keeps the value unsigned, so bytes FF FF FF FF read as 4294967295 rather than
        // -1.
        return buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).getInt(buffer.position() + offset) & 0xffffffffL;
    }
}
