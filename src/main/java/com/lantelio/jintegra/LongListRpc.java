package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class LongListRpc extends Rpc
{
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
		p.beginSection(decodeString(""));
		p.writeHyper(oid, decodeString(""), decodeString(""));
		p.writeUnsignedShort((int)count, decodeString(""), decodeString(""));
		p.writeUnsignedShort((int)add.size(), decodeString(""), decodeString(""));
		p.writeUnsignedShort((int)del.size(), decodeString(""), decodeString(""));
		p.writeUnsignedInt(p.nextReferentId(), decodeString(""), decodeString(""));
		p.writeUnsignedInt((long)add.size(), decodeString(""), decodeString(""));
		p.beginSection(decodeString(""));
		for (Enumeration enumeration = add.elements(); enumeration.hasMoreElements();)
			p.writeHyper(((Long)enumeration.nextElement()).longValue(), decodeString(""), decodeString(""));
		p.endSection();
		p.writeUnsignedInt(p.nextReferentId(), decodeString(""), decodeString(""));
		p.writeUnsignedInt((long)del.size(), decodeString(""), decodeString(""));
		p.beginSection(decodeString(""));
		for (Enumeration enumeration = del.elements(); enumeration.hasMoreElements();)
			p.writeHyper(((Long)enumeration.nextElement()).longValue(), decodeString(""), decodeString(""));
		p.endSection();
		p.endSection();
	}

	void
	readLists(PacketReader r)
		throws IOException
	{
		r.setFlag(true);
		r.beginSection(decodeString(""));
		add = new Vector();
		del = new Vector();
		oid = r.readHyper(decodeString(""), decodeString(""));
		count = r.readUnsignedShort(decodeString(""), decodeString(""));
		int i = r.readUnsignedShort(decodeString(""), decodeString(""));
		int j = r.readUnsignedShort(decodeString(""), decodeString(""));
		r.readUnsignedInt(decodeString(""), decodeString(""));
		r.readUnsignedInt(decodeString(""), decodeString(""));
		r.beginSection(decodeString(""));
		for (int k = 0; k < i; k++)
		{
			long l = r.readHyper(decodeString(""), decodeString(""));
			add.addElement(new Long(l));
		}

		r.endSection();
		r.readUnsignedInt(decodeString(""), decodeString(""));
		r.readUnsignedInt(decodeString(""), decodeString(""));
		r.beginSection(decodeString(""));
		for (int k1 = 0; k1 < j; k1++)
		{
			long l1 = r.readHyper(decodeString(""), decodeString(""));
			del.addElement(new Long(l1));
		}

		r.endSection();
		r.endSection();
	}

	void
	readBody(PacketReader p)
		throws IOException
	{
		p.beginSection(decodeString(""));
		oid = p.readHyper(decodeString(""), decodeString(""));
		flags = p.readUnsignedShort(decodeString(""), decodeString(""));
		timestamp = p.readUnsignedInt(decodeString(""), decodeString(""));
		p.endSection();
	}

	void
	writeRelease(PacketWriter p, long ref)
		throws IOException
	{
		p.beginSection(decodeString(""));
		p.writeHyper(oid, decodeString(""), decodeString(""));
		p.writeUnsignedShort(0, decodeString(""), decodeString(""));
		p.writeUnsignedInt(ref, decodeString(""), decodeString(""));
		p.endSection();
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
