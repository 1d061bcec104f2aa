package com.xiaomi.gamecenter.channel.st.zip;

import com.xiaomi.gamecenter.channel.apksig.ZipEndRecord;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Finds a ZIP's End of Central Directory record, and cuts little-endian slices out of buffers. */
public class ZipEndLocator {
    private static final int EOCD_MIN_SIZE = 22;
    private static final int MAX_COMMENT_SIZE = 0xffff;

    /**
     * The End of Central Directory record (with its comment) and its offset in the file: the last record
     * whose comment length reaches exactly to the end of the file.
     */
    public static ZipEndRecord locate(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            throw new IOException("Not a ZIP: " + length + " bytes");
        }
        int tailSize = (int) Math.min(length, EOCD_MIN_SIZE + MAX_COMMENT_SIZE);
        ByteBuffer tail = ByteBuffer.allocate(tailSize).order(ByteOrder.LITTLE_ENDIAN);
        long tailOffset = length - tailSize;
        file.seek(tailOffset);
        file.readFully(tail.array());
        for (int start = tailSize - EOCD_MIN_SIZE; start >= 0; start--) {
            if (tail.getInt(start) == ZipUtils.EOCD_SIGNATURE
                    && (tail.getShort(start + 20) & 0xffff) == tailSize - start - EOCD_MIN_SIZE) {
                return ZipEndRecord.create(slice(tail, start, tailSize), tailOffset + start);
            }
        }
        throw new IOException("Not a ZIP: no End of Central Directory record");
    }

    /** Bytes [start, end) of src, leaving src's position and limit as they are. */
    public static ByteBuffer slice(ByteBuffer src, int start, int end) {
        ByteBuffer copy = src.duplicate();
        copy.limit(end);
        copy.position(start);
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The next size bytes of src, which moves past them. */
    public static ByteBuffer slice(ByteBuffer src, int size) {
        ByteBuffer result = slice(src, src.position(), src.position() + size);
        src.position(src.position() + size);
        return result;
    }
}
