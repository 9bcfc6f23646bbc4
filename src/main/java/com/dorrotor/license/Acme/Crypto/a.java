/*
 * Converts bytes to lowercase hex text, two digits per byte with the high nibble first. Reads such
 * text back into bytes. Decodes MIME Base64 into text by mapping each byte to the char with the
 * same value; hex written by c is read back unchanged by a.
 */
package com.dorrotor.license.Acme.Crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Text encodings of the licence data: hex text of bytes and back, and
 * Base64 text decoded to text.
 */
public class a {
    private static final char[] digits = "0123456789abcdef".toCharArray();

    /** The bytes as hex text. */
    public static String c(byte[] data) {
        char[] text = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The & 0xf after the shift drops the sign bits that >> copies into negative bytes;
            // e.g. byte 0xA7 (-89) gives digits[10] 'a' then digits[7] '7'.
            text[2 * i] = digits[(data[i] >> 4) & 0xf];
            text[2 * i + 1] = digits[data[i] & 0xf];
        }
        return new String(text);
    }

    /** The bytes of hex text. */
    public static byte[] a(String hex) {
        // An odd length drops the last char, since length / 2 rounds down; a pair that is not hex
        // makes parseInt throw NumberFormatException.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++)
            data[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return data;
    }

    /** The text of Base64 text. */
    public static String b(String base64) {
        // The MIME decoder skips line breaks and other chars outside the alphabet. ISO-8859-1 maps
        // every byte 0 to 255 to one char, so no byte is lost.
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.ISO_8859_1);
    }
}
