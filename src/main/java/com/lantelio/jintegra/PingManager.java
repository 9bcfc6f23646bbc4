/*
 * Keeps one manager per resolver network address and, under each, one ObjectExporter per OXID.
 * exporterFor creates exporters on demand and starts a repeating task on its first call. connect
 * asks the resolver for an exporter's IPID and bindings. Each ping run gathers the object ids the
 * exporters hold, compares them with the last set the resolver accepted, and sends either a simple
 * or a complex ping. Failures are only logged, so the next run retries.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Executable;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The client's view of one remote machine's OXID resolver: the exporters
 * (OXIDs) reached through it, each connected on first use by resolving its
 * OXID to string bindings and the IPID of its IRemUnknown, and the COM
 * version used for the calls made through them.  Once it has an exporter,
 * it pings the resolver on an interval to keep the objects held through
 * them alive.
 */
final class PingManager implements Executable
{
    private static final long PING_PERIOD = 120000;

    /**
     * Shared by all threads through forResolver, which is synchronized on the class.
     */
    private static Hashtable managers = new Hashtable();

    private ObjRefBindings resolver;
    private Hashtable exporters = new Hashtable();
    private boolean pinging;
    /**
     * Stays zero until a complex ping succeeds, and a simple ping is only sent once it is
     * non-zero.
     */
    private long setId;
    private int sequence;
    /**
     * Holds the object ids the resolver last accepted, and is replaced only after a successful
     * complex ping.
     */
    private Vector pinged = new Vector();

    private PingManager(ObjRefBindings resolver)
    {
        this.resolver = resolver;
    }

    /** The manager of the resolver that the object's string bindings name, at their port or else at 135. */
    static synchronized PingManager forResolver(ObjRefBindings bindings)
    {
        String address = bindings.getNetworkAddress();
        PingManager manager = (PingManager) managers.get(address);
        if (manager == null)
        {
            ObjRefBindings resolver = new ObjRefBindings();
            // Port 135 is set only when the bindings' host name equals the address itself;
            // otherwise no port is set here.
            if (bindings.getHostName().equals(address))
                resolver.setPort(135);
            resolver.addStringBinding(ObjRefBindings.NETWORK_ADDRESS_TYPE, address);
            managers.put(address, manager = new PingManager(resolver));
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
        // The pinging flag makes the repeating task get scheduled once per manager. It is never
        // cleared, even when removeExporter empties the table.
        if (!pinging)
        {
            pinging = true;
            Dispatch.getExecutor().executeRepeatedly(this, PING_PERIOD);
        }
        return exporter;
    }

    synchronized void removeExporter(long oxid)
    {
        exporters.remove(new Long(oxid));
    }

    /** The major COM version of the calls. */
    int getMajorVersion()
    {
        return 5;
    }

    /** The minor COM version of the calls. */
    int getMinorVersion()
    {
        return 2;
    }

    /** Resolves the exporter's OXID and points it at the answer. */
    void connect(ObjectExporter exporter, AuthInfo authInfo) throws IOException
    {
        ResolveOxidRequest request = new ResolveOxidRequest(exporter.getExporterId());
        request.setVersion(getMajorVersion(), getMinorVersion());
        request.sendRequest(BindContext.create(resolver, ComInterfaceIds.IID_IOXID_RESOLVER, authInfo), null, 0,
                            ComInterfaceIds.IID_IOXID_RESOLVER);
        exporter.setEndpoint(request.getIpid(), request.getBindings());
    }

    /**
     * Keeps the resolver's ping set alive: a complex ping when the object ids
     * held through the exporters have changed (the first one creates the set),
     * a simple ping with the set's id otherwise.
     */
    public void execute()
    {
        Vector held = new Vector();
        synchronized (this)
        {
            // Only the gathering runs under the lock; the network calls below do not hold it.
            for (Enumeration e = exporters.elements(); e.hasMoreElements();)
                ((ObjectExporter) e.nextElement()).collectMissingKeys(held);
        }
        Vector add = new Vector();
        Vector del = (Vector) pinged.clone();
        // Example: with pinged {1,2} and held {2,3}, 2 is struck from del and 3 goes to add,
        // leaving add {3} and del {1}.
        for (Enumeration e = held.elements(); e.hasMoreElements();)
        {
            Object id = e.nextElement();
            if (!del.removeElement(id))
                add.addElement(id);
        }
        if (add.isEmpty() && del.isEmpty())
        {
            if (setId != 0)
                ping(new SimplePingRequest(setId), ErrorMessages.ERROR_PERFORMING_SIMPLE_PING);
            return;
        }
        // The sequence number grows even when the ping fails, so a retry carries the next number.
        LongListRpc complex = new LongListRpc(add, del, setId, ++sequence);
        if (ping(complex, setId == 0 ? ErrorMessages.ERROR_PERFORMING_INITIAL_COMPLEX_PING
                                     : ErrorMessages.ERROR_PERFORMING_SUBSEQUENT_COMPLEX_PING))
        {
            // On failure pinged stays unchanged, so the same difference is sent again on the next
            // run.
            setId = complex.getOid();
            pinged = held;
        }
    }

    private boolean ping(Rpc request, String failure)
    {
        try
        {
            request.sendRequest(BindContext.create(resolver, ComInterfaceIds.IID_IOXID_RESOLVER, null), null, 0,
                                ComInterfaceIds.IID_IOXID_RESOLVER);
            return true;
        }
        catch (IOException e)
        {
            Log.logInfo(ErrorMessages.translate(failure, e));
            return false;
        }
    }
}
