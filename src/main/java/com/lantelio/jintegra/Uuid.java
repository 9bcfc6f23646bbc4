package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
  * A 128-bit Universally Unique IDentifier, as defined in
  * The Open Group's 
  * <i>Technical Standard 
  * DCE 1.1: Remote
  * Procedure Call</i>.<p>
  * 
  * Using this encapsulated class instead of a [16]byte array
  * makes caching and comparing easier.
 */
public final class Uuid 
{

	private static int parseHex(String whole,int lo,int hi)
	{
		return Integer.parseInt(whole.substring(lo,hi),16);
	}

	private int hash;
	private long timeLow;
	private int timeMid, timeHi, clockSeqHi, clockSeqLo;
	private int[] node = null;
	private static int[] localNode= new int[6];
	private static String localNodeText;
	private static Object counterLock = new Object();
	private static int counter = 0;
	byte bytes[];
	private String text = null;

	static {
   		byte   iaddr[]  = new byte[6];
   		try {
			byte addr[] = java.net.InetAddress.getLocalHost().getAddress();
			System.arraycopy(addr, 0,iaddr, 0, Math.min(addr.length, iaddr.length));
   		} catch (Throwable thr) {
   			Log.logInfo(ErrorMessages.translate(ErrorMessages.CANNOT_GENERATE_UUIDS_USING_IP_ADDRESS, thr));
   			java.util.Random rnd = new java.util.Random();
   			rnd.nextBytes(iaddr);
   		}
   		for (int i=0;i < iaddr.length && i < localNode.length;i++) localNode[i] = (iaddr[i] & 0xFF);
   		java.lang.StringBuffer buff = new java.lang.StringBuffer();
   		for(int i=0;i < localNode.length;i++)
   		{
   			buff.append(localNode[i] < 0x10 ? "" : "");
   			buff.append(java.lang.Integer.toHexString(localNode[i]&0xFF));
   		}
   		localNodeText = buff.toString();
    } 
    
    
    
    /**
      * Create a UUID from the String supplied.
      *
      * @param uuidString The String representation of the UUID.
      * @see #toString()
      */
    public Uuid(String uuidString) 
    {
		text = uuidString.toLowerCase().intern();
        hash = text.hashCode();
   	}
   
    /**
     * Load into this Uuid the UUID sent in a PacketReader.
     * 
     * @param reader The input stream in which the UUID is sent.
     */
	Uuid(PacketReader reader) 
	throws IOException
	{ 
		timeLow    = reader.readLong(null,null);
		timeMid    = reader.readUnsignedShort(null,null);
		timeHi     = reader.readUnsignedShort(null,null);
		clockSeqHi = reader.readUnsignedByte(null,null);
		clockSeqLo = reader.readUnsignedByte(null,null);
		byte bits[] = new byte[6];
		reader.readFully(bits,null);
		ByteArrayInputStream istm = new ByteArrayInputStream(bits);
		node = new int[6];
		for(int i=0;i < 6;i++)  node[i] = istm.read();
		hash = toString().hashCode();
	}
	
	/**
      * Create a UUID from the DataInputStream supplied.
      *
      * @param istm The DataInputStream on which the fields
      *		of the UUID have been written.
      * @see #toString()
      */
     Uuid(DataInputStream istm) 
     throws IOException
     {
		timeLow = istm.readLong();
		timeMid = istm.readUnsignedShort();
		timeHi = istm.readUnsignedShort();
		clockSeqHi = istm.readUnsignedByte();
		clockSeqLo = istm.readUnsignedByte();
		node = new int[6];
		for(int i=0;i < 6;i++)  node[i] = istm.read();
		hash = toString().hashCode();
     }
     
     static byte[] parseBytes(String uuids)
     	throws IOException
     {
     	Uuid uuid = new Uuid(uuids);
     	return uuid.getBytes();
     }
     byte[] getBytes() 
     	throws IOException
     {
    	if (bytes == null)
    	{
    		PacketWriter buff = new PacketWriter(true,null);
    		writeTo(buff);
    		bytes = buff.toByteArray();
    	}
     	return bytes;
     }
     
     
    /** 
      * Generate a new Uuid.
      *
      * @see #toString()
      */
    public Uuid() 
    {
		int ctr;
		long time = System.currentTimeMillis();
		synchronized(counterLock)
		{
			if ( counter >= 0x4000) counter = 1;
			ctr = counter++;
		}
		timeLow    = time & 0xFFFFFFFFL;
		timeMid    = (int)((time >>> 32) & 0xFFFF);
		timeHi     = ((int)((time >>> 48) & 0xFFF)) | 0x1000;
		clockSeqLo = ctr & 255;
		clockSeqHi = (ctr >>> 8) & 63;
		clockSeqHi |= 0x80;
		node       = localNode;
		hash       = toString().hashCode();
    }
    
