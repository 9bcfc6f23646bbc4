/*
 * Models the fixed header that starts each RPC packet: two leading bytes, then packet type, flags,
 * a four-byte data representation, fragment and auth lengths, and a call id. Instances are written
 * with write or parsed from a PacketReader. The static helpers read or patch fields directly in a
 * raw buffer at fixed offsets, so a caller can inspect a received packet or fill in lengths once
 * the body size is known. Flag masks and constant bytes come from an IRpcCommonHeader obtained
 * through InternalInstanciator.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.IOException;

final class RpcHeader implements NdrWritable {

    /**
     * Byte offsets in an encoded header: fragment length at 8–9, auth length at 10–11, call id
     * from 12.
     */
    private static final int FRAG_LENGTH_OFFSET = 8;

    private static final int AUTH_LENGTH_OFFSET = 10;

    private static final int CALL_ID_OFFSET = 12;

    private static final int FLAGS_INDEX = 3;

    private static final int DREP_INDEX = 4;

    private int packetType;
    private int flags;
    private byte[] dataRepresentation = {0x10, 0, 0, 0}; // packed_drep: little-endian, ASCII, IEEE
    private int fragLength = 72;
    private int authLength;
    private long callId;

    int getFragLength() {
        return fragLength;
    }

    int getAuthLength() {
        return authLength;
    }

    int getType() {
        return packetType;
    }

    long getCallId() {
        return callId;
    }

    boolean hasObjectUuid() {
        IRpcCommonHeader header;
        header = (IRpcCommonHeader)InternalInstanciator.getObj(this);
        // True only when every bit of the mask is set, whereas the static buffer checks accept any
        // matching bit.
        return (flags & header.getValue(27)) == header.getValue(27);
    }

    static boolean isFirstFragment(byte[] buffer) throws IOException {
        IRpcCommonHeader header;
        header = (IRpcCommonHeader)InternalInstanciator.getObj(new FirstFragFlags());
        return (buffer[FLAGS_INDEX] & header.getValue(27)) != 0;
    }
    
    /**
     * Tests the high nibble of the first data representation byte; the default 0x10 gives 0x10 &
     * 0xf0 = 0x10, so the result is true.
     */
    static boolean getByteOrder(byte[] buffer) {
        return (buffer[DREP_INDEX] & 0xf0) != 0;
    }

    /**
     * The byte is signed, so type values above 127 come back negative.
     */
    static byte readPacketType(byte[] buffer) throws IOException {
        return buffer[2];
    }

    static int readFragmentLength(byte[] buffer, boolean littleEndian) throws IOException {
		// A two-byte stream at offset 8, so the buffer needs at least ten bytes; the given byte
		// order decides which byte is high.
		ByteArrayInputStream in = new ByteArrayInputStream(buffer, FRAG_LENGTH_OFFSET, 2);
        PacketReader reader = new PacketReader(littleEndian, in, null);
        return reader.readUnsignedShort(null, null);
    }

    static long readCallId(byte[] buffer, boolean littleEndian) throws IOException {
        return PacketReader.decodeUnsignedInt(littleEndian, buffer, CALL_ID_OFFSET);
    }

    static boolean isLastFragment(byte[] buffer) throws IOException {
        IRpcCommonHeader header;
        header = (IRpcCommonHeader)InternalInstanciator.getObj(new LastFragFlags());
        return (buffer[FLAGS_INDEX] & header.getValue(25)) != 0;
    }

    /**
     * Encodes both lengths into a four-byte scratch array in the given byte order, then copies
     * them to offsets 8 and 10 and leaves every other byte unchanged; the buffer must hold at
     * least twelve bytes.
     */
    static void writeLengths(byte[] buffer, 
                             int fragLength, 
                             int authLength, 
                             boolean littleEndian) throws IOException 
    {
        PacketWriter writer = new PacketWriter(littleEndian, null);

        writer.writeShort(fragLength, null, null);
        writer.writeShort(authLength, null, null);
        byte[] array = writer.toByteArray();
        System.arraycopy(array, 0, buffer, FRAG_LENGTH_OFFSET, 2);
        System.arraycopy(array, 2, buffer, AUTH_LENGTH_OFFSET, 2);
    }

    
    /**
     * Both lengths start at zero on this path.
     */
    RpcHeader(int packetType, int flags, long callId)
        throws IOException
    {
        this(packetType, flags, callId, 0, 0);
    }

    RpcHeader(int packetType, int flags, long callId, int fragLength)
        throws IOException
    {
        this(packetType, flags, callId, fragLength, 0);
    }

    RpcHeader(int packetType, int flags, long callId, int fragLength, int authLength)
        throws IOException
    {
        this.packetType = packetType;
        this.flags = flags;
        this.fragLength = fragLength;
        this.authLength = authLength;
        this.callId = callId;
    }

    /**
     * The field order here must match the offsets used by the static helpers.
     */
    final void write(PacketWriter writer) throws IOException {
        writer.beginStruct(decrypt(""));

        IRpcCommonHeader header;
        header = (IRpcCommonHeader)InternalInstanciator.getObj(this);
        writer.writeUInt8(header.getValue(22), decrypt(""), decrypt(""));
        writer.writeUInt8(header.getValue(23), decrypt(""), decrypt(""));
        writer.writeUInt8(packetType, decrypt(""), decrypt(""));
        writer.writeUInt8(flags, decrypt(""), decrypt(""));
        writer.writeBytes(dataRepresentation, 0, 4, decrypt(""));
        writer.writeShort(fragLength, decrypt(""), decrypt(""));
        writer.writeShort(authLength, decrypt(""), decrypt(""));
        // For the packet type given by value 8, the call id is left out, which makes that header
        // four bytes shorter.
        if (packetType != header.getValue(8)) {
            writer.writeUInt32(callId, decrypt(""), decrypt(""));
        }
        writer.endStruct();
    }
    
    RpcHeader(PacketReader reader) throws IOException {
        reader.beginStruct(decrypt(""));
        // The two leading bytes are read and discarded, not checked.
        reader.readUnsignedByte(decrypt(""), decrypt(""));
        reader.readUnsignedByte(decrypt(""), decrypt(""));
        packetType = reader.readUnsignedByte(decrypt(""), decrypt(""));
        flags = reader.readUnsignedByte(decrypt(""), decrypt(""));
        reader.readFully(dataRepresentation, decrypt(""));
        fragLength = reader.readUnsignedShort(decrypt(""), decrypt(""));
        authLength = reader.readUnsignedShort(decrypt(""), decrypt(""));
        callId = reader.readLong(decrypt(""), decrypt(""));
        reader.endStruct();
    }

        
    /**
     * Same repeating five-position XOR as elsewhere; it is its own inverse.
     */
    private static String decrypt(String value) {
        char[] chars = value.toCharArray();
        
        for (int i = 0, imax = chars.length; i < imax; i++) {
            switch (i % 5) {
            case  0: chars[i] ^= 112; break;
            case  1: chars[i] ^= 41; break;
            case  2: chars[i] ^= 5; break;
            case  3: chars[i] ^= 54; break;
            default: chars[i] ^= 38; break;
            }
        }
        
        return new String(chars);
    }

}
