/*
 * Lets callers fetch the Dispatch proxy behind any Java wrapper.
 */
package com.lantelio.jintegra;

/**
 * A Java wrapper of a COM object: it gives the proxy that makes its calls.
 */
public interface RemoteObjRef
{
    Dispatch getJintegraDispatch();
}
