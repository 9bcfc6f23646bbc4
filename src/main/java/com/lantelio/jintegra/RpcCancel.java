/*
 * Represents a request to cancel an RPC call and converts it to and from wire form through
 * PacketWriter and PacketReader. One constructor takes the call id from a bind, so the cancel
 * refers to that call; the other parses a received body. writeTo puts a newly built RpcHeader in
 * front of the body.
 */
package com.lantelio.jintegra;

import java.io.EOFException;
import java.io.IOException;

final class RpcCancel implements NdrWritable {

    long callId;
    int contextId;
    long reserved;
    
    RpcCancel(RpcBind bind, int contextId) {
        this.callId = bind.getCallId();
        this.contextId = contextId;
    }

    RpcCancel(PacketReader reader) throws IOException {
        reader.beginStruct(decrypt(""));
        contextId = reader.readUnsignedShort(decrypt(""), decrypt(""));
        // If the body ends after the context id, EOFException is caught here so the short form
        // still parses; reserved then stays zero and endStruct still runs.
        try {
            reader.readUnsignedByte(decrypt(""), decrypt(""));
            reader.readUnsignedByte(decrypt(""), decrypt(""));
            reserved = reader.readLong(decrypt(""), decrypt(""));
        }
        catch (EOFException ex) {
        }
        reader.endStruct();
    }

	void writeTo(PacketWriter writer) throws IOException {
        
        writer.beginStruct(decrypt(""));
        IRpcCommonHeader header;
        header = ((IRpcCommonHeader)InternalInstanciator.getObj(this));
		// Packet type and flags come from the common header values, and 20 is passed as the
		// fragment length.
		RpcHeader rpcHeader = 
            new RpcHeader(header.getValue(5),
                          header.getValue(26),
                          callId,
                          20);
        
        rpcHeader.write(writer);

        writer.writeShort(contextId, decrypt(""), decrypt(""));
        writer.writeUInt8(header.getValue(22), decrypt(""), decrypt(""));
        writer.writeUInt8(header.getValue(23), decrypt(""), decrypt(""));
        writer.writeUInt32(5, decrypt(""), decrypt(""));
		writer.endStruct();
    }


    /**
     * XORs each character with a key that repeats every five positions, so applying it twice
     * returns the input.
     */
    private static String decrypt(String value) {
        char[] chars = value.toCharArray();
        
        for (int i = 0, imax = chars.length; i < imax; i++) {
            switch (i % 5) {
            case  0: chars[i] ^= 8; break;
            case  1: chars[i] ^= 27; break;
            case  2: chars[i] ^= 26; break;
            case  3: chars[i] ^= 125; break;
            default: chars[i] ^= 98; break;
            }
        }
        
        return new String(chars);
    }
}
