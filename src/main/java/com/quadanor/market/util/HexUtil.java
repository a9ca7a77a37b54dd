/*
 * Lowercase hex of a byte array, two digits per byte: {0x0A, (byte) 0xFF} gives "0aff".
 */
package com.quadanor.market.util;

public final class HexUtil {
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
