/*
 * Converts between byte arrays and standard Base64 text with '=' padding, using two lookup tables
 * built once in the static block. ENCODE_TABLE maps a 6-bit value to its character, and
 * DECODE_TABLE maps an ASCII character back to its 6-bit value, or to -1 if it is not in the
 * alphabet. encode walks the input three bytes at a time and pads the final group. decode first
 * strips spaces, tabs, CR and LF in place, then checks every four-character group and returns null
 * on any malformed input.
 */
package com.velvavel.epinzhen.alipay;

/**
 * @Description: Base64编码与解码
 */
public final class Base64 {
    private static final int BITS_PER_CHUNK = 24;
    private static final int BITS_PER_BYTE = 8;
    private static final int SHIFT_16 = 16;
    private static final int GROUP_SIZE = 4;
    private static char PAD_CHAR = '=';
    /**
     * Indexed by char value, so only chars below 128 may be looked up; isBase64Char checks that
     * bound first.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];
    private static final int MAX_ASCII_SIZE = 128;
    private static final int ENCODE_TABLE_SIZE = 64;
    /**
     * As a byte, -128 is 0x80, so ANDing a value with it tests the byte's sign bit.
     */
    private static final int SIGN_BIT_MASK = -128;

    static {
        // 初始化解码表查找表的默认值全部为-1表示无效值
        for (int i = 0; i < MAX_ASCII_SIZE; ++i) {
            DECODE_TABLE[i] = (byte) -1;
        }

        // 大写字符映射到0到25
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }

