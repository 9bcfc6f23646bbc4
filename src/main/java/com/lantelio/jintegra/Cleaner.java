/*
 * Releases a runtime reference according to its type, and relays unreferenced notices to the
 * listeners added through addUnreferencedListener, in the order they were added.
 */
package com.lantelio.jintegra;

import java.util.Vector;

/**
 * Releases the COM references that the runtime holds: proxies, object
 * references and exported objects.
 */
public final class Cleaner
{
    private static Vector listeners = new Vector();

    public static void addUnreferencedListener(Unreferenced listener)
    {
        listeners.addElement(listener);
    }

    public static void release(Object o)
    {
        if (o == null)
            return;
        try
        {
            // A RemoteObjRef is unwrapped to its Dispatch first; objects of any other type are
            // left alone.
            if (o instanceof RemoteObjRef)
                o = ((RemoteObjRef) o).getJintegraDispatch();
            if (o instanceof Dispatch)
                ((Dispatch) o).release();
            else if (o instanceof StdObjRef)
                ((StdObjRef) o).release();
            else if (o instanceof ObjectProxy)
                ((ObjectProxy) o).release();
        }
        catch (java.io.IOException e)
        {
            // Release failures are logged, not thrown, so callers need no handler.
            Log.logInfo(ErrorMessages.translate(ErrorMessages.RELEASER_GOT_EXCEPTION, e, o));
        }
    }

    /** Tells the listeners that the runtime has let go of the object. */
    static void unreferenced(Object o)
    {
        for (int i = 0; i < listeners.size(); i++)
            ((Unreferenced) listeners.elementAt(i)).objectUnreferenced(o);
    }
}
