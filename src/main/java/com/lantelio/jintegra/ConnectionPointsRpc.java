/*
 * Performs operation 7, which sends only the common header and expects a nested struct holding a
 * pointer value and then an object reference. readBody stores that reference in objRef, so
 * getObjRef returns null until a reply has been parsed.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class ConnectionPointsRpc extends Rpc
{

	ConnectionPointsRpc() {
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
		p.endStruct();
	}

	void
	readBody(PacketReader r)
		throws IOException
	{
		r.beginStruct(decodeString(""));
		readResponse(r);
		r.beginStruct(decodeString(""));
		long ppcp = r.readLong(decodeString(""), decodeString(""));

		// A zero pointer means no reference follows. The next long is read only for the log
		// message, and 0 is logged if that read fails. The call then fails with a
		// RuntimeException.
		if (ppcp == 0)
		{
			long propID = 0;
			try {
				propID = r.readLong(decodeString(""), decodeString(""));
			} catch (IOException e) {}
			Log.logInfo(ErrorMessages.translate(ErrorMessages.NO_PPCP_IN_RESPONSE_TO_ENUM_CONNECTION_POINTS, Long.toString(propID)));
			throw new RuntimeException(ErrorMessages.NO_PPCP_IN_RESPONSE);
		}
		// Both structs opened above are closed only on this path.
		objRef = new StdObjRef(false, r);
		r.endStruct();
		r.endStruct();
	}

	int
	getOpnum()
	{
		return 7;
	}

	StdObjRef
	getObjRef()
	{
		return objRef;
	}

	StdObjRef objRef;
	
	// XOR-decodes an obfuscated string literal
	private static String decodeString(String s){
		int l = s.length();
		char[] c = s.toCharArray();
		for (int i = 0; i < l; i++){
			switch (i%5){
			case 0: c[i] = (char)(c[i]^86); break;
			case 1: c[i] = (char)(c[i]^33); break;
			case 2: c[i] = (char)(c[i]^105); break;
			case 3: c[i] = (char)(c[i]^83); break;
			default: c[i] = (char)(c[i]^105);
			}
		}
		return new String(c);
	}
}
