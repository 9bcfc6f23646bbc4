/*
 * Builds a request that names an object by clsid and asks it for the interface iid, then parses
 * the reply into a standard object reference. writeBody writes the header, the object id, the
 * constant 30, a short 1 and a nested struct holding 1 and iid. readBody reads the response header
 * and then a result count. An empty result is logged as a hex dump of the remaining bytes and
 * raised as a RuntimeException, while a nonzero status for a single result is only logged and
 * leaves objRef null.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Request packet that asks a server object for another interface
 * and reads back the returned object reference.
 */
class QueryInterfaceRequest extends Rpc {
    Uuid clsid;
    Uuid iid;
    /**
     * Set only when the reply carries exactly one result with zero status; otherwise it stays
     * null.
     */
    StdObjRef objRef;

    StdObjRef getObjRef() {
        return objRef;
    }

    QueryInterfaceRequest(Uuid clsid, Uuid iid) {
        this.clsid = clsid;
        this.iid = iid;
    }


    String getOperationName() {
        return decodeString("");
    }


    void writeBody(PacketWriter writer) throws IOException {
        writer.beginStruct(decodeString(""));
        writeHeader(writer);
        writer.writeUuid(clsid, decodeString(""));
        writer.writeUInt32(30, decodeString(""),
            decodeString(""));
        writer.writeShort(1, decodeString(""), decodeString(""));
        writer.beginStruct(decodeString(""));
        writer.writeUInt32(1, decodeString(""),
            decodeString(""));
        writer.writeUuid(iid, decodeString(""));
        writer.endStruct();
        writer.endStruct();
    }


    void readBody(PacketReader reader) throws IOException {
        reader.beginStruct(decodeString(""));
        readResponse(reader);
        reader.beginStruct(decodeString(""));
        if (reader.readInt(decodeString(""),
            decodeString(""))
            == 0) {
            // No result: dump the remaining bytes as hex for diagnosis.
            StringBuffer hex = new StringBuffer();
            // The dump is bounded by the number of bytes available when the loop starts.
            int n = reader.available();
            int i = 0;
            // Dispatch.mode != 0 skips the bound check on the first pass
            boolean checkBound = Dispatch.mode == 0;
            // The loop has no normal exit: it leaves only by throwing once i reaches n.
            while (true) {
                if (checkBound && i >= n) {
                    Log.logInfo(ErrorMessages.translate(ErrorMessages.NO_QI_RESULT, hex));
                    throw new RuntimeException(ErrorMessages.NO_QI_RESULTS_IN_RESPONSE);
                }
                checkBound = true;
                int b = reader.readByte(null, null);
                // Each byte is appended as unpadded hex followed by a space, so 10 appears as "a
                // ".
                hex.append(Integer.toHexString(b) + " ");
                i++;
            }
        }
        // Only a count of exactly 1 is parsed; any other nonzero count goes straight to endStruct.
        if (reader.readInt(decodeString(""),
            decodeString(""))
            == 1) {
            long scode = reader.readInt(decodeString(""),
                decodeString(""));

            // Returning here skips both endStruct calls and the trailing word, so the reader is
            // left inside the structs.
            if (scode != 0) {
                Log.logInfo(decodeString("") + scode);
                return;
            }
            // The reference begins on an 8-byte boundary, so padding is skipped first.
            reader.align(8);
            objRef = new StdObjRef(reader);
        }
        reader.endStruct();
        reader.readInt(decodeString(""),
            decodeString(""));
        reader.endStruct();
    }


    int getOpnum() {
        return 3;
    }

    /**
     * Uses the same position-keyed XOR as the other request classes, but with this class's own
     * five keys.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
