/*
 * Holds and converts COM object references. Readers parse an OBJREF block into either the standard
 * fields plus resolver bindings, or an AutomationException for a custom error reference. A remote
 * standard reference is then attached to its exporter through PingManager, which takes its public
 * references. getObject and resolveInterface serve references to objects this runtime exports
 * straight from ObjectExporter2. Other interfaces are reached by a remote QueryInterface, and
 * release gives the references back once. The write methods produce the bare STDOBJREF or a full
 * counted interface pointer block.
 */
package com.lantelio.jintegra;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A COM object reference (OBJREF): the exporter (OXID), object (OID) and
 * interface (IPID) it names, the public references it carries and the
 * string bindings of the exporter's resolver.  A custom OBJREF carries the
 * error information of a failed call.  On the wire an OBJREF is a counted
 * byte block inside the NDR stream.
 */
class StdObjRef
{
    private static final long SIGNATURE = 0x574f454dL;     // "MEOW"
    private static final int STANDARD = 1;
    private static final int CUSTOM = 4;

    int flags;
    /**
     * References built with the first constructor keep 5. Every reading path overwrites this with
     * the count found on the wire.
     */
    int cPublicRefs = 5;
    long oxid;
    long oid;
    Uuid ipid;
    Uuid iid;
    ObjRefBindings bindings;
    ObjectExporter exporter;
    ObjRefBindings resolver;
    private AutomationException error;
    private boolean released;

    StdObjRef(long oid, long oxid, ObjRefBindings bindings, Uuid ipid)
    {
        this.oid = oid;
        this.oxid = oxid;
        this.bindings = bindings;
        this.ipid = ipid;
    }

    /** An interface pointer: its referent id if asked for, its byte count, then the OBJREF. */
    StdObjRef(boolean pointer, PacketReader reader) throws IOException
    {
        this(pointer, true, reader);
    }

    /** An OBJREF, with or without the interface pointer's byte count before its block. */
    StdObjRef(boolean pointer, boolean counted, PacketReader reader) throws IOException
    {
        // These prefixes match what write(writer, iid, pointer) emits: an optional referent id,
        // then the byte count. The length after them is the size of the OBJREF block.
        if (pointer)
            reader.readLong(null, null);
        if (counted)
            reader.readLong(null, null);
        long length = reader.readLong(null, null);
        byte[] block = new byte[(int) length];
        reader.readFully(block, null);
        // The block is parsed from its own reader, so its alignment starts at zero independent of
        // the outer stream.
        readObjRef(new PacketReader(true, new ByteArrayInputStream(block), null));
        // A remote standard reference is attached at once, which adds its public references to the
        // exporter. Error references, local objects and references without bindings stay
        // unattached.
        if (error == null && getObject() == null && bindings != null)
            exporter();
    }

    /** A STDOBJREF, as a REMQIRESULT holds it. */
    StdObjRef(PacketReader reader) throws IOException
    {
        flags = (int) reader.readLong(null, null);
        cPublicRefs = (int) reader.readLong(null, null);
        oxid = reader.readAlignedUint64(null, null);
        oid = reader.readAlignedUint64(null, null);
        ipid = reader.readUuid(null, null);
    }

    private void readObjRef(PacketReader reader) throws IOException
    {
        reader.setNdrMode(true);
        // Any block not starting with the signature fails with an IOException before anything else
        // is stored.
        if (reader.readLong(null, null) != SIGNATURE)
            throw new IOException(ErrorMessages.UNKNOWN_COM_INTERFACE);
        int kind = (int) reader.readLong(null, null);
        iid = reader.readUuid(null, null);
        // The custom layout read here matches writeErrorCustomObjRef. It reads a class id, two
        // 32-bit words, the error code and two strings. No oxid, ipid or bindings are set in this
        // case.
        if (kind == CUSTOM)
        {
            reader.readUuid(null, null);
            reader.readLong(null, null);
            reader.readLong(null, null);
            long code = reader.readLong(null, null);
            String source = reader.readCountedString(null);
            String description = reader.readCountedString(null);
            error = new AutomationException(code, source, description);
            return;
        }
        flags = (int) reader.readLong(null, null);
        cPublicRefs = (int) reader.readLong(null, null);
        oxid = reader.readAlignedUint64(null, null);
        oid = reader.readAlignedUint64(null, null);
        ipid = reader.readUuid(null, null);
        bindings = new ObjRefBindings(reader);
    }

    int getCPublicRefs()
    {
        return cPublicRefs;
    }

    AutomationException getAutomationException()
    {
        return error;
    }

    /** The Java object, when the reference is to an object this runtime exports. */
    Object getObject()
    {
        // A reference is local only when its oxid equals ObjectExporter2.getStartTime() and it has
        // an ipid. It still yields null when no exported stub has that ipid.
        if (oxid != ObjectExporter2.getStartTime() || ipid == null)
            return null;
        ComRemoteProxy stub = ObjectExporter2.findByIpid(ipid);
        return stub == null ? null : stub.getTarget();
    }

