/*
 * Every method ignores its arguments: register does nothing, and lookups always throw.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * STAND-IN for the native (in-process) COM bridge.  Native mode needs a
 * Windows COM system inside the process, which these machines do not have:
 * native mode is off, no object gets a native thunk, and the running-object
 * lookups answer as a COM system with nothing running does
 * (MK_E_UNAVAILABLE).
 */
final class NativeObjectProxy
{
    private static final long MK_E_UNAVAILABLE = 0x800401E3L;

    static void register(Class licenseVerificationClass)
    {
    }

    static ObjectProxy proxyFor(Object o)
    {
        return null;
    }

    static long thunkFor(Object o, String iid)
    {
        return 0;
    }

    static Object getActiveObject(String clsid) throws IOException
    {
        throw new AutomationException(MK_E_UNAVAILABLE);
    }

    static Object bindUsingMoniker(String name) throws IOException
    {
        throw new AutomationException(MK_E_UNAVAILABLE);
    }
}
