/*
 * The runtime registers a ConnectionHandler for accepted connections, initialises the listener on
 * a local port, and opens outgoing connections whose incoming PDUs go to the given PDUFeedable.
 */
package com.lantelio.spi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;

/** The transport: listens for connections and opens them. */
public interface PDUManager
{
    void registerConnectionHandler(ConnectionHandler handler);

    String[] getLocalHostNames();

    int getLocalPort();

    void init(int localPort);

    OutputStream openConnection(String host, int port, int localPort, int timeout, PDUFeedable feedable)
            throws BindException, IOException;
}
