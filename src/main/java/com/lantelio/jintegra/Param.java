/*
 * Describes one parameter or structure field for marshalling. The flags field combines the bit
 * constants, and each is-method tests one bit, so a parameter can be both in and out. The VARTYPE
 * decides how a value travels, and either the 0x2000 bit or fixed dimensions mark an array. For
 * object references, wrap builds the Java wrapper from the referred class and falls back to a
 * Dispatch when that fails.
 */
package com.lantelio.jintegra;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One parameter of an interface member, or one field of a structure: its
 * name, its VARTYPE, its direction flags and the type it refers to.
 */
public class Param
{
    /**
     * These are bits of flags: a value of IN | OUT, that is 6, makes both isIn and isOut true.
     */
    static final int IN = 2;
    static final int OUT = 4;
    static final int OPTIONAL = 8;
    static final int RETVAL = 16;
    static final int IGNORED = 1;

    String name;
    int vt;
    int flags;
    int assocKind;          // TYPEKIND of the referred type; 8 when none
    Uuid assocUuid;
    Class assocClass;
    int[] fixedArrayDimensions;
    int arraySizeParamIndex = -1;
    Field field;

    public Param(String name, int vt, int flags, int assocKind, String assocIid, Class assocClass)
    {
        this.name = name;
        this.vt = vt;
        this.flags = flags;
        this.assocKind = assocKind;
        this.assocUuid = assocIid == null ? null : new Uuid(assocIid);
        this.assocClass = assocClass;
    }

    boolean isIn()
    {
        return (flags & IN) != 0;
    }

    boolean isOut()
    {
        return (flags & OUT) != 0;
    }

    boolean isRetval()
    {
        return (flags & RETVAL) != 0;
    }

    boolean isIgnored()
    {
        return (flags & IGNORED) != 0;
    }

    boolean isArray()
    {
        return (vt & 0x2000) != 0 || fixedArrayDimensions != null;
    }

    /** The Java wrapper of the referred interface around a COM object reference. */
    Object wrap(StdObjRef ref) throws java.io.IOException
    {
        try
        {
            // An interface type is wrapped by the class named after it plus Proxy, and that class
            // needs a constructor taking one Object. Any failure here, including a missing class,
            // lands in the catch.
            Class proxyClass = assocClass.isInterface() ? Class.forName(assocClass.getName() + "Proxy") : assocClass;
            return proxyClass.getConstructor(new Class[] {Object.class}).newInstance(new Object[] {ref});
        }
        catch (Exception e)
        {
            // The fallback is a plain Dispatch, given the referred IID when one was supplied.
            return new Dispatch(ref, assocUuid == null ? null : assocUuid.toString());
        }
    }

    /** The VARTYPE that a Java type is marshalled as. */
    static int vtOf(Class type)
    {
        // Arrays recurse on the component type, so int[][] gives 0x2000 | (0x2000 | 3), which is
        // still 0x2003.
        if (type.isArray())
            return 0x2000 | vtOf(type.getComponentType());
        if (type == Boolean.TYPE || type == Boolean.class)
            return 11;
        if (type == Byte.TYPE || type == Byte.class)
            return 17;
        if (type == Short.TYPE || type == Short.class)
            return 2;
        if (type == Character.TYPE || type == Character.class)
            return 18;
        if (type == Integer.TYPE || type == Integer.class)
            return 3;
        if (type == Long.TYPE || type == Long.class)
            return 20;
        if (type == Float.TYPE || type == Float.class)
            return 4;
        if (type == Double.TYPE || type == Double.class)
            return 5;
        if (type == String.class)
            return 8;
        // Subclasses of Date map the same way. Other classes that are not interfaces fall through
        // to 36.
        if (Date.class.isAssignableFrom(type))
            return 7;
        if (type == BigDecimal.class)
            return 14;
        if (type == Void.TYPE)
            return 24;
        if (type == Object.class || type == Variant.class)
            return 12;
        if (type.isInterface())
            return 9;
        return 36;
    }

    public String toString()
    {
        return name + ":" + vt;
    }
}
