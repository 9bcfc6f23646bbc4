/*
 * Represents a COM VARIANT and marshals it as an NDR wireVARIANT. write() serializes the value
 * into a side stream first, so the header can carry the size in 8-byte units. read() parses the
 * header and hands the VARTYPE to readValue. writeValue and readValue dispatch on the VARTYPE,
 * recursing for by-reference values and routing arrays to writeArray, writeArrayData and
 * readArray, which handle one-dimensional SAFEARRAYs. javaType, coerceArray and convert turn the
 * read elements into the Java array types callers need.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A COM VARIANT: a VARTYPE and a value.  It is written and read in NDR as a
 * wireVARIANT (size, reserved words, VARTYPE, then the value under its
 * VARTYPE), with pointed-to data right after the pointer; arrays go as
 * one-dimensional SAFEARRAYs.
 */
public class Variant
{
    /**
     * Only these three VARTYPE values are named. The switches below use raw COM VARTYPE numbers.
     */
    static final int VT_EMPTY = 0;
    static final int VT_ARRAY = 0x2000;
    static final int VT_BYREF = 0x4000;

    String name;
    int vt;
    Object value;
    /**
     * Set only by the numeric constructor and by read() for types 10 and 25, as the long form of
     * the value.
     */
    long returnValue;

    Variant(String name)
    {
        this.name = name;
    }

    /** A variant of the VARTYPE; VT_VARIANT (12) takes the VARTYPE of the value. */
    Variant(String name, int vt, Object value)
    {
        this.name = name;
        // A Variant passed as a VT_VARIANT value is unwrapped, so no variant ever nests another
        // directly.
        if (vt == 12 && value instanceof Variant)
        {
            this.vt = ((Variant) value).vt;
            this.value = ((Variant) value).value;
            this.returnValue = ((Variant) value).returnValue;
        }
        else
        {
            // With type 12 and a plain object, typeOf picks the VARTYPE. For example, null becomes
            // VT_EMPTY.
            this.vt = vt == 12 ? typeOf(value) : vt;
            this.value = value;
        }
    }

    /** A variant holding a number, such as the code of a VT_ERROR. */
    Variant(String name, int vt, long value)
    {
        this.name = name;
        this.vt = vt;
        this.returnValue = value;
        // The value is also boxed into a Long, so getVARIANT() and toString() see the number.
        this.value = new Long(value);
    }

    int getVT()
    {
        return vt;
    }

    Object getVARIANT()
    {
        return value;
    }

    static int typeOf(Object value)
    {
        if (value == null)
            return VT_EMPTY;
        if (value.getClass().isArray())
            return VT_ARRAY | Param.vtOf(value.getClass().getComponentType()) & 0xfff;
        int vt = Param.vtOf(value.getClass());
        // Types 36 and 12 are sent as 9 when they stand alone.
        return vt == 36 || vt == 12 ? 9 : vt;
    }

    static void writeNull(PacketWriter writer) throws IOException
    {
        new Variant(null).write(writer);
    }

    void write(PacketWriter writer) throws IOException
    {
        // The variant starts on an 8-byte boundary. The value is written into a copy of the stream
        // that first reserves 20 bytes, so its alignment matches its place after the header.
        writer.writePadding(8);
        PacketWriter data = writer.copyStream();
        data.reserve(20);
        writeValue(data, vt, value);
        byte[] bytes = data.toByteArray();
        // The size is in 8-byte units, rounded up. For example, 4 value bytes give (20 + 4 + 7) /
        // 8 = 3.
        writer.writeUInt32((20 + bytes.length + 7) / 8, name, null);
        writer.writeUInt32(0, null, null);
        writer.writeShort(vt, name, null);
        writer.writeShort(0, null, null);
        writer.writeShort(0, null, null);
        writer.writeShort(0, null, null);
        // After the 16-bit VARTYPE and three reserved shorts, the VARTYPE is repeated as a 32-bit
        // word that selects the union arm.
        writer.writeUInt32(vt, null, null);
        writer.writeBytes(bytes, 0, bytes.length, name);
    }

