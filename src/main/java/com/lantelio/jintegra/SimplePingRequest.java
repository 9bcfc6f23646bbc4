/*
 * Sends one aligned 64-bit ping set id as its whole body and reads no reply fields. It goes out
 * with operation number 1.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Request packet that sends a ping for a ping set id.
 */
class SimplePingRequest extends Rpc {
    long pingId;

    SimplePingRequest(long pingId) {
        this.pingId = pingId;
    }


    String getOperationName() {
        return decodeString("");
    }


    void writeBody(PacketWriter writer) throws IOException {
        writer.beginStruct(decodeString(""));
        // Only the id is written, with no header call, unlike the activation and interface
        // requests.
        writer.writeAlignedInt64Logged(pingId,
            decodeString(""), decodeString(""));
        writer.endStruct();
    }


    /**
     * Leaves the reader untouched, so any reply bytes are not consumed here.
     */
    void readBody(PacketReader reader) throws IOException {}


    int getOpnum() {
        return 1;
    }

    /**
     * Cycles through five XOR keys by character index modulo 5, with keys separate from the other
     * classes.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
