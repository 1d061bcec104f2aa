/*
 * Embeds an encrypted string at the tail of a ZIP file's end-of-central-directory (EOCD) comment,
 * and later reads, hashes or removes it. writeSignature appends a trailer made of the encrypted
 * payload, its length as a two-byte little-endian value and the six bytes of SignatureMagic.MAGIC,
 * and enlarges the EOCD comment length to cover it. readPayload, computeDigest, removeSignature
 * and stripSignature each find that trailer by checking the last six bytes for the magic and
 * reading the length stored just before it. encrypt and decrypt share the same key checks, while
 * isValidJar inspects a JAR's entries on its own.
 */
package com.xiaomi.gamecenter.channel.apksig;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.fykugu.HexCodec;
import com.xiaomi.gamecenter.channel.st.zip.ZipEndLocator;
import com.xiaomi.gamecenter.channel.st.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.zip.ZipUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApkDigest {
    /**
     * Four end-record values that toString prints with labels; the static methods below cannot
     * reach them without an instance.
     */
    public ZipEndRecord contentBuffer;
    public ZipEndRecord blockOffset;
    public ZipEndRecord endRecord;
    public ZipEndRecord eocdOffset;


    /**
     * Reads and decrypts the payload stored in front of the signature length and the magic.
     *
     * @param file the input file
     * @return the read string
     * @throws Exception If the signature cannot be found or decrypted.
     */
    public static String readPayload(File file) throws Exception {
        RandomAccessFile invalidStream = null;
        try {
            invalidStream = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 196));
            long fileLength = invalidStream.length();
            byte[] magic = new byte[6];

            // The magic occupies the last six bytes; a file shorter than six bytes gives a
            // negative position, which RandomAccessFile.seek rejects with an IOException.
            long magicPos = fileLength - 6L;
            invalidStream.seek(magicPos);
            invalidStream.readFully(magic);
            if (isMagic(magic)) {
                invalidStream.seek(magicPos - 2);
                // The payload length sits in the two bytes before the magic and is read as a
                // signed short, so zero or a stored value above 32767 (read as negative) fails the
                // check below.
                short signatureLength = readShort(invalidStream);
                if (signatureLength > 0) {
                    // The payload ends right before the length field; for a 1000-byte file with a
                    // 32-byte payload the magic starts at 994, the length is at 992 and 993, and
                    // the payload spans 960 to 991.
                    invalidStream.seek(magicPos - 2 - signatureLength);
                    byte[] temp = new byte[signatureLength];
                    invalidStream.readFully(temp);
                    byte[] encrypt = decrypt(temp);
                    // A wrong key or damaged payload makes decrypt throw before the bytes are
                    // turned into text.
                    return new String(encrypt, Base64DecryptUtils.decrypt(new byte[]{}, 205));
                }
                // Magic found but the stored length is not positive.
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 230));
            }
            // The last six bytes are not the magic, so the file carries no trailer.
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 110));
        } finally {

            // Closes the file on every path, including the thrown ones.
            if (invalidStream != null) {
                invalidStream.close();
            }
        }
    }

    /**
     * Computes the digest value of a signed file.
     *
     * @param file          the input file
     * @param digestScheme Indicate the scheme of digest algorithm.
     *                      "MD5", "SHA-1" or "SHA-256" can be specified.
     * @return the encoded digest, or null if the file carries no signature
     * @throws IOException              If the file cannot be read.
     * @throws NoSuchAlgorithmException If digest scheme is incorrect.
     */
    public static String computeDigest(String file, String digestScheme) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile invalidStream = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 140));
        long fileLength = invalidStream.length();
        byte[] magic = new byte[6];
        long magicPos = fileLength - 6L;
        invalidStream.seek(magicPos);
        invalidStream.readFully(magic);
        if (isMagic(magic)) {
            invalidStream.seek(magicPos - 2);
            short signatureLength = readShort(invalidStream);
            if (signatureLength > 0) {
                invalidStream.seek(0);
                MessageDigest digest = MessageDigest.getInstance(digestScheme);
                // read data
                long totalBytesRead = 0;
                byte[] buffer = new byte[8192];
                // Hashes everything except the last signatureLength + 10 bytes, which are the
                // magic, the length field, the payload and the two bytes in front of the payload.
                // For a 1000-byte file with a 32-byte payload the first 958 bytes are hashed.
                long remaining = invalidStream.length() - (signatureLength + 6 + 4);
                while (totalBytesRead < remaining) {
                    long toRead = Math.min(buffer.length, remaining - totalBytesRead);
                    // read may return fewer bytes than asked, so the count advances by what was
                    // actually read, and -1 ends the loop early.
                    int read = invalidStream.read(buffer, 0, (int) toRead);
                    if (read == -1) {
                        break;
                    }
                    totalBytesRead += read;
                    digest.update(buffer, 0, read);
                }
                // two zero bytes in place of the excluded length field
                digest.update((byte) 0);
                digest.update((byte) 0);
                // close
                invalidStream.close();
                // return digest info
                return HexCodec.bytesToHex(digest.digest());
            }
        }
        // Reached when the magic is missing or the stored length is not positive, so null means no
        // usable trailer.
        invalidStream.close();
        return null;
    }

    /**
     * Reads two bytes low byte first, so 0x20 0x00 gives 32; readFully throws EOFException if
     * fewer than two bytes remain.
     */
    private static short readShort(DataInput in) throws IOException {
        byte[] bytes = new byte[2];
        //读入两字节
        in.readFully(bytes);
        //低位在前高位在后
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getShort(0);
    }

    /**
     * Writes the low 16 bits of value low byte first, so 40 becomes 0x28 0x00; higher bits are
     * dropped by the cast.
     */
    private static void writeShort(int value, DataOutput out) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) value);
        out.write(buffer.array());
    }

    /**
     * Encrypts the message and appends it, its length and the magic to the ZIP comment of the file.
     */
    public static void writeSignature(File file, String str) throws Exception {
        // Rejects a null, missing or non-regular file and a null or empty message before anything
        // is encrypted or opened.
        if (file == null || !file.exists() || !file.isFile() || str == null || str.isEmpty()) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 172) + file
                    + HexDecryptUtils.decrypt(new byte[]{}, 229) + str);
        }
        // Encryption runs before the file is opened, so a key or cipher failure leaves the file
        // unchanged.
        byte[] payload = encrypt(str);
        ZipEndRecord buffer = null;
        if (file != null && file.exists() && file.isFile()) {
            RandomAccessFile raf = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 100));
            try {
                // The EOCD record is located and a ZIP64 archive is refused while this stream is
                // open; it is closed before the file is reopened for writing.
                buffer = ZipEndLocator.locate(raf);
                if (ZipUtils.isZip64(raf, ((Long) buffer.getOffset()).longValue())) {
                    throw new ZipFormatException(HexDecryptUtils.decrypt(new byte[]{}, 244));
                }
            } finally {
                raf.close();
            }
        }
        // A 22-byte record is the fixed EOCD part with an empty comment, so its comment-length
        // field is the last two bytes of the file.
        if (((ByteBuffer) buffer.getBuffer()).remaining() == 22) {//不存在注释
            RandomAccessFile invalidStream = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 93));
            invalidStream.seek(file.length() - 2);
            int signatureLength = payload.length + 2;
            byte[] b = SignatureMagic.MAGIC;
            // The new comment length is payload + 2 + 6, covering payload, length field and magic;
            // a 32-byte payload gives 40, and the trailer then follows that field directly.
            writeShort(signatureLength + 6, invalidStream);
            invalidStream.write(payload);
            writeShort(payload.length, invalidStream);
            invalidStream.write(b);
            invalidStream.close();
        } else {
            // A file that already ends in the magic is left untouched, so signing twice does not
            // stack a second trailer.
            if (!hasMagicAtEnd(file)) {
                // The existing comment length is read from offset 20 of the EOCD record.
                int commentLength = ZipUtils.getUnsignedInt16((ByteBuffer) buffer.getBuffer(), 20);
                int totalSignatureLength = payload.length + commentLength + 2;
                byte[] b = SignatureMagic.MAGIC;
                RandomAccessFile invalidStream = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 194));
                // Rewrites the comment-length field to old comment + payload + 8, for example 10 +
                // 32 + 8 = 50, then writes the trailer right after the old comment.
                invalidStream.seek((Long) buffer.getOffset() + 22 - 2);
                writeShort(totalSignatureLength + 6, invalidStream);
                invalidStream.seek((Long) buffer.getOffset() + 22 + commentLength);
                invalidStream.write(payload);
                writeShort(payload.length, invalidStream);
                invalidStream.write(b);
                invalidStream.close();
            }
        }
    }

    /**
     * Parses the key from a hex string, requires exactly 16 key bytes and encrypts the message's
     * bytes in one doFinal call; every failure, the key checks included, prints a message and is
     * rethrown wrapped with the original as cause.
     */
    public static byte[] encrypt(String signature) throws Exception {
        try {
            byte[] hexKey = hexToBytes(Base64DecryptUtils.decrypt(new byte[]{}, 51));
            if (hexKey == null) {
                System.out.print(Base64DecryptUtils.decrypt(new byte[]{}, 234));
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 3));
            }
            if (hexKey.length != 16) {
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 210));
            }
            SecretKeySpec key = new SecretKeySpec(hexKey, HexDecryptUtils.decrypt(new byte[]{}, 59));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 139));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] byteContent = cipher.doFinal(signature.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 68)));
            return byteContent;
        } catch (Exception e) {
            System.out.println(Base64DecryptUtils.decrypt(new byte[]{}, 23));
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 184), e);
        }
    }

    /**
     * Counterpart of encrypt with the same key checks and wrapping, used by readPayload to recover
     * the stored text.
     */
    public static byte[] decrypt(byte[] signature) throws Exception {
        try {
            byte[] hexKey = hexToBytes(HexDecryptUtils.decrypt(new byte[]{}, 252));
            if (hexKey == null) {
                System.out.print(Base64DecryptUtils.decrypt(new byte[]{}, 189));
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 55));
            }
            if (hexKey.length != 16) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 161));
            }
            SecretKeySpec key = new SecretKeySpec(hexKey, HexDecryptUtils.decrypt(new byte[]{}, 200));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 29));
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] byteContent = cipher.doFinal(signature);
            return byteContent;
        } catch (Exception e) {
            System.out.println(HexDecryptUtils.decrypt(new byte[]{}, 101));
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 132), e);
        }
    }

    /**
     * Removes the signature from a signed file.
     *
     * @param file the signed file
     * @return true once the signature has been removed
     */
    public static boolean removeSignature(File file) throws Exception {
        // Unlike readPayload, this refuses a null, missing or non-regular file before opening it.
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 51) + file);
        }
        RandomAccessFile invalidStream = null;
        try {
            invalidStream = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 5));
            long fileLength = invalidStream.length();
            byte[] magic = new byte[6];

            long magicPos = fileLength - 6L;
            invalidStream.seek(magicPos);
            invalidStream.readFully(magic);
            if (isMagic(magic)) {
                invalidStream.seek(magicPos - 2);
                short signatureLength = readShort(invalidStream);
                if (signatureLength > 0) {
                    // The EOCD is located in the signed file, and its comment-length field at
                    // offset 20 is reduced by payload + 8, the trailer size.
                    ZipEndRecord end = ZipEndLocator.locate(invalidStream);
                    invalidStream.seek((Long) end.getOffset() + 20);
                    writeShort(ZipUtils.getUnsignedInt16((ByteBuffer) end.getBuffer(), 20) - (signatureLength + 6 + 2), invalidStream);
                    //fileLength是含签名的数据，计算要去掉的签名数据长度,然后去掉签名数据部分
                    invalidStream.setLength(file.length() - (signatureLength + 6 + 2));
                    invalidStream.close();
                    return true;
                }
                throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 171));
            }
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 171));
        } finally {

            if (invalidStream != null) {
                invalidStream.close();
            }
        }
    }

    /**
     * Compares byte by byte with SignatureMagic.MAGIC; an array of any length other than six
     * fails.
     */
    private static boolean isMagic(byte[] magic) {
        if (magic.length != 6) {
            return false;
        }
        for (int i = 0; i < 6; ++i) {
            if (magic[i] != SignatureMagic.MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 16进制的字符串表示转成字节数组
     *
     * @param hexString 16进制格式的字符串
     * @return 字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        // An odd length returns null, which encrypt and decrypt treat as a key error; each
        // character pair becomes one byte, so "0aFF" gives 0x0A and 0xFF (-1 as a signed byte),
        // and a non-hex pair makes Integer.parseInt throw NumberFormatException.
        int len = hexString.length();
        if (len % 2 == 1) {
            return null;
        }
        int bytesLen  = len / 2;
        byte[] bytes  = new byte[bytesLen];
        for (int i = 0; i != bytesLen; ++i) {
            int start = i << 1;
            bytes[i] = (byte) Integer.parseInt(hexString.substring(start, start + 2), 16);
        }
        return bytes;
    }

    /**
     * Reads the payload first, then removes the signature from the file.
     */
    public static boolean stripSignature(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 6) + file);
        }
        // The payload is read and decrypted first and the result discarded, so a trailer that
        // fails to decrypt makes this throw before the file is changed.
        readPayload(file);
        RandomAccessFile invalidStream = null;
        try {
            invalidStream = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 215));
            long fileLength = invalidStream.length();
            byte[] magic = new byte[6];

            long magicPos = fileLength - 6L;
            invalidStream.seek(magicPos);
            invalidStream.readFully(magic);
            if (isMagic(magic)) {
                invalidStream.seek(magicPos - 2);
                short signatureLength = readShort(invalidStream);
                // Same truncation as removeSignature: comment length and file length both drop by
                // payload + 8.
                if (signatureLength > 0) {
                    ZipEndRecord end = ZipEndLocator.locate(invalidStream);
                    invalidStream.seek((Long) end.getOffset() + 20);
                    writeShort(ZipUtils.getUnsignedInt16((ByteBuffer) end.getBuffer(), 20) - (signatureLength + 6 + 2), invalidStream);
                    invalidStream.setLength(file.length() - (signatureLength + 6 + 2));
                    invalidStream.close();
                    return true;
                }
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 104));
            }
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 26));
        } finally {
            if (invalidStream != null) {
                invalidStream.close();
            }
        }
    }


    /**
     * Returns true only when the entry named by the first string exists and some entry name
     * matches the pattern from the second; the scan stops at the first match.
     */
    public static boolean isValidJar(File file) {
        try (JarFile jarFile = new JarFile(file)) {
            final JarEntry mfEntry = jarFile.getJarEntry(HexDecryptUtils.decrypt(new byte[]{}, 81));
            JarEntry signatureBlockEntry = null;
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                final JarEntry entry = entries.nextElement();
                if (entry.getName().matches(HexDecryptUtils.decrypt(new byte[]{}, 214))) {
                    signatureBlockEntry = jarFile.getJarEntry(entry.getName());
                    break;
                }
            }
            if (mfEntry != null && signatureBlockEntry != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns whether a file has signature magic at the end.
     *
     * @throws IOException If the input file cannot be read.
     */
    private static boolean hasMagicAtEnd(File file) throws IOException {
        // Same six-byte tail check as the other methods, used by writeSignature to skip files that
        // already carry a trailer.
        RandomAccessFile invalidStream = null;
        try {
            invalidStream = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[]{}, 70));
            long fileLength = invalidStream.length();
            byte[] magic = new byte[6];
            long magicPos = fileLength - 6L;
            invalidStream.seek(magicPos);
            invalidStream.readFully(magic);
            return isMagic(magic);
        } finally {
            if (invalidStream != null) {
                invalidStream.close();
            }
        }
    }

    @Override
    public String toString() {
        // Joins four labels with the end-record fields; a null field prints as "null".
        return HexDecryptUtils.decrypt(new byte[]{}, 138) + contentBuffer
                + Base64DecryptUtils.decrypt(new byte[]{}, 66) + blockOffset
                + Base64DecryptUtils.decrypt(new byte[]{}, 238) + endRecord
                + Base64DecryptUtils.decrypt(new byte[]{}, 12) + eocdOffset;
    }
}
