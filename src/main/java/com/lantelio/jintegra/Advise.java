/*
 * Call message for a connection point's advise. writeBody marshals the sink reference as IUnknown;
 * readBody stores the returned cookie for getCookie, then throws if the status is non-zero.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Rpc object for the IConnectionPoint.Advise() method: the sink's object
 * reference goes in, the connection's cookie comes back.
 *
 */
class Advise extends Rpc
{
	StdObjRef sink;
	long cookie;
	
	Advise(StdObjRef s) { sink = s; }
	
	/**
	 * The cookie of the connection this call made.
	 */
	public long getCookie() { return this.cookie; }

	String getOperationName() { return "Advise"; }
	
	void writeBody(PacketWriter buf) 
	throws IOException 
	{
		buf.beginStruct(null);
		writeHeader(buf);
		sink.write(buf, ComInterfaceIds.IID_IUNKNOWN, true);
		buf.endStruct();
	}
	
	void readBody(PacketReader buf) 
	throws IOException 
	{
		buf.beginStruct(null);
		readResponse(buf);
		// The cookie comes before the status in the reply, so it is assigned even when the call
		// then fails.
		cookie = buf.readLong(null, null);
		long hresult = buf.readLong(null, null);
		if (hresult != 0)
			throw new AutomationException(hresult);
		buf.endStruct();
	}
	
	int getOpnum() { return 5; }
}
