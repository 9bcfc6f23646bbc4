/*
 * The transport calls this once per accepted connection, passing the stream for replies and the
 * peer's address and port, and feeds that connection's PDUs to the returned PDUFeedable.
 */
package com.lantelio.spi;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;

/** Gives the feedable that serves a newly accepted connection. */
public interface ConnectionHandler
{
    PDUFeedable newConnection(OutputStream out, InetAddress remoteAddress, int remotePort) throws IOException;
}
