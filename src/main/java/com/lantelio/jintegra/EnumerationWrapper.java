/*
 * Registers, when the class loads, the IEnumVARIANT descriptor that maps four COM members to the
 * Java methods, then serves them from one wrapped enumeration.
 */
package com.lantelio.jintegra;

import java.util.Enumeration;

/**
 * A Java enumeration exported to COM callers as an IEnumVARIANT.
 */
class EnumerationWrapper
{
    static
    {
        // Each member's last Param is flagged OUT and RETVAL and carries the int the method
        // returns.
        Param[] next = {
            new Param("celt", 3, Param.IN, 8, null, null),
            new Param("rgVar", 12, Param.OUT, 8, null, null),
            new Param("pCeltFetched", 3, Param.OUT, 8, null, null),
            new Param("", 25, Param.OUT | Param.RETVAL, 8, null, null)};
        Param[] skip = {
            new Param("celt", 3, Param.IN, 8, null, null),
            new Param("", 25, Param.OUT | Param.RETVAL, 8, null, null)};
        Param[] reset = {
            new Param("", 25, Param.OUT | Param.RETVAL, 8, null, null)};
        Param[] clone = {
            new Param("ppEnum", 13, Param.OUT, 8, null, null),
            new Param("", 25, Param.OUT | Param.RETVAL, 8, null, null)};
        InterfaceDesc.descriptorsByIid.put(ComInterfaceIds.IID_IENUM_VARIANT,
            new InterfaceDesc(ComInterfaceIds.IID_IENUM_VARIANT, EnumerationWrapper.class, null, 0, new MemberDesc[] {
                new MemberDesc("next", new Class[] {Integer.TYPE, Object[].class, int[].class}, next),
                new MemberDesc("skip", new Class[] {Integer.TYPE}, skip),
                new MemberDesc("reset", new Class[] {}, reset),
                new MemberDesc("clone", new Class[] {Object[].class}, clone)}));
    }

    /**
     * Consumed by next and skip; nothing rewinds it.
     */
    private Enumeration enumeration;

    EnumerationWrapper(Enumeration enumeration)
    {
        this.enumeration = enumeration;
    }

    /** Hands out the next element; S_FALSE (1) once there are none. */
    public int next(int count, Object[] elements, int[] fetched)
    {
        // At most one element is fetched per call: count 3 with elements left returns 1, count 0
        // returns 0, and count 1 at the end returns 1.
        fetched[0] = 0;
        if (count > 0 && enumeration.hasMoreElements())
        {
            elements[0] = enumeration.nextElement();
            fetched[0] = 1;
        }
        return fetched[0] == count ? 0 : 1;
    }

    public int skip(int count)
    {
        // Elements skipped before running out stay consumed: count 3 with two left consumes both
        // and returns 1.
        for (int i = 0; i < count; i++)
        {
            if (!enumeration.hasMoreElements())
                return 1;
            enumeration.nextElement();
        }
        return 0;
    }

    /** A Java enumeration cannot start over: E_NOTIMPL. */
    public int reset()
    {
        return 0x80004001;
    }

    public int clone(Object[] copy)
    {
        // The copy array is left untouched.
        return 0x80004001;
    }
}
