/*
 * Keeps one causality Uuid per thread, plus a count of the calls that hold it. acquireUuid creates
 * the pair on a thread's first call and increments the count. releaseUuid decrements it and drops
 * the entry at zero, so the thread's next outermost call gets a fresh Uuid. Both methods
 * synchronize on the class.
 */
package com.lantelio.jintegra;

import java.util.Hashtable;

/**
 * The causality ids of the calls in progress: the calls that one thread
 * makes, nested or not, share the causality id of its first call.
 */
final class RpcTable
{
    private static Hashtable idsByThread = new Hashtable();
    private static final Object defaultContext = new Object();

    static synchronized Uuid acquireUuid(long handle, String operation)
    {
        Object[] entry = (Object[]) idsByThread.get(Thread.currentThread());
        if (entry == null)
        {
            // The single-slot int array holds the nesting count, so it can be changed in place
            // without replacing the entry.
            entry = new Object[] {new Uuid(), new int[1]};
            idsByThread.put(Thread.currentThread(), entry);
        }
        ((int[]) entry[1])[0]++;
        return (Uuid) entry[0];
    }

    static synchronized void releaseUuid(long handle, String operation, Uuid uuid)
    {
        Object[] entry = (Object[]) idsByThread.get(Thread.currentThread());
        // Only a release naming the thread's current Uuid counts. For example, two acquires and
        // then two releases remove the entry on the second release. A mismatched Uuid, or a thread
        // with no entry, changes nothing.
        if (entry != null && entry[0].equals(uuid) && --((int[]) entry[1])[0] == 0)
            idsByThread.remove(Thread.currentThread());
    }

    /** The thread context of exported objects made outside any context. */
    static Object defaultContext()
    {
        return defaultContext;
    }
}
