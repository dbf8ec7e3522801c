/*
 * Converts hexadecimal text to bytes, two characters per byte, ignoring case.
 */
package com.jalvovo.util;

// 字符串十六进制编码工具类
public class HexUtil {

    // 得到16进制对应的值
    public static byte hexValue(char hexChar) {
        // Returns the character's position in the uppercase table, so callers must uppercase the
        // text first.
        String hexTableStr = "0123456789ABCDEF";
        int hexDataValue = hexTableStr.indexOf(hexChar);
        return (byte) hexDataValue;
    }

    // 将16进制的字符串转为字节数组
    public static byte[] hexToBytes(String pString) {
        if (pString == null || pString.equals("")) {
            return null;
        }
        String hexString = pString.toUpperCase();
        // An odd length drops the last character; e.g. "a1f" gives the single byte 0xA1.
        int bytesCount = hexString.length() / 2;
        char[] charsOfStr = hexString.toCharArray();
        byte[] resultBytes = new byte[bytesCount];
        int offset;
        byte byteValueTemp;
        for (int i = 0; i < bytesCount; i++) {
            offset = i * 2;
            // The high nibble comes from the even-indexed character and the low nibble from the
            // one after it.
            byteValueTemp = (byte) (hexValue(charsOfStr[offset]) << 4);
            byteValueTemp |= (byte) (hexValue(charsOfStr[offset + 1]));
            resultBytes[i] = byteValueTemp;
        }
        return resultBytes;
    }
}
