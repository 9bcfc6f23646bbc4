/*
 * Forwards to its ProxyRegistry: next fills cookies and references for one owner, size counts the
 * registry's dispatchById entries, and detach drops the owner's state.
 */
package com.lantelio.jintegra;

import java.io.IOException;

/**
 * The IEnumConnections object handed to a COM caller for one connection
 * point: it walks the point's connections, separately for each caller.
 */
final class ConnectionEnumerator
{
    private ProxyRegistry registry;

    ConnectionEnumerator(ProxyRegistry registry)
    {
        this.registry = registry;
    }

    int next(Uuid owner, long[] cookies, StdObjRef[] refs) throws IOException
    {
        return registry.next(owner, cookies, refs);
    }

    int size()
    {
        return registry.dispatchById.size();
    }

    void detach(Uuid owner)
    {
        registry.detach(owner);
    }
}
