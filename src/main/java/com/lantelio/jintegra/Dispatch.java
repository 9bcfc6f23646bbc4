/*
 * Proxies a COM object: either constructor obtains a StdObjRef, and every call then goes through
 * that reference's exporter, addressed by its ipid. Name-based calls first look up a DISPID with
 * GetIdsOfNames, then send IDispatch Invoke; vtable calls marshal the arguments with a Marshaller
 * and read [out] values back into holder arrays. Event listeners are advised on connection points,
 * and their cookies are kept for unadvising. The static half holds the runtime switches and
 * installs the executor lazily.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Executor;

import java.io.IOException;
import java.lang.reflect.Array;
import java.security.AccessController;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * A Java proxy of a COM object: created by activating a class on a host or
 * around an object reference, it calls the object by name (IDispatch) or
 * through its vtable, and asks it for other interfaces.  It also holds the
 * runtime's shared switches and its executor.
 */
public class Dispatch
{
    // Switches of the runtime; 0 is the working path everywhere
    static int branchFlag = 0;
    static int controlFlag = 0;
    static int debugLevel = 0;
    static int flowFlag = 0;
    static int mode = 0;

    /**
     * Vendor, version and OS name joined by spaces, read once when the class loads.
     */
    static String runtimeInfo = System.getProperty("java.vendor") + " " + System.getProperty("java.version")
        + " " + System.getProperty("os.name");

    static Class executorClass;
    static Class defaultExecutorClass;
    /**
     * Read and written under the class lock; threadingInitialized tells getExecutor whether the
     * initializer must run.
     */
    private static Executor threadManager;
    private static boolean threadingInitialized;

    /**
     * Invoke flags; invokeMethodByName sends 1 | 2 = 3, so the name may be a method or a property
     * getter.
     */
    private static final int DISPATCH_METHOD = 1;
    private static final int DISPATCH_PROPERTYGET = 2;

    /**
     * The reference every call goes through; queryInterface replaces it.
     */
    StdObjRef objRef;
    /**
     * The interface that vtable calls and queryInterface use.
     */
    Uuid iid;
    /**
     * Passed with every call, advise and interface lookup.
     */
    AuthInfo authInfo;
    // each advised listener's connection point and cookie, by sink IID and listener
    private Hashtable connections = new Hashtable();

    /** A proxy not yet bound to an object; a subclass binds it. */
    Dispatch()
    {
    }

    /** Activates the class on the host, through the host's activation service. */
    protected Dispatch(String clsid, String host, AuthInfo authInfo) throws IOException
    {
        this.authInfo = authInfo;
        this.iid = ComInterfaceIds.IID_IDISPATCH;
        // The first association goes to the host's activation service, not to the object; the
        // object's own endpoint comes back in the answer.
        ObjRefBindings scm = new ObjRefBindings();
        scm.setPort(135);
        scm.addStringBinding(ObjRefBindings.NETWORK_ADDRESS_TYPE, host);
        ActivationRequest request = new ActivationRequest(new Uuid(clsid), iid);
        request.setVersion(5, 2);
        request.sendRequest(BindContext.create(scm, ComInterfaceIds.IID_IREMOTE_ACTIVATION, authInfo), null, 0,
                            ComInterfaceIds.IID_IREMOTE_ACTIVATION);
        objRef = request.getObjRef();
        // The exporter of the new reference is given the oid and bindings from the answer; every
        // later call dispatches through that exporter.
        ObjectExporter exporter = objRef.exporter();
        exporter.setEndpoint(request.getOid(), request.getBindings());
    }

    /** A proxy for the interface of a COM object, a proxy or a Java object. */
    public Dispatch(Object object, String iid) throws IOException
    {
        // A null iid means IDispatch.
        this.iid = iid == null ? ComInterfaceIds.IID_IDISPATCH : new Uuid(iid);
        // No credentials are passed when the object is marshalled here.
        objRef = ObjectExporter2.marshalObject(object, this.iid, null);
    }

    protected String getJintegraVersion()
    {
        return ErrorMessages.CONFIG_VERSION;
    }

    StdObjRef getObjRef()
    {
        return objRef;
    }

    /** Moves the proxy to a reference for its own interface. */
    void queryInterface() throws IOException
    {
        // The returned reference replaces objRef, so later calls go to the resolved interface.
        objRef = objRef.resolveInterface(iid, authInfo);
    }

    void release() throws IOException
    {
        objRef.release();
    }

    public static Object getActiveObject(String clsid) throws IOException
    {
        return NativeObjectProxy.getActiveObject(clsid);
    }

    public static Object bindUsingMoniker(String name) throws IOException
    {
        return NativeObjectProxy.bindUsingMoniker(name);
    }

    // Calls

    private void call(Rpc rpc, Uuid interfaceId) throws IOException
    {
        // The interface id travels apart from iid, so name-based calls can use IDispatch on a
        // proxy for another interface.
        objRef.exporter().dispatchRpc(objRef.ipid, rpc, interfaceId, authInfo);
    }