    void read(PacketReader reader) throws IOException
    {
        reader.align(8);
        reader.readLong(name, null);
        reader.readLong(null, null);
        vt = reader.readUnsignedShort(name, null);
        reader.readUnsignedShort(null, null);
        reader.readUnsignedShort(null, null);
        reader.readUnsignedShort(null, null);
        reader.readLong(null, null);
        value = readValue(reader, vt);
        // Only numeric values of type 10 or 25 also fill returnValue.
        if (value instanceof Number && (vt == 10 || vt == 25))
            returnValue = ((Number) value).longValue();
    }

    private void writeValue(PacketWriter writer, int type, Object v) throws IOException
    {
        if ((type & VT_BYREF) != 0)
        {
            // A one-element Object[] holder is unwrapped for non-array by-reference types.
            // String[] and array types are passed through whole.
            if (v instanceof Object[] && !(v instanceof String[]) && (type & VT_ARRAY) == 0)
                v = ((Object[]) v)[0];
            // The referent id comes first. A by-reference VARIANT then writes a full nested
            // variant, and any other type writes its plain value.
            writer.writeUInt32(writer.nextCallId(), name, null);
            if ((type & ~VT_BYREF) == 12)
                new Variant(name, 12, v).write(writer);
            else
                writeValue(writer, type & ~VT_BYREF, v);
            return;
        }
        if ((type & VT_ARRAY) != 0)
        {
            // The array goes through a new Variant holding the full VARTYPE, so writeArrayData
            // reads the element type from its low 12 bits.
            new Variant(name, type, v).writeArray(writer, name);
            return;
        }
        // A Character is sent as its code, and any other non-number becomes 0 for the numeric
        // cases.
        Number n = v instanceof Number ? (Number) v : v instanceof Character
            ? new Integer(((Character) v).charValue()) : new Integer(0);
        switch (type)
        {
        case 0:
        case 1:
            return;
        case 2:
        case 18:
            writer.writeShort(n.shortValue(), name, null);
            return;
        case 3:
        case 19:
        case 22:
        case 23:
            writer.writeInt32(n.intValue(), name, null);
            return;
        case 4:
            writer.writeFloat(n.floatValue(), name, null);
            return;
        case 5:
            writer.writeDouble(n.doubleValue(), name, null);
            return;
        case 6:
            // Currency is scaled by 10^4 into a 64-bit integer. For example, 1.2345 becomes 12345.
            writer.writeAlignedInt64Logged(((BigDecimal) v).movePointRight(4).longValue(), name, null);
            return;
        case 7:
            writer.writeDate((Date) v, name);
            return;
        case 8:
            // A null string is a zero pointer with no data. Otherwise a referent id is written,
            // followed by the BSTR.
            writer.writeUInt32(v == null ? 0 : writer.nextCallId(), name, null);
            if (v != null)
                writer.writeBstring((String) v, name);
            return;
        case 9:
        case 13:
            writer.writeUInt32(v == null ? 0 : writer.nextCallId(), name, null);
            if (v != null)
            {
                Uuid iid = type == 9 ? ComInterfaceIds.IID_IDISPATCH : ComInterfaceIds.IID_IUNKNOWN;
                // The object is exported through ObjectExporter2 and written as a counted OBJREF,
                // without a second referent id because one was written just above.
                ObjectExporter2.marshalObject(v, iid, null).write(writer, iid, false);
            }
            return;
        case 10:
        case 25:
            writer.writeUInt32(n.longValue(), name, null);
            return;
        case 11:
            // true is sent as -1 (all bits set) and false as 0. A non-Boolean value throws
            // ClassCastException.
            writer.writeShort(((Boolean) v).booleanValue() ? -1 : 0, name, null);
            return;
        case 14:
            writer.writeDecimal((BigDecimal) v, name);
            return;
        case 16:
        case 17:
            writer.writeByte(n.byteValue() & 0xff, name, null);
            return;
        case 20:
        case 21:
            writer.writeAlignedInt64Logged(n.longValue(), name, null);
            return;
        }
        // Any VARTYPE not listed, including a plain 12 that is not by-reference, ends in a
        // RuntimeException naming the number.
        throw new RuntimeException(ErrorMessages.translate(ErrorMessages.VARIANT_NOT_SUPPORTED, Integer.toString(type)));
    }

