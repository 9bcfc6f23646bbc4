/*
 * Answers the operations of a resolver interface that arrive on an RPC connection: serve picks a
 * handler by operation number, the handler reads its request from the PacketReader and marshals a
 * reply into a fresh NDR PacketWriter, and serve then sends that writer as fragments. Loading the
 * class initializes the connection handler, builds the local bindings from the configured host
 * name or else from every string binding the handler reports, and creates the shared exporter from
 * them. A static table maps set ids to vectors of object ids; update requests create and edit
 * these sets, and both set requests touch each listed proxy that the exporter still finds.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class ResolverServer {
	/**
	 * A requested OXID equal to this value is accepted by writeResolution without the unknown-OXID
	 * log entry.
	 */
	final static long LOCAL_OXID = 7021788454466775370L;
    int counter = 117669;
	
	private static final Uuid INTERFACE_ID =  
      new Uuid (decodeString(""));
	
	static boolean debugEnabled = false;
	static boolean verbose = false;
	
	static ResolverServer instance = new ResolverServer();
	
	static ObjectExporter2 resolver;
	
	/**
	 * Returned as the same object by getLocalBindings, so callers share the bindings built at
	 * class load.
	 */
	private static ObjRefBindings localBindings;
	
	/**
	 * Keys are Long set ids and values are Vectors of the ids added by update requests.
	 */
	private static Hashtable sets;
	
	static Uuid localUuid;
	private static Hashtable pending;	
	
	
	static{
        // Runs before the string bindings are queried below.
        ConnectionHandlerImpl.initialize(-1);	    
	    localBindings = new ObjRefBindings();	    
	    String primary = Settings.getBindingHostName();
	    
	    // Without a configured host name every reported binding is published; with one, only that
	    // single network address is.
	    if (primary == null){
	        String[] stringBindings = ConnectionHandlerImpl.getStringBindings();
	        for (int i = 0; i < stringBindings.length; i++){
				localBindings.addStringBinding(ObjRefBindings.NETWORK_ADDRESS_TYPE, stringBindings[i]);
		    }		    		    
	    }else{
	        localBindings.addStringBinding(ObjRefBindings.NETWORK_ADDRESS_TYPE, primary);
	    }
	    
		localBindings.addSecurityBinding(10, 0xFFFF, "");
		
	    
	    // The exporter is created only after the network and security bindings are complete.
	    resolver = new ObjectExporter2(localBindings);
	    
		sets = new Hashtable();
	    
		localUuid = new Uuid();
		pending = new Hashtable();
	    
	}
    
	static ObjRefBindings getLocalBindings(){
	    return localBindings;	    
	}
	
	void serve(PDUConnectionHandler connection, 
			PacketReader reader, int opnum, long callId, int contextId, 
			Uuid objectUuid, Uuid causalityId, int authLength, PrintStream stream)
	{

		try{
			
			PacketWriter writer = new PacketWriter (true, stream);
			writer.setNdrMode(true);

			switch (opnum){
					
				case 0:
					writeResolution ( reader, writer, false);
					break;
				case 1:
					releaseSet( reader, writer);
					break;
				case 2:
					applyUpdates (reader, writer);
					break;
				case 3: // reads an empty request and answers with success
					reader.beginStruct(decodeString(""));
					reader.endStruct();
					writer.beginStruct(decodeString(""));
    				writer.writeUInt32(0x0, decodeString(""), decodeString(""));
					writer.endStruct();	
					break;
				case 4: // Resolve restricted oxid
					writeResolution ( reader, writer, true);
					break;
				default:	
					Log.log(3, ErrorMessages.translate(
						ErrorMessages.IOXID_RESOLVER_METHOD_NOT_IMPLEMENTED, Integer.toString(opnum)));
					// Caught below and returned as a fault, so unknown operations send no normal
					// reply.
					throw new MarshalException (0x6d1);
			}
			
			// Reached only when the handler finished; a writer left half-filled by an exception is
			// never sent.
			connection.sendFragments(writer, callId,contextId,0l);
			
			
		}catch (MarshalException m){
		    connection.sendResponse(m, callId, contextId);
		}catch (IOException ex){
		    // Any I/O failure while reading or writing is reported with this one fixed fault code.
		    connection.sendResponse(new MarshalException(0x8001FFFFL), callId, contextId);
		}	
		
		
	}
	
	static void setTrace(PrintStream s)	{
	}
	
	/**
	 * Reads one 64-bit set id and answers status 1 for an unknown set or 0 after touching its
	 * members; the set itself stays in the table.
	 */
	private void releaseSet(PacketReader reader, PacketWriter writer) throws IOException{
    	reader.beginStruct(decodeString(""));
		long oid = reader.readAlignedUint64(decodeString(""), decodeString(""));
		reader.endStruct();
		Vector setInfo = (Vector) sets.get(new Long(oid));
    	writer.beginStruct(decodeString(""));
		if (setInfo == null){
		    Log.log(1, ErrorMessages.translate(
				ErrorMessages.REQUEST_RECEIVED_ON_UNKNOWN_SET, 
				decodeString(""), Long.toString(oid)));
			writer.writeUInt32(0x1, decodeString(""), decodeString(""));
			writer.endStruct();
		}else{
			notifyEntries(oid, setInfo);
			writer.writeUInt32(0x0, decodeString(""), decodeString(""));
			writer.endStruct();
		}
	}
	
	/**
	 * Elements are cast to Long for the exporter lookup; ids whose proxy is no longer found are
	 * skipped.
	 */
	private void notifyEntries( long oid, Vector setInfo){
	    Enumeration e = setInfo.elements();
	    
	    while(e.hasMoreElements()){
	        Long key = (Long) e.nextElement();
	        ComRemoteProxy p = ObjectExporter2.findByOid(key);
	        if (p != null){
		        p.touch();
	        }
	    }	    
	}
	
    /**
     * A set id of 0 in the request asks for a new set; any other id names an existing set, or one
     * that is created under that id if unknown.
     */
    private void applyUpdates (PacketReader reader, PacketWriter writer) throws IOException{
        LongListRpc listCollection = new LongListRpc();     
        long oid;
        Vector setInfo;   
        listCollection.readLists(reader);
        oid = listCollection.getOid();
        
        if (oid == 0){
		    // Locking the table makes the probe and the put one step, so concurrent requests
		    // cannot claim the same id; with 1000 and 1001 taken at time 1000, the new set gets
		    // 1002.
		    synchronized (sets){
		        // a set made in the same millisecond as another takes the next free id
		        oid = System.currentTimeMillis();
		        while (sets.containsKey(new Long(oid)))
		            oid++;
		        setInfo = new Vector();            
		        sets.put(new Long(oid), setInfo);
		    }
        }else{
            setInfo = (Vector)sets.get(new Long(oid));
            if (setInfo == null){
			    Log.log(1, ErrorMessages.translate(
					ErrorMessages.REQUEST_RECEIVED_ON_UNKNOWN_SET_CREATING_IT, 
					decodeString(""), Long.toString(oid)));
                setInfo = new Vector();
                sets.put(new Long(oid), setInfo);
            }
        }
        
        Vector add = listCollection.getAdd();
        Vector del = listCollection.getDel();
        
		Enumeration e = add.elements();
		while (e.hasMoreElements()) {
			Object addOid = e.nextElement();
			setInfo.addElement(addOid);
		}
    
        // Touching happens after the additions and before the deletions, so both the new ids and
        // the ids deleted in this request are touched once.
        notifyEntries(oid, setInfo);
        
        e = del.elements();
		while (e.hasMoreElements()) {
			Object delOid = e.nextElement();
			// removeElement drops only the first equal entry, so an id added twice stays in the
			// set once.
			setInfo.removeElement(delOid);
		}
        
        // Echoing the id tells the caller which id a newly created set received.
        listCollection.setOid(oid);
        listCollection.writeRelease(writer,0);    
    }
    
    /**
     * Reads the OXID, a protocol-sequence count, a 32-bit value and that many 16-bit entries, all
     * discarded except the OXID, then replies with a call id, the bindings, the exporter GUID and
     * a return code.
     */
    private void writeResolution (PacketReader reader, PacketWriter writer,
					boolean restricted) throws IOException{		    
	    String prefix = 
				decodeString("") + 
					(restricted ? "" : "") +
			decodeString("");
	    reader.beginStruct (prefix + decodeString(""));
    	long oxid = reader.readAlignedUint64(decodeString(""), decodeString(""));    	    		
		int protseqCount = reader.readUnsignedShort(decodeString(""), decodeString(""));		    	    	
		reader.readLong(decodeString(""), decodeString(""));
		for (int i=0; i<protseqCount; i++){
		    reader.readUnsignedShort(decodeString(""), decodeString("") + i + "");
		}
    	reader.endStruct();
			
		writer.beginStruct (prefix + decodeString(""));
		
		long returnCode = 0L;
		
		// The exporter's start time serves as its OXID; a comparison of 0 means the request named
		// this exporter.
		long localOxid = ObjectExporter2.getStartTime();
		
		int comparison = oxid < localOxid ? -1 :
				oxid == localOxid ? 0 :
					1;

		// An OXID that is neither this exporter's nor the local one is only logged
        if (comparison!=0 && oxid!=LOCAL_OXID){	
			Log.log(1, ErrorMessages.translate(
						ErrorMessages.REQUEST_RECEIVED_FOR_UNKNOWN_OXID, 
							prefix, Long.toHexString(oxid)));
		}
		
		ObjRefBindings config;
		String primary = Settings.getBindingHostName();
		// A configured host name replaces the exporter's own bindings with a fresh set built from
		// that name.
		if (primary == null){
            config = ObjectExporter2.getConfig();
		}else{
            config = new ObjRefBindings();
		    config.addStringBinding(ObjRefBindings.NETWORK_ADDRESS_TYPE, primary + decodeString(""));
    		config.addSecurityBinding(10, 0xFFFF, "");
		}
		
		
		writer.writeUInt32(writer.nextCallId(), decodeString(""), decodeString(""));
		// The count sent is two less than config.size(): a size of 10 writes 8.
		writer.writeUInt32(config.size() - 2l, decodeString(""), decodeString(""));
		config.write(writer);
		writer.writeUuid(ObjectExporter2.getGuid(), decodeString(""));
			
		writer.writeUInt32(0x1L, decodeString(""), decodeString(""));
		
		// Only the restricted operation adds this struct of two shorts before the return code.
		if (restricted){
		    writer.beginStruct(decodeString(""));
			writer.writeShort(0x5, decodeString(""), decodeString(""));
			writer.writeShort(0x2, decodeString(""), decodeString(""));
			writer.endStruct();			
		}
		
		// returnCode stays 0, so every resolution that gets this far reports success, even for an
		// OXID that was only logged as unknown.
		writer.writeUInt32 (returnCode, decodeString(""), decodeString(""));
		writer.endStruct();
    }

	/**
	 * XORs each character with one of five fixed values picked by its index modulo 5, so applying
	 * it twice returns the input.
	 */
	private static String decodeString(final String s){
		char[] t = s.toCharArray();
		int len = t.length;
		for(int i = 0;i<len;i++){
			// The index cycles through the five cases; the character at index 7 uses the case-2
			// value.
			int j = i % 5;
			char k;
			switch(j){
				case 0:
					k=46;
					break;
				case 1:
					k=14;
					break;
				case 2:
					k=42;
					break;
				case 3:
					k=71;
					break;
				default:
					k=82;
					break;
			}
			t[i] = (char)(t[i] ^ k);
		}
		return new String(t);    
	}

	
}
