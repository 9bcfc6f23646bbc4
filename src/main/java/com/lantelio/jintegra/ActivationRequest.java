/*
 * Builds the request that asks a server to create an instance of the class given by clsid for the
 * interface iid, and parses the reply into an exchange id, an optional binding set, an object id
 * and a standard object reference. writeBody picks one of two request layouts from a flag read
 * once from Settings, and both layouts call writeHeader before writing the class id. readBody
 * fills the fields behind the getters, so those getters return null or zero until a reply has been
 * read. A nonzero status in the reply throws before objRef is set.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * Request packet that creates an instance of a class on a server and
 * reads back the object reference it returns.
 */
class ActivationRequest extends Rpc {
    private Uuid clsid;
    private Uuid iid;
    private Uuid oid;
    private long xid;
    private StdObjRef objRef;
    private ObjRefBindings bindings;
    /**
     * Read once when the class is initialized, so a later change to the setting does not switch
     * layouts for this class.
     */
    private static boolean extendedLayout = Settings.isExtendedActivation();

    /**
     * maxRefs and flags are filled from a nested struct of two shorts in the reply; they are
     * package-visible and have no getters.
     */
    int maxRefs;
    int flags;

    long getXid() {
        return xid;
    }

    Uuid getOid() {
        return oid;
    }

    StdObjRef getObjRef() {
        return objRef;
    }

    ObjRefBindings getBindings() {
        return bindings;
    }

    ActivationRequest(Uuid clsid, Uuid iid) {
        this.clsid = clsid;
        this.iid = iid;
    }


    String getOperationName() {
        return decodeString("");
    }


    /**
     * Unlike the plain layout in writeBody, this one wraps the leading zero words in two nested
     * structs, takes no call id from the writer, and writes the final 7 as a short inside a
     * struct.
     */
    void writeBodyExtended(PacketWriter writer) throws IOException {
        writer.beginStruct(decodeString(""));
        writeHeader(writer);
        writer.writeUuid(clsid, decodeString(""));
        writer.beginStruct(decodeString(""));
        writer.writeUInt32(0, decodeString(""), decodeString(""));
        writer.writeUInt32(0, decodeString(""), decodeString(""));
        writer.endStruct();
        writer.beginStruct(decodeString(""));
        writer.writeUInt32(0, decodeString(""), decodeString(""));
        writer.writeUInt32(0, decodeString(""), decodeString(""));
        writer.endStruct();
        AuthBase auth = AuthBase.getCurrent();
        // When no current AuthBase exists, 1 is written as the authentication level.
        writer.writeUInt32(auth == null ? 1 : auth.getAuthnLevel(),
            decodeString(""), decodeString(""));
        writer.writeUInt32(-1,
            decodeString(""), decodeString(""));
        writer.writeUInt32(1, decodeString(""),
            decodeString(""));
        writer.writeUuid(iid, decodeString(""));
        writer.writeShort(1, decodeString(""), decodeString(""));
        writer.beginStruct(decodeString(""));
        writer.writeUInt32(1, decodeString(""),
            decodeString(""));
        writer.writeShort(7, decodeString(""), decodeString(""));
        writer.endStruct();
    }


    void writeBody(PacketWriter writer) throws IOException {
        if (extendedLayout) {
            writeBodyExtended(writer);
            return;
        }

        writer.beginStruct(decodeString(""));
        writeHeader(writer);
        writer.writeUuid(clsid, decodeString(""));
        writer.writeUInt32(0, decodeString(""),
            decodeString(""));
        writer.writeUInt32(0, decodeString(""),
            decodeString(""));
        AuthBase auth = AuthBase.getCurrent();
        // In this layout a current NullAuth, rather than a missing one, selects level 1.
        writer.writeUInt32((auth instanceof NullAuth) ? 1 : auth.getAuthnLevel(),
            decodeString(""), decodeString(""));
        writer.writeUInt32(0,
            decodeString(""), decodeString(""));
        writer.writeUInt32(1, decodeString(""),
            decodeString(""));
        // The call id comes from the writer at the moment of writing, not from this object.
        writer.writeUInt32(writer.nextCallId(), decodeString(""),
            decodeString(""));
        writer.writeUInt32(1, decodeString(""),
            decodeString(""));
        writer.writeUuid(iid, decodeString(""));
        writer.writeShort(1, decodeString(""), decodeString(""));
        writer.writeUInt32(1, decodeString(""),
            decodeString(""));
        writer.writeUInt32(7, decodeString(""),
            decodeString(""));
        writer.endStruct();
    }


    /**
     * Fields must be read in wire order, and each readInt whose value is discarded still moves the
     * reader past that word.
     */
    void readBody(PacketReader reader) throws IOException, AutomationException {
        reader.beginStruct(decodeString(""));
        readResponse(reader);
        xid = reader.readAlignedUint64(decodeString(""),
            decodeString(""));
        // A nonzero word marks a binding array that is present: one more word is skipped, then
        // ObjRefBindings parses the array. A zero word leaves bindings null.
        if (reader.readInt(decodeString(""),
            decodeString(""))
            != 0) {
            reader.readInt(decodeString(""),
                decodeString(""));
            bindings = new ObjRefBindings(reader);
        }
        oid = reader.readUuid(decodeString(""),
            decodeString(""));
        reader.readInt(decodeString(""),
            decodeString(""));
        reader.beginStruct(decodeString(""));
        maxRefs = reader.readShort(decodeString(""),
            decodeString(""));
        flags = reader.readShort(decodeString(""),
            decodeString(""));
        reader.endStruct();

        // The status is read after maxRefs and flags, so those two fields are set even when the
        // call fails.
        long scode = reader.readLong(decodeString(""),
            decodeString(""));

        if (scode != 0) {
            // Throwing here leaves objRef null and skips the final endStruct.
            throw new AutomationException(scode);
        }

        reader.readInt(decodeString(""),
            decodeString(""));
        reader.readInt(decodeString(""),
            decodeString(""));
        // false is passed as the first StdObjRef argument here, while QueryInterfaceRequest uses
        // the one-argument constructor.
        objRef = new StdObjRef(false, reader);
        reader.readInt(decodeString(""),
            decodeString(""));
        reader.readInt(decodeString(""),
            decodeString(""));
        reader.endStruct();
    }


    int getOpnum() {
        return 0;
    }

    /**
     * XORs each character with one of five keys chosen by its index modulo 5, so index 7 uses the
     * case 2 key. Applying it twice restores the input.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
