/*
 * Exports Java objects to COM as ComRemoteProxy stubs and answers the IRemUnknown calls made on
 * them. marshalObject turns an object into a StdObjRef, either by reusing a reference the object
 * already carries or by finding or creating a stub in exportedObjects. Stubs are also registered
 * by OID and by IPID in two static tables, which the RemQueryInterface, RemAddRef and RemRelease
 * handlers search. Incoming requests reach those handlers through RequestTask. expireIdleStubs and
 * releaseZeroRefs sweep the exported stubs.
 */
package com.lantelio.jintegra;

import com.dorrotor.license.LicenseException;
import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executor;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Static class responsible for exporting objects to COM, keeping the tables of
 * their stubs and answering the IRemUnknown requests made on them.
 */
class ObjectExporter2 {
	/**
	 * Keyed by boxed Long: registerOid and unregisterOid box the primitive themselves, but
	 * findByOid takes a Long, so callers must box to match.
	 */
	private static Hashtable objectsByOid = new Hashtable();	
	/**
	 * Keyed by Uuid, so lookups depend on Uuid's equals and hashCode; the three IRemUnknown
	 * handlers find stubs only through this table.
	 */
	private static Hashtable objectsByIpid = new Hashtable();	
	/**
	 * Created once when the class loads; getGuid hands every caller this same instance.
	 */
	private static Uuid guid = new Uuid();
	
	private static long startTime = System.currentTimeMillis();

	private int initCount;

	private static volatile int generation = 0;

    static String statusString() {
        return decodeString("") + objectsByOid.size() + decodeString("") + objectsByIpid.size();
    }

    private static Executor executor = Dispatch.getExecutor();	
    private static boolean licensed = false;
    /**
     * Throws LicenseException unless the class name starts with the expected prefix; licensed is
     * set only after the check passes.
     */
    protected static synchronized void checkLicense(Class clazz){
	if (!clazz.getName().startsWith(decodeString(""))) {
	    throw new LicenseException(decodeString(""));
	}
	licensed = true;
    }

    static void setLogStream(PrintStream ps) {
    }


    private static ObjectExportChecker exportChecker = null;

    /**
     * Install-once: a non-null checker cannot be replaced, but installing null leaves the field
     * empty, so a later call still succeeds.
     */
    static synchronized void setExportChecker(ObjectExportChecker exportChecker) throws SecurityException {
	    if (ObjectExporter2.exportChecker != null) {
		throw new SecurityException(ErrorMessages.OBJECT_EXPORT_CHECKER_ALREADY_INSTALLED);
	    }
	    ObjectExporter2.exportChecker = exportChecker;
	}
	static void flush() {
	}
	
	static Object resolveRef(StdObjRef value) {
		return value == null? null : value.getObject();
	}
	
	static long getStartTime() {
		return startTime;
	}
	
	static void registerIpid(Uuid ipid, ComRemoteProxy stub) {
		objectsByIpid.put(ipid, stub);
	}
	
	static void registerOid(long oid, ComRemoteProxy stub) {
		objectsByOid.put(new Long(oid), stub);
	}
	
	static void unregisterIpid(Uuid ipid) {
		objectsByIpid.remove(ipid);
	}
		
	static void unregisterOid(long oid) {
		objectsByOid.remove(new Long(oid));
	}
			
	static Uuid getGuid() {
		return guid;
	}
	
	static ComRemoteProxy findByIpid(Uuid ipid) {
		return (ComRemoteProxy)objectsByIpid.get(ipid);
	}
	
	static ComRemoteProxy findByOid(Long oid) {
		return (ComRemoteProxy)objectsByOid.get(oid);
	}

	static ObjRefBindings getConfig() {
		return config;
	}
	
	private static ObjRefBindings config;
	
	/**
	 * config is static, so each construction replaces what getConfig returns for every caller. A
	 * binding host name or a nonzero flowFlag makes it a fresh binding set with one network
	 * address and one security binding.
	 */
	ObjectExporter2(ObjRefBindings config) {
		String hostname = Settings.getBindingHostName();
		if (hostname != null || Dispatch.flowFlag != 0) {
			this.config = new ObjRefBindings();
			this.config.addStringBinding(ObjRefBindings.NETWORK_ADDRESS_TYPE, hostname + decodeString(""));
			this.config.addSecurityBinding(10, 0xFFFF, "");
		}
		else {
			this.config = config;
		}
	}
	