    private Object readValue(PacketReader reader, int type) throws IOException
    {
        if ((type & VT_BYREF) != 0)
        {
            // A zero referent id yields null without reading further.
            if (reader.readLong(name, null) == 0)
                return null;
            if ((type & ~VT_BYREF) == 12)
            {
                Variant nested = new Variant(name);
                nested.read(reader);
                // Only the nested variant's value is returned, and its VARTYPE is not kept.
                return nested.value;
            }
            return readValue(reader, type & ~VT_BYREF);
        }
        if ((type & VT_ARRAY) != 0)
            return reader.readLong(name, null) == 0 ? null : readArray(reader, type);
        switch (type)
        {
        case 0:
        case 1:
            return null;
        case 2:
            return new Short(reader.readShort(name, null));
        case 3:
        case 19:
        case 22:
        case 23:
            return new Integer(reader.readInt(name, null));
        case 4:
            return new Float(reader.readLoggedFloat(name, null));
        case 5:
            return new Double(reader.readLoggedDouble(name, null));
        case 6:
            // The unsigned 64-bit value is given scale 4. For example, 12345 reads as 1.2345.
            return BigDecimal.valueOf(reader.readAlignedUint64(name, null), 4);
        case 7:
            return reader.readDate(name);
        case 8:
            return reader.readLong(name, null) == 0 ? null : reader.readCountedString(name);
        case 9:
        case 13:
            if (reader.readLong(name, null) == 0)
                return null;
            StdObjRef ref = new StdObjRef(false, reader);
            Object local = ObjectExporter2.resolveRef(ref);
            // A reference to an object this runtime exports returns that Java object itself. Other
            // references become proxies for the interface read from the OBJREF.
            return local != null ? local : InterfaceDesc.createProxy(ref, ref.iid);
        case 10:
        case 25:
            return new Long(reader.readLong(name, null));
        case 11:
            // Any nonzero short reads as true, not only -1.
            return new Boolean(reader.readShort(name, null) != 0);
        case 14:
            return reader.readDecimal(name);
        case 16:
        case 17:
            return new Byte((byte) reader.readUnsignedByte(name, null));
        case 18:
            // Type 18 reads back as a Character, while writeValue sends it as a short.
            return new Character((char) reader.readUnsignedShort(name, null));
        case 20:
        case 21:
            return new Long(reader.readAlignedUint64(name, null));
        }
        throw new RuntimeException(ErrorMessages.translate(ErrorMessages.VARIANT_NOT_SUPPORTED, Integer.toString(type)));
    }

    /** A pointer to the SAFEARRAY of this variant's array value, then the array. */
    void writeArray(PacketWriter writer, String name) throws IOException
    {
        // A null value writes a zero pointer and nothing else.
        writer.writeUInt32(value == null ? 0 : writer.nextCallId(), name, null);
        if (value != null)
            writeArrayData(writer, name);
    }

    /** The SAFEARRAY: dimensions, features, element size, element type, elements and bounds. */
    void writeArrayData(PacketWriter writer, String name) throws IOException
    {
        int elementType = vt & 0xfff;
        int count = Array.getLength(value);
        // The layout must mirror readArray: the dimension count (always 1), two shorts, two 32-bit
        // zeros, the element type, the count, the elements, and then the bound pair (count, lower
        // bound 0).
        writer.writeUInt32(1, name, null);
        writer.writeShort(1, null, null);
        writer.writeShort(0, null, null);
        writer.writeUInt32(0, null, null);
        writer.writeUInt32(0, null, null);
        writer.writeUInt32(elementType, null, null);
        writer.writeUInt32(count, null, null);
        for (int i = 0; i < count; i++)
        {
            Object element = Array.get(value, i);
            // Elements of type 12 are each written as a full variant, so mixed element types keep
            // their own VARTYPE.
            if (elementType == 12)
                new Variant(name, 12, element).write(writer);
            else
                writeValue(writer, elementType, element);
        }
        writer.writeUInt32(count, null, null);
        writer.writeUInt32(0, null, null);
    }

