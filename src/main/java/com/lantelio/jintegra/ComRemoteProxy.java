/*
 * Serves incoming remote calls for one exported Java object, kept in the inherited target field.
 * The constructors register several fixed IPIDs and an object id with ObjectExporter2. handleCall
 * then routes each request by IPID to the connection-point container, a connection point, the
 * IDispatch, error-info, extra or enumeration handlers, or the generic invokeMethod path.
 * invokeMethod resolves the member through an InterfaceDesc and a Marshaller. Every object
 * reference handed out adds to refCount. When releaseRefs brings refCount to zero, releaseAll
 * unregisters every IPID and the oid and releases the target. getRemainingLifetime and touch apply
 * an idle timeout based on the last access time.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

final class ComRemoteProxy extends ObjectProxy {
    /**
     * Maps each extra IPID to the InterfaceDesc that invokeMethod uses to decode calls on it;
     * getInterfaceRef and registerInterface fill it, and releaseAll unregisters every key.
     */
    private Hashtable ipidInterfaces = new Hashtable();
    /**
     * Maps a connection point's IPID to its ProxyRegistry; handleFindConnectionPoint fills it, and
     * handleCall routes any IPID found here to handleConnectionPointCall.
     */
    private Hashtable sinkProxies    = new Hashtable();
    /**
     * Object ids start at the current time in milliseconds and are taken under idLock, so
     * concurrent constructors never get the same id from this counter.
     */
    private static long idCounter = System.currentTimeMillis();
    private static Object idLock = new Object();
    private long objectId;
    private Uuid dispatchIpid = new Uuid();
    private Uuid containerIpid = new Uuid();
    private Uuid errorInfoIpid = new Uuid();
    private Uuid extraIpid = new Uuid();
    private Uuid auxIpid = new Uuid();
    private Uuid enumConnectionsIpid = new Uuid();
    /**
     * Incremented by addRefs for every reference created; releaseRefs calls releaseAll when it
     * reaches zero.
     */
    long refCount = 0;
    /**
     * Read by getRemainingLifetime to decide idle expiry; only touch updates it.
     */
    private long lastAccessTime = System.currentTimeMillis();
    int instanceNumber;
    static volatile int instanceCounter = 0;
    Throwable lastError = null;

    /**
     * Creates a proxy with a fresh object id and one initial reference, and binds the five fixed
     * IPIDs to this proxy so incoming calls on them reach handleCall.
     */
    ComRemoteProxy(Object obj, Object context)
    {
        super(obj, context);
        instanceNumber = instanceCounter++;
        addRefs(1);

        synchronized(idLock)
        {
            objectId = idCounter++;
        }

        ObjectExporter2.registerIpid(dispatchIpid, this);
        ObjectExporter2.registerIpid(containerIpid, this);
        ObjectExporter2.registerIpid(errorInfoIpid, this);
        ObjectExporter2.registerIpid(extraIpid, this);
        ObjectExporter2.registerIpid(enumConnectionsIpid, this);
        ObjectExporter2.registerOid(objectId, this);

        // With a zero-count delay configured, this extra reference keeps client releases from
        // taking the count below 1; releaseRefs then records a deadline in countZeroTime instead
        // of calling releaseAll.
        if (countZeroDelay != 0)
            addRefs(1);
    }

    /**
     * Same registration as the other constructor, but it reuses a caller-supplied oid and takes no
     * initial reference of its own; references come only from createRef and the delay rule below.
     */
    ComRemoteProxy(Object obj, long oid, Object context)
    {
        super(obj, context);
        instanceNumber = instanceCounter++;
        this.objectId = oid;
        ObjectExporter2.registerIpid(dispatchIpid, this);
        ObjectExporter2.registerIpid(containerIpid, this);
        ObjectExporter2.registerIpid(errorInfoIpid, this);
        ObjectExporter2.registerIpid(extraIpid, this);
        ObjectExporter2.registerIpid(enumConnectionsIpid, this);
        ObjectExporter2.registerOid(objectId, this);
        if (countZeroDelay != 0)
            addRefs(1);
    }

    /**
     * Builds the reference a client first receives, pointing at dispatchIpid, and counts the
     * public references it carries into refCount so releases balance out.
     */
    StdObjRef createMainRef()
    {
        StdObjRef ref = new StdObjRef(objectId, ObjectExporter2.getStartTime(),
                                      ResolverServer.getLocalBindings(),
                                      dispatchIpid);
        addRefs(ref.getCPublicRefs());
        return ref;
    }

    /**
     * Same as createMainRef but for any IPID, such as a connection point or an interface IPID from
     * getInterfaceRef.
     */
    StdObjRef createRef(Uuid riid)
    {
        StdObjRef ref = new StdObjRef(objectId, ObjectExporter2.getStartTime(),
                                      ResolverServer.getLocalBindings(), riid);
        addRefs(ref.getCPublicRefs());
        return ref;
    }

    /**
     * The checks run in a fixed order: container, registered sink IPIDs, then the fixed IPIDs, and
     * finally invokeMethod for per-interface IPIDs. Only the invokeMethod path can return an
     * AutomationException; every handled path returns null after writing its reply.
     */
    AutomationException handleCall(PacketReader pr, PacketWriter pw,
                                   Uuid ipid, int opnum)
        throws IOException
    {
        if (ipid.equals(containerIpid))
        {
            handleConnectionPointContainerCall(pr, pw, opnum);
            return null;
        }
        if (sinkProxies.containsKey(ipid))
        {
            handleConnectionPointCall(pr, pw, opnum, ipid);
            return null;
        }
        if (ipid.equals(dispatchIpid))
        {
            handleDispatchCall(pr, pw, opnum);
            return null;
        }
        if (ipid.equals(errorInfoIpid))
        {
            handleErrorInfoCall(pr, pw, opnum);
            return null;
        }
        if (ipid.equals(extraIpid))
        {
            handleExtraCall(pr, pw, opnum);
            return null;
        }
        if (ipid.equals(enumConnectionsIpid))
        {
            handleEnumConnectionPointsCall(pr, pw, opnum, ipid);
            return null;
        }
        return invokeMethod(pr, pw, ipid, opnum);
    }
    private void handleExtraCall(PacketReader pr, PacketWriter pw, int opnum)
        throws IOException
    {
        switch (opnum)
        {
        // Opnum 3 answers with three UInt32 values of 1, and opnum 5 with 1, 1, 0. Any other opnum
        // is logged and rejected with a MarshalException.
        case 0x00000003:
            pw.writeUInt32(1, decode(""), decode(""));
            pw.writeUInt32(1, decode(""), decode(""));
            pw.writeUInt32(1, decode(""), decode(""));
            return;
        case 0x00000005:
            pw.writeUInt32(1, decode(""), decode(""));
            pw.writeUInt32(1, decode(""), decode(""));
            pw.writeUInt32(0, decode(""), decode(""));
            return;
        }
        Log.log(1,
                ErrorMessages.translate(ErrorMessages.ITYPE_INFO_METHOD_NOT_IMPLEMENTED, Integer.toString(opnum)));

        throw new MarshalException(1745L);
    }

    private void handleErrorInfoCall(PacketReader pr, PacketWriter pw,
                                     int opnum)
        throws IOException
    {
        switch (opnum)
        {
        // The UUID in the request is read and discarded, so the reply value 0 is the same for
        // every interface asked about.
        case 0x00000003:
            pr.beginStruct(decode(""));
            pr.readUuid(decode(""), decode(""));
            pr.endStruct();

            pw.beginStruct(decode(""));
            pw.writeUInt32(0, decode(""), decode(""));
            pw.endStruct();
            return;
        }

        Log.log(1,
            ErrorMessages.translate(ErrorMessages.ISUPPORT_ERROR_INFO_METHOD_NOT_IMPLEMENTED, Integer.toString(opnum)));

        throw new MarshalException(1745L);
    }

    /**
     * Only opnums 5, 6 and 7 are served; handleCall sends a call here only when the IPID is a key
     * of sinkProxies, so the registry lookups below find an entry.
     */
    private void handleConnectionPointCall(PacketReader pr, PacketWriter pw,
                                           int opnum, Uuid ipid)
        throws IOException
    {
        switch (opnum)
        {
        case 0x00000005:
            handleAdvise(pr, pw, ipid);
            return;
        case 0x00000006:
            handleUnadvise(pr, pw, ipid);
            return;
        case 0x00000007:
            handleEnumConnections(pr, pw, ipid);
            return;
        }
        Log.log(1,
            ErrorMessages.translate(ErrorMessages.ICONNECTION_POINT_METHOD_NOT_IMPLEMENTED,
                Integer.toString(opnum)));

        throw new MarshalException(1745L);
    }

    /**
     * Reads the client's sink reference and registers it with this connection point's
     * ProxyRegistry. The value returned by register() is sent back, followed by a zero status.
     */
    private void handleAdvise(PacketReader pr, PacketWriter pw, Uuid ipid)
        throws IOException
    {
        pr.beginStruct(decode(""));

        // The leading long of the request is read only to move past it.
        pr.readLong(decode(""), decode(""));

        // The sink's object reference is unmarshalled straight from the request stream.
        StdObjRef ref = new StdObjRef(false, pr);
        pr.endStruct();

        try
        {
            ProxyRegistry registry =
                (ProxyRegistry) sinkProxies.get(ipid);

            long result = registry.register(ref);

            pw.beginStruct(decode(""));
            pw.writeUInt32(result, decode(""), decode(""));

            pw.writeUInt32(0, decode(""), decode(""));

            pw.endStruct();
        }
        catch (InvocationTargetException ite)
        {
            Log.logInfo(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED,
                ite));

            ite.getTargetException().printStackTrace();

            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, ite.getTargetException()));
        }
        catch (Exception e)
        {
            Log.logInfo(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));
            e.printStackTrace();

            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));
        }
    }

    /**
     * Removes the connection identified by the client's cookie.
     */
    private void handleUnadvise(PacketReader pr, PacketWriter pw, Uuid ipid)
        throws IOException
    {
        pr.beginStruct(decode(""));

        long cookie = pr.readLong(decode(""), decode(""));

        pr.endStruct();

        // Starts as a nonzero status and becomes 0 only if unregister returns normally.
        long result = 0x80020009L;

        try
        {
            ProxyRegistry registry =
                (ProxyRegistry) sinkProxies.get(ipid);

            registry.unregister(cookie);
            result = 0;
        }
        catch (IllegalAccessException iae)
        {
            Log.logInfo(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED,
                iae));

            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, iae));
        }
        catch (InvocationTargetException ite)
        {
            Log.logInfo(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED,
                ite));

            throw new RuntimeException(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, ite.getTargetException()));
        }
        finally
        {
        // The finally block writes the status even when an exception is being rethrown, so the
        // reply body is written before the RuntimeException propagates.
        pw.beginStruct(decode(""));
        pw.writeUInt32(result, decode(""), decode(""));

        pw.endStruct();
        }
    }

    /**
     * Answers with a new ConnectionEnumerator over this point's registry, marshalled as an
     * IEnumConnections reference. The enumerator gets its own proxy, and calls on it arrive
     * through handleEnumConnectionPointsCall.
     */
    private void handleEnumConnections(PacketReader pr, PacketWriter pw,
                                       Uuid ipid)
        throws IOException
    {
        pr.beginStruct(decode(""));

        pr.endStruct();

        pw.beginStruct(decode(""));

        // The current writer position is written as a nonzero pointer value ahead of the embedded
        // object reference.
        pw.writeUInt32(pw.position(), decode(""), decode(""));

        ProxyRegistry registry =
            (ProxyRegistry) sinkProxies.get(ipid);

        ConnectionEnumerator ce = new ConnectionEnumerator(registry);

        StdObjRef ref =
            ObjectExporter2.marshalObject(ce, ComInterfaceIds.IID_IENUM_CONNECTIONS, null);

        ref.write(pw, ComInterfaceIds.IID_IENUM_CONNECTIONS, false);

        pw.writeUInt32(0, decode(""), decode(""));

        pw.endStruct();
    }

    /**
     * Only opnum 3 is served for the enumeration IPID; getInterfaceRef hands that IPID out only
     * when the target is a ConnectionEnumerator.
     */
    private void handleEnumConnectionPointsCall(PacketReader pr, PacketWriter pw,
                                                int opnum, Uuid ipid)
        throws IOException
    {
        switch (opnum)
        {
        case 0x00000003:
            handleEnumConnectionPoints(pr, pw, ipid);
            return;
        }
        Log.log(1,
            ErrorMessages.translate(ErrorMessages.IENUM_CONNECTION_POINTS_METHOD_NOT_IMPLEMENTED,
                Integer.toString(opnum)));

        throw new MarshalException(1745L);
    }

    /**
     * Returns up to celt connections from the enumerator as cookie and sink-reference arrays. The
     * final UInt32 is 0 when exactly celt entries were returned, otherwise 1.
     */
    private void handleEnumConnectionPoints(PacketReader pr, PacketWriter pw, Uuid ipid)
        throws IOException
    {
        pr.beginStruct(decode(""));
        long celt = pr.readLong(decode(""), decode(""));

        // This proxy's target is the enumerator built in handleEnumConnections.
        ConnectionEnumerator ce = (ConnectionEnumerator) target;

        pr.endStruct();

        // no more than the point's connections can be returned
        int size = (int) Math.min(celt, ce.size());
        long[] cookie = new long[size];
        StdObjRef[] sinkRefs = new StdObjRef[size];
        int retCount = 0;

        // next() fills the arrays and returns how many entries it filled; only that many are
        // written below.
        retCount = ce.next(ipid, cookie, sinkRefs);

        pw.beginStruct(decode(""));
        // The requested count celt is echoed first, then the count actually returned.
        pw.writeUInt32(celt, decode(""), decode(""));

        pw.writeUInt32(0, decode(""), decode(""));

        pw.writeUInt32(retCount, decode(""), decode(""));
        for (int i = 0; i < retCount; i++)
        {
            pw.writeUInt32(cookie[i], decode(""), decode(""));


            pw.writeUInt32(cookie[i], decode(""), decode(""));
        }
        // Each sink reference is re-targeted to IUnknown before being written; null slots are
        // skipped.
        for (int i = 0; i < retCount; i++)
        {
            if (sinkRefs[i] != null)
            {
                sinkRefs[i].forInterface(ComInterfaceIds.IID_IUNKNOWN, null)
                    .write(pw, ComInterfaceIds.IID_IUNKNOWN, false);
            }
        }
        pw.writeUInt32(retCount, decode(""), decode(""));


        // For example, celt 10 with 3 connections gives retCount 3 and a final value of 1; celt 3
        // with 3 connections gives 0.
        pw.writeUInt32(retCount == celt ? 0L : 1L, decode(""), decode(""));
        pw.endStruct();
    }

    /**
     * Only opnum 4 (find connection point) is served for the container IPID.
     */
    private void handleConnectionPointContainerCall(PacketReader pr,
                                                    PacketWriter pw,
                                                    int opnum)
        throws IOException
    {
        switch (opnum)
        {
        case 0x00000004:
            handleFindConnectionPoint(pr, pw);
            return;
        }
        Log.log(1,
            ErrorMessages.translate(ErrorMessages.ICONNECTION_POINT_CONTAINER_METHOD_NOT_IMPLEMENTED,
                Integer.toString(opnum)));

        // The exception is created and printed only to log the current call stack; it is not
        // rethrown.
        try                     // to give more info
        {
            throw new Exception();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        throw new MarshalException(1745L);
    }

    /**
     * Looks up or lazily creates the connection point for the requested sink IID and replies with
     * a reference to it. If none can be built, it replies with a null pointer and an error status.
     */
    private void handleFindConnectionPoint(PacketReader pr, PacketWriter pw)
        throws IOException
    {
        pr.beginStruct(decode(""));
        Uuid iid = pr.readUuid(decode(""), decode(""));
        pr.endStruct();

        StdObjRef ref = null;
        // Connection points are cached per IID in connectionPoints, so a repeat request reuses the
        // same registry and IPID.
        ProxyRegistry registry = (ProxyRegistry) connectionPoints.get(iid);

        if (registry == null)
        {
            // The sink class may be unavailable; in that case the registry is built from a type
            // name instead of a Class.
            String sinkInterfaceName = getInterfaceName(iid);
            Class sinkInterface = findClass(sinkInterfaceName);
            Method connectMethod = findConnectMethod(sinkInterfaceName, sinkDescriptor(sinkInterface));
            Method disconnectMethod = findDisconnectMethod(connectMethod);

            if ((connectMethod != null) && (disconnectMethod != null))
            {
                // Each new connection point gets its own IPID bound to this proxy, so its calls
                // come back through handleCall and the sinkProxies check.
                Uuid ipid = new Uuid();
                ObjectExporter2.registerIpid(ipid, this);

                try
                {
                    if (sinkInterface != null)
                    {
                        registry =
                            new ProxyRegistry(target, connectMethod,
                                              disconnectMethod,
                                              sinkInterface, ipid, iid);
                    }
                    else
                    {
                        // Without a loaded sink class, the registry is given the name of the
                        // connect method's first parameter type.
                        Class[] types = connectMethod.getParameterTypes();

                        registry =
                            new ProxyRegistry(target, connectMethod,
                                              disconnectMethod,
                                              types[0].getName(), ipid, iid);
                    }

                    // Stored under both keys: by IPID for call routing and by IID for reuse by
                    // later requests.
                    sinkProxies.put(ipid, registry);
                    connectionPoints.put(iid, registry);
                }
                catch (ClassNotFoundException | NoSuchMethodException e)
                {
                    Log.logInfo(ErrorMessages.translate(ErrorMessages.PROXY_NOT_FOUND_OR_NOT_CREATED, e));
                }
            }
        }

        if (registry != null)
        {
            // The registry's getObject() returns the IPID it was created with, and the reference
            // is built for that IPID.
            Uuid ipid = (Uuid) registry.getObject();

            pw.beginStruct(decode(""));
            pw.writeUInt32(pw.position(), decode(""), decode(""));

            // createRef also adds the reference's public references to refCount.
            ref = createRef(ipid);

            ref.write(pw, ComInterfaceIds.IID_ICONNECTION_POINT, false);

            pw.writeUInt32(0, decode(""), decode(""));

            pw.endStruct();
            return;
        }

        Log.logInfo(ErrorMessages.translate(ErrorMessages.ICONNECTION_POINT_CONTAINER_FIND_CONNECTION_POINT_FAILED, this));

        // Failure reply: a zero pointer followed by an error status.
        pw.beginStruct(decode(""));
        pw.writeUInt32(0, decode(""), decode(""));

        pw.writeUInt32(0x80040200, decode(""), decode(""));
        pw.endStruct();
    }

    /**
     * Maps a requested IID to an IPID on this proxy and returns a reference to it, or null when
     * the target does not support the IID. IUnknown and IDispatch share dispatchIpid. The
     * collection, IEnumVARIANT and InterfaceDesc cases each register a new IPID on every call, and
     * each is recorded in ipidInterfaces so releaseAll can unregister it.
     */
    StdObjRef getInterfaceRef(Uuid iid)
    {
        if ((iid.equals(ComInterfaceIds.IID_IENUM_CONNECTIONS)) && (target instanceof ConnectionEnumerator))
                return createRef(enumConnectionsIpid);

        if (iid.equals(ComInterfaceIds.IID_ICONNECTION_POINT_CONTAINER))
            return createRef(containerIpid);

        if (iid.equals(ComInterfaceIds.IID_IDISPATCH))
            return createRef(dispatchIpid);

        if (iid.equals(ComInterfaceIds.IID_IUNKNOWN))
            return createRef(dispatchIpid);

        if (iid.equals(ComInterfaceIds.IID_ISUPPORT_ERROR_INFO))
            return createRef(errorInfoIpid);

        // The collection interface is served by the Collectionable found for the target;
        // addIntermediary records it against the IID.
        if (iid.equals(ComInterfaceIds.IID_VB_COLLECTION))
        {
            Collectionable c = _CollectionProxy.findCollectionable(target);

            if (c == null)
                return null;

            Uuid ipid = new Uuid();
            ObjectExporter2.registerIpid(ipid, this);
            ipidInterfaces.put(ipid, _CollectionProxy.collectionDesc);

            addIntermediary(iid, c);

            return createRef(ipid);
        }

        // IEnumVARIANT is offered only when the target is an EnumerationWrapper.
        if (iid.equals(ComInterfaceIds.IID_IENUM_VARIANT))
        {
            if (target instanceof EnumerationWrapper)
            {
                Uuid ipid = new Uuid();
                ObjectExporter2.registerIpid(ipid, this);
                ipidInterfaces.put(ipid, InterfaceDesc.forIid(ComInterfaceIds.IID_IENUM_VARIANT));

                return createRef(ipid);
            }
            else
            {
                return null;
            }
        }

        // Any interface not listed above is resolved through InterfaceDesc. It is exported only
        // when the target is an instance of the descriptor's target class, so calls decoded with
        // it can be applied to the target.
        loadIfNecessary(iid);

        InterfaceDesc desc = InterfaceDesc.forIid(iid);

        if (desc != null)
        {
            if (desc.targetClass.isInstance(target))
            {
                Uuid ipid = new Uuid();
                ObjectExporter2.registerIpid(ipid, this);
                ipidInterfaces.put(ipid, desc);

                return createRef(ipid);
            }
            else
            {
                Log.logInfo(ErrorMessages.translate(ErrorMessages.TARGET_NOT_INTERFACE_DESC_TARGET_CLASS, target, desc.targetClass));
                return null;
            }
        }

        Log.logInfo(ErrorMessages.translate(ErrorMessages.INTERFACE_IS_NULL, iid));
        return null;
    }

    /**
     * Binds an IPID chosen by the caller to this proxy and records the descriptor for iid, so
     * invokeMethod can decode calls arriving on it.
     */
    void registerInterface(Uuid ipid, Uuid iid)
    {
        ObjectExporter2.registerIpid(ipid, this);
        ipidInterfaces.put(ipid, InterfaceDesc.forIid(iid));
    }

    /**
     * Serves calls on per-interface IPIDs. The member is found by opnum in the IPID's
     * InterfaceDesc, the arguments are read with a Marshaller and the member is invoked. Out
     * arguments are written even when the member fails, followed by a status. An
     * AutomationException from the member is returned to the caller after its code is written.
     */
    private AutomationException invokeMethod(PacketReader pr, PacketWriter pw, Uuid ipid, int opnum)
        throws IOException
    {
        MemberDesc md = null;
        try
        {
            InterfaceDesc desc = (InterfaceDesc) ipidInterfaces.get(ipid);

            // An IPID with no descriptor was never registered through getInterfaceRef or
            // registerInterface.
            if (desc == null)
            {
                Object[] args = { Integer.toString(opnum), ipid, this };

                Log.log(1,
                    ErrorMessages.translate(ErrorMessages.CALL_METHOD_ON_NONEXISTANT_IPID, args));
                throw new MarshalException(1745L);
            }

            // Plain IDispatch calls are handled directly
            if ((desc.vtableInfo == null) && (opnum <= 6)
                    && ((desc.kind == 0x00000007) || (desc.dispatchInfo == null)))
            {
				// Opnums up to 6 on such a descriptor follow the IDispatch layout, so the same
				// handler as dispatchIpid serves them.
				handleDispatchCall(pr, pw, opnum);
                return null;
            }

            md = desc.getMember(opnum);

            Marshaller marshaller = new Marshaller(md);

            // Arguments must be read before invoking, because the Marshaller consumes them from
            // the request in order.
            Object[] args = marshaller.readArgs(pr);
            Object retVal = null;
            AutomationException ex = null;

            // Only an AutomationException is caught here; the reply still carries out arguments,
            // then its code as the status.
            try
            {
                retVal = invokeMember(desc, opnum, args);
            }
            catch (AutomationException ae)
            {
                ex = ae;
            }

            // retVal stays null when the member failed, so writeArgs writes out arguments without
            // a real return value.
            marshaller.writeArgs(pw, retVal);

            if (ex == null)
            {
                pw.writeUInt32(0, decode(""), decode(""));
            }
            else if (ex instanceof AutomationException)
            {
                pw.writeUInt32(ex.getCode(), decode(""), decode(""));
                return AutomationException.fromThrowable(ex);
            }
            else
            {
                pw.writeUInt32(0x80010105L, decode(""), decode(""));
                return AutomationException.fromThrowable(ex);
            }
        }
        catch (MarshalException e)
        {
            // MarshalExceptions are rethrown unchanged, so the catch-all below does not replace
            // their codes.
            throw e;
        }
        catch (java.lang.Throwable e)
        {
            Log.logInfo(ErrorMessages.translate(ErrorMessages.UNEXPECTED_ERROR_INVOKING,
                e, md));

            Log.printStackTrace(e);

            e.printStackTrace();
            throw new MarshalException(0x8001FFFFL);
        }
        return null;
    }

    /**
     * Opnums 3 to 6 correspond in order to GetTypeInfoCount, GetTypeInfo, GetIDsOfNames and
     * Invoke; any other opnum is rejected.
     */
    private void handleDispatchCall(PacketReader pr, PacketWriter pw, int opnum)
        throws IOException
    {
        switch (opnum)
        {
        case 0x00000003:
            handleGetTypeInfoCount(pr, pw);
            return;
        case 0x00000004:
            handleGetTypeInfo(pr, pw);
            return;
        case 0x00000005:
            handleGetIdsOfNames(pr, pw);
            return;
        case 0x00000006:
            handleInvoke(pr, pw);
            return;
        }

        Log.log(1,
            ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_INVOKE_UNSUPPORTED_IDISPATCH_METHOD, Integer.toString(opnum), this));

        throw new MarshalException(1745L);
    }

    /**
     * No type information is served: the reply has a count of 0 and an error status.
     */
    private void handleGetTypeInfoCount(PacketReader pr, PacketWriter pw)
        throws IOException
    {
        pr.beginStruct(decode(""));
        pr.endStruct();

        pw.beginStruct(decode(""));
        pw.writeUInt32(0, decode(""), decode(""));
        pw.writeUInt32(0x80004001L, decode(""), decode(""));
        pw.endStruct();
    }

    /**
     * The two request values are read and ignored; the reply has a null value and an error status.
     */
    private void handleGetTypeInfo(PacketReader pr, PacketWriter pw)
        throws IOException
    {
        pr.beginStruct(decode(""));
        pr.readLong(decode(""), decode(""));
        pr.readLong(decode(""), decode(""));
        pr.endStruct();

        pw.beginStruct(decode(""));
        pw.writeUInt32(0, decode(""), decode(""));
        pw.writeUInt32(0x8002000BL, decode(""), decode(""));
        pw.endStruct();
    }

    /**
     * Resolves a single member name to a dispatch id through getIdOfName. A request for any other
     * number of names gets an error status, and an unknown name gets another. The reply always
     * reports one id, which stays 0 when the name count is not 1 and is -1 when the name is
     * unknown.
     */
    private void handleGetIdsOfNames(PacketReader pr, PacketWriter pw)
        throws IOException
    {
        pr.beginStruct(decode(""));

        pr.readUuid(decode(""), decode(""));

        String member = null;
        int cNames = 0;
        int memberId = 0;
        long status = 0;

        // The four longs after the name count are read only to move past them.
        cNames = (int) pr.readLong(decode(""), decode(""));
        if (cNames != 1)
        {
            status = 0x80020007L;
            Log.log(1,
                ErrorMessages.translate(ErrorMessages.IDISPATCH_GET_IDS_OF_NAMES_NAMED_PARAMETERS_NOT_SUPPORTED, this));
        }
        else
        {
            pr.readLong(decode(""), decode(""));
            pr.readLong(decode(""), decode(""));
            pr.readLong(decode(""), decode(""));
            pr.readLong(decode(""), decode(""));
            // The name is uppercased before lookup, so the lookup sees the same key whatever case
            // the client used.
            member = pr.readWideCString(decode("")).toUpperCase();
            pr.readLong(decode(""), decode(""));
            pr.readLong(decode(""), decode(""));
            pr.endStruct();

            memberId = getIdOfName(member);

            if (memberId == -1)
            {
                status = 0x80020006L;
                Log.log(1,
                    ErrorMessages.translate(ErrorMessages.IDISPATCH_GET_IDS_OF_NAMES_UNKNOWN_MEMBER, this, member));
            }
        }

        pw.beginStruct(decode(""));
        pw.writeUInt32(1, decode(""), decode(""));
        pw.writeUInt32(memberId, decode(""), decode(""));
        pw.writeUInt32(status, decode(""), decode(""));
        pw.endStruct();
    }

    /**
     * Decodes an IDispatch Invoke request, calls performIDispatchInvoke and writes the result. The
     * read order below follows the request layout: dispatch id, riid, lcid, flags, positional
     * arguments, their index list, then the named-argument count and the named arguments. Only the
     * named arguments are sent back as out values.
     */
    private void handleInvoke(PacketReader pr, PacketWriter pw)
        throws IOException
    {
        Variant[] outArguments = null;

        try
        {
            pr.beginStruct(decode(""));

            // dispatch id
            int dispId = pr.readInt(decode(""), decode(""));

            // riid
            pr.readUuid(decode(""), decode(""));
            // lcid
            pr.readLong(decode(""), decode(""));
            // dispFlags
            long dispFlags = pr.readLong(decode(""), decode(""));

            int[] numberOfArguments = { 0 };
            // numberOfArguments is a one-element array so readArguments can report the length of
            // the index list alongside the arguments it returns.
            Variant arguments[] = readArguments(pr, dispFlags, numberOfArguments);


            // indices that show position in named args
            int[] argIndices = readArgIndices(pr, numberOfArguments[0]);

            // named args count
            int namedArgsCount = checkedCount(pr, pr.readLong(decode(""), decode("")));

            // named args
            int[] namedArgs = null;

            // Zero named arguments give an empty array rather than null, so readNamedArguments can
            // loop over it safely.
            if (namedArgsCount == 0)
            {
                namedArgs = new int[] {};
            }
            else
            {
                namedArgs = new int[namedArgsCount];
            }

            // The named variants are placed into the arguments array and also returned, so both
            // hold the same objects.
            outArguments = readNamedArguments(pr, arguments, namedArgs);

            // Rearranges arguments by the index list; slots not named by an index become null.
            writeBackArguments(arguments, argIndices, dispFlags);

            Variant returnVal = performIDispatchInvoke(dispId, dispFlags, arguments);

            // Now handle [out] and [in,out] parameters.
            for (int i = 0; i < namedArgsCount; i++)
            {
                // A named argument whose slot was cleared by the rearrangement is not sent back as
                // an out value.
                if (arguments[arguments.length - namedArgs[i] - 1] == null)
                {
                    outArguments[i] = null;
                }
            }
            writeInvokeResult(pw, null, returnVal, outArguments);
        } // Catch any AutomationException.  Marshal it.
        catch (AutomationException ae)
        {
            // If the failure came before the named arguments were read, outArguments is still null
            // and the reply carries no out values.
            writeInvokeResult(pw, ae, null, outArguments);

            return;
        }
         // Catch any other types of java errors and make sure they are converted into something
        // marshaled sensibly to the client.
        catch (java.lang.Throwable t)
        {
            // Any other error is logged and turned into a MarshalException with a fixed code.
            Log.logInfo(ErrorMessages.translate(ErrorMessages.UNEXPECTED_ERROR_AT_STAGE, Integer.toString(-1), t));
            t.printStackTrace();
            throw new MarshalException(0x8001FFFFL);
        }
    }

    /**
     * Reads the positional argument block and returns its variants in call order. The index-list
     * length is stored in numberOfArguments[0].
     */
    private Variant[] readArguments(PacketReader pr, long dispFlags, int[] numberOfArguments)
        throws IOException
    {
        pr.beginStruct(decode(""));
        pr.readLong(decode(""), decode(""));
        pr.readLong(decode(""), decode(""));

        // Both counts go through checkedCount before any array is allocated.
        int numArgs = checkedCount(pr, pr.readLong(decode(""), decode("")));
        Variant[] arguments = new Variant[numArgs];

        numberOfArguments[0] = checkedCount(pr, pr.readLong(decode(""), decode(""))); // length of indices to follow
        pr.readLong(decode(""), decode(""));

        // One 4-byte entry per argument comes before the variant bodies and is skipped.
        for (int i = 0; numArgs > 0 && i < numArgs; i++)
        {
            pr.readFixedString(4, decode(""));
        }

        // arguments arrive in reverse order, each 8-byte aligned
        for (int i = arguments.length - 1; i >= 0; i--)
        {
            // The arguments arrive in reverse order, so the first variant read fills the last
            // slot.
            pr.align(8);
            arguments[i] = new Variant(decode("") + i);
            arguments[i].read(pr);
        }
        // Which boundary the reader aligns to depends on whether pr.alignmentOffset(8) is below 4.
        if ((pr.alignmentOffset(8) < 4))
        {
            pr.align(8);
        }
        else
        {
            pr.align(4);
        }
        pr.endStruct();

        return arguments;
    }

    // a count of entries of at least 4 bytes each can't exceed what is left of the request
    private static int checkedCount(PacketReader pr, long count)
        throws IOException
    {
        // Each counted entry takes at least 4 bytes, so a count above a quarter of the bytes left
        // is rejected before allocation. For example, with 40 bytes left a count of 10 passes and
        // 11 throws.
        if (count > pr.available() / 4)
            throw new MarshalException(1783L);
        return (int) count;
    }

    /**
     * Returns null when the list is empty, and writeBackArguments then leaves the arguments as
     * they are.
     */
    int[] readArgIndices(PacketReader pr, int numberOfArguments)
        throws IOException
    {
        if (numberOfArguments == 0)
        {
            return null;
        }

        int[] argIndices = new int[numberOfArguments];

        // A leading long comes before the indices and is skipped.
        pr.readLong(decode(""), decode(""));
        for (int i = 0; i < numberOfArguments; i++)
        {
            argIndices[i] = (int) pr.readLong(decode(""), decode(""));
        }

        return argIndices;
    }

    /**
     * Moves the arguments into the slots named by argIndices, taking them from the end of the
     * original array. For example, with 3 arguments and indices [2, 0], slot 2 gets temp[2], slot
     * 0 gets temp[1] and slot 1 ends up null.
     */
    void writeBackArguments(Variant[] arguments, int[] argIndices, long dispFlags)
    {
        if (argIndices == null)
        {
            return;
        }

        Variant temp[] = new Variant[arguments.length];

        for (int i = 0; i < arguments.length; i++)
        {
            temp[i] = arguments[i];
            arguments[i] = null;
        }

        // When bit 4 of the flags is set and there is a single index, that index is forced to 0.
        if (((dispFlags & 4) != 0) && (argIndices.length == 1))
        {
            argIndices[0] = 0;
        }

        for (int i = 0; i < argIndices.length; i++)
        {
            arguments[argIndices[i]] = temp[temp.length - i - 1];
        }
    }

    /**
     * Reads the named-argument ids into namedArgs, then the variants for them. Each variant is
     * stored at the mirrored slot arguments.length - id - 1, which matches the reversed order used
     * by readArguments. For example, with 3 arguments id 0 lands in slot 2.
     */
    private Variant[] readNamedArguments(PacketReader pr, Variant[] arguments,
                                         int[] namedArgs)
        throws IOException
    {
        // The longs before and after the id list are read only to move past them.
        pr.readLong(decode(""), decode(""));

        for (int i = 0; i < namedArgs.length; i++)
        {
            namedArgs[i] = (int) pr.readLong(decode(""),
                    decode("") + i + "");
        }
        pr.readLong(decode(""), decode(""));

        // Before the variants come 4-byte entries; the first is compared with a fixed value, and a
        // mismatch causes one extra 4-byte entry to be skipped.
        if (namedArgs.length > 0)
        {
            if (!pr.readFixedString(4, decode(""))
                    .equals(decode("")))
            {
                pr.readFixedString(4, decode(""));
            }
            for (int i = 1; i < namedArgs.length; i++)
            {
                pr.readFixedString(4, decode(""));
            }
        }
        Variant[] namedArguments = new Variant[namedArgs.length];

        // The same Variant object goes into both arrays, so values changed by the call are visible
        // through the returned out array.
        for (int i = 0; i < namedArgs.length; i++)
        {
            pr.align(8);
            int index = arguments.length - namedArgs[i] - 1;
            Variant v = new Variant(decode("") + index);
            namedArguments[i] = v;
            arguments[index] = v;
            v.read(pr);
        }

        return namedArguments;
    }

    /**
     * Writes the Invoke reply: the return value, or a null variant if there is none, then an
     * exception-info block filled from ae when it is non-null. Then come the out arguments as a
     * pointer table followed by their bodies, and finally the exception code as the status.
     */
    void writeInvokeResult(PacketWriter pw, AutomationException ae, Variant retVal,
                                   Variant[] arguments)
        throws IOException
    {
        pw.beginStruct(decode(""));

        pw.writePointer(decode(""), decode(""));

        pw.writeUInt32(1, decode(""), decode(""));
        if (retVal != null)
        {
            retVal.write(pw);
        }
        else
        {
            Variant.writeNull(pw);
        }

        pw.writeUInt32(0, decode(""), decode(""));

        pw.writePointer(decode(""), decode(""));


        long exceptionCode = 0;
        String source = null;
        String desc = null;
        String helpfile = null;
        int helpContext = 0;

        // With no exception, the code stays 0 and source, description and help file stay null.
        if (ae != null)
        {
            exceptionCode = ae.getCode();
            desc = ae.getDescription();
            source = ae.getSource();
            helpfile = decode("");
        }

        pw.beginStruct(decode(""));
        pw.writeShort(helpContext, decode(""), decode(""));
        pw.writeShort(0, decode(""), decode(""));
        pw.writeUInt32(0, decode(""), decode(""));
        pw.writeUInt32(0, decode(""), decode(""));
        pw.writeUInt32(exceptionCode, decode(""), decode(""));
        pw.writeBstring(source, decode(""));
        pw.writeBstring(desc, decode(""));
        pw.writeBstring(helpfile, decode(""));

        pw.endStruct();


        boolean hasOutArgs = (arguments != null && arguments.length > 0);

        pw.writeUInt32(0, decode(""), decode(""));
        // The table is written first with a pointer for each argument that will have a body and 0
        // for the rest, then the bodies follow in the same order.
        if (hasOutArgs)
        {
            pw.writeUInt32(arguments.length, decode(""), decode(""));
            for (int i = 0; i < arguments.length; i++)
            {
                // Null entries, and variants of type 9 or 13 whose getVARIANT() is null, get no
                // pointer and no body.
                if (arguments[i] != null
                        && !((arguments[i].getVT() == 9
                                && arguments[i].getVARIANT() == null)
                                || (arguments[i].getVT() == 13
                                    && arguments[i].getVARIANT() == null)))
                {
                    pw.writePointer(decode(""), decode(""));
                }
                else
                {
                    pw.writeUInt32(0, decode(""), decode(""));
                }
            }
            pw.writePadding(8);
            // This test must match the one in the pointer loop, or the bodies would not line up
            // with their pointers.
            for (int i = 0; i < arguments.length; i++)
            {
                if (arguments[i] != null
                        && !((arguments[i].getVT() == 9
                                && arguments[i].getVARIANT() == null)
                                || (arguments[i].getVT() == 13
                                    && arguments[i].getVARIANT() == null)))
                {
                    arguments[i].write(pw);
                }
            }
        }
        else
        {
            pw.writeUInt32(0, decode(""), decode(""));
        }

        pw.writeUInt32(exceptionCode, decode(""), decode(""));


        pw.endStruct();
    }

    /**
     * Drops one reference; reaching zero releases everything.
     */
    void release()
    {
        releaseRefs(1);
    }

    /**
     * A new reference also resets countZeroTime to 0, clearing any pending deadline, unless it is
     * -1.
     */
    synchronized void addRefs(int refs)
    {
        refCount = refCount + refs;
        if (countZeroTime!=-1)
            countZeroTime=0;
    }
    /**
     * At zero the proxy unexports itself immediately. At 1, with a delay configured, countZeroTime
     * is set to now plus countZeroDelay.
     */
    synchronized void releaseRefs(long refs)
    {
        refCount = refCount - refs;
        if (refCount == 0)
        {
            releaseAll();
            return;
        }
        if (countZeroTime != -1 && refCount == 1 && countZeroDelay != 0)
            countZeroTime = System.currentTimeMillis() + countZeroDelay;
    }
    /**
     * Returns how many milliseconds this proxy may stay idle. It returns 2 minutes once released,
     * and 0 when no stub timeout is set.
     */
    synchronized long getRemainingLifetime(long now)
    {
        if (refCount == 0)
        {
            return 2 * 60 * 1000;
        }
        // For example, with a 5-minute timeout and the last access 3 minutes ago, it returns
        // 120000 ms.
        if (Settings.getStubTimeoutMinutes() != 0)
        {
            if (lastAccessTime
                    < now - Settings.getStubTimeoutMinutes() * 60 * 1000)
            {
                // Once idle past the timeout, all remaining references are dropped at once, which
                // runs releaseAll through releaseRefs.
                releaseRefs(refCount);
                return 2 * 60 * 1000;
            }
            return lastAccessTime + Settings.getStubTimeoutMinutes() * 60 * 1000
                    - now;
        }
        return 0;
    }
    /**
     * Undoes every registration made by this proxy: the fixed IPIDs, the IPIDs made per interface
     * and per connection point, and the oid. It then unexports and releases the target. After
     * this, target is null, so the proxy cannot serve further calls.
     */
    private void releaseAll()
    {
        if (dispatchIpid != null)
            ObjectExporter2.unregisterIpid(dispatchIpid);
        if (containerIpid != null)
            ObjectExporter2.unregisterIpid(containerIpid);
        if (errorInfoIpid != null)
            ObjectExporter2.unregisterIpid(errorInfoIpid);
        if (extraIpid != null)
            ObjectExporter2.unregisterIpid(extraIpid);
        if (auxIpid != null)
            ObjectExporter2.unregisterIpid(auxIpid);
        if (enumConnectionsIpid != null)
        {
            ObjectExporter2.unregisterIpid(enumConnectionsIpid);
            // The enumerator is told that this IPID is gone.
            if (target instanceof ConnectionEnumerator)
                ((ConnectionEnumerator) target).detach(enumConnectionsIpid);
        }
        if (ipidInterfaces != null)
        {
            for (Enumeration e = ipidInterfaces.keys(); e.hasMoreElements(); )
                ObjectExporter2.unregisterIpid((Uuid) e.nextElement());
        }
        if (sinkProxies != null)
        {
            for (Enumeration e = sinkProxies.keys(); e.hasMoreElements(); )
            {
                Uuid key = (Uuid) e.nextElement();
                sinkProxies.remove(key);
                ObjectExporter2.unregisterIpid(key);
            }
        }
        if (connectionPoints != null)
        {
            for (Enumeration e = connectionPoints.keys(); e.hasMoreElements(); )
            {
                Uuid key = (Uuid) e.nextElement();
                connectionPoints.remove(key);
                ObjectExporter2.unregisterIpid(key);
            }
        }
        ObjectExporter2.unregisterOid(objectId);
        ObjectExporter2.unexport(target);
        ObjectReleaser.release(target);
        target = null;
        this.memberNames = null;
    }
    long getLastAccessTime()
    {
        return lastAccessTime;
    }
    /**
     * Records activity so getRemainingLifetime restarts the idle timeout from now.
     */
    void touch()
    {
        lastAccessTime = System.currentTimeMillis();
    }
    /**
     * Writes the status as an aligned 64-bit value into a new writer and returns the bytes.
     */
    private byte[] buildMessage(long status)
        throws IOException
    {
        PacketWriter pw = new PacketWriter(true, null);
        pw.writeAlignedInt64Logged(status, null, null);
        return pw.toByteArray();
    }
    /**
     * Drops the target reference when the proxy is finalized.
     */
    protected void finalize()
    {
        target = null;
    }
    /**
     * Each character is XORed with a key character picked by its position modulo 5. XOR is its own
     * inverse, so applying the method twice returns the input, and the output always has the
     * input's length.
     */
    private static String decode(String s)
    {
        char[] mtext = s.toCharArray();
        for (int i = 0, len = mtext.length; i < len; i++)
        {
            mtext[i] = (char) (mtext[i] ^ ((i % 5 == 0)  ?   'R' :
                                           (i % 5 == 1)  ?   'n' :
                                           (i % 5 == 2)  ?   'f' :
                                           (i % 5 == 3)  ?   0x0D :
                                                         0x0D));
        }
        return new String(mtext);
    }
}