	void dispatchRequest(PDUConnectionHandler connection, PacketReader in, int opnum, long callId, 
					int contextId, Uuid ipid, Uuid causalityId, int authLength, 
					CallerCredentials credentials,
					java.io.PrintStream logStream) {			

		// The writer is put in NDR mode before the reader and writer are queued together with this
		// exporter, so the handle methods below receive them from RequestTask.
		PacketWriter out = new PacketWriter(true, logStream);
		out.setNdrMode( true );
		
		RequestTask.submit( new RequestTask( this, connection, in, out, opnum, callId, contextId, ipid,	causalityId,	authLength,	credentials ) );
	}

	
	void handleRemQueryInterface(PacketReader in, PacketWriter out) throws java.io.IOException {
		in.beginStruct(decodeString(""));
		Uuid remIpid = in.readUuid(decodeString(""), decodeString(""));
		in.readLong(decodeString(""), decodeString(""));
		int cIids = in.readUnsignedShort(decodeString(""), decodeString(""));
		in.readLong(decodeString(""), decodeString(""));
		// cIids comes from an unsigned short, so it ranges from 0 to 65535; zero leaves both loops
		// empty.
		Uuid []iids = new Uuid[cIids];
		for(int i = 0; i < cIids; ++i) 
			iids[i] = in.readUuid(decodeString(""), decodeString("") + i + "");
	
		in.endStruct();
		
		out.beginStruct(decodeString(""));
		out.beginStruct(decodeString(""));
		ComRemoteProxy mainStub = findByIpid(remIpid);
		// An unknown IPID gets a zero and HRESULT_80010114 in place of the result list. Both open
		// structs are closed before the early return so the reply stays well formed.
		if (mainStub == null) {
			Log.log( 1,  ErrorMessages.translate( ErrorMessages.IREM_UNKNOWN_RECEIVED_ON_UNKNOWN_IPID, 
						decodeString(""), remIpid
						) );
			
			out.writeUInt32(0, decodeString(""), decodeString(""));
			out.writeUInt32(AutomationException.HRESULT_80010114, decodeString(""), decodeString(""));
			out.endStruct();
			out.endStruct();
			return;
		}	
		out.writeUInt32(out.nextCallId(), decodeString(""), decodeString(""));
		out.writeUInt32(cIids, decodeString(""), decodeString(""));
		boolean valid = true;
		boolean ok = true;
		for(int i = 0; i < cIids; ++i) {
			StdObjRef ref = mainStub.getInterfaceRef(iids[i]);
			if (ref == null) {
				Object [] parameters = new Object[] { remIpid, mainStub, iids[i] };
				Log.log( 1, ErrorMessages.translate( ErrorMessages.IREM_UNKNOWN_IID_NOT_SUPPORTED, parameters) );
				// E_NOINTERFACE
				out.writeUInt32( AutomationException.HRESULT_80004002, decodeString(""), decodeString("") );
				// Each unsupported IID still gets a full zero-filled entry with a null UUID, so
				// the entries stay aligned with the requested IIDs.
				out.writePadding(8);
				out.writeUInt32(0, decodeString(""), decodeString(""));
				out.writeUInt32(0, decodeString(""), decodeString(""));
				out.writeInt64Logged(0, decodeString(""), decodeString(""));
				out.writeInt64Logged(0, decodeString(""), decodeString(""));
				out.writeUuid(ComInterfaceIds.NULL_UUID, decodeString(""));
				valid = false;
				continue;
			}
				
			out.writeUInt32(0, decodeString(""), decodeString(""));
			out.writeUInt32(out.nextCallId(), decodeString(""), decodeString(""));
			ref.write(out);
				
			// ok is cleared once any IID resolves, so it ends up true only if none of them did.
			ok = false;
		}
		
		// Every IID resolved gives 0, none gives E_NOINTERFACE, and a mix gives 1. For example,
		// with three IIDs of which one resolves, valid and ok are both false, so the result is 1.
		// With zero IIDs, valid stays true and the result is 0.
		long hResult = 0;
			
		if (valid) {
			hResult = 0;
		}
		else {
			if (ok) {
				// E_NOINTERFACE
				hResult = AutomationException.HRESULT_80004002;
			}
			else {
				hResult = 1;
			}
		}
		out.writeUInt32(hResult, decodeString(""), decodeString("") );
		out.endStruct();
		
		out.endStruct();
	}	
	
