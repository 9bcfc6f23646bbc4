package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The client's view of one remote machine's OXID resolver: the exporters
 * (OXIDs) reached through it, each connected on first use by resolving its
 * OXID to string bindings and the IPID of its IRemUnknown, and the COM
 * version used for the calls made through them.
 */
final class PingManager
{
    private static Hashtable managers = new Hashtable();

    private ObjRefBindings resolver;
    private Hashtable exporters = new Hashtable();

    private PingManager(ObjRefBindings resolver)
    {
        this.resolver = resolver;
    }

    /** The manager of the resolver that the object's string bindings name. */
    static synchronized PingManager forResolver(ObjRefBindings bindings)
    {
        String host = bindings.getHostName();
        PingManager manager = (PingManager) managers.get(host);
        if (manager == null)
        {
            ObjRefBindings resolver = new ObjRefBindings();
            resolver.setPort(135);
            resolver.addStringBinding(7, host);
            managers.put(host, manager = new PingManager(resolver));
        }
        return manager;
    }

    ObjRefBindings getResolver()
    {
        return resolver;
    }

    synchronized ObjectExporter exporterFor(long oxid)
    {
        Long key = new Long(oxid);
        ObjectExporter exporter = (ObjectExporter) exporters.get(key);
        if (exporter == null)
            exporters.put(key, exporter = new ObjectExporter(oxid, this));
        return exporter;
    }

    synchronized void removeExporter(long oxid)
    {
        exporters.remove(new Long(oxid));
    }

    /** The major COM version of the calls. */
    int getPingInterval()
    {
        return 5;
    }

    /** The minor COM version of the calls. */
    int getPingRetries()
    {
        return 2;
    }

    /** Resolves the exporter's OXID and points it at the answer. */
    void connect(ObjectExporter exporter, AuthInfo authInfo) throws IOException
    {
        ResolveOxidRequest request = new ResolveOxidRequest(exporter.getExporterId());
        request.setVersion(getPingInterval(), getPingRetries());
        request.sendRequest(BindContext.create(resolver, ComInterfaceIds.IID_IOXID_RESOLVER, authInfo), null, 0,
                            ComInterfaceIds.IID_IOXID_RESOLVER);
        exporter.setEndpoint(request.getIpid(), request.getBindings());
    }
}
