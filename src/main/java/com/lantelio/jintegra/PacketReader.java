/*
 * Decodes marshalled binary data from an InputStream: fixed-width integers in either byte order,
 * floats, doubles, dates, decimals, UUIDs and several string layouts. Each primitive reader pulls
 * bytes straight from the wrapped stream and advances the inherited position counter by the bytes
 * it consumed. When the inherited aligned flag is set, most of them first call align so the value
 * starts on a multiple of its width. Because alignment is computed from position alone, position
 * must count every byte read from the stream start. Composite readers such as readDecimal and
 * readCountedString are built from the primitive ones and bracket their fields with beginStruct
 * and endStruct calls.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UTFDataFormatException;
import java.math.BigDecimal;
import java.util.Date;

final class PacketReader extends NDRStream {

    /**
     * Source of the bytes for every reader here except readUtf, which reads from the DataInput it
     * is given.
     */
    private InputStream input;

    /**
     * Optional tag set only by the four-argument constructor; it stays null with the
     * three-argument one and is not carried over by fromBytes.
     */
    String label;

    String getLabel() {
        return this.label;
    }

    /**
     * The child reader keeps this reader's byte order and log stream but has its own position
     * counter, so alignment inside it is measured from the start of buf. sharedState is assigned
     * by reference, so both readers hold the same object.
     */
    PacketReader fromBytes(byte buf[]) {

        ByteArrayInputStream bais = new ByteArrayInputStream(buf);
        PacketReader pr = new PacketReader(littleEndian, bais, logStream);
        pr.sharedState = sharedState;
        return pr;
    }

    /**
     * littleEndian is assigned again after super, so the flag ends up equal to order whatever the
     * superclass constructor does with it.
     */
    PacketReader(boolean order, InputStream input, PrintStream log) {
        super(order, log);
        this.input = input;
        this.littleEndian = order;
    }

    PacketReader(boolean order, InputStream input, PrintStream log, String label) {
        super(order, log);
        this.input = input;
        this.littleEndian = order;
        this.label = label;
    }

    final int available() throws IOException {
        return this.input.available();
    }

    /**
     * Consumes padding until position is a multiple of a; for example, position 6 with a 4 gives d
     * 2 and x 2, so two bytes are read and position becomes 8.
     */
    final void align(int a) throws IOException {

        int d = position % a;
        if (d != 0) {
            int x = a - d;
            if (x != 0) {
                byte padding[] = new byte[x];
                // Padding goes through readFully so that position advances and, when logging is
                // on, the skipped bytes are logged.
                readFully(padding, decodeText(""));
            }
        }
    }

    /**
     * The stream is aligned to 4 when aligned is set, then this reader is handed to the Uuid
     * constructor.
     */
    Uuid readUuid(String name, String struct) throws IOException {

        if (aligned) {
            align(4);
        }

        Uuid uuid = new Uuid(this);

        if (logging) {
            log(name, struct, uuid.toString());
        }

        return uuid;
    }

    /**
     * Reads a leading short that is discarded, a scale byte, a sign byte, a 32-bit high part and a
     * 64-bit low part, which come to 16 bytes from an 8-aligned start, then combines them with
     * toBigDecimal. readByte sign-extends, so a sign byte 0x80 arrives as -128.
     */
    BigDecimal readDecimal(String struct) throws IOException {

        beginStruct(new StringBuffer().append(decodeText("")).append(struct).toString());

        if (aligned) {
            align(8);
        }

        readShort(decodeText(""), decodeText(""));
        int scale = readByte(decodeText(""), decodeText(""));
        int sign = readByte(decodeText(""), decodeText(""));
        long hi32 = readLong(decodeText(""), decodeText(""));
        long lo64 = readAlignedUint64(decodeText(""), decodeText(""));

        endStruct(); // struct

        return toBigDecimal(scale, sign, hi32, lo64);
    }

    /**
     * Copies len bytes through a buffer of at most 4096 bytes, so len 10000 is read as 4096, 4096
     * and 1808. The bytes are decoded with the platform default charset and no alignment is
     * applied; len 0 yields an empty string, and a negative len fails when the chunk array is
     * created.
     */
    String readFixedString(int len, String name) throws IOException {

        byte chunk[] = new byte[Math.min(len, 4096)];
        ByteArrayOutputStream bos = new ByteArrayOutputStream(chunk.length);
        int remaining = len;
        while (remaining > 0) {
            int n = Math.min(remaining, chunk.length);
            // A null name suppresses logging in readBytes, so the text is logged only once, below.
            readBytes(chunk, 0, n, null);
            bos.write(chunk, 0, n);
            remaining -= n;
        }
        String str = new String(bos.toByteArray());
        if (logging) {
            log(decodeText(""), name, str);
        }
        return str;
    }

    final void readFully(byte b[], String name) throws IOException {
        readBytes(b, 0, b.length, name);
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked. A -1 before len bytes
     * arrive throws EOFException without advancing position, even though some bytes were consumed.
     * With logging on and a non-null name, a copy of exactly the range read is logged.
     */
    final void readBytes(byte[] b, int off, int len, String name) throws IOException {
        InputStream in = this.input;
        int n = 0;
        while (n < len) {
            int count = in.read(b, off + n, len - n);
            if (count < 0) {
                throw new EOFException();
            }
            n += count;
        }
        this.position += len;
        if (this.logging && name != null) {
            byte copy[] = new byte[len];
            System.arraycopy(b, off, copy, 0, len);
            log(decodeText(""), name, copy);
        }
    }

    /**
     * Reads one byte after 2-byte alignment when aligned; any nonzero byte is true.
     */
    final boolean readBoolean() throws IOException {

        if (aligned) {
            align(2);
        }

        int ch = this.input.read();
        if (ch < 0) {
            throw new EOFException();
        }
        this.position++;
        return ch != 0;
    }

    /**
     * Bytes are read one at a time, and OR-ing them catches a -1 from any read, since a real byte
     * is 0 to 255. Bytes 01 02 03 04 give 0x04030201 little-endian and 0x01020304 big-endian.
     */
    final int readInt(String name, String struct) throws IOException {

        if (aligned) {
            align(4);
        }

        InputStream in = this.input;
        int ch1 = in.read();
        int ch2 = in.read();
        int ch3 = in.read();
        int ch4 = in.read();
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }

        int i;
        if (littleEndian) {
            i = (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0);
        } else {
            i = (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0);
        }

        this.position += 4;
        log(name, struct, i);
        return i;
    }

    /**
     * The cast keeps the sign: little-endian bytes FF 7F give 32767, while 00 80 give -32768.
     */
    final short readShort(String name, String struct) throws IOException {

        if (aligned) {
            align(2);
        }

        InputStream in = this.input;
        int ch1 = in.read();
        int ch2 = in.read();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }

        short s;
        if (littleEndian) {
            s = (short) ((ch2 << 8) + (ch1 << 0));
        } else {
            s = (short) ((ch1 << 8) + (ch2 << 0));
        }

        this.position += 2;
        log(name, struct, s);
        return s;
    }

    /**
     * Reinterprets the bits from readInt, so readInt's 4-byte alignment applies, and nothing is
     * logged under a name.
     */
    final float readFloat() throws IOException {
        return Float.intBitsToFloat(this.readInt(null, null));
    }

    /**
     * No alignment is applied. The stream value 0 to 255 is logged as read but returned after a
     * byte cast, so 200 is returned as -56.
     */
    final int readByte(String name, String struct) throws IOException {

        int ret = this.input.read();
        if (ret < 0) {
            throw new EOFException();
        }

        this.position++;
        log(name, struct, ret);
        return (byte) ret;
    }

    /**
     * Unlike readShort and readUnsignedShort, this applies no alignment and does not log.
     */
    final char readChar() throws IOException {
        InputStream in = this.input;
        int ch1 = in.read();
        int ch2 = in.read();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        this.position += 2;
        if (littleEndian) {
            return (char) ((ch2 << 8) + (ch1 << 0));
        }
        return (char) ((ch1 << 8) + (ch2 << 0));
    }

    /**
     * Reads only four bytes and aligns to 4. The bytes are combined in long arithmetic, so the
     * result is unsigned: FF FF FF FF gives 4294967295, not -1.
     */
    final long readLong(String name, String struct) throws IOException {

        if (aligned) {
            align(4);
        }

        InputStream in = this.input;
        long ch1 = in.read();
        long ch2 = in.read();
        long ch3 = in.read();
        long ch4 = in.read();
        if ((ch1 | ch2 | ch3 | ch4) < 0L) {
            throw new EOFException();
        }

        long l;
        if (littleEndian) {
            l = ch4 << 24 | ch3 << 16 | ch2 << 8 | ch1 << 0;
        } else {
            l = ch1 << 24 | ch2 << 16 | ch3 << 8 | ch4 << 0;
        }

        this.position += 4;
        log(name, struct, l);
        return l;
    }

    /**
     * Returns 0 to 65535; little-endian bytes 00 80 give 32768.
     */
    final int readUnsignedShort(String name, String struct) throws IOException {

        if (aligned) {
            align(2);
        }

        InputStream in = this.input;
        int ch1 = in.read();
        int ch2 = in.read();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }

        int i;
        if (littleEndian) {
            i = (ch2 << 8) + (ch1 << 0);
        } else {
            i = (ch1 << 8) + (ch2 << 0);
        }

        this.position += 2;
        log(name, struct, i);
        return i;
    }

    final int readUnsignedByte(String name, String struct) throws IOException {

        int ret = this.input.read();
        if (ret < 0) {
            throw new EOFException();
        }

        this.position++;
        log(name, struct, ret);
        return ret;
    }

    /**
     * Decodes the modified UTF-8 layout written by DataOutput.writeUTF, taken from the given
     * DataInput, so this reader's position does not change. utflen counts encoded bytes, and each
     * char takes at least one, so an array of utflen chars is always large enough; strlen counts
     * the chars filled.
     */
    final String readUtf(DataInput in) throws IOException {

        int utflen = in.readUnsignedShort();
        char str[] = new char[utflen];
        int count = 0;
        int strlen = 0;

        while (count < utflen) {
            int c = in.readUnsignedByte();
            // The top four bits of the lead byte set the sequence length: 0 to 7 mean one byte, 12
            // and 13 two, 14 three. Values 8 to 11, which mark continuation bytes, and 15 are
            // rejected.
            switch (c >> 4) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7: {
                    // single byte
                    count++;
                    str[strlen++] = (char) c;
                    break;
                }
                case 12:
                case 13: {
                    // two bytes
                    count += 2;
                    // The check comes before the read, so a sequence cannot run past the declared
                    // byte length.
                    if (count > utflen) {
                        throw new UTFDataFormatException();
                    }
                    int char2 = in.readUnsignedByte();
                    if ((char2 & 0xc0) != 128) {
                        throw new UTFDataFormatException();
                    }
                    // For example, C3 A9 gives (0x03 << 6) | 0x29, which is U+00E9.
                    str[strlen++] = (char) ((c & 0x1f) << 6 | char2 & 0x3f);
                    break;
                }
                case 14: {
                    // three bytes
                    count += 3;
                    if (count > utflen) {
                        throw new UTFDataFormatException();
                    }
                    int char2 = in.readUnsignedByte();
                    int char3 = in.readUnsignedByte();
                    if ((char2 & 0xc0) != 128 || (char3 & 0xc0) != 128) {
                        throw new UTFDataFormatException();
                    }
                    str[strlen++] = (char) ((c & 0xf) << 12 | (char2 & 0x3f) << 6
                            | (char3 & 0x3f) << 0);
                    break;
                }
                default:
                    throw new UTFDataFormatException();
            }
        }

        return new String(str, 0, strlen);
    }

    /**
     * InputStream.skip may skip fewer bytes than asked, or none, without reaching the end. When it
     * returns zero or less, one byte is read to tell end of stream apart from a stall. position is
     * advanced by n, and n is returned.
     */
    final int skip(int n, String name) throws IOException {
        InputStream in = this.input;
        int total = 0;
        while (total < n) {
            int skipped = (int) in.skip(n - total);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            total += skipped;
        }
        this.position += n;
        return n;
    }

    /**
     * Uses the same byte-order rule as readLong, over buf at pos, with each byte masked to 0 to
     * 255. It touches neither a stream nor position, and pos through pos + 3 must lie inside buf.
     */
    static long decodeUnsignedInt(boolean littleEndian, byte buf[], int pos) {

        long ch1 = buf[pos + 0] & 0xff;
        long ch2 = buf[pos + 1] & 0xff;
        long ch3 = buf[pos + 2] & 0xff;
        long ch4 = buf[pos + 3] & 0xff;

        if (littleEndian) {
            return (ch4 << 24) | (ch3 << 16) | (ch2 << 8) | (ch1 << 0);
        }

        return (ch1 << 24) | (ch2 << 16) | (ch3 << 8) | (ch4 << 0);
    }

    String readCountedString(String name) throws IOException {

        beginStruct(decodeText(""));
        StringBuffer sb = new StringBuffer();

        // three counts precede the characters; the first gives how many are read
        long length = readLong(decodeText(""), decodeText(""));
        // The second and third counts are read only to consume them.
        readLong(decodeText(""), decodeText(""));
        readLong(decodeText(""), decodeText(""));

        // Each 16-bit unit gets its own 2-byte alignment when aligned; a length of zero yields an
        // empty string.
        for (int i = 0; i < length; i++) {
            sb.append((char) readUnsignedShort(null, null));
        }

        log(decodeText(""), name, sb.toString());
        endStruct();
        return sb.toString();
    }

    /**
     * Reads single bytes up to a zero terminator, each mapped to a char 0 to 255, with no
     * alignment.
     */
    String readCString(String name) throws IOException {

        beginStruct(decodeText(""));

        StringBuffer sb = new StringBuffer();
        int ch = this.input.read();
        while (ch != 0) {
            if (ch < 0) {
                throw new EOFException();
            }
            sb.append((char) ch);
            ch = this.input.read();
        }
        // position is updated once, by the text length plus one for the terminator, so it is not
        // advanced when EOF is hit.
        this.position += sb.length() + 1;

        log(decodeText(""), name, sb.toString());
        endStruct();
        return sb.toString();
    }

    /**
     * Reads 16-bit units up to a zero unit; the terminator is consumed but not appended.
     */
    String readWideCString(String name) throws IOException {

        StringBuffer sb = new StringBuffer();
        int ch = readUnsignedShort(null, null);
        while (ch != 0) {
            sb.append((char) ch);
            ch = readUnsignedShort(null, null);
        }

        log(decodeText(""), name, sb.toString());
        return sb.toString();
    }

    /**
     * Reads exactly length units with no terminator expected, and zero units are kept as chars.
     */
    String readWideChars(String name, int length) throws IOException {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            sb.append((char) readUnsignedShort(null, null));
        }

        log(decodeText(""), name, sb.toString());
        return sb.toString();
    }

    /**
     * Applies no alignment; callers that need it use readAlignedUint64. Big-endian bytes 00 00 00
     * 00 00 00 00 01 give 1, and a top bit of 1 in the most significant byte gives a negative
     * long.
     */
    long readUint64(String name, String struct) throws IOException {

        long ch1 = this.input.read();
        long ch2 = this.input.read();
        long ch3 = this.input.read();
        long ch4 = this.input.read();
        long ch5 = this.input.read();
        long ch6 = this.input.read();
        long ch7 = this.input.read();
        long ch8 = this.input.read();
        if ((ch1 | ch2 | ch3 | ch4 | ch5 | ch6 | ch7 | ch8) < 0L) {
            throw new EOFException();
        }

        long l;
        if (littleEndian) {
            l = (ch8 << 56) | (ch7 << 48) | (ch6 << 40) | (ch5 << 32)
                    | (ch4 << 24) | (ch3 << 16) | (ch2 << 8) | (ch1 << 0);
        } else {
            l = (ch1 << 56) | (ch2 << 48) | (ch3 << 40) | (ch4 << 32)
                    | (ch5 << 24) | (ch6 << 16) | (ch7 << 8) | (ch8 << 0);
        }

        this.position += 8;
        log(name, struct, l);
        return l;
    }

    /**
     * Aligns to 8 even when the aligned flag is off.
     */
    long readAlignedUint64(String name, String struct) throws IOException {
        align(8);
        return readUint64(name, struct);
    }

    /**
     * Reads through readInt with null labels, then logs the decoded float as text under the given
     * name.
     */
    final float readLoggedFloat(String name, String struct) throws IOException {
        float ret = Float.intBitsToFloat(this.readInt(null, null));
        log(name, struct, (new StringBuffer()).append(ret).append("").toString());
        return ret;
    }

    /**
     * The bits come from readAlignedUint64, so the double always starts on an 8-byte boundary.
     */
    final double readLoggedDouble(String name, String struct) throws IOException {
        double ret = Double.longBitsToDouble(readAlignedUint64(null, null));
        log(name, struct, (new StringBuffer()).append(ret).append("").toString());
        return ret;
    }

    /**
     * Reads an 8-byte double and converts it with comDateToJavaDate; the date is logged again as
     * text.
     */
    final Date readDate(String name) throws IOException {
        Date ret = comDateToJavaDate(readLoggedDouble(null, null));
        log(decodeText(""), name, ret.toString());
        return ret;
    }

    /**
     * Each char is XORed with one of five fixed values chosen by its index modulo 5, so index 5
     * uses the same value as index 0. The output has the same length as the input, and applying
     * the method twice restores the input.
     */
    private static String decodeText(String text) {

        char chrs[] = text.toCharArray();
        int len = chrs.length;

        for (int i = 0; i < len; i++) {
            int x;
            switch (i % 5) {
                case 0:
                    x = 121;
                    break;

                case 1:
                    x = 17;
                    break;

                case 2:
                    x = 82;
                    break;

                case 3:
                    x = 103;
                    break;

                default:
                    x = 9;
                    break;
            }

            chrs[i] = (char) (chrs[i] ^ x);
        }

        return new String(chrs);
    }

}