	void handleRemAddRef(PacketReader in, PacketWriter out) throws java.io.IOException {
		in.beginStruct(decodeString(""));
		int cInterfaceRefs = in.readUnsignedShort(decodeString(""), decodeString("") );
		in.readLong(decodeString(""), decodeString(""));
		// Each entry's result is 0 for a known IPID and 1 for an unknown one; an unknown IPID only
		// logs and does not stop the loop.
		long[] hResults = new long[cInterfaceRefs];
		for(int i = 0; i < cInterfaceRefs; ++i) {
			in.beginStruct(decodeString("") + i + "");
			Uuid ipid = in.readUuid(decodeString(""), decodeString(""));
			long cPublicRefs = in.readLong(decodeString(""), decodeString(""));
			in.readLong(decodeString(""), decodeString(""));
			ComRemoteProxy stub = findByIpid(ipid);
			if (stub != null) {
				hResults[i] = 0;
				// The count is read as a long and narrowed to int before being added.
				stub.addRefs((int)cPublicRefs);	
			}
			else {
				Log.log( 1, ErrorMessages.translate( ErrorMessages.IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID, decodeString(""), ipid) );
				hResults[i] = 1;
			}
			in.endStruct();
		}
		in.endStruct();
		
		out.beginStruct(decodeString(""));
		// Unlike handleRemRelease, this reply writes the array length before the per-entry
		// results.
		out.writeUInt32(hResults.length, decodeString(""), decodeString(""));
		for(int i = 0; i < hResults.length; ++i) {
			out.writeUInt32(hResults[i], decodeString(""), decodeString("") + i + "");
		}
		out.writeUInt32(0, decodeString(""), decodeString(""));
		out.endStruct();
	}
	
	
	void handleRemRelease(PacketReader in, PacketWriter out) throws java.io.IOException {
		in.beginStruct(decodeString(""));
		int cInterfaceRefs = in.readUnsignedShort(decodeString(""), decodeString("") );
		in.readLong(decodeString(""), decodeString(""));
		long[] hResults = new long[cInterfaceRefs];
		for(int i = 0; i < cInterfaceRefs; ++i) {
			in.beginStruct(decodeString("") + i + "");
			Uuid ipid = in.readUuid(decodeString(""), decodeString(""));
			long cPublicRefs = in.readLong(decodeString(""), decodeString(""));
			in.readLong(decodeString(""), decodeString(""));
			ComRemoteProxy stub = findByIpid(ipid);
			if (stub != null) {
				hResults[i] = 0;
				// This takes the same exportedObjects lock that marshalObject holds while it looks
				// up a stub and adds to its count, so a release cannot fall between those two
				// steps.
				synchronized (exportedObjects) {
					stub.releaseRefs((int)cPublicRefs);
				}
			}
			else {
				Log.log( 1, ErrorMessages.translate( ErrorMessages.IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID, decodeString(""), ipid) );
				hResults[i] = 1;
			}
			in.endStruct();
		}
		in.endStruct();
		
		out.beginStruct(decodeString(""));
		for(int i = 0; i < hResults.length; ++i) {
			out.writeUInt32(hResults[i], decodeString(""), decodeString("") + i + "");
		}
		out.writeUInt32(0, decodeString(""), decodeString(""));
		out.endStruct();		
	}	
	
	/**
	 * Maps each exported Java object to its stub and also serves as the lock for lookup, creation
	 * and release.
	 */
	static JHashtable exportedObjects = new JHashtable();
	static void unexport(Object o) {
		exportedObjects.remove(o);
	}

	static ObjectProxy getProxy(Object clientObject) {
		// In native mode the table is bypassed and NativeObjectProxy supplies the proxy.
		return Dispatch.isNativeMode()? NativeObjectProxy.proxyFor(clientObject) : (ObjectProxy)exportedObjects.get(clientObject);
	}
	
	static void exportObject(Object o, ComRemoteProxy stub) {
		exportedObjects.put(o, stub);
	}
	
