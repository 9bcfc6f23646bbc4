/*
 * Sends an OXID and reads back a binding set and an IPID. The request body is the aligned 64-bit
 * oxid followed by a short 1, a word 1 and a short 7. readBody requires a binding array to be
 * present and sets its port to 135. It then reads and discards the remaining words and the two
 * shorts of a nested struct. Both getters return null until readBody has completed.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Request packet that resolves an OXID into its string bindings and IPID.
 */
class ResolveOxidRequest extends Rpc {
    long oxid;
    private Uuid ipid;
    private ObjRefBindings bindings;

    String getOperationName() {
        return decodeString("");
    }


    Uuid getIpid() {
        return ipid;
    }

    ObjRefBindings getBindings() {
        return bindings;
    }

    ResolveOxidRequest(long oxid) {
        this.oxid = oxid;
    }


    void writeBody(PacketWriter writer) throws IOException {
        writer.beginStruct(decodeString(""));
        // The oxid is written as an aligned 64-bit value, so padding may come before it.
        writer.writeAlignedInt64Logged(oxid, decodeString(""), decodeString(""));
        writer.writeShort(1, decodeString(""), decodeString(""));
        writer.writeUInt32(1, decodeString(""),
            decodeString(""));

        writer.writeShort(7, decodeString(""), decodeString(""));

        writer.endStruct();
    }


    void readBody(PacketReader reader) throws IOException {
        reader.beginStruct(decodeString(""));

        // A dual string array must be present.
        if (reader.readInt(decodeString(""), decodeString("")) == 0) {
            throw new RuntimeException(ErrorMessages.IOXID_RESOLVER_NO_DUAL_STRING_ARRAY);
        }

        // The word before the array is read and discarded.
        reader.readInt(decodeString(""), decodeString(""));
        bindings = new ObjRefBindings(reader);
        // After parsing, the port is set to 135 regardless of what the reply's bindings carried.
        bindings.setPort(135);

        ipid = reader.readUuid(
            decodeString(""),
            decodeString(""));

        // The fields after the IPID are read only to keep the reader in step, and none of them is
        // kept.
        reader.readInt(decodeString(""), decodeString(""));
        reader.beginStruct(decodeString(""));
        reader.readShort(decodeString(""), decodeString(""));
        reader.readShort(decodeString(""), decodeString(""));
        reader.endStruct();
        reader.readInt(decodeString(""), decodeString(""));
        reader.endStruct();
    }


    int getOpnum() {
        return 4;
    }

    /**
     * XORs each character with one of five keys picked by the index modulo 5. Applying it twice
     * gives back the input.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
