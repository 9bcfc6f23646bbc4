/*
 * Holds one shared PDUManagerImpl, created by the first initialize and registered with a handler
 * that gives every accepted connection its own PDUConnectionHandler, carrying the local names and
 * port and the caller's address.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.ConnectionHandler;
import com.lantelio.spi.PDUFeedable;

import java.io.OutputStream;
import java.net.InetAddress;

/**
 * Serves the connections accepted on the runtime's port: each gets a
 * PDUConnectionHandler.
 */
class ConnectionHandlerImpl implements ConnectionHandler
{
    private static PDUManagerImpl manager;

    static synchronized void initialize(int port)
    {
        // Later calls have no effect, whatever port they pass.
        if (manager != null)
            return;
        manager = new PDUManagerImpl();
        // With -1, init is not called.
        if (port != -1)
            manager.init(port);
        manager.registerConnectionHandler(new ConnectionHandlerImpl());
    }

    /** The string bindings callers reach this runtime by: host[port]. */
    static String[] getStringBindings()
    {
        // Needs initialize first. Hosts {a, b} on port 7000 give "a[7000]" and "b[7000]"; no host
        // names give an empty array.
        String[] hosts = manager.getLocalHostNames();
        if (hosts == null)
            return new String[0];
        String[] bindings = new String[hosts.length];
        for (int i = 0; i < hosts.length; i++)
            bindings[i] = hosts[i] + "[" + manager.getLocalPort() + "]";
        return bindings;
    }

    public PDUFeedable newConnection(OutputStream out, InetAddress remoteAddress, int remotePort)
    {
        return new PDUConnectionHandler(out, manager.getLocalHostNames(), manager.getLocalPort(), remoteAddress, remotePort);
    }
}
