/*
 * Builds the request and parses the reply for a call that releases a connection identified by a
 * cookie. writeBody sends the header and then the cookie, readBody reads the response and then one
 * long, and getOpnum gives the operation number 6.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Rpc object for the IConnectionPoint.UnAdvise() method. 
 *
 */
class UnAdvise extends Rpc
{
	long cookie;
	
	UnAdvise(long c) { cookie = c; }
	
	/**
	 * The cookie of the connection this call releases.
	 */
	public long getCookie() { return this.cookie; }

	String getOperationName() { return decodeString(""); }
	
	void writeBody(PacketWriter buf) 
	throws IOException 
	{
		buf.beginStruct(decodeString(""));
		writeHeader(buf);
		// The cookie is held as a long but is written as an unsigned 32-bit field.
		buf.writeUInt32(cookie, decodeString(""), decodeString(""));
		buf.endStruct();
	}
	
	void readBody(PacketReader buf) 
	throws IOException 
	{
		buf.beginStruct(decodeString(""));
		readResponse(buf);
		buf.readLong(decodeString(""), decodeString(""));
		buf.endStruct();
	}
	
	int getOpnum() { return 6; }
	private static String decodeString(String str) {
        char [] chars = str.toCharArray();
        for (int i = 0, ceil = chars.length; i < ceil; i++) {
            chars[i] = (char) (chars[i] ^ getKey(i));
        }
        return new String(chars);
    }
    /**
     * The key repeats every five positions: index 7 gives 7 % 5 = 2, so key 81. decodeString XORs
     * each character with the key for its index.
     */
    private static int getKey(int seed) 
    {
		int index     = seed % 5;
        if (index == 0) return 16;
        if (index == 1) return 53;
        if (index == 2) return 81;
        if (index == 3) return 121;
        	return 20;
		
    }
}
