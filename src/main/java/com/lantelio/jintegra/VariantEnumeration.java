package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An Enumeration that wraps a generic COM object that implements the <code>IEnumVariant</code>
 * interface.
 * <p>
 * Each element is fetched with a call to <code>Next()</code> on the interface.
 * The end of enumeration is reached when <code>Next()</code> returns no element
 * or the call fails.
 * <p>
 * When prefetching is enabled, this class fetches the next value from the COM object
 * as soon as the current value is returned from a call to <code>nextElement()</code>.
 *
 */
public class VariantEnumeration extends Dispatch implements Enumeration
{
    private boolean hasMore = true;
	private Object pending = null;
	static boolean prefetch = false;
	static 
	{
		try 
		{
			Class.forName(decodeString(""));
		} catch (Throwable thr) {}
		prefetch = Settings.isPrefetchEnabled();
	}
	protected String getJintegraVersion() { return ErrorMessages.INTERNAL_VERSION; }
	/**
	 * Construct an enumerator for the specified COM object.
	 * 
	 * @param enumStart 
	 *		The COM object implementing the <code>IEnumVariant</code> interface.
	 * @throws IOException 
	 * 		if there was an internal error in Jintegra
	 */
	public VariantEnumeration(Object enumStart)	throws IOException
	{
		super(enumStart,decodeString(""));
		if (prefetch)
		{
		    pending = fetchNext();
		    hasMore = (pending != null); 
		}
	}

	/**
	 * Tests if there are more elements to be returned in the Enumeration.
	 * 
	 * @return 
	 * 		<code>true</code> if there are more elements (i.e. more calls to <code>nextElement()</code> will succeed).
	 */
	public boolean hasMoreElements() { return hasMore; }

	/**
	 * Get next element in the Enumeration.
	 * 
	 * @return 
	 *    	The next object returned from the Enumeration.
	 * @throws NoSuchElementException
	 *		thrown if there are no more elements in the Enumeration (i.e. <code>
	 *		hasMoreElements()</code> would return false).
	 */
	public Object nextElement() throws NoSuchElementException
	{
		if (!hasMore) throw new NoSuchElementException();
		Object next = fetchNext();
		Object rtn;	
		if (prefetch)
		{
		    rtn = pending;
		    pending = next;
		    if (next == null) 
		    {
		        hasMore = false;
		    }
		} else {
		    if (next == null) 
		    {
		        hasMore = false;
		        throw new NoSuchElementException();
		    }
		    rtn = next;
		}
		return rtn;
	}
	/*
	 * Fetches one element with Next(); returns null when no element was
	 * fetched or the call fails with an IOException.
	 */
	private Object fetchNext()
	{
	    try 
	    {
    		Object[] retVal = new Object[]{null};
    		Object[] varObjs = new Object[]{null};
    		int[] returned = new int[]{0};
            Object[] args = new Object[]{new Integer(1), varObjs, returned, retVal};
    		this.vtblInvoke(decodeString(""), 3, args);
    		if (returned[0] == 0) return null;
    		if (varObjs[0] instanceof Object[])
    		{
    		    return ((Object[])varObjs[0])[0];
    		}
    		return  varObjs[0];
	    } catch (java.io.IOException e) {
	        return null;
	    }
	}
	private static String decodeString(String str) {
        char [] chars = str.toCharArray();
        for (int i = 0, ceil = chars.length; i < ceil; i++) {
            chars[i] = (char) (chars[i] ^ getKey(i));
        }
        return new String(chars);
    }
    private static int getKey(int seed) 
    {
		int index     = seed % 5;
        if (index == 0) return 107;
        if (index == 1) return 50;
        if (index == 2) return 84;
        if (index == 3) return 49;
        	return 30;
		
    }
}
