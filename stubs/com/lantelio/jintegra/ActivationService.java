/*
 * Each accepted socket gets its own thread and service object; activation PDUs are recognised by
 * reading the header and then rewinding the stream, and every other PDU passes to the runtime's
 * handler.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.PDUFeedable;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

/**
 * STAND-IN for a Windows host's COM activation service (IRemoteActivation,
 * port 135), which these machines do not have.  It is given CLSIDs and the
 * Java classes that stand for them:
 *
 *     java com.lantelio.jintegra.ActivationService [port] CLSID=class ...
 *
 * Binds are answered by the runtime's own connection handler.  An activation
 * makes a new instance of the class and exports it through this JVM's
 * runtime, whose listener and OXID resolver then serve the calls on it; an
 * unknown CLSID is answered with REGDB_E_CLASSNOTREG.
 */
public class ActivationService implements PDUFeedable
{
    private static final long REGDB_E_CLASSNOTREG = 0x80040154L;
    private static Hashtable classes = new Hashtable();
    private PDUConnectionHandler handler;

    ActivationService(Socket socket, int port) throws IOException
    {
        handler = new PDUConnectionHandler(socket.getOutputStream(), null, port, socket.getInetAddress(), socket.getPort());
    }

    public static void main(String[] args) throws Exception
    {
        int first = args.length > 0 && args[0].indexOf('=') < 0 ? 1 : 0;
        int port = first == 1 ? Integer.parseInt(args[0]) : 135;
        for (int i = first; i < args.length; i++)
        {
            int split = args[i].indexOf('=');
            // Classes come only from these arguments, whereas Windows looks CLSIDs up in its
            // registry, so any CLSID not given here is answered as unregistered.
            classes.put(new Uuid(args[i].substring(0, split)), Class.forName(args[i].substring(split + 1)));
        }
        ServerSocket server = new ServerSocket(port);
        while (true)
        {
            Socket socket = server.accept();
            new Thread(new PDUManagerImpl(new ActivationService(socket, port), socket, null)).start();
        }
    }

    /** Answers a RemoteActivation request; every other PDU goes to the runtime's handler. */
    public void newPDU(InputStream input) throws IOException
    {
        input.mark(Integer.MAX_VALUE);
        PacketReader reader = new PacketReader(true, input, null);
        RpcHeader header = new RpcHeader(reader);
        if (header.getType() != ((IRpcCommonHeader) InternalInstanciator.getObj(this)).getValue(0))
        {
            input.reset();
            handler.newPDU(input);
            return;
        }
        reader.readLong(null, null);
        int context = reader.readUnsignedShort(null, null);
        reader.readUnsignedShort(null, null);
        reader.setNdrMode(true);
        handler.parseCallerUuid(reader);
        Uuid clsid = reader.readUuid(null, null);
        // object name, storage, impersonation level, mode, interface count, the IID array's pointer and count
        for (int i = 0; i < 7; i++)
            reader.readLong(null, null);
        Uuid iid = reader.readUuid(null, null);
        Class type = (Class) classes.get(clsid);

        PacketWriter writer = new PacketWriter(true, null);
        writer.setNdrMode(true);
        PDUConnectionHandler.writeFault(writer, null);
        ObjRefBindings resolver = ResolverServer.getLocalBindings();
        writer.writeAlignedInt64Logged(ObjectExporter2.getStartTime(), null, null);
        writer.writeUInt32(writer.nextCallId(), null, null);
        writer.writeUInt32(resolver.size() - 2, null, null);
        resolver.write(writer);
        writer.writeUuid(ObjectExporter2.getGuid(), null);
        writer.writeUInt32(0, null, null);
        writer.writeShort(5, null, null);
        writer.writeShort(7, null, null);
        writer.writeUInt32(type == null ? REGDB_E_CLASSNOTREG : 0, null, null);
        if (type != null)
        {
            Object object;
            try
            {
                object = type.newInstance();
            }
            catch (Exception e)
            {
                throw new IOException(e.toString());
            }
            writer.writeUInt32(1, null, null);
            writer.writeUInt32(writer.nextCallId(), null, null);
            ObjectExporter2.marshalObject(object, iid, null).write(writer, iid, false);
            writer.writeUInt32(1, null, null);
            writer.writeUInt32(0, null, null);
        }
        handler.sendFragments(writer, header.getCallId(), context, 0);
    }

    public void connectionClosed()
    {
        handler.connectionClosed();
    }
}
