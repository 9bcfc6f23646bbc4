/*
 * Serves one inbound RPC connection. newPDU reads each fragment from the input stream and
 * dispatches it by packet type to bind, alter-context, authentication or request handling, and
 * replies go to the single output stream. The bind step records the peer's maximum receive
 * fragment size and keeps the acknowledgement, whose authenticator the authentication step uses to
 * build the caller credentials. Those credentials are later read by request dispatch and by
 * connection listeners. Multi-fragment requests are reassembled per call id before being parsed
 * and handed to ResolverServer. Replies leave through sendFragments, which splits bodies to the
 * negotiated size, or through sendResponse for marshal faults.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.PDUFeedable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class PDUConnectionHandler implements PDUFeedable, PDUTransport
{
    private String[] hostNames;
    private int      port;
    private InetAddress remoteAddress;
    private int remotePort;
    /**
     * Starts at 1 and is post-incremented for each bind acknowledgement, so the first ack carries
     * 1.
     */
    private int sequenceNumber = 1;
    private PrintStream logStream;
    private OutputStream output;
    /**
     * Used as the first parameter of the messages logged by newPDU, and replaced by a name built
     * from PRODUCT_NAME once a request is handled.
     */
    private String serverName = xorString("");
    /**
     * Stays true until the first request without an object UUID, which clears it so listeners hear
     * of the connection only once.
     */
    private boolean connectionNotified = true;
    /**
     * Maximum receive fragment taken from the latest bind; sendFragments subtracts the 24-byte
     * request header from it.
     */
    private int fragmentSize;
    /**
     * Null until an authentication PDU arrives, in which case listeners see a null domain and user
     * and an unauthenticated caller.
     */
    private CallerCredentials callerCredentials;
    private Uuid uuid;
    /**
     * The latest bind acknowledgement. handleAuthentication and request handling dereference it,
     * so a bind must come before either of them.
     */
    private RpcBindAck bindAck;
    /**
     * Static, so a listener added or removed here applies to every handler, not just this
     * connection.
     */
    private static Vector connectionListeners = new Vector();

    /**
     * Parses the bind, records the fragment limit before the ack is built, sends the ack, and only
     * then stores the negotiated syntax.
     */
    private final void handleBind(PacketReader source)
        throws IOException
    {
        RpcBind rpcBind = new RpcBind(source);

        fragmentSize = rpcBind.getMaxRecvFrag();

        sendBindAck(rpcBind);

        this.uuid = rpcBind.getNegotiatedSyntax();
    }

    // Partially received multi-fragment requests, keyed by call id
    private Hashtable partialPdus = new Hashtable();
    /**
     * Incremented for every PDU, including dropped ones, and reported in log messages.
     */
    private int pduCount;

    PDUConnectionHandler(OutputStream output, String[] hostNames, int port, InetAddress remoteAddress, int remotePort)
    {
        this.hostNames = hostNames;
        this.port = port;
        this.output = output;
        this.remoteAddress = remoteAddress;
        this.remotePort = remotePort;
    }

    /**
     * Builds the ack from the bind with the next sequence number and this port as text, then
     * serializes it.
     */
    private final RpcBindAck sendBindAck(RpcBind rpcBind)
        throws IOException
    {
        PacketWriter out = new PacketWriter(true, logStream);

        bindAck = new RpcBindAck(rpcBind, sequenceNumber++, this.port + "");

        bindAck.write(out);

        byte[] databuf = out.toByteArray();

        // Total and auth lengths are patched into the finished buffer, because the size is known
        // only after serialization.
        RpcHeader.writeLengths(databuf, databuf.length, bindAck.getAuthLength(), true);

        out.trace(databuf);

        output.write(databuf);

        return bindAck;
    }

    /**
     * Credentials are marked authenticated only when the ack still holds an authenticator and the
     * SPDU carries an NT response; otherwise the caller is recorded as unauthenticated. Either
     * way, any earlier credentials are replaced.
     */
    private final void handleAuthentication(PacketReader source)
        throws IOException
    {
        RpcHeader rpcHdr = new RpcHeader(source);
        SpduMessage spdu = new SpduMessage(source, rpcHdr);

        if (bindAck.authenticator != null && spdu.ntResponse != null)
        {
            boolean authenticated = bindAck.authenticator.authenticate(spdu.principal, spdu.domain, spdu.ntResponse, spdu.lmResponse);

            callerCredentials = new CallerCredentialsImpl(spdu.principal, spdu.domain, authenticated);
        }
        else
            callerCredentials = new CallerCredentialsImpl(spdu.principal, spdu.domain, false);
    }

    /**
     * Switches the negotiated syntax, then answers with a response that reuses the request's
     * association group and this port.
     */
    private final void handleAlterContext(PacketReader source)
        throws IOException
    {
        RpcHeader rpcHdr = new RpcHeader(source);
        RpcAlterContext rpcAlterContext = new RpcAlterContext(source, rpcHdr);

        this.uuid = rpcAlterContext.getNegotiatedSyntax();

        RpcAlterContextResponse altResponse = new RpcAlterContextResponse(rpcAlterContext, rpcAlterContext.getAssocGroup(), this.port + "");

        PacketWriter out = new PacketWriter(true, logStream);

        altResponse.write(out);

        byte[] outputBuf = out.toByteArray();

        RpcHeader.writeLengths(outputBuf, outputBuf.length, altResponse.getAuthLength(), true);

        out.trace(outputBuf);

        output.write(outputBuf);
    }

    static void setTraceStream(PrintStream traceStream)
    {
    }

    static void addConnectionListener(ConnectionListener connectionListener)
    {
        connectionListeners.addElement(connectionListener);
    }

    static void removeConnectionListener(ConnectionListener connectionListener)
    {
        connectionListeners.removeElement(connectionListener);
    }

    /**
     * On connect, listeners are asked in registration order, and the first one to return false
     * aborts with an IOException, so later listeners are not consulted. On close, every listener
     * is told.
     */
    private final void notifyConnectionListeners(boolean connected)
        throws IOException
    {
        Enumeration enu = connectionListeners.elements();

        while (enu.hasMoreElements())
        {
            ConnectionListener connectionListener = (ConnectionListener) enu.nextElement();

            if (connected)
            {
                String callerDomain = (callerCredentials == null ? null : callerCredentials.getCallerDomain());
                String callerUser = (callerCredentials == null ? null : callerCredentials.getCallerUser());
                boolean authenticated = (callerCredentials == null ? false : callerCredentials.isCallerAuthenticated());

                if (!connectionListener.newConnection(this.remoteAddress, callerDomain, callerUser, authenticated))
                    throw (new IOException(ErrorMessages.CONNECTION_LISTENER_REJECTED_CONNECTION));
            }
            else
                connectionListener.connectionClosed(this.remoteAddress);
        }
    }

    /**
     * Reads the request header, allocation hint, context id and operation number. A request with
     * an object UUID also yields a causality id and goes to resolver.dispatchRequest along with
     * the credentials. Otherwise listeners are notified once and the request goes to
     * instance.serve.
     */
    private final void handleRequestPdu(PacketReader source)
        throws IOException
    {
        RpcHeader rpcHdr = new RpcHeader(source);
        // Read only to advance past it.
        long allocationHint = source.readLong(xorString(""), xorString(""));
        int context = source.readUnsignedShort(xorString(""), xorString(""));
        int op = source.readUnsignedShort(xorString(""), xorString(""));

        Uuid objectUuid = null;
        Uuid causalityId = null;

        if (rpcHdr.hasObjectUuid())
        {
            objectUuid = source.readUuid(xorString(""), xorString(""));
            source.setNdrMode(true);
            causalityId = parseCallerUuid(source);
        }

        // Switches to NDR in both branches, so the body is always parsed in that mode.
        source.setNdrMode(true);

        if (objectUuid != null)
        {
            serverName = ErrorMessages.PRODUCT_NAME + xorString("");
            ResolverServer.resolver.dispatchRequest(this, source, op, rpcHdr.getCallId(), context, objectUuid, causalityId, rpcHdr.getAuthLength(), callerCredentials, logStream);
        }
        else
        {
            if (connectionNotified)
            {
                serverName = ErrorMessages.PRODUCT_NAME + xorString("");
                connectionNotified = false;
                // A listener rejection throws here, so serve is never reached for a rejected
                // connection.
                notifyConnectionListeners(true);
            }

            ResolverServer.instance.serve(this, source, op, rpcHdr.getCallId(), context, null, causalityId, rpcHdr.getAuthLength(), logStream);
        }
    }

    /**
     * Walks nested structs, skipping two shorts and two longs, and reads the causality id. A
     * nonzero following long introduces a list whose entries are skipped. Only the causality id is
     * returned.
     */
    final Uuid parseCallerUuid(PacketReader source)
        throws IOException
    {
        source.beginStruct(xorString(""));
        source.beginStruct(xorString(""));

        source.readUnsignedShort(xorString(""), xorString(""));
        source.readUnsignedShort(xorString(""), xorString(""));

        source.endStruct();

        source.readLong(xorString(""), xorString(""));
        source.readLong(xorString(""), xorString(""));

        Uuid causalityId = source.readUuid(xorString(""), xorString(""));

        if (source.readLong(xorString(""), xorString("")) != 0)
        {
            source.beginStruct(xorString(""));

            // Entry count; the next long is read only to advance.
            long callerBufferLen = source.readLong(xorString(""), xorString(""));

            source.readLong(xorString(""), xorString(""));

            for (int pos = 0; pos < callerBufferLen; pos++)
            {
                source.beginStruct(xorString(""));

                Uuid classId = source.readUuid(xorString(""), xorString(""));
                long primaryBufLen = source.readLong(xorString(""), xorString(""));
                Uuid unmarshallerId = source.readUuid(xorString(""), xorString(""));
                long callerAuthLength = source.readLong(xorString(""), xorString(""));

                // Skips the entry's buffer in chunks of at most 4096 bytes; for 10000 bytes it
                // reads 4096, 4096, then 1808.
                for (long remaining = primaryBufLen; remaining > 0;)
                {
                    byte[] callerAuth = new byte[(int) Math.min(remaining, 4096)];

                    source.readFully(callerAuth, xorString(""));

                    remaining -= callerAuth.length;
                }
            }

            // Aligns to 8 before closing the extension struct.
            source.align(8);
            source.endStruct();
        }

        source.endStruct();

        return causalityId;
    }

    public void connectionClosed()
    {
        try
        {
            notifyConnectionListeners(false);
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Reads the fixed-size common header first, takes the fragment length from it, and reads the
     * rest of the fragment, so each call consumes exactly one fragment.
     */
    public void newPDU(InputStream inputStream)
        throws IOException
    {
        IRpcCommonHeader commonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(this);

        pduCount++;

        PacketReader in = new PacketReader(true, inputStream, logStream);
        // Header size comes from the common-header table, not a literal.
        byte[] commonHdr = new byte[commonHeader.getValue(21)];

        in.readBytes(commonHdr, 0, commonHdr.length, null);

        int fragmentLength = RpcHeader.readFragmentLength(commonHdr, true);

        byte[] requestPdu = new byte[fragmentLength];

        // A fragment length shorter than the header, e.g. 10 against a 16-byte header, is logged
        // and the fragment dropped; the header bytes are already consumed.
        if (fragmentLength < commonHdr.length)
        {
            String[] paramStrings = { serverName, Integer.toString(pduCount), Integer.toString(commonHdr.length), Integer.toString(fragmentLength) };
            String msg = ErrorMessages.translate(ErrorMessages.PDU_HEADER_LARGER_THAN_BODY, paramStrings);

            Log.logInfo(msg);

            in.trace(commonHdr);

            return;
        }
        else
        {
            // The header is copied in front so handlers can reparse the complete PDU from its
            // start.
            System.arraycopy(commonHdr, 0, requestPdu, 0, commonHdr.length);
            in.readBytes(requestPdu, commonHdr.length, fragmentLength - commonHdr.length, null);
        }

        byte packetType = RpcHeader.readPacketType(requestPdu);

        if (packetType == commonHeader.getValue(3))
        {
            in.trace(requestPdu);
            // Each handler gets a fresh reader over the full PDU bytes rather than the stream
            // reader.
            handleBind(new PacketReader(true, new ByteArrayInputStream(requestPdu), logStream));
        }
        else if (packetType == commonHeader.getValue(6))
            handleAlterContext(new PacketReader(true, new ByteArrayInputStream(requestPdu), logStream));
        else if (packetType == commonHeader.getValue(8))
            handleAuthentication(new PacketReader(true, new ByteArrayInputStream(requestPdu), logStream));
        else if (packetType == commonHeader.getValue(0))
        {
            // The first request PDU releases and clears the bind's authenticator, so any later
            // authentication PDU yields unauthenticated credentials.
            if (this.bindAck.authenticator != null)
            {
                this.bindAck.authenticator.release();
                this.bindAck.authenticator = null;
            }

            boolean firstPdu = false;
            Long callId = new Long(RpcHeader.readCallId(requestPdu, true));
            ByteArrayOutputStream out = (ByteArrayOutputStream) partialPdus.get(callId);

            if (out == null)
            {
                // An unfragmented request with no pending buffer is handled directly without being
                // stored.
                if (RpcHeader.isLastFragment(requestPdu))
                {
                    // Single PDU request
                    in.trace(requestPdu);
                    handleRequestPdu(new PacketReader(true, new ByteArrayInputStream(requestPdu), logStream));
                    return;
                }
                else
                    firstPdu = true;
            }

            in = in.fromBytes(requestPdu);

            RpcHeader rpcHdr = new RpcHeader(in);
            int authTrailerLength = rpcHdr.getAuthLength();

            // The trailer is 8 header bytes plus the auth length: an auth length of 16 strips 24
            // bytes from the end of each fragment.
            if (authTrailerLength != 0)
                authTrailerLength = 8 + authTrailerLength;

            // The body starts after the 24-byte request header, or at 40 when an object UUID is
            // present.
            int bodyOffset = 24;

            if (rpcHdr.hasObjectUuid())
                bodyOffset += 16;

            if (firstPdu)
            {
                // The first fragment is kept whole, header included, so the reassembled buffer
                // parses like a single PDU; later fragments add only body bytes.
                out = new ByteArrayOutputStream(requestPdu.length);

                partialPdus.put(callId, out);
                out.write(requestPdu, 0, requestPdu.length - authTrailerLength);
            }
            else if (RpcHeader.isLastFragment(requestPdu))
            {
                out.write(requestPdu, bodyOffset, requestPdu.length - bodyOffset - authTrailerLength);
                // The entry is removed before dispatch, so the call id can start a new reassembly.
                partialPdus.remove(callId);
                requestPdu = out.toByteArray();
                in.trace(requestPdu);
                handleRequestPdu(new PacketReader(true, new ByteArrayInputStream(requestPdu), logStream));
            }
            else
                out.write(requestPdu, bodyOffset, requestPdu.length - bodyOffset - authTrailerLength);
        }
        else
        {
            in.trace(requestPdu);

            String[] paramStrings = { serverName, Integer.toString(pduCount), Integer.toString(packetType) };
            String msg = ErrorMessages.translate(ErrorMessages.NON_REQUEST_PDU_RECEIVED_IN_CONNECTION_SERVER, paramStrings);

            Log.logInfo(msg);

            // Any other packet type is logged and then raised as a RuntimeException.
            throw (new RuntimeException(ErrorMessages.translate(ErrorMessages.EXPECTED_REQUEST_BUT_GOT, Integer.toString(packetType))));
        }
    }

    /**
     * Marshals the exception, prepends a header built from common-header values and the call id,
     * patches the lengths with a zero auth length, then writes and flushes. It shares this
     * object's lock with sendFragments, so their writes cannot interleave.
     */
    final synchronized void sendResponse(MarshalException e, long callId, int contextId)
    {
        IRpcCommonHeader commonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(this);

        try
        {
            PacketWriter out = new PacketWriter(true, logStream);

            e.writeTo(out);

            byte[] body = out.toByteArray();

            RpcHeader rpcHdr = new RpcHeader(commonHeader.getValue(2), commonHeader.getValue(26), callId);
            PacketWriter rpcHdrOut = new PacketWriter(true, logStream);

            rpcHdr.write(rpcHdrOut);
            rpcHdrOut.writeBytes(body, 0, body.length, null);

            byte[] marshalled = rpcHdrOut.toByteArray();

            RpcHeader.writeLengths(marshalled, marshalled.length, 0, true);

            rpcHdrOut.trace(marshalled);

            output.write(marshalled);
            output.flush();
        }
        catch (IOException ex)
        {
        }
    }

    /**
     * With a null exception, writes two zero words and closes the struct. Otherwise it writes a
     * call id, fixed fields and UUIDs, then the custom error object reference preceded by its
     * padded size.
     */
    static final void writeFault(PacketWriter out, AutomationException e)
        throws IOException
    {
        out.beginStruct(xorString(""));
        out.writeUInt32(0, xorString(""), xorString(""));

        if (e == null)
        {
            out.writeUInt32(0, xorString(""), xorString(""));
            out.endStruct();

            return;
        }

        out.writeUInt32(out.nextCallId(), xorString(""), xorString(""));
        out.beginStruct(xorString(""));
        out.writeUInt32(1, xorString(""), xorString(""));
        out.writeUInt32(0, xorString(""), xorString(""));
        out.beginStruct(xorString(""));
        out.writeUuid(new Uuid(xorString("")), xorString(""));

        PacketWriter size = new PacketWriter(true, null);

        StdObjRef.writeErrorCustomObjRef(size, e);

        // The size is measured by marshalling into a throwaway writer and dropping its first four
        // bytes.
        int len = size.toByteArray().length - 4;

        // Pads up to a multiple of 8: a length of 29 gives pad 3 and 32, while 32 gives 8, reset
        // to 0.
        int pad = (8 - (len % 8));

        if (pad == 8)
            pad = 0;

        out.writeUInt32((len + pad), xorString(""), xorString(""));
        out.writeUuid(new Uuid(xorString("")), xorString(""));

        PacketWriter temp = out.copyStream(true);

        StdObjRef.writeErrorCustomObjRef(temp, e);

        byte[] marshalled = temp.toByteArray();

        out.writeBytes(marshalled, 0, marshalled.length, null);
    }

    /**
     * Splits the body into chunks of at most fragmentSize minus 24. With fragmentSize 5840, a
     * 12000-byte body goes out as 5816, 5816 and 368 bytes.
     */
    final synchronized void sendFragments(PacketWriter bodyOut, long callId, int contextId, long authenticatedContext)
    {
        IRpcCommonHeader commonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(this);

        int maxFragment = fragmentSize - 24;

        try
        {
            byte[] marshalled = bodyOut.toByteArray();

            // Once a fragment has to be split, no authentication trailer is sent anymore
            long context = authenticatedContext;

            for (int marshPos = 0; marshPos < marshalled.length;)
            {
                int fragmentLen = marshalled.length - marshPos;

                if (fragmentLen > maxFragment)
                {
                    fragmentLen = maxFragment;
                    context = 0;
                }

                int flags = 0;

                // The first-fragment flag is set at offset 0 and the last-fragment flag when the
                // chunk reaches the end, so a body that fits gets both.
                if (marshPos == 0)
                    flags |= commonHeader.getValue(24);

                if (fragmentLen == (marshalled.length - marshPos))
                    flags |= commonHeader.getValue(25);

                RpcHeader rpcHdr = new RpcHeader(commonHeader.getValue(1), flags, callId);
                PacketWriter rpcHdrOut = new PacketWriter(true, logStream);

                rpcHdr.write(rpcHdrOut);

                // Every fragment carries the full body length as its allocation hint.
                rpcHdrOut.writeUInt32(marshalled.length, xorString(""), xorString(""));
                rpcHdrOut.writeShort(contextId, xorString(""), xorString(""));
                rpcHdrOut.writeUInt8(0, xorString(""), xorString(""));
                rpcHdrOut.writeUInt8(0, xorString(""), xorString(""));
                rpcHdrOut.writeBytes(marshalled, marshPos, fragmentLen, null);

                // Pads to 16, then writes the auth header bytes 10 and 2, the padding length, a
                // zero byte and the context, then a 16-byte verifier whose first byte is 1.
                if (context != 0)
                {
                    rpcHdrOut.beginStruct(xorString(""));

                    int startPos = rpcHdrOut.position();

                    rpcHdrOut.setNdrMode(true);
                    rpcHdrOut.writePadding(16);

                    // The padding size is recorded in the trailer, so the receiver can strip it.
                    int paddingLength = rpcHdrOut.position() - startPos;

                    rpcHdrOut.writeUInt8(10, xorString(""), xorString(""));
                    rpcHdrOut.writeUInt8(2, xorString(""), xorString(""));
                    rpcHdrOut.writeUInt8(paddingLength, xorString(""), xorString(""));
                    rpcHdrOut.writeUInt8(0, xorString(""), xorString(""));
                    rpcHdrOut.writeUInt32(context, xorString(""), xorString(""));

                    byte[] ntlmChallenge = new byte[16];

                    ntlmChallenge[0] = 1;

                    rpcHdrOut.writeBytes(ntlmChallenge, 0, 16, xorString(""));
                    rpcHdrOut.endStruct();
                }

                byte[] fragment = rpcHdrOut.toByteArray();

                // The auth length is 16 only when a trailer was written.
                RpcHeader.writeLengths(fragment, fragment.length, context == 0 ? 0 : 16, true);
                rpcHdrOut.trace(fragment);

                output.write(fragment);
                output.flush();

                marshPos += fragmentLen;
            }
        }
        catch (IOException ex)
        {
        }
    }

/**
 * XORs each character with a key picked by its index mod 5 from 29, 88, 68, 45 and 115; applying
 * it twice returns the input.
 */
private static String xorString(String  source)
{
char[]  arr  = source.toCharArray();
for (int  n = 0, m = arr.length; n < m; n++)
{
switch (n % 5)
{
case 0:
    arr[n] = (char) (arr[n] ^ 29);
    break;
case 1:
    arr[n] = (char) (arr[n] ^ 88);
    break;
case 2:
    arr[n] = (char) (arr[n] ^ 68);
    break;
case 3:
    arr[n] = (char) (arr[n] ^ 45);
    break;
default:
    arr[n] = (char) (arr[n] ^ 115);
    }
}
return new String(arr);
}
}
