/*
 * Implements the RC4 stream cipher. initState runs the key schedule over a 256-byte state, and
 * crypt draws a keystream from that state and XORs it with the data. Each call builds a fresh
 * state, so running process twice with the same key restores the input.
 */
package com.jalvovo.util;

public class XorCipher {

    /**
     * Initialize the key [256]
     * <p>
     * 初始化状态数组 key[256]
     *
     * @param key 密钥
     * @return key[256]，密钥为空时返回null
     */
    private static byte[] initState(String key) {
        // Key bytes come from the platform default charset, and the key bytes are reused in a
        // cycle across the 256 swaps.
        byte[] keyBytes = key.getBytes();
        byte[] s = new byte[256];
        for (int i = 0; i < 256; i++) {
            s[i] = (byte) i;
        }
        if (keyBytes == null || keyBytes.length == 0) {
            return null;
        }
        for (int i = 0, j = 0, k = 0; i < 256; i++) {
            j = ((keyBytes[k] & 0xff) + (s[i] & 0xff) + j) & 0xff;
            // swap(s[i], s[j])
            byte swap = s[i];
            s[i] = s[j];
            s[j] = swap;
            k = (k + 1) % keyBytes.length;
        }
        return s;
    }

    // 使用密钥对数据进行加解密（RC4流密码）
    public static byte[] process(byte[] data, String seed) {
        // Null data or a null key gives null, and empty data gives an empty array.
        if (data == null || seed == null) {
            return null;
        }
        return crypt(data, seed);
    }

    private static byte[] crypt(byte[] data, String seed) {
        byte[] s = initState(seed);
        byte[] out = new byte[data.length];
        for (int i = 0, x = 0, y = 0, tmp; i < data.length; i++) {
            x = (x + 1) & 0xff;
            y = ((y + (s[x] & 0xff)) & 0xff);
            // swap(s[x],s[y])
            byte swap = s[x];
            s[x] = s[y];
            s[y] = swap;
            tmp = ((s[x] & 0xff) + (s[y] & 0xff)) & 0xff;
            out[i] = (byte) (data[i] ^ s[tmp]);
        }
        return out;
    }
}