    void attach(ObjRefBindings resolver, ObjectExporter exporter, Uuid iid)
    {
        this.resolver = resolver;
        this.exporter = exporter;
        this.iid = iid;
        // Called on attach, so every attached reference has added its cPublicRefs, which release()
        // later returns.
        exporter.addRef(ipid, oid, cPublicRefs);
    }

    /** The reference for another interface of the same object. */
    StdObjRef resolveInterface(Uuid iid, AuthInfo authInfo) throws IOException
    {
        // By operator precedence, a null iid, or an iid equal to a known this.iid, returns this
        // reference unchanged.
        if (iid == null || this.iid != null && iid.equals(this.iid))
            return this;
        // Local objects answer from their stub without a network call.
        if (getObject() != null)
            return ObjectExporter2.findByIpid(ipid).getInterfaceRef(iid);
        // A remote reference goes through exporter(), which may attach it first, and asks for the
        // other interface by IPID.
        return exporter().queryInterface(ipid, iid, authInfo);
    }

    /** The exporter the calls on this reference go through, found through the resolver when not yet known. */
    ObjectExporter exporter()
    {
        // The first call finds the exporter via the resolver named by bindings. A reference with
        // null bindings depends on what PingManager.forResolver does with null.
        if (exporter == null)
        {
            PingManager pinger = PingManager.forResolver(bindings);
            attach(pinger.getResolver(), pinger.exporterFor(oxid), iid);
        }
        return exporter;
    }

    StdObjRef forInterface(Uuid iid, AuthInfo authInfo) throws IOException
    {
        return resolveInterface(iid, authInfo);
    }

    /** Gives the references back to the exporter. */
    synchronized void release() throws IOException
    {
        // Guarded and synchronized so the references are returned at most once. An unattached
        // reference returns nothing.
        if (released || exporter == null)
            return;
        released = true;
        // The same cPublicRefs that attach() added are handed back.
        exporter.releaseRemote(ipid, oid, cPublicRefs, true, null);
    }

    /** The STDOBJREF, as a REMQIRESULT holds it. */
    void write(PacketWriter writer) throws IOException
    {
        writer.writeUInt32(flags, null, null);
        writer.writeUInt32(cPublicRefs, null, null);
        writer.writeAlignedInt64Logged(oxid, null, null);
        writer.writeAlignedInt64Logged(oid, null, null);
        writer.writeUuid(ipid, null);
    }

    /** The interface pointer for the interface: referent id if asked for, byte count, OBJREF. */
    void write(PacketWriter writer, Uuid iid, boolean pointer) throws IOException
    {
        // The OBJREF is built in a separate writer first, so its byte count is known before it is
        // written to the outer stream.
        PacketWriter block = new PacketWriter(true, null);
        block.setNdrMode(true);
        block.writeUInt32(SIGNATURE, null, null);
        block.writeUInt32(STANDARD, null, null);
        block.writeUuid(iid, null);
        write(block);
        bindings.write(block);
        byte[] bytes = block.toByteArray();
        // An interface pointer gets a referent id from nextCallId when asked for. Variant writes
        // its own pointer first and passes false.
        if (pointer)
            writer.writeUInt32(writer.nextCallId(), null, null);
        // The byte count is written twice: the first copy is what the reading constructor skips as
        // counted, and the second is the block length.
        writer.writeUInt32(bytes.length, null, null);
        writer.writeUInt32(bytes.length, null, null);
        writer.writeBytes(bytes, 0, bytes.length, null);
    }

    /**
     * A custom OBJREF carrying the error of a failed call, after its byte count;
     * the count and the block fill whole 8-byte units, as the error extension's size takes them.
     */
    static void writeErrorCustomObjRef(PacketWriter writer, AutomationException e) throws IOException
    {
        PacketWriter block = new PacketWriter(true, null);
        block.setNdrMode(true);
        block.writeUInt32(SIGNATURE, null, null);
        block.writeUInt32(CUSTOM, null, null);
        block.writeUuid(ComInterfaceIds.IID_IUNKNOWN, null);
        block.writeUuid(ComInterfaceIds.ERROR_HANDLER_CLSID, null);
        block.writeUInt32(0, null, null);
        block.writeUInt32(0, null, null);
        block.writeUInt32(e.getCode(), null, null);
        block.writeBstring(e.getSource() == null ? "" : e.getSource(), null);
        block.writeBstring(e.getDescription() == null ? "" : e.getDescription(), null);
        byte[] bytes = block.toByteArray();
        // Pads the block so that length is 4 more than a multiple of 8, making the 4-byte count
        // plus the block fill whole 8-byte units. For example, 96 bytes give 96 + (12 - 0) % 8 =
        // 100, and 100 bytes stay at 100.
        int length = bytes.length + (12 - bytes.length % 8) % 8;
        writer.writeUInt32(length, null, null);
        writer.writeBytes(bytes, 0, bytes.length, null);
        // The padding is zero bytes after the block, covering the difference between length and
        // the real size.
        writer.writeBytes(new byte[length - bytes.length], 0, length - bytes.length, null);
    }
}
