/*
 * Holds the byte order, the current offset and a logging indenter that reading and writing share,
 * plus static conversions for COM DECIMAL and DATE values. beginStruct and endStruct come in
 * pairs, so nested fields print indented under their struct name, each line tagged with the offset
 * where it was logged.
 */
package com.lantelio.jintegra;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * State shared by the NDR reader and writer: byte order, position in the
 * stream, NDR alignment and the log of the structure read or written.
 */
abstract class NDRStream
{
    boolean littleEndian;
    PrintStream logStream;
    int position;
    boolean aligned;
    boolean logging;
    Object sharedState;
    private int depth;

    // Days from the COM date origin, 30 December 1899, to the Java one
    private static final double COM_DATE_OFFSET = 25569.0;
    private static final double MILLIS_PER_DAY = 86400000.0;

    NDRStream(boolean littleEndian, PrintStream logStream)
    {
        this.littleEndian = littleEndian;
        this.logStream = logStream;
        // Logging is on exactly when a log stream was given, so every log call does nothing
        // without one.
        this.logging = logStream != null;
    }

    int position()
    {
        return position;
    }

    boolean isLittleEndian()
    {
        return littleEndian;
    }

    void setNdrMode(boolean aligned)
    {
        this.aligned = aligned;
    }

    int alignmentOffset(int alignment)
    {
        return position % alignment;
    }

    /**
     * Gives the bytes needed to reach the next multiple of alignment. Example: position 13 with
     * alignment 4 leaves rest 1 and needs 3 bytes of padding, while position 16 needs 0.
     */
    int paddingFor(int alignment)
    {
        int rest = position % alignment;
        return rest == 0 ? 0 : alignment - rest;
    }

    void beginStruct(String name)
    {
        if (logging)
            logStream.println(indent() + name + " {");
        depth++;
    }

    void endStruct()
    {
        // Depth drops before the brace is printed, so the brace lines up with its opening line,
        // and depth never goes below zero.
        if (depth > 0)
            depth--;
        if (logging)
            logStream.println(indent() + "}");
    }

    void log(String name, String struct, String value)
    {
        if (logging)
            logStream.println(indent() + position + " " + struct + " " + name + " = " + value);
    }

    void log(String name, String struct, int value)
    {
        // Example: 255 logs as "255 (0xff)", and -1 logs its two's complement hex, ffffffff.
        log(name, struct, value + " (0x" + Integer.toHexString(value) + ")");
    }

    void log(String name, String struct, long value)
    {
        log(name, struct, value + " (0x" + Long.toHexString(value) + ")");
    }

    void log(String name, String struct, byte[] value)
    {
        if (logging)
            log(name, struct, hex(value, 0, value.length));
    }

    /** Writes the bytes to the log as hex text. */
    void trace(byte[] data)
    {
        if (logging)
            logStream.println(hex(data, 0, data.length));
    }

    private String indent()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < depth; i++)
            sb.append("  ");
        return sb.toString();
    }

    static String hex(byte[] data, int off, int len)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = off; i < off + len; i++)
        {
            int b = data[i] & 0xff;
            // Each byte becomes two lower-case hex digits, separated by spaces; bytes 0x0A and
            // 0xFF give "0a ff".
            sb.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0xf, 16));
            if (i + 1 < off + len)
                sb.append(' ');
        }
        return sb.toString();
    }

    /** A COM DECIMAL: its scale, its sign byte (0x80 when negative) and the 96-bit magnitude. */
    static BigDecimal toBigDecimal(int scale, int sign, long hi32, long lo64)
    {
        // lo64 is split into two unsigned halves because BigInteger.valueOf alone would read a set
        // top bit as negative. Example: hi32 0, lo64 12345, scale 2 and sign 0x80 give -123.45.
        BigInteger magnitude = BigInteger.valueOf(hi32 & 0xFFFFFFFFL).shiftLeft(64)
            .or(BigInteger.valueOf(lo64 >>> 32).shiftLeft(32))
            .or(BigInteger.valueOf(lo64 & 0xFFFFFFFFL));
        if ((sign & 0x80) != 0)
            magnitude = magnitude.negate();
        return new BigDecimal(magnitude, scale & 0xff);
    }

    /** A COM date (days since 30 December 1899, UTC) as a Java date. */
    static Date comDateToJavaDate(double comDate)
    {
        // Example: 25569.5 gives 43200000 ms, half a day after the Java epoch; fractions of a day
        // become milliseconds, rounded to the nearest.
        return new Date(Math.round((comDate - COM_DATE_OFFSET) * MILLIS_PER_DAY));
    }

    static double javaDateToComDate(Date date)
    {
        // This is the inverse of comDateToJavaDate, left unrounded because a double holds the
        // fraction of a day.
        return date.getTime() / MILLIS_PER_DAY + COM_DATE_OFFSET;
    }
}
