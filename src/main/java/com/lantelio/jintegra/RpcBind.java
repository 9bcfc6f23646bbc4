/*
 * Encodes and decodes a connection-oriented RPC bind message. writeBind emits the fragment header,
 * client fragment sizes, association group and one presentation context holding the interface and
 * the NDR transfer syntax. When a real authenticator is present, it appends an auth block whose
 * size writeBody records in authLength. On input, readBindHeader checks the message type, and
 * readBindBody fills the call id, peer fragment sizes, association group, first context and
 * optional auth trailer that the getters expose. Subclasses change the message through the
 * getOpName, writeFragHeader and writeBody hooks.
 */
package com.lantelio.jintegra;

import java.io.IOException;

class RpcBind implements RpcMessage {
    /**
     * Written as the auth type byte of the outbound auth block; readBindBody reads its own local
     * value instead.
     */
    static final int authType = 10;
    /**
     * Both client limits are sent as 5840 bytes; the maxXmitFrag and maxRecvFrag fields hold the
     * peer's values read by readBindBody.
     */
    private static final int clientMaxXmitFrag = 5840;
    private static final int clientMaxRecvFrag = 5840;
    /**
     * Built once in the static initializer and written as the transfer syntax by each writeBind.
     */
    private static final Uuid ndrSyntax;
    /**
     * Written as the auth level byte of the outbound auth block.
     */
    private static final int authLevel = 2;

    private Uuid interfaceUuid;

    private int interfaceVersion;

    private long callId;

    /**
     * Set only by readBindBody, from the first unsigned short after the header.
     */
    int maxXmitFrag;

    Uuid getNegotiatedSyntax() {
        return negotiatedSyntax;
    }

    long getFlags() {
        return flags;
    }

    long getAssocGroup() {
        return assocGroup;
    }

    int getMaxXmitFrag() {
        return maxXmitFrag;
    }

    int getMaxRecvFrag() {
        return maxRecvFrag;
    }

    Uuid getInterfaceUuid() {
        return interfaceUuid;
    }

    int getInterfaceVersion() {
        return interfaceVersion;
    }

    long getAuthContextId() {
        return authContextId;
    }

    long getCallId() {
        return callId;
    }

    /**
     * On input this comes from the header and decides whether the auth trailer is parsed; on
     * output writeBody sets it to the number of bytes the auth payload took.
     */
    int authLength = 0;

    int maxRecvFrag;

    long flags;

    Uuid negotiatedSyntax;

    private long authContextId;

    private int contextId;

    private long assocGroup;

    private AuthBase authenticator;