    /** The SAFEARRAY that follows its pointer, as a Java array. */
    Object readArray(PacketReader reader, int type) throws IOException
    {
        // Any dimension count other than 1 throws before the rest of the array is read.
        if (reader.readLong(name, null) != 1)
            throw new RuntimeException(ErrorMessages.CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS);
        reader.readUnsignedShort(null, null);
        reader.readUnsignedShort(null, null);
        reader.readLong(null, null);
        reader.readLong(null, null);
        int elementType = (int) reader.readLong(null, null);
        long count = reader.readLong(null, null);
        java.util.Vector elements = new java.util.Vector();
        // Elements are collected first, because the Java component type can only be created after
        // the element type is known.
        for (int i = 0; i < count; i++)
        {
            if (elementType == 12)
            {
                Variant element = new Variant(name);
                element.read(reader);
                elements.addElement(element.value);
            }
            else
                elements.addElement(readValue(reader, elementType));
        }
        // The trailing count and lower bound are read and not checked against the elements read.
        reader.readLong(null, null);
        reader.readLong(null, null);
        Object array = Array.newInstance(javaType(elementType), elements.size());
        for (int i = 0; i < elements.size(); i++)
            Array.set(array, i, elements.elementAt(i));
        return array;
    }

    private static Class javaType(int type)
    {
        switch (type)
        {
        case 2: return Short.TYPE;
        case 3: case 19: case 22: case 23: return Integer.TYPE;
        case 4: return Float.TYPE;
        case 5: return Double.TYPE;
        case 6: case 14: return BigDecimal.class;
        case 7: return Date.class;
        case 8: return String.class;
        case 11: return Boolean.TYPE;
        case 16: case 17: return Byte.TYPE;
        case 18: return Character.TYPE;
        case 20: case 21: return Long.TYPE;
        }
        // Any type not listed, such as 9, 12 or 10, yields an Object[].
        return Object.class;
    }

    /** The array with its elements converted to the component type. */
    static Object coerceArray(Object array, Class componentType)
    {
        int length = Array.getLength(array);
        Object result = Array.newInstance(componentType, length);
        for (int i = 0; i < length; i++)
        {
            Object element = Array.get(array, i);
            // Nested arrays are coerced recursively when the target component is itself an array.
            // Number elements are narrowed or widened through convert, and everything else is
            // stored unchanged.
            if (element != null && element.getClass().isArray() && componentType.isArray())
                element = coerceArray(element, componentType.getComponentType());
            else if (element instanceof Number)
                element = convert((Number) element, componentType);
            Array.set(result, i, element);
        }
        return result;
    }

    static Object convert(Number n, Class type)
    {
        // Conversions use Java's primitive casts, so narrowing wraps. For example, 70000 to short
        // gives 4464.
        if (type == Integer.TYPE || type == Integer.class)
            return new Integer(n.intValue());
        if (type == Short.TYPE || type == Short.class)
            return new Short(n.shortValue());
        if (type == Byte.TYPE || type == Byte.class)
            return new Byte(n.byteValue());
        if (type == Long.TYPE || type == Long.class)
            return new Long(n.longValue());
        if (type == Float.TYPE || type == Float.class)
            return new Float(n.floatValue());
        if (type == Double.TYPE || type == Double.class)
            return new Double(n.doubleValue());
        // For any other target type, the number is returned unchanged.
        return n;
    }

    public String toString()
    {
        // A null value prints as "null".
        return String.valueOf(value);
    }
}