        // 小写字符映射到26到51
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }

        // 0到9
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        // '+'和'/'
        DECODE_TABLE['+'] = (byte) 62;
        DECODE_TABLE['/'] = (byte) 63;

        // 初始化编码表的查找表
        // 前26个字符是大写字母
        char character = 0;
        for (int i = 0; i <= 25; i++, character++) {
            ENCODE_TABLE[i] = (char) ('A' + character);
        }

        // 接下来的26个字符是小写字母
        character = 0;
        for (int i = 26; i <= 51; i++, character++) {
            ENCODE_TABLE[i] = (char) ('a' + character);
        }

        // 接下来的10个字符是数字0-9
        character = 0;
        for (int i = 52; i <= 61; i++, character++) {
            ENCODE_TABLE[i] = (char) ('0' + character);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char octect) {
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }

    private static boolean isPad(char octect) {
        return (octect == PAD_CHAR);
    }

    private static boolean isBase64Char(char octect) {
        // The range test must come first, or a char of 128 or above would index past the table.
        return octect < MAX_ASCII_SIZE && DECODE_TABLE[octect] != -1;
    }

    /**
     * 将二进制字节数组转换为base64编码字符串
     *
     * @param binaryData 二进制数据
     * @return base64编码字符串
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }

        // The length is counted in bits. For 5 bytes that is 40 bits: 40 / 24 = 1 full triplet and
        // 40 % 24 = 16 leftover bits, so the output is (1 + 1) * 4 = 8 chars.
        int lengthDataBits = binaryData.length * BITS_PER_BYTE;
        if (lengthDataBits == 0) {
            return "";
        }

        int fewerThan24bits = lengthDataBits % BITS_PER_CHUNK;
        int numberTriplets = lengthDataBits / BITS_PER_CHUNK;
        int sizeCharArray = (fewerThan24bits != 0) ? (numberTriplets + 1) * GROUP_SIZE : numberTriplets
                * GROUP_SIZE;
        char encodedData[] = new char[sizeCharArray];

        int encodedIndex = 0;
        int dataIndex = 0;// 二进制数据的读取下标
        // triplets 几组
        for (int i = 0; i < numberTriplets; i++) {
            int b1 = binaryData[dataIndex++];
            int b2 = binaryData[dataIndex++];
            int b3 = binaryData[dataIndex++];

            byte low4 = (byte) (b2 & 0xf);
            // The low 4 bits of b2 and the low 2 bits of b1 carry into the next output char;
            // masking also drops any sign extension.
            byte low2 = (byte) (b1 & 0x3);

            // 负数右移时需清除符号扩展出的高位
            byte val1 = (b1 & SIGN_BIT_MASK) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);
            // Java bytes are signed, so 0xFF arrives as -1, and -1 >> 2 is still all ones. XOR
            // with 0xC0 clears the two copied sign bits and gives 0x3F = 63, the true top six
            // bits. The XORs with 0xF0 and 0xFC do the same after the shifts by 4 and 6.
            byte val2 = (b2 & SIGN_BIT_MASK) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xF0);
            byte val3 = (b3 & SIGN_BIT_MASK) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 0xFC);

            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            // The second char is b1's low 2 bits placed above b2's high 4 bits, the third is b2's
            // low 4 bits above b3's high 2 bits, and the fourth is b3's low 6 bits.
            encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (low2 << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[val3 | (low4 << 2)];
            encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
        }

        // form integral number of 6-bit groups
        int group1 = dataIndex++;
        // With one leftover byte, its top 6 bits make one char and its last 2 bits shifted left by
        // 4 make another, followed by two pads. For a single 0xFF this gives indexes 63 and 3 << 4
        // = 48.
        if (fewerThan24bits == BITS_PER_BYTE) {
            int b1 = binaryData[group1];
            byte b2 = (byte) (b1 & 0x3);
            byte val1 = (b1 & SIGN_BIT_MASK) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);
            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[b2 << 4];
            encodedData[encodedIndex++] = PAD_CHAR;
            encodedData[encodedIndex++] = PAD_CHAR;
        } else if (fewerThan24bits == SHIFT_16) {
            // With two leftover bytes, the 16 bits make two full chars plus one char from b2's low
            // 4 bits shifted left by 2, followed by one pad.
            int group2 = dataIndex;
            int b1 = binaryData[group1];
            int b2 = binaryData[group2];
            byte b3 = (byte) (b2 & 0xf);
            byte b4 = (byte) (b1 & 0x3);

            byte val1 = (b1 & SIGN_BIT_MASK) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);
            byte val2 = (b2 & SIGN_BIT_MASK) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xF0);

            encodedData[encodedIndex++] = ENCODE_TABLE[val1];
            encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (b4 << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[b3 << 2];
            encodedData[encodedIndex++] = PAD_CHAR;
        }

        return new String(encodedData);
    }

    /**
     * 将base64编码字符串转换为二进制编码字节数组
     *
     * @param base64Data base64编码字符串
     * @return 二进制编码字节数组
     */
    public static byte[] decode(String base64Data) {
        if (base64Data == null) {
            return null;
        }
        char[] base64DataAsCharArray = base64Data.toCharArray();
        // Whitespace is squeezed out first, so wrapped input still decodes; the count that remains
        // must be a multiple of 4 or the whole input is rejected with null.
        int validCharCount = removeWhitespace(base64DataAsCharArray);
        if (validCharCount % 4 != 0) {
            return null;
        }

        // This is a byte count, not bits: each 4-char group yields at most 3 bytes, so 8 chars
        // give 6, and padding may shorten the final result. Input that is zero-length or all
        // whitespace returns an empty array.
        int receivedBits = (validCharCount / 4) * 3;
        if (receivedBits == 0) {
            return new byte[0];
        }

        int fullGroups = 0;
        int b1, b2, b3, b4;

        byte[] decodedData = new byte[receivedBits];

        // 将除最后一组外的所有4 chars组转换为二进制数据
        int encodedIndex = 0;
        int dataIndex = 0;
        {
            // Every group except the last must be four alphabet chars; a pad here fails
            // isBase64Char because '=' maps to -1.
            for (; fullGroups < (validCharCount / 4) - 1; fullGroups++) {
                char c1 = base64DataAsCharArray[dataIndex++];
                char c2 = base64DataAsCharArray[dataIndex++];
                char c3 = base64DataAsCharArray[dataIndex++];
                char c4 = base64DataAsCharArray[dataIndex++];

                if (!isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3)
                        || !isBase64Char(c4)) {
                    return null;// 由于字符不是base64而失败
                }

                b1 = DECODE_TABLE[c1];
                b2 = DECODE_TABLE[c2];
                b3 = DECODE_TABLE[c3];
                b4 = DECODE_TABLE[c4];
                // Rebuilds 24 bits from four 6-bit values. Byte 1 is b1 plus the top 2 bits of b2,
                // byte 2 is the low 4 bits of b2 plus the top 4 of b3, and byte 3 is the low 2
                // bits of b3 plus b4. The casts drop any bits shifted above bit 7.
                decodedData[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decodedData[encodedIndex++] = (byte) ((b3 << 6) | b4);
            }
        }

        // 处理最后一组，它可能带有填充字符
        // 最后一组4 chars可解码为1、2或3个字节
        char c1 = base64DataAsCharArray[dataIndex++];
        char c2 = base64DataAsCharArray[dataIndex++];
        // The first two chars of the last group can never be padding.
        if (!isBase64Char(c1) || !isBase64Char(c2)) {
            return null;// 由于字符不是base64而失败
        }
        char c3 = base64DataAsCharArray[dataIndex++];
        char c4 = base64DataAsCharArray[dataIndex++];

        b1 = DECODE_TABLE[c1];
        b2 = DECODE_TABLE[c2];

        if (!isBase64Char(c3) || !isBase64Char(c4)) {
            if (isPad(c3) && isPad(c4)) {// 两个填充字符，解码为1个字节
                // With '==' only 8 data bits are real, so the 4 bits of b2 below them must be
                // zero. The result goes into a new array of fullGroups * 3 + 1 bytes, which drops
                // the unused tail of decodedData.
                if ((b2 & 0xf) != 0)// 最后4 bits必须为0
                {
                    return null;// 否则数据无效
                }
                byte[] tmp = new byte[fullGroups * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, fullGroups * 3);
                tmp[encodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                return tmp;
            } else if (!isPad(c3) && isPad(c4)) {
                // 一个填充字符，解码为2个字节
                b3 = DECODE_TABLE[c3];
                // With one '=' only 16 data bits are real, so b3's low 2 bits must be zero, and
                // the result holds fullGroups * 3 + 2 bytes.
                if ((b3 & 0x3) != 0)// 最后2 bits必须=0
                {
                    return null;// 否则数据无效
                }
                byte[] tmp = new byte[fullGroups * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, fullGroups * 3);
                tmp[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                return tmp;
            } else {// 一些无效的组合
                // A pad in third place with a non-pad fourth, or any other non-alphabet char in
                // either place, is rejected.
                return null;
            }
        } else {
            // 全部的4 chars
            b3 = DECODE_TABLE[c3];
            b4 = DECODE_TABLE[c4];
            decodedData[encodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) ((b3 << 6) | b4);
        }
        return decodedData;
    }

    /**
     * 从编码数据中删除空白字符(空格、\r、\n、\t)
     *
     * @param data 编码数据，就地压缩
     * @return 有效字符个数
     */
    private static int removeWhitespace(char[] data) {
        // Compacts in place: kept chars slide to the front and the tail past newSize is left as it
        // was, so callers must read only the returned count.
        if (data == null) {
            return 0;
        }

        // 删除空格(32)、'\r'(13)、'\n'(10)、'\t'(9)
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }
}