    static boolean oldFormat = false;
	static
	{
		oldFormat = Settings.isOldUuidFormat();
	}
    
     
    /**
      * Return this Uuid as a String, built field by field.
      *
      * @return The String representation of the UUID
      * @see #Uuid(String)
      */
	public String oldToString()
	{
		if (text != null) return text;    
		StringBuffer text = new StringBuffer(36);
		StringBuffer field = null;
		field =new StringBuffer(java.lang.Long.toHexString(timeLow));
		switch(field.length())
		{
			case 7:
				field.insert(0,"");
				break;
			case 6:
				field.insert(0,decodeString(""));
				break;
			case 5:
				field.insert(0,decodeString(""));
				break;
			case 4:
				field.insert(0,decodeString(""));
				break;
			case 3:
				field.insert(0,decodeString(""));
				break;
            case 2:
				field.insert(0,decodeString(""));
				break;
			case 1:
				field.insert(0,decodeString(""));
				break;
			default: // 8 chars by definition.
		}
		text.append(field+"");
		field =new StringBuffer(java.lang.Integer.toHexString(timeMid));
		switch(field.length())
		{
			case 3:
				field.insert(0,"");	
				break;
			case 2:
				field.insert(0,decodeString(""));
				break;
			case 1:
				field.insert(0,decodeString(""));
				break;
			default: // 4 chars by definition.
		}
        text.append(field+"");
		field =new StringBuffer(java.lang.Integer.toHexString(timeHi));
		switch(field.length())
		{
			case 3:
				field.insert(0,"");	
				break;
			case 2:
				field.insert(0,decodeString(""));
				break;
			case 1:
				field.insert(0,decodeString(""));
				break;
			default: // 4 chars by definition.
		}
		text.append(field+"");
		field = new StringBuffer(java.lang.Integer.toHexString(clockSeqHi));
		if (field.length() == 1)
		{
			field.insert(0,"");
		}
		text.append(field);		
		field = new StringBuffer(Integer.toHexString(clockSeqLo));
		if (field.length() == 1)
		{
			field.insert(0,"");
		}
		text.append(field+"");		
		if (node == localNode) text.append(localNodeText);
		else
		{
			StringBuffer buff = new StringBuffer();
			for (int i=0; i < node.length; i++) 
			{
				buff.append(node[i]<0x10  ? "" : "");
				buff.append(java.lang.Integer.toHexString(node[i]&0xFF));
			}
			text.append(buff.toString());
		}
		this.text = text.toString().intern();
		return this.text;
	}
	public String toString()
	{
		if (text != null) return text;
		if (oldFormat) return (oldToString());
    	
		char[] buff = new char[] {};
		char[] field = java.lang.Long.toHexString(timeLow).toCharArray(); 
		System.arraycopy(field,0,buff,8-field.length,field.length);
		field =java.lang.Integer.toHexString(timeMid).toCharArray(); 
		System.arraycopy(field,0,buff, 13-field.length ,field.length);
		field = java.lang.Integer.toHexString(timeHi).toCharArray(); 
		System.arraycopy(field,0,buff, 18-field.length ,field.length);
		field = java.lang.Integer.toHexString(clockSeqHi).toCharArray();
		System.arraycopy(field,0,buff,21-field.length,field.length);
		field = java.lang.Integer.toHexString(clockSeqLo).toCharArray();
		System.arraycopy(field,0,buff,23-field.length,field.length);
		if (node == localNode) 
		{
			field = localNodeText.toCharArray();
			System.arraycopy(field,0,buff,24,field.length);
		} else {
			StringBuffer nodeText = new StringBuffer();
			for (int i=0; i < node.length; i++) 
			{
				nodeText.append(node[i]<0x10  ? "" : "");
				nodeText.append(java.lang.Integer.toHexString(node[i]&0xFF));
			}
			field = nodeText.toString().toCharArray();
			System.arraycopy(field,0,buff,24,field.length);
		}
		text = new String(buff).intern();
		return text;
	}
	
	
	/**
	 * Write the UUID's fields to the buffer passed, parsing them
	 * from the text first if they are not known yet.
	 * 
	 * @param writer
	 * 	The writer to which the UUID is written.
	 */
	final void writeTo(PacketWriter writer) throws IOException
	{
        if (node==null) 
		{
			timeLow    = java.lang.Long.valueOf(text.substring( 0, 8),16).longValue();
			timeMid    = parseHex(text,9,13);
			timeHi     = parseHex(text,14,18);
			clockSeqHi = parseHex(text,19,21);
			clockSeqLo = parseHex(text,21,23);
			node       = new int[6];

	        for(int i = 0;i < node.length;)
	        {
	        	node[i] = parseHex(text,24+i*2,24+i*2+2);
	        	i++;
	        }
		}
		writer.writeUInt32(timeLow,null,null); 
		writer.writeShort(timeMid,null,null);    
		writer.writeShort(timeHi,null,null);     
		writer.writeByte(clockSeqHi,null,null); 
		writer.writeByte(clockSeqLo,null,null); 
	
		for(int i = 0;i < node.length;) {
			writer.writeByte(node[i],null,null);
			i++;
		}
	}
	
	/**
	* Return the hash of the UUID's text.
	*
	* @return The hashCode().
	*/
	public int hashCode() { return hash; }
	
	/**
	* Returns <code>true</code> iff the interned text of the obj argument,
	* which must be a UUID, is the same as this UUID's text.
	*
	* @return <code>true</code> iff  the text of the obj argument == this text.
	*/
	public boolean equals(Object obj) 
	{
		return((((Uuid)obj).text)==this.text);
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
        if (index == 0) return 12;
        if (index == 1) return 73;
        if (index == 2) return 83;
        if (index == 3) return 35;
        	return 23;
		
    }
}
