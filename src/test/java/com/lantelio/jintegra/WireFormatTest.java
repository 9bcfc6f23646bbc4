package com.lantelio.jintegra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;

public class WireFormatTest
{
    static PacketWriter writer(boolean littleEndian)
    {
        PacketWriter writer = new PacketWriter(littleEndian, null);
        writer.setNdrMode(true);
        return writer;
    }

    static PacketReader reader(byte[] bytes, boolean littleEndian)
    {
        PacketReader reader = new PacketReader(littleEndian, new ByteArrayInputStream(bytes), null);
        reader.setNdrMode(true);
        return reader;
    }

    @Test
    public void ndrValuesAreAlignedAndReadBack() throws Exception
    {
        PacketWriter w = writer(true);
        w.writeByte(7, null, null);
        w.writeShort(0x1234, null, null);
        w.writeUInt32(0xDEADBEEFL, null, null);
        w.writeAlignedInt64Logged(0x0102030405060708L, null, null);
        w.writeDouble(2.5, null, null);
        w.writeBstring("h\u00e9", null);
        w.writeDecimal(new BigDecimal("-12.345"), null);
        Date date = new Date(86400000L * 365);
        w.writeDate(date, null);
        w.writeDecimal(new BigDecimal("1E+2"), null);
        w.writeDecimal(new BigDecimal("0.12345678901234567890123456789"), null);
        w.writeInt16Raw(0x4142);
        w.writeAscii("ab", null);
        w.writeByte(0, null, null);
        w.writeUInt32(9, null, null);
        byte[] bytes = w.toByteArray();
        // the short pads to 2, the int to 4, the hyper to 8
        assertEquals(0, bytes[1]);
        assertEquals(0x34, bytes[2]);
        assertEquals((byte) 0xEF, bytes[4]);
        assertEquals(0x08, bytes[8]);

        PacketReader r = reader(bytes, true);
        assertEquals(7, r.readUnsignedByte(null, null));
        assertEquals(0x1234, r.readUnsignedShort(null, null));
        assertEquals(0xDEADBEEFL, r.readLong(null, null));
        assertEquals(0x0102030405060708L, r.readAlignedUint64(null, null));
        assertEquals(2.5, r.readLoggedDouble(null, null), 0);
        assertEquals("h\u00e9", r.readCountedString(null));
        assertEquals(new BigDecimal("-12.345"), r.readDecimal(null));
        assertEquals(date, r.readDate(null));
        // a DECIMAL's scale stays within 0 to 28
        assertEquals(new BigDecimal("100"), r.readDecimal(null));
        assertEquals(new BigDecimal("0.1234567890123456789012345679"), r.readDecimal(null));
        assertEquals('\u4142', r.readChar());
        assertEquals("ab", r.readCString(null));
        assertEquals(9, r.readLong(null, null));
        assertEquals(bytes.length, r.position());
    }

    @Test
    public void byteOrderFollowsTheStream() throws Exception
    {
        PacketWriter big = writer(false);
        big.writeUInt32(0x01020304L, null, null);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, big.toByteArray());
        PacketWriter little = writer(true);
        little.writeUInt32(0x01020304L, null, null);
        assertArrayEquals(new byte[] {4, 3, 2, 1}, little.toByteArray());
        assertEquals(0x01020304L, reader(big.toByteArray(), false).readLong(null, null));
    }

    @Test
    public void headerCarriesTypeFlagsLengthsAndCallId() throws Exception
    {
        RpcHeader header = new RpcHeader(0, 0x83, 7, 100, 16);
        PacketWriter w = new PacketWriter(true, null);
        header.write(w);
        byte[] bytes = w.toByteArray();
        assertEquals(16, bytes.length);
        assertEquals(0x10, bytes[4]);
        assertTrue(RpcHeader.getByteOrder(bytes));
        assertEquals(100, RpcHeader.readFragmentLength(bytes, true));
        assertEquals(7, RpcHeader.readCallId(bytes, true));
        assertTrue(RpcHeader.isLastFragment(bytes));
        RpcHeader.writeLengths(bytes, 40, 8, true);

        RpcHeader read = new RpcHeader(new PacketReader(true, new ByteArrayInputStream(bytes), null));
        assertEquals(0, read.getType());
        assertEquals(7, read.getCallId());
        assertEquals(40, read.getFragLength());
        assertEquals(8, read.getAuthLength());
        assertTrue(read.hasObjectUuid());
        assertFalse(new RpcHeader(0, 3, 1).hasObjectUuid());
    }

    @Test
    public void faultIsReadWhole() throws Exception
    {
        PacketWriter w = writer(true);
        new MarshalException(0x1C010002L).writeTo(w);
        w.writeUInt32(5, null, null);
        PacketReader r = reader(w.toByteArray(), true);
        assertEquals(0x1C010002L, new MarshalException(r).getStatus());
        assertEquals(5, r.readLong(null, null));
    }

    @Test
    public void skippedBytesCountForAlignment() throws Exception
    {
        PacketReader r = reader(new byte[] {1, 2, 3, 0, 9, 0, 0, 0}, true);
        r.skip(3, null);
        assertEquals(9, r.readLong(null, null));
    }

    @Test
    public void dualStringArrayGivesTheFirstNetworkAddress() throws Exception
    {
        PacketWriter w = writer(true);
        w.writeShort(16, null, null);
        w.writeShort(12, null, null);
        w.writeShort(7, null, null);
        w.writeUtf16("host[135]\u0000", null);
        w.writeShort(0, null, null);
        w.writeShort(10, null, null);
        w.writeShort(0xFFFF, null, null);
        w.writeUtf16("\u0000", null);
        w.writeShort(0, null, null);
        byte[] bytes = w.toByteArray();
        PacketReader r = reader(bytes, true);
        ObjRefBindings bindings = new ObjRefBindings(r);
        assertEquals("host[135]", bindings.getNetworkAddress());
        assertEquals(bytes.length, r.position());
    }
}
