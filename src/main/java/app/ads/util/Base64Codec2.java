/*
 * Converts between bytes and standard Base64 text using the A–Z, a–z, 0–9, '+', '/' alphabet with
 * '=' padding. A static initializer fills two lookup tables once: encodeTable maps a 6-bit value
 * 0–63 to its character, and decodeTable maps a character code below 128 to its 6-bit value or -1.
 * encode walks the input three bytes at a time and pads the tail. decode strips whitespace,
 * returns null for malformed input, and accepts padding only in the final four-character group,
 * using the public character tests.
 */
package app.ads.util;

/*
Base64编码解码工具
*/
public final class Base64Codec2 {

    // 编码
    public static final char[] encodeTable;
    // 解码
    public static final byte[] decodeTable;

    static {
        // 编码解码做准备，定义64个长度的char数组和128个长度的byte数组
        encodeTable = new char[64];
        // Only ASCII characters are indexed, so decodeTable has 128 slots; every slot starts as
        // -1, so isBase64Char treats any character not assigned below as invalid.
        decodeTable = new byte[128];
        // 初始化解码数组元素数值为-1
        for (int index = 0; index < 128; index++) {
            decodeTable[index] = -1;
        }
        // 大写A-Z对应index=0-25
        for (int roll = 'Z'; roll >= 'A'; roll--) {
            decodeTable[roll] = (byte) (roll - 'A');
        }
        // 小写a-z对应index=26-51
        for (int roll = 'z'; roll >= 'a'; roll--) {
            // Lowercase letters follow the 26 uppercase ones: 'a' gives 0 + 25 + 1 = 26 and 'z'
            // gives 51.
            decodeTable[roll] = (byte) (roll - 'a' + 'Z' - 'A' + 1);
        }
        // 0-9index=52-61的10个characters
        for (int roll = '9'; roll >= '0'; roll--){
            // Digits start after the 52 letters: 'z'-'a' and 'Z'-'A' are 25 each, so adding 2
            // gives 52 for '0' and 61 for '9'.
            decodeTable[roll] = (byte) (roll - '0' + 'z' - 'a'
                    + 'Z' - 'A' + 2);
        }
        // '+','/'
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // encodeTable is the inverse of decodeTable for the 64 assigned values, so
        // decodeTable[encodeTable[v]] equals v for every v from 0 to 63.
        for (int roll = 0; roll <= 25; roll++) {
            encodeTable[roll] = (char) ('A' + roll);
        }
        // a-z对应index=26-51
        for (int roll = 0, index = 26; roll + 'a' <= 'z'; roll++, index++) {
            encodeTable[index] = (char) ('a' + roll);
        }
        // 0-9对应index=52-61
        for (int roll = 0, index = 52; roll + '0' <= '9'; roll++, index++) {
            encodeTable[index] = (char) ('0' + roll);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * 公用部分
     * 判断char是否为Base64合法字符
     *
     * @param octet char
     * @return boolean if char is a Base64 char return ture else return false
     */
    public static boolean isBase64Char(char octet) {
        // The octet < 128 test comes first so characters outside the table's range return false
        // instead of indexing past its end; '=' is left at -1 in the table, so it is not a Base64
        // character here.
        return (octet < 128 && decodeTable[octet] != -1);
    }

    /**
     * 公用部分
     * 判断char是否为Base64填充符号
     *
     * @param octet char
     * @return boolean if char is a Base64 padding char return ture else return false
     */
    public static boolean isPadding(char octet) {
        return (octet == '=');
    }

    /**
     * 公用部分
     * 判断char是否为空白符号
     *
     * @param octet char
     * @return boolean if char is a Base64 whitespace char return ture else return false
     */
    public static boolean isWhitespace(char octet) {
        // Only space, carriage return, line feed and tab count; other control characters stay in
        // the data and later make decode return null.
        return (octet == 0x20 || octet == 0xd || octet == 0xa || octet == 0x9);
    }

    /**
     * 公用部分
     * 用isWhitespace(char)判断，删除数组中的空白字符

     * @param data char[]
     * @return int 返回该数据组中删除char之后的个数
     */
    public static int removeWhitespace(char[] data) {
        // Compacts the array in place by moving each kept character left over the removed ones;
        // entries past the returned count are stale and must be ignored. A null array counts as
        // empty.
        if (data == null){
            return 0;
        }
        int newSize = 0;
        int len = data.length;
        for (int roll = 0; roll < len; roll++) {
            if (!isWhitespace(data[roll])) {
                data[newSize++] = data[roll];
            }
        }
        return newSize;
    }

    /**
     * 解码方法
     * 1、删除字符串中的空白字符
     * 2、删除后个数必须是4的整倍数，每4个字符解码为3个字节
     * 3、最后一组判断填充符处理结尾
     *
     * @param encoded Base64编码的字符串
     * @return byte[] 字节流
     */
    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        // toCharArray gives a separate array, so removeWhitespace can compact it without touching
        // the caller's string.
        char[] base64Data = encoded.toCharArray();
        // 把char中的空白字符删除
        int len = removeWhitespace(base64Data);
        // 判断字符长度如果不是4的整倍数返回null
        if (len % 4 != 0) {
            return null;
        }
        // 4个字符一组的组数
        int numberQuadruple = len / 4;
        // Input that is empty or only whitespace decodes to an empty array, not null; padding
        // counts toward the length, so 'TWE=' passes the check above while 'TWE' returns null.
        if (numberQuadruple == 0){
            return new byte[0];
        }
        // 定义解码数据
        byte decodedData[];
        // 定义char所对应的解码后的int一共4个
        int d1, d2, d3, d4;
        // p1为组计数器，p2为base64Data中的读取位置
        int p1 = 0, p2 = 0;
        // 每组4个字符解码后为3个字节
        decodedData = new byte[numberQuadruple * 3];

        // 解码数据的写入位置
        int p3 = 0;
        // 循环取数据，一共取组数-1组
        while (p1 < numberQuadruple - 1) {
            // Every group except the last is decoded here with all four characters checked; '=' is
            // rejected in these groups because isBase64Char is false for it.
            d1 = base64Data[p2++];
            // 判断字符有没有出现不符合Base64编码的字符
            if (!isBase64Char((char) d1))
                return null;
            d2 = base64Data[p2++];
            if (!isBase64Char((char) d2))
                return null;
            // 获取char所对应的byte数值
            d1 = decodeTable[d1];
            d2 = decodeTable[d2];
            // 拆分&操作之后byte形式存储到decodedData[]中
            decodedData[p3++] = (byte) ((d1 << 2) | (d2 >> 4));

            d3 = base64Data[p2++];
            if (!isBase64Char((char) d3))
                return null;
            d4 = base64Data[p2++];
            if (!isBase64Char((char) d4))
                return null;
            d3 = decodeTable[d3];
            d4 = decodeTable[d4];
            // Each output byte joins bits from two 6-bit values; the cast to byte drops the high
            // bits pushed past bit 7 by the left shift, and '& 0xf' keeps only the four bits that
            // d3 contributes.
            decodedData[p3++] = (byte) ((d2 << 4) | (d3 >> 2 & 0xf));
            decodedData[p3++] = (byte) ((d3 << 6) | d4);
            // 计数器
            p1++;
        }
        // 处理最后一组
        d1 = base64Data[p2++];
        // The first two characters of the last group are never allowed to be padding, because
        // together they hold at least one whole byte.
        if (!isBase64Char((char) d1))
            return null;

        d2 = base64Data[p2++];
        if (!isBase64Char((char) d2))
            return null;

        d1 = decodeTable[d1];
        d2 = decodeTable[d2];

        // The last two characters are read unchecked because either may be '='; the branches below
        // decide which shapes are valid.
        d3 = base64Data[p2++];
        d4 = base64Data[p2++];
        // 以下为判断句式
        if (!isBase64Char((char) d3) || !isBase64Char((char) d4)) {
            // 判断字符有无填充符号"="
            if (!isPadding((char) d3) || !isPadding((char) d4)) {
                // 只有第4个字符是填充符
                if (!isPadding((char) d3) && isPadding((char) d4)) {
                    // One '=' means the group carries two bytes. Example: 'TWE=' gives d1=19,
                    // d2=22, d3=4; 4 & 0x3 is 0, and the bytes are 19<<2 | 22>>4 = 77 and (22<<4 |
                    // 4>>2) cast to byte = 97, the text 'Ma'.
                    d3 = decodeTable[d3];
                    // 判断3的后两个bit是不是0，若不是0又跟着填充符那字符串一定出错了
                    if ((d3 & 0x3) != 0) {
                        return null;
                    }
                    // p3 equals p1 * 3 at this point, so the copy keeps every full group and the
                    // two new bytes land at the end.
                    byte[] tmp = new byte[p1 * 3 + 2];
                    System.arraycopy(decodedData, 0, tmp, 0, p1
                            * 3);
                    tmp[p3++] = (byte) ((d1 << 2) | (d2 >> 4));
                    tmp[p3] = (byte) ((d2 << 4) | (d3 >> 2 & 0xf));
                    return tmp;
                } else {
                    // A padding character followed by a non-padding one, or any character that is
                    // neither, rejects the input.
                    return null;
                }
            } else {
                // Two '=' leave one byte, built from d1 and the top two bits of d2; the low four
                // bits of d2 must be zero, otherwise the input returns null.
                if ((d2 & 0xf) != 0) {
                    return null;
                }

                byte[] tmp = new byte[p1 * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, p1
                        * 3);
                tmp[p3] = (byte) ((d1 << 2) | (d2 >> 4));
                return tmp;
            }
        } else {
            // 它是Base64的合法字符
            d3 = decodeTable[d3];
            d4 = decodeTable[d4];

            decodedData[p3++] = (byte) ((d1 << 2) | (d2 >> 4));
            decodedData[p3++] = (byte) ((d2 << 4) | (d3 >> 2 & 0xf));
            decodedData[p3++] = (byte) ((d3 << 6) | d4);
        }
        return decodedData;
    }

    /**
     * 编码
     * @param binaryData 编码前的数据
     * @return  字符串
     */
    public static String encode(byte[] binaryData){
        if (binaryData == null){
            return null;
        }
        // Length is handled in bits: lengthDataBits % 24 is 0, 8 or 16, the bits left after the
        // whole three-byte groups.
        int lengthDataBits = binaryData.length * 8;
        if (lengthDataBits == 0) {
            return "";
        }

        int fewerThan24bits = lengthDataBits % 24;
        int numberTriplets = lengthDataBits / 24;
        char encodedData[];
        // Any leftover needs one more padded group of four characters. Example: 5 bytes are 40
        // bits, one triplet plus 16 leftover bits, so 8 characters are allocated.
        if (fewerThan24bits != 0){
            //then add the Base64 padding characters (= sign) to the end of encoding characters
            encodedData = new char[(numberTriplets + 1) * 4];
        }else {
            //4个一组无=
            encodedData = new char[numberTriplets * 4];
        }
        //“byte”值
        byte k , l , b1 , b2 , b3 ;
        int encodedIndex = 0;
        int dataIndex = 0;
        for(int i = 0;i<numberTriplets ; ++i){
            //取3byte为一组
            b1 = binaryData[dataIndex++];
            b2 = binaryData[dataIndex++];
            b3 = binaryData[dataIndex++];
            // 取底位,底4位按位&运算元算
            l =(byte)(b2 & 0xf);
            k =(byte)(b1 & 0x3);
            //取各字节的高位，负数时去掉符号扩展
            byte val1 = (b1 & 0x80) == 0 ? (byte)(b1 >> 2) : (byte)((b1) >> 2 ^ 0xc0);
            byte val2 = (b2 & 0x80) == 0 ? (byte)(b2 >> 4) : (byte)((b2) >> 4 ^ 0xf0);
            byte val3 = (b3 & 0x80) == 0 ? (byte)(b3 >> 6) : (byte)((b3) >> 6 ^ 0xfc);
            //编码结果
            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            encodedData[encodedIndex++] = encodeTable[(l << 2) | val3];
            // b3 & 0x3f takes the low six bits directly and is never negative, so no sign handling
            // is needed.
            encodedData[encodedIndex++] = encodeTable[b3 & 0x3f];
        }

        // 编码结尾
        if (fewerThan24bits == 8) {
            b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x3);
            byte val1 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[k << 4];
            encodedData[encodedIndex++] = '=';
            encodedData[encodedIndex++] = '=';
        } else if (fewerThan24bits == 16) {
            b1 = binaryData[dataIndex];
            b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0xf);
            k = (byte) (b1 & 0x3);

            byte val1 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = (b2 & 0x80) == 0 ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);

            encodedData[encodedIndex++] = encodeTable[val1];
            encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            encodedData[encodedIndex++] = encodeTable[l << 2];
            encodedData[encodedIndex++] = '=';
        }
        // Encode to string and return
        return new String(encodedData);
    }
}
