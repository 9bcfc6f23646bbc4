/*
 * Wraps an IContainerProxy and forwards each container operation to it, so callers work with
 * Container while the proxy does the dispatch. Constructors either build a fresh proxy from an
 * execution location and optional auth info, or wrap an existing dispatch object; the static
 * factories obtain such an object first and then wrap it. Most forwarding methods catch checked
 * exceptions, refresh their stack traces and rethrow them. Every fixed string handed to the proxy
 * or Dispatch first passes through decodeString.
 */
package com.lantelio.ocxhost;

public class Container implements com.lantelio.jintegra.RemoteObjRef, com.lantelio.ocxhost.IContainer
{

    private static final String emptyString = "";
// delegate the method calls to the corresponding method on this object
private com.lantelio.ocxhost.IContainerProxy containerProxy = null;
protected String getJintegraVersion()
{
    return decodeString(emptyString);
}
/**
 * Hands back the proxy itself, not this wrapper, so calls on the result skip the rethrow handling
 * below.
 */
public com.lantelio.ocxhost.IContainer getAsIContainer() {
    return this.containerProxy;
}
/**
 * Equality is decided by the proxy, so the answer depends on how the proxy compares itself with
 * obj.
 */
public boolean equals(Object obj)
{
    if(this.containerProxy == null)
        return false;
    return this.containerProxy.equals(obj);
}
public static Container getActiveObject()
throws com.lantelio.jintegra.AutomationException, java.io.IOException
{
    // Goes through the Container(Object) constructor, wrapping the dispatch object found rather
    // than creating a new proxy.
    return new Container(com.lantelio.jintegra.Dispatch.getActiveObject(decodeString(emptyString)));
}
public static Container bindUsingMoniker(String serverName)
throws com.lantelio.jintegra.AutomationException, java.io.IOException
{
    return new Container(com.lantelio.jintegra.Dispatch.bindUsingMoniker(serverName));
}
public com.lantelio.jintegra.Dispatch getJintegraDispatch()
{
    return this.containerProxy;
}
/**
 * The no-argument and one-argument constructors all chain into the two-argument constructor,
 * filling the missing parts with a decoded string or null.
 */
public Container()
throws java.io.IOException, java.net.UnknownHostException
{
    this(decodeString(emptyString), null);
}
public Container(String executionLocation)
throws java.io.IOException, java.net.UnknownHostException
{
    this(executionLocation, null);
}
public Container(com.lantelio.jintegra.AuthInfo authInfo)
throws java.io.IOException, java.net.UnknownHostException
{
    this(decodeString(emptyString), authInfo);
}
public Container(String executionLocation, com.lantelio.jintegra.AuthInfo authInfo)
throws java.io.IOException, java.net.UnknownHostException
{
    containerProxy = new com.lantelio.ocxhost.IContainerProxy(decodeString(emptyString), executionLocation, authInfo);
}
/**
 * Creates a new Container wrapping the specified object
 */
public Container(Object disp)
throws java.io.IOException
{
    // Wraps an object obtained elsewhere, as getActiveObject and bindUsingMoniker do.
    containerProxy = new com.lantelio.ocxhost.IContainerProxy(disp);
}
public void release()
{
    // The field is not cleared, so this wrapper still holds the released proxy afterwards.
    com.lantelio.jintegra.Cleaner.release(containerProxy);
}
public java.lang.Object getPropertyByName(String name)
throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
{
    try
    {
        return containerProxy.getPropertyByName(name);
    }
    catch(com.lantelio.jintegra.AutomationException e) {
        // fillInStackTrace resets the trace to start at this method, then the same exception
        // object is rethrown; IOException passes through unchanged.
        e.fillInStackTrace();
        throw e;
    }
    catch(java.lang.NoSuchFieldException e) {
        e.fillInStackTrace();
        throw e;
    }
}
public java.lang.Object getPropertyByName(String name, java.lang.Object param)
throws java.lang.NoSuchFieldException, java.io.IOException, com.lantelio.jintegra.AutomationException
{
    try
    {
        return containerProxy.getPropertyByName(name, param);
    }
    catch(com.lantelio.jintegra.AutomationException e) {
        e.fillInStackTrace();
        throw e;
    }
    catch(java.lang.NoSuchFieldException e) {
        e.fillInStackTrace();
        throw e;
    }
}
public java.lang.Object invokeMethodByName(String name, java.lang.Object[] args)
throws java.lang.NoSuchMethodException, java.io.IOException, com.lantelio.jintegra.AutomationException
{
    // Unlike its neighbours this has no catch, so exceptions keep the trace recorded by the proxy.
    return containerProxy.invokeMethodByName(name, args);
}
public java.lang.Object create(String name)
throws java.io.IOException, com.lantelio.jintegra.AutomationException
{
    try
    {
        return containerProxy.create(name);
    }
    catch(com.lantelio.jintegra.AutomationException e) {
        e.fillInStackTrace();
        throw e;
    }
}
public void setVisible(boolean flag)
throws java.io.IOException, com.lantelio.jintegra.AutomationException
{
    try
    {
        containerProxy.setVisible(flag);
    }
    catch(com.lantelio.jintegra.AutomationException e) {
        e.fillInStackTrace();
        throw e;
    }
}
public void move(int left, int top, int width, int height)
throws java.io.IOException, com.lantelio.jintegra.AutomationException
{
    try
    {
        containerProxy.move(left, top, width, height);
    }
    catch(com.lantelio.jintegra.AutomationException e) {
        e.fillInStackTrace();
        throw e;
    }
}
public com.lantelio.ocxhost.IContainer newContainer()
throws java.io.IOException, com.lantelio.jintegra.AutomationException
{
    try
    {
        // The proxy's result is returned as is, not wrapped in a new Container.
        return containerProxy.newContainer();
    }
    catch(com.lantelio.jintegra.AutomationException e) {
        e.fillInStackTrace();
        throw e;
    }
}
private static String decodeString(String s)
{
    /* XOR each character with a repeating five-value key */
    char[] chars = s.toCharArray();
    int len = chars.length;
    // Each character is XORed with a key picked by its index modulo 5; for example index 7 gives 7
    // % 5 = 2, so key 74. XOR with the same key restores a character, so the same pass both
    // encodes and decodes.
    for (int x=0; x < len; x++)
    {
        int key;
        switch(x % 5){
            case 0:
                key = 23;
                break;
            case 1:
                key = 30;
                break;
            case 2:
                key = 74;
                break;
            case 3:
                key = 85;
                break;
            default:
                key = 27;
                break;
        }
        chars[x] = (char) (chars[x]^key);
    }

    return new String(chars);
}
}