    /**
     * Reads an RpcHeader and requires its type to equal value 3 of the common header object;
     * otherwise it logs and throws a RuntimeException with the received type.
     */
    RpcHeader readBindHeader(PacketReader pr) throws IOException {
        RpcHeader header = new RpcHeader(pr);
        IRpcCommonHeader rpcCommonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(this);
        if (header.getType() != rpcCommonHeader.getValue(3)) {
            Log.logInfo(ErrorMessages.translate(ErrorMessages.RPC_EXPECTED_BIND_BUT_GOT, Integer.toString(header.getType())));
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.EXPECTED_BIND_BUT_GOT, Integer.toString(header.getType())));
        }
        return header;
    }

    /**
     * Fields must be read in wire order: peer fragment sizes, association group, context count,
     * then the first context. That context must declare exactly one transfer syntax, or the bind
     * is rejected.
     */
    void readBindBody(PacketReader pr, RpcHeader header)
            throws IOException {
        int flag = Dispatch.controlFlag;
        callId = header.getCallId();
        authLength = header.getAuthLength();
        maxXmitFrag = pr.readUnsignedShort(decode(""), decode(""));
        maxRecvFrag = pr.readUnsignedShort(decode(""), decode(""));
        assocGroup = pr.readInt(decode(""), decode(""));
        pr.beginStruct(decode(""));
        int contextCount = pr.readByte(decode(""), decode(""));
        pr.readByte(decode(""), decode(""));
        pr.readShort(decode(""), decode(""));
        pr.beginStruct(decode(""));
        contextId = pr.readShort(decode(""), decode(""));
        if (pr.readByte(decode(""), decode("")) != 1) {
            Log.logInfo(ErrorMessages.RPC_BIND_PROTOCOL_ERROR);
            throw new RuntimeException(ErrorMessages.RPC_BIND_ERROR);
        }
        pr.readByte(decode(""), decode(""));
        pr.beginStruct(decode(""));
        // The first UUID read inside the context is kept as negotiatedSyntax, and the nested one
        // as interfaceUuid.
        negotiatedSyntax = pr.readUuid(decode(""), decode(""));
        pr.readInt(decode(""), decode(""));
        pr.beginStruct(decode(""));
        interfaceUuid = pr.readUuid(decode(""), decode(""));
        interfaceVersion = pr.readInt(decode(""), decode(""));
        pr.endStruct();
        pr.endStruct();
        pr.endStruct();
        pr.endStruct();
        // i counts contexts already consumed, starting at 1 for the one read above.
        int i = 1;
        // When non-zero, the element count is checked before the next element is read
        int checkCount;
        if (flag != 0) {
            checkCount = 0;
        } else {
            checkCount = 1;
        }
        while (true) {
            int reason;
            if (checkCount != 0) {
                // With controlFlag zero, each further context is read while i is below the count.
                // For a count of 3, the loop reads two more, so i goes 2 then 3 before the auth
                // check.
                if (i < contextCount) {
                    checkCount = 0;
                    continue;
                }
                reason = authLength;
                if (flag == 0) {
                    // Trailing authentication data, present when the header reports a non-zero length
                    if (reason != 0) {
                        pr.beginStruct(decode(""));
                        int authType = pr.readByte(decode(""), decode(""));
                        pr.readByte(decode(""), decode(""));
                        pr.readByte(decode(""), decode(""));
                        pr.readByte(decode(""), decode(""));
                        authContextId = pr.readInt(decode(""), decode(""));
                        // Type 9 carries 68 extra bytes that are skipped before the common fixed
                        // part.
                        if (authType == 9) {
                            pr.skip(68, decode(""));
                        }
                        pr.skip(7, decode(""));
                        pr.align(4);
                        pr.readInt(decode(""),
                                decode(""));
                        flags = pr.readInt(decode(""), decode(""));
                        boolean hasSignToCli = false;
                        // Bit 0x2000000 is cleared from the stored flags and only causes an 8-byte
                        // skip later. For example, 0x2001000 leaves flags at 0x1000 and also reads
                        // pacirLength.
                        if ((flags & 0x2000000L) != 0L) {
                            hasSignToCli = true;
                            flags &= ~0x2000000L;
                        }
                        int pacirLength = 0;
                        // Bits 0x1000 and 0x2000 each add a short length, a short and an int. The
                        // lengths are used to skip trailing data after the optional 8 bytes,
                        // instQLength before pacirLength.
                        if ((flags & 0x1000L) != 0L) {
                            pacirLength = pr.readShort(decode(""), decode(""));
                            pr.readShort(decode(""), decode(""));
                            pr.readInt(decode(""), decode(""));
                        }
                        int instQLength = 0;
                        if ((flags & 0x2000L) != 0L) {
                            instQLength = pr.readShort(decode(""), decode(""));
                            pr.readShort(decode(""), decode(""));
                            pr.readInt(decode(""), decode(""));
                        }
                        if (hasSignToCli) {
                            pr.skip(8, decode(""));
                        }
                        pr.skip(instQLength, decode(""));
                        pr.skip(pacirLength, decode(""));
                        pr.endStruct();
                    }
                    return;
                }
            } else {
                pr.beginStruct(decode(""));
                pr.readShort(decode(""), decode(""));
                // Each extra context must also report exactly one transfer syntax; its UUIDs and
                // versions are read only to advance the reader.
                reason = pr.readByte(decode(""), decode(""));
            }
            if (reason != 1) {
                Log.logInfo(ErrorMessages.RPC_BIND_PROTOCOL_ERROR);
                throw new RuntimeException(ErrorMessages.RPC_BIND_ERROR);
            }
            pr.readByte(decode(""), decode(""));
            pr.beginStruct(decode(""));
            pr.readUuid(decode(""), decode(""));
            pr.readInt(decode(""), decode(""));
            pr.beginStruct(decode(""));
            pr.readUuid(decode(""), decode(""));
            pr.readInt(decode(""), decode(""));
            pr.endStruct();
            pr.endStruct();
            pr.endStruct();
            i++;
            checkCount = 1;
        }
    }

    /**
     * Used implicitly by RpcAlterContext's reading constructor, which then calls readBindBody
     * itself.
     */
    RpcBind() {
    }

    /**
     * Parses a full bind message, header included, between struct markers named by getOpName.
     */
    RpcBind(PacketReader pr) throws IOException {
        pr.beginStruct(getOpName());
        RpcHeader header = readBindHeader(pr);
        IRpcCommonHeader rpcCommonHeader = (IRpcCommonHeader) InternalInstanciator.getObj(this);
        if (header.getType() != rpcCommonHeader.getValue(3)) {
            Log.logInfo(ErrorMessages.translate(ErrorMessages.RPC_EXPECTED_BIND_BUT_GOT, Integer.toString(header.getType())));
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.EXPECTED_BIND_BUT_GOT, Integer.toString(header.getType())));
        }
        readBindBody(pr, header);
        pr.endStruct();
    }

    /**
     * Takes the call, auth context and association ids from ctx, and looks up the context id for
     * this interface. auth may be null, which suppresses the auth block in writeBind.
     */
    RpcBind(Uuid uuid, int ver, BindContext ctx, AuthBase auth) {
        interfaceUuid = uuid;
        interfaceVersion = ver;
        callId = ctx.getCallId();
        authContextId = ctx.getAuthContextId();
        contextId = ctx.getContextId(uuid);
        assocGroup = ctx.getAssocGroup();
        authenticator = auth;
    }

    final int getAuthLength() {
        return authLength;
    }

    /**
     * Writes a header whose type is value 3 of the common header object; RpcAlterContext overrides
     * this with its own type.
     */
    void writeFragHeader(PacketWriter pw, long len) throws IOException {
        int rpcCommonHeader = ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(3);
        RpcHeader header =
                new RpcHeader(rpcCommonHeader, 0, len);
        header.write(pw);
    }

    String getOpName() {
        return decode("");
    }

    /**
     * Final so that subclasses change the output only through the getOpName, writeFragHeader and
     * writeBody hooks.
     */
    final void writeBind(PacketWriter pw)
            throws IOException {
        pw.beginStruct(getOpName());
        writeFragHeader(pw, callId);
        pw.writeShort(clientMaxXmitFrag, decode(""), decode(""));
        pw.writeShort(clientMaxRecvFrag, decode(""), decode(""));
        pw.writeUInt32(assocGroup, decode(""), decode(""));
        pw.beginStruct(decode(""));
        // Declares one presentation context, matching the single context written below.
        pw.writeByte(1, decode(""), decode(""));
        pw.writeByte(0, decode(""), decode(""));
        pw.writeShort(0, decode(""), decode(""));
        pw.beginStruct(decode(""));
        pw.writeShort(contextId, decode(""), decode(""));
        // One transfer syntax, the NDR syntax at version 2.
        pw.writeByte(1, decode(""), decode(""));
        pw.writeByte(0, decode(""), decode(""));
        pw.beginStruct(decode(""));
        pw.writeUuid(interfaceUuid, decode(""));
        pw.writeUInt32(interfaceVersion, decode(""), decode(""));
        pw.beginStruct(decode(""));
        pw.writeUuid(ndrSyntax, decode(""));
        pw.writeUInt32(2L, decode(""), decode(""));
        pw.endStruct();
        pw.endStruct();
        pw.endStruct();
        pw.endStruct();
        // A NullAuth or missing authenticator sends no auth block, and authLength then keeps its
        // previous value.
        if (authenticator != null && !(authenticator instanceof NullAuth)) {
            pw.beginStruct(decode(""));
            pw.writeByte(authType, decode(""), decode(""));
            pw.writeByte(authLevel, decode(""), decode(""));
            pw.writeByte(0, decode(""), decode(""));
            pw.writeByte(0, decode(""), decode(""));
            pw.writeUInt32(authContextId, decode(""), decode(""));
            // Virtual, so a subclass can write a fixed payload here instead of the
            // authenticator's.
            writeBody(pw);
            pw.endStruct();
        }
    }

    /**
     * Only reached from writeBind's guard, so authenticator is non-null here; authLength becomes
     * the bytes the authenticator wrote.
     */
    void writeBody(PacketWriter pw) throws IOException {
        int pos = pw.position();
        authenticator.write(pw);

        int newPos = pw.position();

        authLength = newPos - pos;
    }

    /**
     * The same per-index XOR scheme as RpcAlterContext, with its own five keys.
     */
    private static String decode(final String str) {
        final char[] ach = str.toCharArray();
        for (int i = 0, l = ach.length; i < l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 103;
                    break;
            }
            ach[i] ^= key;
        }
        return new String(ach);
    }

    static {
        // Runs at class load, before any instance can call writeBind.
        ndrSyntax = new Uuid(decode(""));
    }
}
