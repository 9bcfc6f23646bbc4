/*
 * Implementations get the caller's address, domain, user and authentication flag on connect, and
 * the address on close.
 */
package com.lantelio.jintegra;

import java.net.InetAddress;

/**
 * Told of the connections that callers open and close; may refuse a new one.
 */
public interface ConnectionListener
{
    boolean newConnection(InetAddress address, String domain, String user, boolean authenticated);

    void connectionClosed(InetAddress address);
}
