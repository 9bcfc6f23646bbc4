/*
 * Sends an interface identifier under operation 3, and after readBody reports through isSuccess
 * whether the reply's status long was zero.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class IidCheckRpc extends Rpc
{
	IidCheckRpc(Uuid iid)
	{
		this.iid = iid;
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
		p.writeUuid(iid, decodeString(""));
		p.endStruct();
	}

	void
	readBody(PacketReader r)
		throws IOException
	{
		r.beginStruct(decodeString(""));
		readResponse(r);
		long result = r.readLong(decodeString(""), decodeString(""));
		// Only an exact zero counts as success; any other value leaves success false.
		success = result == 0;
		r.endStruct();
	}

	boolean isSuccess()
	{
		return success;
	}

	int
	getOpnum()
	{
		return 3;
	}

	/**
	 * Stays false until a reply has been parsed.
	 */
	boolean success;
	Uuid iid;
	
	// XOR-decodes an obfuscated string literal
	private static String decodeString(String s){
		int l = s.length();
		char[] c = s.toCharArray();
		for (int i = 0; i < l; i++){
			switch (i%5){
			case 0: c[i] = (char)(c[i]^91); break;
			case 1: c[i] = (char)(c[i]^59); break;
			case 2: c[i] = (char)(c[i]^105); break;
			case 3: c[i] = (char)(c[i]^46); break;
			default: c[i] = (char)(c[i]^10);
			}
		}
		return new String(c);
	}
}
