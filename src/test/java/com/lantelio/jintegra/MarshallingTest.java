/*
 * Round-trips values through PacketWriter and PacketReader in NDR mode: single Variants, arrays,
 * and a whole call in which the server side reads the IN argument and writes OUT holders and a
 * return value that the client side unpacks into its own holders. Writer and reader always share a
 * byte order, so a wrong value points at type or alignment handling.
 */
package com.lantelio.jintegra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;

import org.junit.Test;

public class MarshallingTest
{
    /**
     * Its int, double and short give fields of 4, 8 and 2 bytes, so the record mixes alignments.
     */
    public static class Point
    {
        public int x;
        public double y;
        public short z;
    }

    static PacketWriter writer()
    {
        PacketWriter writer = new PacketWriter(true, null);
        writer.setNdrMode(true);
        return writer;
    }

    static PacketReader reader(PacketWriter writer)
    {
        PacketReader reader = new PacketReader(true, new ByteArrayInputStream(writer.toByteArray()), null);
        reader.setNdrMode(true);
        return reader;
    }

    static Object readBack(Variant v) throws Exception
    {
        PacketWriter w = writer();
        // The leading byte starts the variant at offset 1, so writer and reader must pad it alike;
        // the reader skips that byte first.
        w.writeByte(1, null, null);
        v.write(w);
        PacketReader r = reader(w);
        r.readByte(null, null);
        Variant read = new Variant("v");
        read.read(r);
        assertEquals(v.getVT(), read.getVT());
        return read.getVARIANT();
    }

    @Test
    public void variantsTakeTheTypeOfTheirValue() throws Exception
    {
        // Type 12 is VT_VARIANT, so each value's own class picks the wire type, and the same
        // class, or null, comes back.
        assertEquals(new Integer(42), readBack(new Variant("v", 12, new Integer(42))));
        assertEquals("text", readBack(new Variant("v", 12, "text")));
        assertEquals(Boolean.TRUE, readBack(new Variant("v", 12, Boolean.TRUE)));
        assertEquals(new BigDecimal("1.50"), readBack(new Variant("v", 12, new BigDecimal("1.50"))));
        assertNull(readBack(new Variant("v", 12, null)));
        Variant error = new Variant("v", 10, 0x80020004L);
        assertEquals(new Long(0x80020004L), readBack(error));
    }

    @Test
    public void arraysGoAsSafeArrays() throws Exception
    {
        assertArrayEquals(new int[] {1, 2, 3}, (int[]) readBack(new Variant("v", 12, new int[] {1, 2, 3})));
        assertArrayEquals(new String[] {"a", null}, (String[]) readBack(new Variant("v", 12, new String[] {"a", null})));
        // 0x200c is VT_ARRAY with VT_VARIANT, so an Integer and a String can share one array.
        assertArrayEquals(new Object[] {new Integer(1), "b"}, (Object[]) readBack(new Variant("v", 0x200c, new Object[] {new Integer(1), "b"})));
        assertArrayEquals(new long[] {1, 2}, (long[]) Variant.coerceArray(new Object[] {new Integer(1), new Short((short) 2)}, Long.TYPE));
    }

    static MemberDesc member()
    {
        // Six Params against five Java types: the RETVAL one has no Java parameter, since the
        // server passes it as writeArgs's second argument while the client reads it into an extra
        // holder.
        return new MemberDesc("m", new Class[] {Integer.TYPE, int[].class, Point[].class, int[][].class, String[].class}, new Param[] {
            new Param("in", 3, Param.IN, 8, null, null),
            new Param("out", 3, Param.OUT, 8, null, null),
            new Param("point", 36, Param.OUT, 1, null, Point.class),
            new Param("list", 0x2003, Param.OUT, 8, null, Integer.TYPE),
            new Param("name", 31, Param.OUT, 8, null, null),
            new Param("ret", 3, Param.OUT | Param.RETVAL, 8, null, null)});
    }

    @Test
    public void serverResultsReachTheCallersHolders() throws Exception
    {
        PacketWriter request = writer();
        request.writeInt32(5, null, null);
        Marshaller server = new Marshaller(member());
        Object[] args = server.readArgs(reader(request));
        // readArgs made one-element holders for the OUT slots; the next lines fill them as the
        // called method would.
        assertEquals(new Integer(5), args[0]);
        ((int[]) args[1])[0] = 6;
        Point p = new Point();
        p.x = 1;
        p.y = 2.5;
        p.z = 3;
        ((Point[]) args[2])[0] = p;
        ((int[][]) args[3])[0] = new int[] {7, 8};
        PacketWriter response = writer();
        // The string holder in args[4] is left null.
        server.writeArgs(response, new Integer(9));

        Marshaller client = new Marshaller(member());
        // Six slots, one per Param; the IN value is not read back, and readResults copies the
        // response into the holders.
        client.args = new Object[] {new Integer(5), new int[1], new Point[1], new int[1][], new String[1], new int[1]};
        client.readResults(reader(response));
        assertEquals(6, ((int[]) client.args[1])[0]);
        Point q = ((Point[]) client.args[2])[0];
        assertEquals(1, q.x);
        assertEquals(2.5, q.y, 0);
        assertEquals(3, q.z);
        assertArrayEquals(new int[] {7, 8}, ((int[][]) client.args[3])[0]);
        // a null wide string goes as an empty one
        assertEquals("", ((String[]) client.args[4])[0]);
        assertEquals(9, ((int[]) client.args[5])[0]);
    }
}
