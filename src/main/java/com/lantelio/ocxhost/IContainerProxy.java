/*
 * Implements IContainer on top of Dispatch by calling each method on the COM object by name, with
 * its arguments boxed into an Object array, so nothing is bound until the call is made. All four
 * methods pass through one private helper, and newContainer wraps the object it gets back in
 * another proxy of this class, so containers it returns can be used the same way.
 */
package com.lantelio.ocxhost;

/**
 * The proxy of a container COM object: each IContainer method is called on
 * the object by name, through IDispatch.
 */
public class IContainerProxy extends com.lantelio.jintegra.Dispatch implements IContainer
{
    public IContainerProxy(String clsid, String host, com.lantelio.jintegra.AuthInfo authInfo)
        throws java.io.IOException
    {
        super(clsid, host, authInfo);
    }

    public IContainerProxy(Object object) throws java.io.IOException
    {
        super(object, null);
    }

    /**
     * Turns a NoSuchMethodException from the by-name call into an IOException that keeps only its
     * text, so the public methods need declare nothing but IOException.
     */
    private Object call(String name, Object[] args) throws java.io.IOException
    {
        try
        {
            return invokeMethodByName(name, args);
        }
        catch (NoSuchMethodException e)
        {
            throw new java.io.IOException(e.toString());
        }
    }

    public Object create(String name) throws java.io.IOException
    {
        return call("create", new Object[] {name});
    }

    public void setVisible(boolean flag) throws java.io.IOException
    {
        call("setVisible", new Object[] {Boolean.valueOf(flag)});
    }

    public void move(int left, int top, int width, int height) throws java.io.IOException
    {
        call("move", new Object[] {new Integer(left), new Integer(top), new Integer(width), new Integer(height)});
    }

    public IContainer newContainer() throws java.io.IOException
    {
        return new IContainerProxy(call("newContainer", new Object[0]));
    }
}