    /** Calls the member at the vtable index; [out] values come back in the holders of args. */
    public Object vtblInvoke(String name, int index, Object[] args) throws IOException
    {
        Marshaller marshaller = new Marshaller(iid, index, args);
        // The causality id is acquired per name and released in finally, even when the call
        // throws.
        Uuid cid = RpcTable.acquireUuid(0, name);
        try
        {
            marshaller.setCausalityId(cid);
            call(new VtblCall(marshaller, name, index), iid);
        }
        finally
        {
            RpcTable.releaseUuid(0, name, cid);
        }
        // Only a trailing retval parameter yields a result: with args {x, new int[1]} and the last
        // parameter retval, the Integer in slot 0 of the holder comes back; otherwise the result
        // is null.
        int last = marshaller.memberDesc.parameters.length - 1;
        if (last < 0 || !marshaller.memberDesc.parameters[last].isRetval() || args[last] == null)
            return null;
        return Array.get(args[last], 0);
    }

    private int getIdOfName(String name) throws IOException
    {
        GetIdsOfNames rpc = new GetIdsOfNames(name);
        call(rpc, ComInterfaceIds.IID_IDISPATCH);
        // -1 marks a name the object does not know; callers turn it into NoSuchFieldException or
        // NoSuchMethodException.
        return rpc.isFailed() ? -1 : rpc.getId();
    }

    private Object invoke(int dispId, int flags, Object[] args) throws IOException
    {
        InvokeCall rpc = new InvokeCall(dispId, flags, args);
        call(rpc, ComInterfaceIds.IID_IDISPATCH);
        return rpc.result;
    }

    public Object getPropertyByName(String name) throws NoSuchFieldException, IOException
    {
        return getPropertyByName(name, null, false);
    }

    public Object getPropertyByName(String name, Object param) throws NoSuchFieldException, IOException
    {
        return getPropertyByName(name, param, true);
    }

    /**
     * hasParam separates a call with no argument from one whose single argument is null:
     * getPropertyByName(name, null) sends one null.
     */
    private Object getPropertyByName(String name, Object param, boolean hasParam) throws NoSuchFieldException, IOException
    {
        int id = getIdOfName(name);
        if (id == -1)
            throw new NoSuchFieldException(name);
        return invoke(id, DISPATCH_PROPERTYGET, hasParam ? new Object[] {param} : new Object[0]);
    }

    public Object invokeMethodByName(String name, Object[] args) throws NoSuchMethodException, IOException
    {
        int id = getIdOfName(name);
        if (id == -1)
            throw new NoSuchMethodException(name);
        // A null args array is sent as no arguments.
        return invoke(id, DISPATCH_METHOD | DISPATCH_PROPERTYGET, args == null ? new Object[0] : args);
    }

    // Events

    /** Advises the Java listener, exported to COM, on the object's connection point for the sink interface. */
    public void addListener(String iid, Object listener) throws IOException
    {
        // Advising takes three calls: the container finds the point for the sink IID, the listener
        // is exported as IUnknown, and Advise returns the cookie.
        StdObjRef container = objRef.resolveInterface(ComInterfaceIds.IID_ICONNECTION_POINT_CONTAINER, authInfo);
        FindConnectionPoint find = new FindConnectionPoint(new Uuid(iid));
        container.exporter().dispatchRpc(container.ipid, find, ComInterfaceIds.IID_ICONNECTION_POINT_CONTAINER, authInfo);
        StdObjRef point = find.getConnectionPoint();
        Advise advise = new Advise(ObjectExporter2.marshalObject(listener, ComInterfaceIds.IID_IUNKNOWN, authInfo));
        point.exporter().dispatchRpc(point.ipid, advise, ComInterfaceIds.IID_ICONNECTION_POINT, authInfo);
        // The key is a List, so an equal iid string with the same listener matches in
        // removeListener; advising the same pair again replaces the kept point and cookie.
        connections.put(Arrays.asList(new Object[] {iid, listener}), new Object[] {point, new Long(advise.getCookie())});
    }

    /** Unadvises the listener from the connection point it was advised on. */
    public void removeListener(String iid, Object listener) throws IOException
    {
        // The entry is removed before UnAdvise is sent, so it is gone even when that call fails;
        // an unknown pair does nothing.
        Object[] connection = (Object[]) connections.remove(Arrays.asList(new Object[] {iid, listener}));
        if (connection == null)
            return;
        StdObjRef point = (StdObjRef) connection[0];
        UnAdvise unadvise = new UnAdvise(((Long) connection[1]).longValue());
        point.exporter().dispatchRpc(point.ipid, unadvise, ComInterfaceIds.IID_ICONNECTION_POINT, authInfo);
    }

    /** A call through the vtable, marshalled by a Marshaller. */
    static class VtblCall extends Rpc
    {
        private Marshaller marshaller;
        private String name;
        private int opnum;

        VtblCall(Marshaller marshaller, String name, int opnum)
        {
            this.marshaller = marshaller;
            this.name = name;
            this.opnum = opnum;
        }

        int getOpnum()
        {
            return opnum;
        }

        String getOperationName()
        {
            return name;
        }

