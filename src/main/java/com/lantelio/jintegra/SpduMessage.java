/*
 * Parses an AUTH3 PDU body into the caller's user, domain, and NT and LM responses. The
 * constructor copies the whole NTLM message out of the stream and checks that its type is 3. It
 * then reads each item with field(), which follows a security buffer's offset into the copied
 * message, and decodes names with text() according to the message's Unicode flag.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * An AUTH3 PDU: the caller's NTLM AUTHENTICATE message, after the common
 * header.  It gives the caller's user and domain and its NT and LM answers.
 */
class SpduMessage
{
    String principal;
    String domain;
    byte[] ntResponse;
    byte[] lmResponse;

    SpduMessage(PacketReader reader, RpcHeader header) throws IOException
    {
        // Skips a 32-bit word. With an auth length under 64, all four fields stay null, since the
        // flags read at offset 60 need 64 bytes.
        reader.readLong(null, null);
        if (header.getAuthLength() < 64)
            return;
        // The 8 bytes between the header and the NTLM message are skipped unread.
        reader.readFully(new byte[8], null);
        byte[] message = new byte[header.getAuthLength()];
        reader.readFully(message, null);
        if (PacketReader.decodeUnsignedInt(true, message, 8) != 3)
            throw new IOException(ErrorMessages.UNEXPECTED_MESSAGE_TYPE_IN_SPDU);
        // Bit 0 of the flags word at offset 60 selects UTF-16LE for domain and user, and
        // ISO-8859-1 otherwise.
        boolean unicode = (PacketReader.decodeUnsignedInt(true, message, 60) & 1) != 0;
        lmResponse = field(message, 12);
        ntResponse = field(message, 20);
        domain = text(field(message, 28), unicode);
        principal = text(field(message, 36), unicode);
        // An empty NT response is reported as null rather than as an empty array. The LM response
        // is kept even when empty.
        if (ntResponse.length == 0)
            ntResponse = null;
    }

    // A security buffer: 16-bit length, 16-bit maximum, 32-bit offset
    private static byte[] field(byte[] message, int at)
    {
        // The length is little-endian, so bytes 0x18 0x00 give 24, and the maximum-length word is
        // ignored. An offset or length that runs past the message makes arraycopy throw.
        int length = (message[at] & 0xff) | (message[at + 1] & 0xff) << 8;
        int offset = (int) PacketReader.decodeUnsignedInt(true, message, at + 4);
        byte[] data = new byte[length];
        System.arraycopy(message, offset, data, 0, data.length);
        return data;
    }

    private static String text(byte[] data, boolean unicode) throws IOException
    {
        return new String(data, unicode ? "UTF-16LE" : "ISO-8859-1");
    }
}
