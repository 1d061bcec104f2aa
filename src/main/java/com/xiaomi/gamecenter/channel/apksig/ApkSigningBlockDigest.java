/*
 * Computes a hex digest of an APK file as if one ID-value pair, ID 1296648281, were absent from
 * its APK Signing Block. computeDigest finds the End of Central Directory through ZipEndLocator
 * and checks it against the central directory and the block's size fields and magic. It then reads
 * the sections into ZipEndRecords held in SigningSections and parses the block's pairs with
 * parseIdValuePairs. After removing that pair and re-encoding the rest with encodeSigningBlock, it
 * streams the file through a MessageDigest, putting the new block in place of the old one and
 * writing an EOCD central-directory offset shifted by the bytes removed.
 */
package com.xiaomi.gamecenter.channel.apksig;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.fykugu.HexCodec;
import com.xiaomi.gamecenter.channel.st.zip.ZipEndLocator;
import com.xiaomi.gamecenter.channel.st.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.zip.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApkSigningBlockDigest {
    private final ByteBuffer contentBuffer;
    private final long blockOffset;
    private final long centralDirOffset;
    private final long eocdOffset;
    private final ByteBuffer eocdBuffer;

    public ApkSigningBlockDigest(ByteBuffer content, long sectionOffset, long centralDirOffset, long eocdOffset, ByteBuffer eocdBuffer) {
        this.contentBuffer = content;
        this.blockOffset = sectionOffset;
        this.centralDirOffset = centralDirOffset;
        this.eocdOffset = eocdOffset;
        this.eocdBuffer = eocdBuffer;
    }

    /**
     * 根据算法，获取apk文件的digest
     *
     * @param apkFilePath apk文件路径
     * @param algorithSt  MessageDigest 算法名称，例如取值为：SHA-256
     * @return 返回使用HexEncoder编码后的digest；文件不存在或签名块中没有对应ID时返回null
     * @throws ZipFormatException
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */

    public static String computeDigest(String apkFilePath, String algorithSt) throws ZipFormatException, IOException, NoSuchAlgorithmException {
        // A missing file gives null instead of an exception.
        File apk = new File(apkFilePath);
        if (!apk.exists()) {
            return null;
        }
        // Closed in the finally block on every path, including thrown exceptions, and also closed
        // once the sections are read, before the second handle opens.
        RandomAccessFile mRandomAccessFile = new RandomAccessFile(apk, HexDecryptUtils.decrypt(new byte[]{}, 98));
        try {

        // Gives the EOCD bytes, with its comment, and the record's offset in the file.
        ZipEndRecord zipEndRecord = ZipEndLocator.locate(mRandomAccessFile);
        ByteBuffer eocdBuf = (ByteBuffer) zipEndRecord.getBuffer();
        long eocdOffset = (Long) zipEndRecord.getOffset();

        // 不支持ZIP64格式
        if (ZipUtils.isZip64(mRandomAccessFile, eocdOffset)) {
            throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 51));
        }

        // Central Directory的偏移量
        long mCentralDirOffset = ZipUtils.getCentralDirOffset(eocdBuf);
        // The central directory has to begin before the EOCD record.
        if (mCentralDirOffset > eocdOffset) {
            throw new ZipFormatException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 30))
                    .append(mCentralDirOffset)
                    .append(Base64DecryptUtils.decrypt(new byte[]{}, 33))
                    .append(eocdOffset)
                    .toString());
        }

        // CentralDir size
        if (ZipUtils.getCentralDirSize(eocdBuf) + mCentralDirOffset != eocdOffset) {
            throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 144));
        }

        // The block has to start at least 32 bytes before the Central Directory.
        if (mCentralDirOffset < 32L) {
            throw new ZipFormatException(
                    new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 174))
                            .append(mCentralDirOffset)
                            .toString());
        }

        // Little-endian because the block's size and magic fields are; getLong(8) and getLong(16)
        // read the two halves of the magic.
        ByteBuffer footer = ByteBuffer.allocate(24);
        footer.order(ByteOrder.LITTLE_ENDIAN);
        // 读取CD之前的24个字节（块大小 + magic）到footer中
        mRandomAccessFile.seek(mCentralDirOffset - footer.capacity());
        // readFully throws if the file ends before 24 bytes are read.
        mRandomAccessFile.readFully(footer.array(), footer.arrayOffset(), footer.capacity());

        // 校验APK Signing Block的magic
        if ((footer.getLong(8) != 2334950737559900225L)
                || (footer.getLong(16) != 3617552046287187010L)) {
            throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 236));
        }
        // 获取签名块的大小字段
        long mainBinaryCapacityVal = footer.getLong(0);

        // 检查容量是否在有效范围内
        if ((mainBinaryCapacityVal < footer.capacity()) || (mainBinaryCapacityVal > Integer.MAX_VALUE - 8)) {
            // The size must cover at least the 24-byte footer itself, and at most
            // Integer.MAX_VALUE - 8, so that adding the leading 8-byte size field still fits in an
            // int buffer.
            throw new ZipFormatException(
                    new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 235))
                            .append(mainBinaryCapacityVal)
                            .toString());
        }

        // 整个签名块 = 开头的大小字段(8字节) + 大小字段的值
        int bufferSize = (int) ((1 * 8) + mainBinaryCapacityVal);
        // Example: central directory at 100000 and a size field of 4088 give bufferSize 4096, so
        // the block starts at 95904.
        long mBufferOffset = mCentralDirOffset - bufferSize;
        // Negative when the block claims more bytes than come before the central directory.
        if (mBufferOffset < 0) {
            throw new ZipFormatException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 28))
                    .append(mBufferOffset)
                    .toString());
        }
        ByteBuffer mainBinaryContainerBuf = ByteBuffer.allocate(bufferSize);
        mainBinaryContainerBuf.order(ByteOrder.LITTLE_ENDIAN);
        mRandomAccessFile.seek(mBufferOffset);
        // The buffer now holds the whole block: leading size, pairs, trailing size and magic.
        mRandomAccessFile.readFully(mainBinaryContainerBuf.array(), mainBinaryContainerBuf.arrayOffset(), mainBinaryContainerBuf.capacity());

        // 校验块开头的容量长度和块末尾的容量长度
        long mBufferSizeVal = mainBinaryContainerBuf.getLong(0);// 块开头的容量长度
        // The leading and trailing size copies must agree for the bounds read from the footer to
        // hold.
        if (mBufferSizeVal != mainBinaryCapacityVal) {
            throw new ZipFormatException(
                    new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 20))
                            .append(mBufferSizeVal)
                            .append(Base64DecryptUtils.decrypt(new byte[]{}, 31))
                            .append(mainBinaryCapacityVal)
                            .toString());
        }
        // This offset is also the length of the content section before the block.
        ZipEndRecord mBufainBinaryContainerRecord = ZipEndRecord.create(mainBinaryContainerBuf, mBufferOffset);

        //读取CD中的内容
        ByteBuffer mCentralDirBuf = readSection(mRandomAccessFile, mCentralDirOffset, (int) (eocdOffset - mCentralDirOffset));
        // The length is eocdOffset minus the central directory offset, which the earlier check
        // made equal to the directory's size.
        ZipEndRecord mCentralDirRecord = ZipEndRecord.create(mCentralDirBuf, mCentralDirOffset);

        //读取签名块之前的内容
        ByteBuffer mainBinaryContainerBuf2 = readSection(mRandomAccessFile, 0L, (int) ((Long) mBufainBinaryContainerRecord.getOffset()).longValue());
        ZipEndRecord mBufainBinaryContainerRecord2 = ZipEndRecord.create(mainBinaryContainerBuf2, 0L);
        // The finally block closes this handle again.
        mRandomAccessFile.close();

        SigningSections signingSections = new SigningSections();
        signingSections.content = mBufainBinaryContainerRecord2;
        signingSections.signingBlock = mBufainBinaryContainerRecord;
        signingSections.centralDir = mCentralDirRecord;
        signingSections.eocd = zipEndRecord;

        // The whole block is passed in; parseIdValuePairs itself cuts off the leading 8 and
        // trailing 24 bytes.
        Map<Integer, ByteBuffer> pairs = parseIdValuePairs((ByteBuffer) signingSections.signingBlock.getBuffer());
        // Without this ID the file is rejected as a format error, while the missing ID below only
        // yields null.
        if (!pairs.containsKey(-262969152)) {
            throw new ZipFormatException(Base64DecryptUtils.decrypt(new byte[]{}, 109));
        }
        if (!pairs.containsKey(1296648281)) {
            return null;
        }

        // Removing from the LinkedHashMap keeps the other pairs in file order, so the re-encoded
        // block lists them in the same sequence.
        pairs.remove(1296648281);
        // 重新生成不包含该ID的签名块
        final ByteBuffer bufferWithoutRoot = encodeSigningBlock(pairs);
        // encodeSigningBlock fills its buffer exactly and throws otherwise, so the backing array
        // is exactly the new block's bytes.
        byte[] signBlockNoRootArray = bufferWithoutRoot.array();

        // Equals the block's offset, since content spans byte 0 up to the block.
        int mContentSize = ((ByteBuffer) signingSections.content.getBuffer()).remaining();
        // Length of the original block, used to jump over it in the file.
        long mSignBuffSize = ((ByteBuffer) signingSections.signingBlock.getBuffer()).remaining();
        long mCentralDirOffsetDigest = (Long) signingSections.centralDir.getOffset();
        // EOCD中CD偏移字段的位置
        int mEocdOffset = (int) ((Long) signingSections.eocd.getOffset()).longValue() + 16;

        RandomAccessFile mRandomAccessFileDigest = new RandomAccessFile(apkFilePath, Base64DecryptUtils.decrypt(new byte[]{}, 127));
        // The file is read in chunks of up to 8192 bytes.
        byte[] buffer = new byte[8192];
        int offsetDigest = 0;
        long apkFileSizeDigest = mRandomAccessFileDigest.length();
        // 计算摘要时，签名块替换为重新生成的块，EOCD中的CD偏移按长度差修正
        boolean pastIdSignature = false;
        // The flags mark two one-time events: pasteContentBuffer and reachedCentralDirOffsetField
        // are set when a chunk is cut to end at a boundary, and the next pass does the
        // substitution and sets its paired flag.
        boolean pasteCentralDirOffset = false;
        boolean pasteContentBuffer = false;
        boolean reachedCentralDirOffsetField = false;
        MessageDigest md = MessageDigest.getInstance(algorithSt);
        while (offsetDigest < apkFileSizeDigest) {
            // The new block goes into the digest while the file position and offsetDigest jump
            // past the original block to the central directory, so offsetDigest keeps counting
            // positions in the original file.
            if (pasteContentBuffer && !pastIdSignature) {
                // 中间部分
                md.update(signBlockNoRootArray);
                mRandomAccessFileDigest.seek(mCentralDirOffsetDigest);
                offsetDigest += mSignBuffSize;
                pastIdSignature = true;
            }

            if (reachedCentralDirOffsetField && !pasteCentralDirOffset) {
                // Removing a pair shrinks the block, so the central directory moves back by the
                // difference; for example, a 4096-byte block re-encoded to 4000 bytes turns offset
                // 100000 into 99904.
                int zipCdOffset = (int) ((Long) signingSections.centralDir.getOffset() - (mSignBuffSize - bufferWithoutRoot.remaining()));
                // Bytes are written low first, as the EOCD field is stored.
                byte[] zipCdOffsetArray = new byte[]{(byte) zipCdOffset, (byte) (zipCdOffset >> 8), (byte) (zipCdOffset >> 16), (byte) (zipCdOffset >>> 24)};
                md.update(zipCdOffsetArray);
                // Steps over the original 4-byte field that was replaced.
                mRandomAccessFileDigest.skipBytes(4);
                offsetDigest += 4;
                pasteCentralDirOffset = true;
            }

            int chunkSize;
            // The chunk is cut to end exactly where content ends, so the block swap happens at
            // that boundary.
            if (!pasteContentBuffer && (offsetDigest + 8192) > mContentSize) {
                chunkSize = mContentSize - offsetDigest;
                pasteContentBuffer = true;
            } else if (!reachedCentralDirOffsetField && (offsetDigest + 8192) > mEocdOffset) {
                chunkSize = mEocdOffset - offsetDigest;
                reachedCentralDirOffsetField = true;
            } else {
                // Otherwise a full 8192 bytes, or whatever is left of the file.
                chunkSize = (apkFileSizeDigest - offsetDigest) > 8192 ? 8192 : (int) (apkFileSizeDigest - offsetDigest);
            }
            int numRead = mRandomAccessFileDigest.read(buffer, 0, chunkSize);
            // End of file stops the loop.
            if (numRead == -1) {
                break;
            }
            offsetDigest += numRead;
            md.update(buffer, 0, numRead);
        }
        mRandomAccessFileDigest.close();
        return HexCodec.bytesToHex(md.digest());
        } finally {
            // Runs on success and on every exception after the file is opened.
            mRandomAccessFile.close();
        }

    }

    private static ByteBuffer readSection(RandomAccessFile file, long offset, int size) throws IOException {
        ByteBuffer result = ByteBuffer.allocate(size);
        result.order(ByteOrder.LITTLE_ENDIAN);
        file.seek(offset);
        file.readFully(result.array(), result.arrayOffset(), result.capacity());
        return result;
    }

    /**
     * Builds a block laid out as: size, then pairs of (size, ID, value), then size again, then
     * magic, with both size fields excluding themselves. Example: one 10-byte value gives 8 + (12
     * + 10) + 24 = 54 bytes and size fields of 46.
     */
    private static ByteBuffer encodeSigningBlock(Map<Integer, ByteBuffer> idValues) {
        // An empty block cannot be encoded and throws.
        if ((idValues == null) || (idValues.isEmpty())) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 178));
        }

        long resultSize = 8;
        for (Map.Entry<Integer, ByteBuffer> idValue : idValues.entrySet()) {
            ByteBuffer value = idValue.getValue();
            resultSize += 12 + value.remaining(); // value_size + id_size + value
        }
        resultSize += 8 + 16; // size-of-block + magic

        // result will contain: size-of-block + ID-value-pairs + size-of-block + magic
        ByteBuffer result = ByteBuffer.allocate((int) resultSize);
        // Little-endian, matching the layout parseIdValuePairs reads.
        result.order(ByteOrder.LITTLE_ENDIAN);

        // size of block, not including this field
        result.putLong(resultSize - 8);

        for (Map.Entry<Integer, ByteBuffer> idValue : idValues.entrySet()) {
            ByteBuffer value = idValue.getValue();

            // size of pair, not including this field
            result.putLong(4 + value.remaining());

            // ID
            result.putInt(idValue.getKey());

            // value
            result.put(value.array(),
                    value.arrayOffset() + value.position(),
                    value.remaining());
        }

        // size of block, again, not including this field
        result.putLong(resultSize - 8);

        // magic
        result.putLong(2334950737559900225L);
        result.putLong(3617552046287187010L);

        // Leftover space would mean the computed size and the bytes written disagree.
        if (result.remaining() > 0) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 111));
        }
        // flip如果是自己填充数据 在调用read等接口时 需要调用flip转换状态才可以把内容读取出来
        ((Buffer) result).flip();
        // After flip the position is 0 and the limit is the block's size, so remaining() is the
        // full length.
        return result;
    }

    /**
     * Maps each ID to a slice of its value that shares bytes with the block. A repeated ID
     * replaces the earlier value but keeps its first place in the order.
     */
    private static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer signingBlock) throws ZipFormatException {
        // Only little-endian buffers are accepted, because getLong and getInt below depend on byte
        // order.
        if (signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 188));
        }
        // FORMAT:
        // uint64:  size (excluding this field)
        // repeated ID-value pairs:
        //     uint64:           size (excluding this field)
        //     uint32:           ID
        //     (size - 4) bytes: value
        // uint64:  size (same as the one above)
        // uint128: magic

        ByteBuffer pairs = ZipEndLocator.slice(signingBlock,
                8, // size
                signingBlock.capacity() - 24);// size and magic

        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        // Counted from 1, so error messages name the failing pair.
        int entryCount = 0;
        while (pairs.hasRemaining()) {
            entryCount++;
            // Fewer than 8 bytes cannot hold a pair's size field.
            if (pairs.remaining() < 8) {
                throw new ZipFormatException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 236))
                        .append(entryCount)
                        .toString());
            }

            long pairSize = pairs.getLong();
            // At least 4 for the ID, and at most Integer.MAX_VALUE so the int casts below keep the
            // value.
            if ((pairSize < 4) || (pairSize > Integer.MAX_VALUE)) {
                throw new ZipFormatException(new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 106))
                        .append(entryCount)
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 121))
                        .append(pairSize)
                        .toString());
            }
            // Taken before the ID is read, so the value runs from after the ID to this point and
            // is pairSize - 4 bytes long.
            int nextEntryPosition = pairs.position() + (int) pairSize;
            if ((int) pairSize > pairs.remaining()) {
                throw new ZipFormatException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 14))
                        .append(entryCount)
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 40))
                        .append((int) pairSize)
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 206))
                        .append(pairs.remaining())
                        .toString());
            }

            int id = pairs.getInt();

            int valueSize = nextEntryPosition - pairs.position();
            // slice advances pairs past the value; the position is also set explicitly to the next
            // entry.
            idValues.put(id, ZipEndLocator.slice(pairs, valueSize));

            ((Buffer) pairs).position(nextEntryPosition);
        }

        // A block with no pairs is rejected.
        if (idValues.isEmpty()) {
            throw new ZipFormatException(new StringBuilder(Base64DecryptUtils.decrypt(new byte[]{}, 221))
                    .append(entryCount)
                    .toString());
        }
        return idValues;

    }
}