        void writeBody(PacketWriter writer) throws IOException
        {
            // The version fields inherited from Rpc go to the marshaller before the request bytes
            // are built.
            marshaller.setVersion(major, minor);
            byte[] request = marshaller.buildRequest().toByteArray();
            writer.writeBytes(request, 0, request.length, null);
        }

        void readBody(PacketReader reader) throws IOException
        {
            readResponse(reader);
            marshaller.readResults(reader);
            // The HRESULT follows the [out] values; a failure raises the exception set on the
            // call, or else one carrying the HRESULT.
            long hresult = reader.readLong(null, null);
            if (hresult != 0)
                throw getException() != null ? getException() : new AutomationException(hresult);
        }
    }

    /** IDispatch::Invoke: the DISPID, the flags and the arguments, each a VARIANT. */
    static class InvokeCall extends Rpc
    {
        private int dispId;
        private int flags;
        private Object[] args;
        Object result;

        InvokeCall(int dispId, int flags, Object[] args)
        {
            this.dispId = dispId;
            this.flags = flags;
            this.args = args;
        }

        int getOpnum()
        {
            return 6;
        }

        String getOperationName()
        {
            return "Invoke";
        }

        void writeBody(PacketWriter writer) throws IOException
        {
            writeHeader(writer);
            writer.writeInt32(dispId, null, null);
            writer.writeUuid(ComInterfaceIds.NULL_UUID, null);
            writer.writeUInt32(1033, null, null);
            writer.writeUInt32(flags, null, null);
            writer.writeUInt32(writer.nextCallId(), null, null);
            writer.writeUInt32(writer.nextCallId(), null, null);
            writer.writeUInt32(args.length, null, null);
            writer.writeUInt32(0, null, null);
            writer.writeUInt32(args.length, null, null);
            for (int i = 0; i < args.length; i++)
                writer.writeUInt32(writer.nextCallId(), null, null);
            // COM passes the arguments last first
            for (int i = args.length - 1; i >= 0; i--)
                new Variant(null, 12, args[i]).write(writer);
            writer.writePadding(writer.alignmentOffset(8) < 4 ? 8 : 4);
            writer.writeUInt32(0, null, null);
            writer.writeUInt32(0, null, null);
            writer.writeUInt32(0, null, null);
        }

        void readBody(PacketReader reader) throws IOException
        {
            // Reads the result VARIANT, skips the fields it does not use, collects the error's
            // scode, source and description, and reads and drops any VARIANTs flagged as present
            // before the HRESULT.
            readResponse(reader);
            reader.readLong(null, null);
            reader.readLong(null, null);
            Variant value = new Variant(null);
            value.read(reader);
            result = value.getVARIANT();
            reader.readLong(null, null);
            reader.readLong(null, null);
            reader.readShort(null, null);
            reader.readShort(null, null);
            reader.readLong(null, null);
            reader.readLong(null, null);
            long scode = reader.readLong(null, null);
            String source = reader.readCountedString(null);
            String description = reader.readCountedString(null);
            reader.readCountedString(null);
            reader.readLong(null, null);
            long count = reader.readLong(null, null);
            // The count is narrowed to int; each nonzero entry later means one VARIANT follows.
            long[] present = new long[(int) count];
            for (int i = 0; i < present.length; i++)
                present[i] = reader.readLong(null, null);
            // Alignment to 8 applies only when entries exist.
            if (present.length > 0)
                reader.align(8);
            for (int i = 0; i < present.length; i++)
                if (present[i] != 0)
                    new Variant(null).read(reader);
            long hresult = reader.readLong(null, null);
            // scode wins over hresult: scode 0 with a nonzero hresult raises with the hresult,
            // keeping source and description.
            if (scode != 0 || hresult != 0)
                throw new AutomationException(scode != 0 ? scode : hresult, source, description);
        }
    }

    // The runtime's executor

    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // The checked ClassNotFoundException becomes a NoClassDefFoundError, so callers need
            // not catch it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static synchronized void initializeThreading()
    {
        // Clearing the flag makes the next getExecutor run the initializer again.
        threadingInitialized = false;
    }

    static synchronized void setThreadManager(Executor executor)
    {
        threadManager = executor;
    }

    static synchronized Executor getThreadManager()
    {
        return threadManager;
    }

    static synchronized void threadManagerInitialized()
    {
        threadingInitialized = true;
    }

    /** The executor, installed through the SPI on first use. */
    static Executor getExecutor()
    {
        synchronized (Dispatch.class)
        {
            // Once initialized, the executor is returned under the class lock without running the
            // initializer.
            if (threadingInitialized)
                return threadManager;
        }
        // The initializer runs outside the class lock, with privileges; the result is whatever
        // threadManager holds afterwards, which may be null if nothing was set.
        AccessController.doPrivileged(new ThreadPoolInitializer());
        return getThreadManager();
    }

    /** Whether releases of remote references are gathered and sent in batches. */
    static boolean isBatchingEnabled()
    {
        return Settings.isBatchingEnabled();
    }

    /** Native mode needs an in-process COM system; this runtime goes over DCOM only. */
    static boolean isNativeMode()
    {
        return false;
    }
}
