/*
 * Builds and parses an alter-context message on top of RpcBind's bind layout. The outbound
 * constructor passes no authenticator, and writeFragHeader takes a different type value from the
 * common header object than RpcBind does. The reading constructor parses the body between struct
 * markers named by getOpName, using a header the caller has already read.
 */
package com.lantelio.jintegra;

import java.io.IOException;

final class RpcAlterContext extends RpcBind {
    RpcAlterContext(Uuid uuid, int ver, BindContext ctx) {
        // The null authenticator makes RpcBind.writeBind skip its whole auth block, so writeBody
        // is not reached through writeBind for this class.
        super(uuid, ver, ctx, null);
    }

    String getOpName() {
        return decode("");
    }

    void writeFragHeader(PacketWriter pw, long len) throws IOException {
        int rpcCommonHeader = ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(6);
        RpcHeader header = new RpcHeader(rpcCommonHeader, 0, len);
        header.write(pw);
    }

    /**
     * Unlike RpcBind(PacketReader), this does not read or check the header itself; the caller
     * supplies it, and readBindBody takes the call id and auth length from it.
     */
    RpcAlterContext(PacketReader pr, RpcHeader header) throws IOException {
        pr.beginStruct(getOpName());
        readBindBody(pr, header);
        pr.endStruct();
    }

    void writeBody(PacketWriter pw) throws IOException {
        pw.beginStruct(decode(""));
        int pos = pw.position();

        pw.writeUtf16(decode(""), decode(""));
        pw.writeByte(0, decode(""), decode(""));
        pw.writeUInt32(3, decode(""), decode(""));


        // A 52-byte zero-filled block whose only non-zero byte is at index 40.
        byte signature[] = new byte[16 + 36];

        signature[40] = 23;
        pw.writeBytes(signature, 0, signature.length, decode(""));


        pw.endStruct();
        int newPos = pw.position();

        // Stores how far the writer advanced from just after beginStruct to just after endStruct,
        // so it covers all four writes.
        authLength = (newPos - pos);
    }

    /**
     * XORs each character with a key picked by its index modulo 5, so index 7 uses the key for
     * case 2; applying it twice gives back the input.
     */
    private static String decode(final String str) {
        char[] chars = str.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars);
    }
}
