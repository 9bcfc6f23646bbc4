/*
 * Alter-context response PDU that reuses the bind acknowledgement's body layout and parsing from
 * RpcBindAck. Only two things change: the packet type its header gets, and the auth payload, which
 * is skipped on read. Both constructors delegate to the base class. The reading constructor passes
 * no AuthBase, which is why readTrailer is emptied below.
 */
package com.lantelio.jintegra;

import java.io.IOException;

final class RpcAlterContextResponse extends RpcBindAck {

    String getOpName() {
        return decrypt("");
    }

    int getPacketType() {
        IRpcCommonHeader header;
        header = ((IRpcCommonHeader)InternalInstanciator.getObj(this));
        // The base class returns getValue(4). write() builds the common header from this override,
        // so this value decides the packet type written for an alter-context response.
        return header.getValue(7);
    }

    RpcAlterContextResponse(RpcAlterContext alter, long assocGroup, String secondaryAddress) {
        super(alter, assocGroup, secondaryAddress);
    }

    RpcAlterContextResponse(PacketReader reader, RpcHeader header) throws IOException {
        // auth is null here. The base readAuthBody would pass the trailer to auth.readBody, so the
        // empty readTrailer override below keeps that call from ever being made.
        super(reader, header, null);
    }

	/**
	 * Left empty on purpose. readAuthBody has already consumed the four trailer bytes and the
	 * context id, but the auth payload that follows is not parsed.
	 */
	void readTrailer(PacketReader reader, AuthBase auth) throws IOException {
    }

    /**
     * Returns a string of the same length, with each char XORed by one of five values picked by
     * its index modulo 5. This table differs from the one in RpcBindAck.
     */
    private static String decrypt(String value) {
        char[] chars = value.toCharArray();

        for (int i = 0, imax = chars.length; i < imax; i++) {
            switch (i % 5) {
            case 0:
                chars[i] ^= 32;
                break;
            case 1:
                chars[i] ^= 122;
                break;
            case 2:
                chars[i] ^= 15;
                break;
            case 3:
                chars[i] ^= 39;
                break;
            default:
                chars[i] ^= 111;
                break;
            }
        }

        return new String(chars);
    }


}
