/*
 * Writes and parses a message about one 64-bit oid with two lists of ids, add and del, each kept
 * as Long values in a Vector. writeBody sends oid, count and both list sizes, then each list as a
 * value from nextCallId, its length and its elements. readLists reads that same layout back into
 * fresh vectors. readBody parses a different, shorter layout of oid, flags and timestamp, and
 * writeRelease sends oid with one value supplied by the caller.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class LongListRpc extends Rpc
{
	/**
	 * The caller's vectors are stored as given, so later changes to them alter what writeBody
	 * sends. Each element must be a Long or the casts in writeBody fail.
	 */
	LongListRpc(Vector add, Vector del, long oid, int count) {
		this.add = add;
		this.del = del;
		this.oid = oid;
		this.count = count;
	}

	LongListRpc() {
		this.add = new Vector();
		this.del = new Vector();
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
		p.writeAlignedInt64Logged(oid, decodeString(""), decodeString(""));
		// The list sizes appear twice: here as shorts, and later as 32-bit lengths before each
		// list.
		p.writeShort(count, decodeString(""), decodeString(""));
		p.writeShort(add.size(), decodeString(""), decodeString(""));
		p.writeShort(del.size(), decodeString(""), decodeString(""));
		// Each list is preceded by a fresh value from nextCallId and its length, which readLists
		// skips as two longs.
		p.writeUInt32(p.nextCallId(), decodeString(""), decodeString(""));
		p.writeUInt32(add.size(), decodeString(""), decodeString(""));
		p.beginStruct(decodeString(""));
		for (Enumeration enumeration = add.elements(); enumeration.hasMoreElements();)
			p.writeAlignedInt64Logged(((Long)enumeration.nextElement()).longValue(), decodeString(""), decodeString(""));
		p.endStruct();
		p.writeUInt32(p.nextCallId(), decodeString(""), decodeString(""));
		p.writeUInt32(del.size(), decodeString(""), decodeString(""));
		p.beginStruct(decodeString(""));
		for (Enumeration enumeration = del.elements(); enumeration.hasMoreElements();)
			p.writeAlignedInt64Logged(((Long)enumeration.nextElement()).longValue(), decodeString(""), decodeString(""));
		p.endStruct();
		p.endStruct();
	}

	void
	readLists(PacketReader r)
		throws IOException
	{
		// NDR mode is set before anything is read, and the field order then mirrors writeBody.
		r.setNdrMode(true);
		r.beginStruct(decodeString(""));
		// New vectors replace the old ones, so vectors already returned by getAdd or getDel are
		// left unchanged.
		add = new Vector();
		del = new Vector();
		oid = r.readAlignedUint64(decodeString(""), decodeString(""));
		count = r.readUnsignedShort(decodeString(""), decodeString(""));
		int addCount = r.readUnsignedShort(decodeString(""), decodeString(""));
		int delCount = r.readUnsignedShort(decodeString(""), decodeString(""));
		// These skipped longs stand where writeBody puts the call id and the 32-bit length; the
		// loop is sized by addCount, read from the short above.
		r.readLong(decodeString(""), decodeString(""));
		r.readLong(decodeString(""), decodeString(""));
		r.beginStruct(decodeString(""));
		for (int k = 0; k < addCount; k++)
		{
			long id = r.readAlignedUint64(decodeString(""), decodeString(""));
			add.addElement(new Long(id));
		}

		r.endStruct();
		r.readLong(decodeString(""), decodeString(""));
		r.readLong(decodeString(""), decodeString(""));
		r.beginStruct(decodeString(""));
		for (int k = 0; k < delCount; k++)
		{
			long id = r.readAlignedUint64(decodeString(""), decodeString(""));
			del.addElement(new Long(id));
		}

		r.endStruct();
		r.endStruct();
	}

	void
	readBody(PacketReader p)
		throws IOException
	{
		// Unlike readLists, this reads only oid, flags and timestamp and leaves add, del and count
		// unchanged.
		p.beginStruct(decodeString(""));
		oid = p.readAlignedUint64(decodeString(""), decodeString(""));
		flags = p.readUnsignedShort(decodeString(""), decodeString(""));
		timestamp = p.readLong(decodeString(""), decodeString(""));
		p.endStruct();
	}

	void
	writeRelease(PacketWriter p, long ref)
		throws IOException
	{
		p.beginStruct(decodeString(""));
		p.writeAlignedInt64Logged(oid, decodeString(""), decodeString(""));
		// The short is always zero here, and ref follows it as an unsigned 32-bit value.
		p.writeShort(0, decodeString(""), decodeString(""));
		p.writeUInt32(ref, decodeString(""), decodeString(""));
		p.endStruct();
	}

	int
	getOpnum()
	{
		return 2;
	}

	long
	getOid()
	{
		return oid;
	}

	void
	setOid(long oid)
	{
		this.oid = oid;
	}

	long oid;
	Vector add;
	Vector del;
	int flags;
	long timestamp;
	int count;
	/**
	 * @return Returns the add.
	 */
	public Vector getAdd() {
		return add;
	}
	/**
	 * @return Returns the del.
	 */
	public Vector getDel() {
		return del;
	}
	
	// XOR-decodes an obfuscated string literal
	private static String decodeString(String s){
		int l = s.length();
		char[] c = s.toCharArray();
		for (int i = 0; i < l; i++){
			switch (i%5){
			case 0: c[i] = (char)(c[i]^116); break;
			case 1: c[i] = (char)(c[i]^88); break;
			case 2: c[i] = (char)(c[i]^74); break;
			case 3: c[i] = (char)(c[i]^48); break;
			default: c[i] = (char)(c[i]^29);
			}
		}
		return new String(c);
	}
}
