/*
 * Builds and parses the bind acknowledgement PDU of a connection-oriented RPC association. The
 * server side builds it from the received RpcBind, copying the fragment sizes, call id, interface
 * and flags. write() then emits the header, the body, one presentation result and, when the bind
 * carried auth, a challenge trailer whose measured size is left in authLength. The client side
 * parses it with the reader constructor, which rejects anything but one accepted result. Any auth
 * trailer goes to readAuthBody and then to the readTrailer hook that subclasses override.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

class RpcBindAck implements NdrWritable {

    /**
     * Nonzero marker set only when the bind carried auth. write() overwrites authLength with the
     * byte count it actually emits for the auth blob.
     */
    private static final int AUTH_LENGTH = 40;

    int maxXmitFrag;
    boolean complete = false;
    int maxRecvFrag;
    long assocGroup;
    String targetName;
    String secondaryAddress;
    long flags;
    NTLMAuthenticate authenticator;
    byte[] challenge;
    long authContextId;
    long callId;
    int authLength;

    /**
     * Read once when the class loads. When it is null, write() makes no NTLMAuthenticate, so the
     * target name stays empty and the challenge comes from random.
     */
    private static String serverName = Settings.getHostName();

    private Uuid interfaceUuid;
    private int interfaceVersion;

    final int getAuthLength() {
        return authLength;
    }

    boolean isComplete() {
        return complete;
    }

    long getAssocGroup() {
        return assocGroup;
    }

    long getAuthContextId() {
        return authContextId;
    }

    int getMaxXmitFrag() {
        return maxXmitFrag;
    }

    String getOpName() {
        return decrypt("");
    }

    RpcBindAck(RpcBind bind, long assocGroup, String secondaryAddress) {
        interfaceUuid = bind.getInterfaceUuid();
        interfaceVersion = bind.getInterfaceVersion();
        maxXmitFrag = bind.getMaxXmitFrag();
        maxRecvFrag = bind.getMaxRecvFrag();
        callId = bind.getCallId();
        this.assocGroup = assocGroup;
        this.secondaryAddress = secondaryAddress;
        authContextId = bind.getAuthContextId();
        flags = bind.getFlags();
        // authLength stays 0 when the bind had no auth, and write() then emits no trailer at all.
        if (bind.getAuthLength() != 0) {
            authLength = AUTH_LENGTH;
        }
    }

    int getPacketType() {
        IRpcCommonHeader header;
        header = ((IRpcCommonHeader)InternalInstanciator.getObj(this));
        return header.getValue(4);
    }

	void write(PacketWriter writer) throws java.io.IOException {
        // Every beginStruct in write() is closed by a matching endStruct. The outermost one,
        // opened here, is closed by the last line of the method.
        writer.beginStruct(getOpName());
        // write header
        IRpcCommonHeader header;
        header = ((IRpcCommonHeader)InternalInstanciator.getObj(this));
		// getPacketType() is virtual, so a subclass such as RpcAlterContextResponse gets its own
		// type in the same header layout.
		RpcHeader rpcHeader = 
        	new RpcHeader(getPacketType(),
                          header.getValue(26), 
                          callId);
        rpcHeader.write(writer);

        // write body
        writer.writeShort(maxXmitFrag, decrypt(""), decrypt(""));
        writer.writeShort(maxRecvFrag, decrypt(""), decrypt(""));
        writer.writeUInt32(assocGroup, decrypt(""), decrypt(""));
        writer.beginStruct(decrypt(""));
        // The secondary address is counted by its Java string length and then written as ASCII. A
        // null secondaryAddress would throw here.
        writer.writeShort(secondaryAddress.length(), decrypt(""), decrypt(""));
        writer.writeAscii(secondaryAddress, decrypt(""));
		writer.endStruct();

        // From here on NDR alignment applies. The result list starts on a 4-byte boundary, which
        // the reader mirrors with align(4).
        writer.setNdrMode(true);
        writer.writePadding(4);
        writer.beginStruct(decrypt(""));
        // Exactly one result entry is written, with acceptance 0 and reason 0. The reader
        // constructor throws unless it sees these same values.
        writer.writeUInt8(1, decrypt(""), decrypt(""));
        writer.writeUInt8(0, decrypt(""), decrypt(""));
        writer.writeShort(0, decrypt(""), decrypt(""));
        writer.beginStruct(decrypt(""));
        writer.writeShort(0, decrypt(""), decrypt(""));
        writer.writeShort(0, decrypt(""), decrypt(""));
        writer.beginStruct(decrypt(""));
        // The interface Uuid and version copied from the bind are echoed back as the result's
        // syntax.
        writer.writeUuid(interfaceUuid, decrypt(""));
        writer.writeUInt32(interfaceVersion, decrypt(""), decrypt(""));
        writer.endStruct();
        writer.endStruct();
        writer.endStruct();

        // Bit 2 of the bind's flags decides whether the target-name fields are written.
        boolean ntlm = (flags & 4L) != 0L;
        if (authLength != 0) {
            try {
                targetName = "";
                if (serverName != null) {
                    this.authenticator = new NTLMAuthenticate(serverName);
                    challenge = this.authenticator.getChallenge();
                    targetName = this.authenticator.getTargetName();
                }
            } catch (Exception e) {
                Log.logInfo(ErrorMessages.translate(ErrorMessages.INITIALIZING_AUTH_EXCEPTION, e));
            }

            // write auth trailer
            writer.beginStruct(decrypt(""));
            writer.writeUInt8(10, decrypt(""), decrypt(""));
            writer.writeUInt8(2, decrypt(""), decrypt(""));
            writer.writeUInt8(0, decrypt(""), decrypt(""));
            writer.writeUInt8(0, decrypt(""), decrypt(""));
            // Four one-byte fields and the auth context id form the trailer header. authBlobStart
            // is taken after them, so the measured authLength excludes these 8 bytes.
            writer.writeUInt32(authContextId, decrypt(""), decrypt(""));

            int authBlobStart = writer.position();
            writer.writeAscii(decrypt(""), decrypt(""));
            writer.writePadding(4);

            writer.writeUInt32(2, decrypt(""), decrypt(""));

            // when the control flag is set, the NTLM fields are followed by the plain ones
            flagsWritten: {
                // With bit 2 set, the target-name buffer (length, maximum, offset 48) and the
                // adjusted flags are written. When Dispatch.controlFlag is 0 the block is left
                // early, so only that variant appears. Otherwise the zero-length variant follows
                // as well.
                if (ntlm) {
                    writer.writeShort(targetName.length(), decrypt(""), decrypt(""));
                    writer.writeShort(targetName.length(), decrypt(""), decrypt(""));
                    writer.writeUInt32(48, decrypt(""), decrypt(""));
                    // Sets bit 16 and clears bit 0. For example, flags 0x5 become 0x10004.
                    writer.writeUInt32((flags | 0x10000L) & ~1L,
                                       decrypt(""), decrypt(""));
                    if (Dispatch.controlFlag == 0) {
                        break flagsWritten;
                    }
                }
                // Reached when bit 2 is clear, or when it is set and controlFlag is nonzero. It
                // writes an empty buffer at offset 40 and the bind's flags unchanged.
                writer.writeShort(0, decrypt(""), decrypt(""));
                writer.writeShort(0, decrypt(""), decrypt(""));
                writer.writeUInt32(48 - 8, decrypt(""), decrypt(""));
                writer.writeUInt32(flags, decrypt(""), decrypt(""));
            }

            // Generate client nonce
            if (challenge == null) {
                challenge = new byte[8];
                random.nextBytes(challenge);
            }
            writer.writeBytes(challenge, 0, 8, decrypt(""));
            // After the challenge is written, the field is replaced by a zero-filled array. The
            // next 8 bytes written are therefore zeros, and the authenticator's challenge is no
            // longer held here.
            challenge = new byte[8];
            writer.writeBytes(challenge, 0, 8, decrypt(""));

            // The target name itself is written only when bit 2 is set, matching the length fields
            // above.
            if (ntlm) {
                writer.writeUInt32(0, decrypt(""), decrypt(""));
                writer.writeUInt32(targetName.length(), decrypt(""), decrypt(""));
                writer.writeAscii(targetName, decrypt(""));
            }
            writer.endStruct();

            // authLength becomes the size of the blob written since authBlobStart. getAuthLength()
            // returns this value once write() has run.
            authLength = writer.position() - authBlobStart;
        }
        writer.endStruct();
    }

    /**
     * One SecureRandom shared by every instance, used only for the fallback challenge.
     */
    static Random random = new SecureRandom();

    RpcBindAck(PacketReader reader, RpcHeader header, AuthBase auth) throws IOException {
        // The reader constructor mirrors write(): every beginStruct has a matching endStruct, with
        // the outermost closed last.
        reader.beginStruct(getOpName());

        maxXmitFrag = reader.readUnsignedShort(decrypt(""), decrypt(""));
        maxRecvFrag = reader.readUnsignedShort(decrypt(""), decrypt(""));
        assocGroup = reader.readLong(decrypt(""), decrypt(""));
        reader.beginStruct(decrypt(""));

        // The secondary address is read to advance the stream and then discarded.
        reader.readFixedString(reader.readUnsignedShort(decrypt(""), decrypt("")), decrypt(""));
		reader.endStruct();
        
        reader.align(4);
        reader.beginStruct(decrypt(""));
        int result = reader.readUnsignedByte(decrypt(""), decrypt(""));
        reader.readUnsignedByte(decrypt(""), decrypt(""));
        reader.readUnsignedShort(decrypt(""), decrypt(""));
        // The first byte must be exactly 1. Any other value throws before the rest of the result
        // is read.
        if (result != 1)
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.EXPECTED_RESULT_EQUAL_TO_ONE_BUT_GOT, 
                                                               Integer.toString(result)));

        reader.beginStruct(decrypt(""));
        int acceptance = reader.readUnsignedShort(decrypt(""), decrypt(""));
        int stub = reader.readUnsignedShort(decrypt(""), decrypt(""));
        // A nonzero acceptance is both logged and thrown, carrying the acceptance and the reason
        // code read after it.
        if (acceptance != 0) {
            Log.logInfo(ErrorMessages.translate(ErrorMessages.EXPECTED_ACCEPTANCE_BUT_GOT, acceptance, stub));
            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.EXPECTED_ACCEPTANCE_BUT_GOT, acceptance, stub));
        }

        reader.beginStruct(decrypt(""));
        // The transfer syntax is consumed without being checked.
        reader.readUuid(decrypt(""), decrypt(""));
        reader.readLong(decrypt(""), decrypt(""));
		reader.endStruct();

		reader.endStruct();
		reader.endStruct();

		// read auth body
        if (header.getAuthLength() != 0) {
            readAuthBody(reader, auth);
        }
		
		reader.endStruct();

    }


    void readAuthBody(PacketReader reader, AuthBase auth) throws IOException {
        reader.beginStruct(decrypt(""));
        reader.readUnsignedByte(decrypt(""), decrypt(""));
        reader.readUnsignedByte(decrypt(""), decrypt(""));
        reader.readUnsignedByte(decrypt(""), decrypt(""));
        reader.readUnsignedByte(decrypt(""), decrypt(""));
        // The four single bytes before the context id are skipped. Only the context id is kept,
        // for getAuthContextId().
        authContextId = reader.readLong(decrypt(""), decrypt(""));
        readTrailer(reader, auth);
		reader.endStruct();
    }

    void readTrailer(PacketReader reader, AuthBase auth) throws IOException {
        // This is the hook subclasses override. The base version requires a non-null auth.
        auth.readBody(reader);
    }

    /**
     * Same scheme as the subclass: each char is XORed by one of five values chosen by its index
     * modulo 5.
     */
    private static String decrypt(String value) {
        char[] chars = value.toCharArray();

        for (int i = 0, imax = chars.length; i < imax; i++) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 51;
                break;
            case 1:
                chars[i] ^= 52;
                break;
            case 2:
                chars[i] ^= 83;
                break;
            case 3:
                chars[i] ^= 81;
                break;
            default:
                chars[i] ^= 98;
                break;
            }
        }

        return new String(chars);
    }


}
