/*
 * Remote call that adds references to an interface. It is built with an interface ID and a count,
 * writeBody marshals them as operation 4, and readBody reads the reply and throws on a non-zero
 * status.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class AddRefRpc extends Rpc
{
	AddRefRpc(Uuid iid, int refs)
	{
		this.iid = iid;
		this.refs = refs;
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
		writeHeader(p);
		// Fixed values come before the inner struct, which carries the interface ID, the reference
		// count and a trailing zero.
		p.writeShort(1, decodeString(""), decodeString(""));
		p.writeUInt32(1, decodeString(""), decodeString(""));
		p.beginStruct(decodeString(""));
		p.writeUuid(iid, decodeString(""));
		p.writeUInt32(refs, decodeString(""), decodeString(""));
		p.writeUInt32(0, decodeString(""), decodeString(""));
		p.endStruct();
		p.endStruct();
	}

	void
	readBody(PacketReader r)
		throws IOException
	{
		r.beginStruct(decodeString(""));
		readResponse(r);
		// The first long of the reply is read and discarded; the second is the status checked
		// below.
		r.readLong(decodeString(""), decodeString(""));
		r.beginStruct(decodeString(""));
		long retval = r.readLong(decodeString(""), decodeString(""));
		// A non-zero status is logged and raised as an AutomationException, so the structs are
		// left unclosed.
		if (retval != 0)
		{
			Log.logInfo(ErrorMessages.translate(ErrorMessages.ERROR_ATTEMPTING_TO_REM_ADD_REF, Long.toString(retval)));
			throw new AutomationException(retval);
		}
		r.endStruct();
		r.endStruct();
	}

	int
	getOpnum()
	{
		return 4;
	}

	Uuid iid;
	int refs;
	
	// XOR-decodes an obfuscated string literal
	private static String decodeString(String s){
		// Each character is XORed with one of five keys, chosen by its position modulo 5, so
		// position 5 reuses the key of position 0.
		int l = s.length();
		char[] c = s.toCharArray();
		for (int i = 0; i < l; i++){
			switch (i%5){
			case 0: c[i] = (char)(c[i]^53); break;
			case 1: c[i] = (char)(c[i]^36); break;
			case 2: c[i] = (char)(c[i]^83); break;
			case 3: c[i] = (char)(c[i]^16); break;
			default: c[i] = (char)(c[i]^91);
			}
		}
		return new String(c);
	}
}
