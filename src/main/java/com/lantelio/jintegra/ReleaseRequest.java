/*
 * Builds the call body that drops references on remote interfaces, with one entry per IPID and its
 * count. writeBody writes the common header, the entry count twice, and then each entry; readBody
 * reads only the common response. A single IPID passed directly is wrapped in a one-entry table.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Request packet that releases references to one or more remote interfaces.
 */
class ReleaseRequest extends Rpc {
    /**
     * Keys must be Uuid and values RefCount, since writeBody casts both.
     */
    Hashtable entries; // IPID -> RefCount


    ReleaseRequest(Hashtable entries) {
        this.entries = entries;
    }


    ReleaseRequest(Uuid ipid, int refs) {
        entries = new Hashtable();
        entries.put(ipid, new RefCount(refs));
    }


    String getOperationName() {
        return decodeString("");
    }


    void writeBody(PacketWriter writer) throws IOException {

        int flag = Dispatch.mode;
        writer.beginStruct(decodeString(""));
        writeHeader(writer);
        int size = entries.size();
        // The count goes out first as a 16-bit value and then as a 32-bit value before the array,
        // and both must match the entries that follow.
        writer.writeShort(size,
            decodeString(""), decodeString(""));
        writer.writeUInt32(size, decodeString(""),
            decodeString(""));
        writer.beginStruct(decodeString(""));
        // Entries go out in the Hashtable's own key order, which is unspecified.
        Enumeration keys = entries.keys();
        // Dispatch.mode != 0 skips the hasMoreElements check on the first pass
        boolean checkNext = flag == 0;
        while (true) {
            Object next;
            if (checkNext) {
                if (keys.hasMoreElements()) {
                    checkNext = false;
                    continue;
                }
                // This closes the array struct; with flag 0, the endStruct that follows closes the
                // struct opened at the start.
                writer.endStruct();
                next = writer;
                if (flag == 0) {
                    writer.endStruct();
                    return;
                }
            } else {
                next = keys.nextElement();
            }
            Uuid ipid = (Uuid) next;

            int refs = ((RefCount) entries.get(ipid)).count;
            writer.writeUuid(ipid,
                    decodeString(""));
            writer.writeUInt32(refs,
                    decodeString(""),
                    decodeString(""));
            // Each entry is written as the IPID, then the reference count, then a zero 32-bit
            // field.
            writer.writeUInt32(0, decodeString(""),
                    decodeString(""));
            checkNext = true;
        }

    }

    void readBody(PacketReader reader) throws IOException {
        reader.beginStruct(decodeString(""));
        readResponse(reader);
        reader.endStruct();
   }


    int getOpnum() {
        return 5;
    }

    /**
     * XORs each char with a key that cycles through five values by index, so applying it twice
     * returns the input.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
