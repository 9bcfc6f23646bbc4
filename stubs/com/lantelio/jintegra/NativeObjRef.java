/*
 * Passes zero and nulls to StdObjRef.
 */
package com.lantelio.jintegra;

/**
 * STAND-IN for a reference to an object through the native (in-process)
 * COM bridge, which these machines do not have: it only records the
 * interface and the thunk it was made for.
 */
class NativeObjRef extends StdObjRef
{
    NativeObjRef(String iid, int flags, long thunk)
    {
        super(thunk, 0, null, null);
        this.iid = new Uuid(iid);
        this.flags = flags;
    }
}