	/**
	 * An object that already carries a reference (RemoteObjRef, Dispatch or StdObjRef, checked in
	 * that order) is resolved directly for the IID, and no stub is created.
	 */
	static StdObjRef marshalObject(Object clientObject, Uuid iid, AuthInfo authInfo) throws java.io.IOException {
		StdObjRef objref = null;
		if (clientObject instanceof RemoteObjRef) {
			objref = ((RemoteObjRef)clientObject).getJintegraDispatch().getObjRef();
		}
		else
			if (clientObject instanceof Dispatch) {
				objref = ((Dispatch)clientObject).getObjRef();
			}
			else
				if (clientObject instanceof StdObjRef) {
					objref = (StdObjRef)clientObject;
				}
				
		if (objref != null) {
			return objref.resolveInterface(iid, authInfo);
		}
		
		if (Dispatch.isNativeMode()) {
			// A null IID defaults to IDispatch here; a zero thunk means no native reference, and
			// null is returned.
			if (iid == null) {
				iid = ComInterfaceIds.IID_IDISPATCH;
			}
			long thunk = NativeObjectProxy.thunkFor(clientObject, iid.toString());
			return thunk == 0? null : new NativeObjRef(iid.toString(), 0, thunk);
		}
		
		else {
			ComRemoteProxy stub = null;
			try {
				synchronized (exportedObjects) {
					stub = (ComRemoteProxy)exportedObjects.get(clientObject);
					// A new stub is counted only when flowFlag is nonzero, while an existing stub
					// always gains one reference under the lock.
					if (stub == null) {
						stub = createStub(clientObject);
						if (Dispatch.flowFlag != 0)
							stub.addRefs(1);
					}
					else {
						stub.addRefs(1);
					}
				}
				if (iid == null) {
					return stub.createMainRef();
				}
				else {
					return stub.getInterfaceRef(iid);
				}
			}
			finally {
				// The finally releases one reference whenever stub is non-null, including when
				// createMainRef or getInterfaceRef throws.
				if (stub != null) 
					stub.releaseRefs(1L);
			}
		}
	}
	
	private static ComRemoteProxy createStub(Object clientObject) throws MarshalException {
		
        // A veto throws before any stub is built or registered, so a refused object never enters
        // exportedObjects.
        if (exportChecker != null && !exportChecker.exportAllowed(clientObject)) {
            throw new MarshalException(AutomationException.HRESULT_8001011B);    
        }

        Object context = null;
        context = executor.getCurrentThreadContext();
        // With no context on the current thread, the stub falls back to RpcTable's default
        // context.
        if (context == null) {
            context = RpcTable.defaultContext( );
        }
		ComRemoteProxy stub = new ComRemoteProxy(clientObject, context);
		
		// The caller already holds the exportedObjects lock, so the put and the caller's earlier
		// get form one step.
		exportedObjects.put(clientObject, stub);
		
		return stub;
	}
	
	static void expireIdleStubs() {
		long now = System.currentTimeMillis();
		// Stubs whose target is a Jvm are skipped; every other stub is passed the same timestamp
		// taken before the loop.
		for(Enumeration i = exportedObjects.elements(); i.hasMoreElements(); ) {
			ComRemoteProxy stub = (ComRemoteProxy)i.nextElement();	
				Object target = stub.getTarget();
				
					if (target instanceof Jvm) {
						continue;	
					}
					
					stub.getRemainingLifetime( now );
		}	
	}

	static void releaseZeroRefs() {
		long now = System.currentTimeMillis();
		for(Enumeration i = exportedObjects.elements(); i.hasMoreElements(); ) {
			ObjectProxy proxy = (ObjectProxy)i.nextElement();	
			synchronized(proxy) {
				// -1 and 0 both mean no pending deadline. Resetting to -1 before release keeps a
				// later sweep from releasing the proxy again. For example, countZeroTime 1000 and
				// now 1500 trigger a release.
				if (proxy.countZeroTime != -1 && proxy.countZeroTime != 0 && proxy.countZeroTime < now) {
					proxy.countZeroTime = -1;
					proxy.release();
				}
			}
		}
	}
	
 // XOR-decodes an obfuscated string literal with a repeating five-value key.
 private static String decodeString(String s)
   {
      // Position i uses key entry i % 5. The output has the same length as the input, and applying
      // the function twice restores the input.
      char[] l_chars = s.toCharArray();
      int l_length = l_chars.length;

      for (int i = 0; i < l_length; i++)
      {
         l_chars[i] ^= (i % 5) == 0 ? 12 :
         (i % 5) == 1 ? 66 :
         (i % 5) == 2 ? 9 :
         (i % 5) == 3 ? 122 :
         120;
      }

      return new String(l_chars);
   }
}
