/*
 * Abstract base for one remote procedure call that is marshalled into NDR, split into fragments
 * and sent over a BindContext, with the reply read back the same way. sendRequest drives the whole
 * call: subclasses supply the body through writeBody and getOpnum, and the reassembled reply is
 * handed to their readBody. Subclasses can use writeHeader to write the common request header, and
 * readResponse and readFault to turn a returned fault entry into an AutomationException that
 * getException reports. setVersion must be called with a nonzero major before writeHeader runs.
 * The connection and any object Uuid acquired for the call are released when sendRequest ends,
 * whether it succeeds or fails.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

abstract class Rpc implements RpcPacketHeader {
    BindContext connection;
    /**
     * Set only by readFault; stays null when the reply carries no recognised fault entry.
     */
    AutomationException exception;
    /**
     * Whole marshalled body as produced by writeBody, before it is split into fragments; kept so
     * getRequestData can return it.
     */
    private byte[] requestData;
    /**
     * Stub data gathered from all reply fragments; checkResponseLength also uses its length as an
     * upper bound.
     */
    private byte[] responseData;
    long handle;
    Uuid objectUuid = null;
    int major = 0;
    int minor = 0;

    /**
     * Per-fragment header length, added to for an object Uuid; set once in the static block.
     */
    private static int authSize = 0;
    /**
     * Alignment shared by the auth trailer padding and the fragment size calculations in
     * sendRequest.
     */
    private static int padding = 16;


    static {
        IRpcCommonHeader commonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(new CommonHeaderKey());
        // Computed once per class load from the shared common-header object, so every call uses
        // the same value.
        authSize = 8 + commonHeader.getValue(21);
    }

    abstract int getOpnum();

    AutomationException getException() {
        return exception;
    }

    abstract String getOperationName();

    void setObjectUuid(Uuid objectUUID) {
        this.objectUuid = objectUUID;
    }

    void setVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    final void writeHeader(PacketWriter stream) throws IOException {
        // A zero major means setVersion was never called, so the header is refused rather than
        // written with no version.
        if (major == 0)
            throw new RuntimeException(ErrorMessages.COM_VERSION_NOT_INITIALIZED_IN_RPC);

        stream.beginStruct(decode(""));

        stream.beginStruct(decode(""));

        stream.writeShort(major, decode(""), decode(""));
        stream.writeShort(minor, decode(""), decode(""));

        stream.endStruct();

        stream.writeUInt32(0L, decode(""), decode(""));

        stream.writeUInt32(0L, decode(""), decode(""));

        // Besides being written, the acquired Uuid is kept in objectUuid so that the finally block
        // of sendRequest can hand it back to RpcTable.
        objectUuid = RpcTable.acquireUuid(handle, getOperationName());

        stream.writeUuid(objectUuid, decode(""));

        stream.writeUInt32(0L, decode(""), decode(""));
        stream.endStruct();
    }

    private final void writeAuthTrailer(BindContext connection, PacketWriter stream) throws IOException {
        // With NullAuth no trailer is written, which matches authTrailerLen being 0 in
        // sendRequest.
        if (connection.getAuthentication() instanceof NullAuth) return;

        stream.setNdrMode(true);

        stream.beginStruct(decode(""));

        long contextId = connection.getAuthContextId();

        // compute padding size
        int startPos = stream.position();
        stream.writePadding(padding);
        // paddingSize is measured rather than computed: for example at position 100 the stream
        // pads to 112, so 12 is recorded in the trailer.
        int paddingSize = stream.position() - startPos;

        stream.writeUInt8(10, decode(""), decode(""));
        stream.writeUInt8(2, decode(""), decode(""));
        stream.writeUInt8(paddingSize, decode(""), decode(""));
        stream.writeUInt8(0, decode(""), decode(""));
        // Together with the four bytes above these eight bytes and the 16-byte block below make up
        // the 24 bytes that sendRequest reserves as authTrailerLen.
        stream.writeUInt32(contextId, decode(""), decode(""));

        byte[] data = new byte[0x10];
        data[0] = 0x01;
        stream.writeBytes(data, 0, 0x10, decode(""));
        stream.endStruct();
    }

    void readResponse(PacketReader ndrReader) throws IOException {

        ndrReader.beginStruct(decode(""));

        ndrReader.readLong(decode(""), decode(""));

        // Zero means there is no fault list and the method closes the outer struct straight away.
        long nullOrFault = ndrReader.readLong(decode(""), decode(""));
        if (nullOrFault != 0) {
            ndrReader.beginStruct(decode(""));
            long len = ndrReader.readLong(decode(""), decode("")); // array length
            // The count is checked before use so that a bad value from the wire fails as an
            // IOException instead of driving a huge loop.
            checkResponseLength(len);
            ndrReader.readLong(decode(""), decode(""));
            for (int i = 0; i < len; i++) {
                ndrReader.beginStruct(decode(""));
                ndrReader.align(8);
                // Only the first entry carries its own Uuid on the wire; later entries are
                // compared as NULL_UUID.
                Uuid ifaceUuid = i == 0 ? ndrReader.readUuid(decode(""), decode("")) : ComInterfaceIds.NULL_UUID;
                long faultInfoPtr = ndrReader.readLong(decode(""), decode(""));
                // The checked length is cast to int below to size the byte buffer, which is safe
                // only because of this check.
                checkResponseLength(faultInfoPtr);
                Uuid interfaceUuid = ndrReader.readUuid(decode(""), decode(""));


                if ((ifaceUuid.equals(ComInterfaceIds.ERR_UUID1) || ifaceUuid.equals(ComInterfaceIds.ERR_UUID2) || ifaceUuid.equals(ComInterfaceIds.NULL_UUID)) &&
                        interfaceUuid.equals(ComInterfaceIds.ERR_UUID3)) {
                    // A matching entry is parsed as a fault; any other entry is read and its bytes
                    // skipped so that the reader stays aligned with the next entry.
                    byte[] faultData = new byte[(int) faultInfoPtr];
                    ndrReader.readFully(faultData, null);
                    readFault(ndrReader, faultData);
                } else {
                    ndrReader.readLong(decode(""), decode(""));
                    ndrReader.readFully(new byte[(int) faultInfoPtr], decode(""));
                }
                ndrReader.endStruct();
            }

            ndrReader.align(8);
            ndrReader.endStruct();
        } // nullOrFault != 0

        ndrReader.endStruct();
    }

    private void checkResponseLength(long n) throws IOException {
        // Rejects negative lengths and lengths above int range, and, once responseData exists, any
        // length longer than the whole reply.
        if (n < 0 || n > Integer.MAX_VALUE || (responseData != null && n > responseData.length))
            throw new IOException("Invalid length " + n + " in RPC response");
    }

    void readFault(PacketReader ndrReader, byte[] faultData) throws IOException {
        PacketReader responseReader = ndrReader.fromBytes(faultData);
        responseReader.setNdrMode(true);
        // The fault bytes are parsed in a separate reader, so what StdObjRef consumes does not
        // move the main reply reader.
        StdObjRef ref = new StdObjRef(false, false, responseReader);
        // Whatever StdObjRef did not consume is read and discarded, so the whole fault buffer is
        // used.
        responseReader.readFully(new byte[faultData.length - responseReader.position()], decode(""));

        exception = ref.getAutomationException();
    }

    boolean isOneWay() {
        // A subclass returning true makes sendRequest stop after the last fragment and forget the
        // call id instead of waiting for a reply.
        return false;
    }

    byte[] getRequestData() {
        return requestData;
    }

    byte[] getResponseData() {
        return responseData;
    }

    void sendRequest(BindContext
                     connection, Uuid uuid, long handle,
                     Uuid handlerUuid) throws IOException {
        // The caller must already have marked the connection in use; the finally block below
        // releases it.
        if (!connection.inUse)
            throw new RuntimeException(ErrorMessages.ATTEMPT_TO_USE_CONNECTION_HANDLER_NOT_IN_USE);

        try {
            this.connection = connection;
            this.handle = handle;

            connection.ensureBound(handlerUuid);

            PacketWriter ndrStream = connection.newOutputStream();
            ndrStream.setNdrMode(true);

            ndrStream.reserve(uuid == null ? 0x18 : 0x28);
            writeBody(ndrStream);
            // The body is written in full first, so its total length is known and can go into
            // every fragment header.
            requestData = ndrStream.toByteArray();

            int maxSendFrag = connection.getMaxSendFragment();
            boolean first = true;
            int objectHdrLen = authSize;

            if (uuid != null) objectHdrLen += 16;
            int authTrailerLen = connection.getAuthentication() instanceof NullAuth ? 0 : 24;
            // Room left for stub data in one fragment after the object header and the optional
            // 24-byte auth trailer.
            int msgBodySize = maxSendFrag - objectHdrLen - authTrailerLen;

            // keep header plus body a multiple of the auth padding
            if (authTrailerLen != 0) {
                int pad = padding - (msgBodySize + objectHdrLen) % padding;
                // The body size is reduced by padding minus the remainder of body plus header; for
                // a sum of 5810 the remainder is 2, so 14 bytes come off.
                msgBodySize -= pad == padding ? 0 : pad;
            }

            // One call id is shared by all fragments of this request and is later used to collect
            // the reply.
            long callId = connection.nextCallId();

            int writingPos = 0;
            // If writeBody produced no bytes this loop sends nothing, and the method goes straight
            // to the reply handling.
            while (writingPos < requestData.length) {
                int remaining = requestData.length - writingPos;
                int dataSize = remaining;

                if (dataSize > msgBodySize) dataSize = msgBodySize;

                // adjust auth pad
                int totalLen = dataSize + objectHdrLen + authTrailerLen;
                if (authTrailerLen != 0) {
                    int pad = padding - (dataSize + objectHdrLen) % padding;
                    // totalLen includes the trailer padding: with 100 bytes of data and header,
                    // 100 % 16 is 4, so 12 is added and the padded part is 112.
                    totalLen += pad == padding ? 0 : pad;
                }

                // A fragment is the last one when everything still unsent fits in one body.
                byte lastFrag = remaining <= msgBodySize ? (byte) 1 : (byte) 0;

                int typeFlags = 0;

                IRpcCommonHeader commonHeader =
                        (IRpcCommonHeader) InternalInstanciator.getObj(this);

                if (first) {
                    first = false;
                    typeFlags |= commonHeader.getValue(24);
                }

                if (lastFrag == 1)
                    typeFlags |= commonHeader.getValue(25);

                if (uuid != null)
                    typeFlags |= commonHeader.getValue(27);

                RpcHeader header = new RpcHeader(
                        commonHeader.getValue(0),
                        typeFlags,
                        callId, totalLen,
                        connection.getAuthentication() instanceof NullAuth ? 0 : 0x10);
                ndrStream = connection.newOutputStream();
                header.write(ndrStream);
                // Every fragment carries the length of the whole body, not just its own slice.
                ndrStream.writeUInt32(requestData.length, decode(""), decode(""));

                int contextId = connection.getContextId(
                        handlerUuid);
                ndrStream.writeShort(contextId, decode(""), decode(""));

                ndrStream.writeShort(getOpnum(), decode(""), decode(""));
                if (uuid != null)
                    ndrStream.writeUuid(uuid, decode(""));

                // This appends the next slice of the body; writingPos then moves past it for the
                // next fragment.
                ndrStream.writeBytes(requestData, writingPos, dataSize, null);

                writingPos += dataSize;
                ndrStream.setNdrMode(true);

                writeAuthTrailer(connection, ndrStream);
                connection.send(ndrStream.toByteArray());

                ndrStream.trace(ndrStream.toByteArray());
            } // while

            if (isOneWay()) {
                connection.forgetCall(new Long(callId));
                return;
            }

            // receive returns every reply fragment for this call id; the first one carries the
            // header that is checked below.
            Vector fragments = connection.receive(new Long(callId));
            byte[] responsePacket = (byte[]) fragments.firstElement();
            PacketReader ndrReader = connection.createReader(responsePacket);
            boolean littleEndian = ndrReader.isLittleEndian();

            // Did the RPC call succeed?
            RpcHeader header = new RpcHeader(ndrReader);

            IRpcCommonHeader commonHeader =
                    (IRpcCommonHeader) InternalInstanciator.getObj(this);

            // Any packet type other than the expected reply fails: one known type is read as a
            // MarshalException and rethrown as an AutomationException with its status, and any
            // other type throws a RuntimeException.
            if (header.getType() != commonHeader.getValue(1)) {
                if (header.getType() == commonHeader.getValue(2)) {
                    MarshalException rpcException = new MarshalException(ndrReader);

                    ndrStream.trace(responsePacket);
                    Object[] errArgs = new Object[]{
                            Long.toString(rpcException.getStatus()),
                            getOperationName(),
                            Long.toString(callId)};
                    Log.logInfo(ErrorMessages.translate(ErrorMessages.RPC_FAULT_RECEIVED, errArgs));
                    throw new AutomationException(rpcException.getStatus(), ErrorMessages.INVOKE);
                } else {
                    Object errArgs[] = new Object[]{getOperationName(),
                                                    Long.toString(callId),
                                                    Integer.toString(header.getType())};
                    Log.logInfo(ErrorMessages.translate(ErrorMessages.RPC_PROTOCOL_ERROR, errArgs));
                    throw new RuntimeException(ErrorMessages.translate(ErrorMessages.EXPECTED_RESPONSE_BUT_GOT, Integer.toString(header.getType())));
                }
            }

            // This value is used only to limit the initial buffer size below, never as a hard
            // length.
            int dataLength = (int) ndrReader.readLong(decode(""), decode("")); // alloc hint

            ndrReader.readUnsignedShort(decode(""), decode(""));  // cont id

            ndrReader.readUnsignedByte(decode(""), decode(""));

            ndrReader.readUnsignedByte(decode(""), decode(""));

            // Deal with multiple stub data packets
            int chunkSize = header.getAuthLength();
            // When the reply is authenticated, chunkSize covers the trailer bytes at the end of
            // each fragment, for example an auth length of 16 gives 24.
            if (chunkSize != 0) chunkSize += 8;

            long receivedLength = 0;
            for (Enumeration en = fragments.elements(); en.hasMoreElements();) {
                // Each fragment loses its 24 leading header bytes and chunkSize trailing bytes; a
                // 1000-byte fragment with chunkSize 24 gives 952 bytes of stub data.
                receivedLength += Math.max(0, ((byte[]) en.nextElement()).length - (chunkSize + 24));
            }
            // Clamped at zero so a negative alloc hint or short fragments cannot give a negative
            // capacity.
            ByteArrayOutputStream baos = new ByteArrayOutputStream((int) Math.max(0, Math.min(dataLength, receivedLength)));
            for (Enumeration en = fragments.elements(); en.hasMoreElements();) {
                responsePacket = (byte[]) en.nextElement();

                baos.write(responsePacket, 24, responsePacket.length - (chunkSize + 24));
            }
            responseData = baos.toByteArray();
            ndrStream.trace(responseData);

            // The reply is read again from the joined stub data using the byte order found in the
            // first fragment header.
            ndrReader = connection.createResponseReader(responseData, littleEndian);
            ndrReader.setNdrMode(true);
            readBody(ndrReader);
        } finally {
            // Releases the Uuid that writeHeader acquired, but only for a nonzero handle.
            if (handle != 0 && objectUuid != null)
                RpcTable.releaseUuid(handle, getOperationName(), objectUuid);

            BindContext.release(connection);
        }
    }

    abstract void writeBody(PacketWriter ndrStream) throws IOException;

    abstract void readBody(PacketReader ndrReader) throws IOException;

    /**
     * XORs each character with a key that repeats every five positions; applying it twice gives
     * back the input.
     */
    private static String decode (String s) {
        char[] array = s.toCharArray();
        for (int i = 0; i < array.length; i++) {
            int c;
            switch(i % 5) {
                case 0:
                    c = 'O';
                    break;
                case 1:
                    c = 'M';
                    break;
                case 2:
                    c = 'v';
                    break;
                case 3:
                    c = '\u0018';
                    break;
                default:
                    c = 'b';
                    break;
            }
            array[i] ^= c;
        }

        return new String(array);
    }
}
