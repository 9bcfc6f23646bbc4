/*
 * Builds a call with operation number 3 whose request is the common header plus one unsigned
 * 32-bit count, and parses a reply that holds a list of long pairs followed by one StdObjRef per
 * entry. writeBody and readBody must handle fields in exact wire order.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Vector;

class BulkRefRpc extends Rpc
{
	BulkRefRpc(int refCount)
		throws IOException
	{
		count = refCount;
	}

	String
	getOperationName()
	{
		return decodeString("");
	}

	void
	writeBody(PacketWriter p)
		throws IOException
	{
		p.beginStruct(decodeString(""));
		// The header comes before the count, so this call must stay first inside the struct.
		writeHeader(p);
		p.writeUInt32(count, decodeString(""), decodeString(""));
		p.endStruct();
	}

	void
	readBody(PacketReader r)
		throws IOException
	{
		r.beginStruct(decodeString(""));
		readResponse(r);
		r.readLong(decodeString(""), decodeString(""));
		r.readLong(decodeString(""), decodeString(""));
		// This third long sizes both loops below; for example, 2 means two pairs and then two
		// object references.
		long refCount = r.readLong(decodeString(""), decodeString(""));
		Vector oids = new Vector();
		for (long i = 0; i < refCount; i++)
		{
			r.readLong(decodeString(""), decodeString(""));
			oids.addElement(new Long(r.readLong(decodeString(""), decodeString(""))));
		}

		Vector refs = new Vector();
		// References follow all the pairs, so the loops must run in this order for the reader to
		// stay aligned.
		for (long i = 0; i < refCount; i++)
			refs.addElement(new StdObjRef(false, false, r));

		// Two trailing longs are consumed so that endStruct is reached at the right position.
		r.readLong(decodeString(""), decodeString(""));
		r.readLong(decodeString(""), decodeString(""));
		r.endStruct();
	}

	int
	getOpnum()
	{
		return 3;
	}

	int count;
	

	// XOR-decodes an obfuscated string literal
	private static String decodeString(String s){
		int l = s.length();
		char[] c = s.toCharArray();
		for (int i = 0; i < l; i++){
			switch (i%5){
			case 0: c[i] = (char)(c[i]^21); break;
			case 1: c[i] = (char)(c[i]^10); break;
			case 2: c[i] = (char)(c[i]^17); break;
			case 3: c[i] = (char)(c[i]^110); break;
			default: c[i] = (char)(c[i]^42);
			}
		}
		return new String(c);
	}
}
