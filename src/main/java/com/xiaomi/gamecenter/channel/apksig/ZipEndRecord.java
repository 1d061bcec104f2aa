package com.xiaomi.gamecenter.channel.apksig;

import java.nio.ByteBuffer;

/** A section of a ZIP file: its bytes and the offset in the file where they start. */
public class ZipEndRecord {
    private final ByteBuffer buffer;
    private final Long offset;

    private ZipEndRecord(ByteBuffer buffer, Long offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public static ZipEndRecord create(ByteBuffer buffer, long offset) {
        return new ZipEndRecord(buffer, offset);
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public Long getOffset() {
        return offset;
    }
}
