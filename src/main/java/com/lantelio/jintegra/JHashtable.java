/*
 * Entries hang in chains from a bucket array that starts at 101 slots and grows to twice its
 * length plus one when three quarters full. Every public method locks the table, and rehash runs
 * only from put, under that lock. elements hands out a snapshot, so enumerating needs no lock and
 * does not see later changes.
 */
package com.lantelio.jintegra;

import java.util.Enumeration;

/**
 * A hash table keyed by object identity: two distinct objects that are
 * equal stay two entries, as two exported objects must.
 */
final class JHashtable
{
    private HashtableEntry[] buckets = new HashtableEntry[101];
    private int count;

    private int indexOf(Object key, int length)
    {
        // The mask clears the sign bit, so a negative identity hash still gives a bucket from 0 to
        // length-1; a null key lands in bucket 0.
        return (System.identityHashCode(key) & 0x7FFFFFFF) % length;
    }

    synchronized Object get(Object key)
    {
        for (HashtableEntry e = buckets[indexOf(key, buckets.length)]; e != null; e = e.next)
            if (e.key == key)
                return e.value;
        return null;
    }

    synchronized Object put(Object key, Object value)
    {
        int index = indexOf(key, buckets.length);
        for (HashtableEntry e = buckets[index]; e != null; e = e.next)
            if (e.key == key)
            {
                Object old = e.value;
                e.value = value;
                return old;
            }
        // With 101 buckets the threshold is 75, so adding the 76th key first grows the table to
        // 203 buckets. The index must then be taken again, because it depends on the length.
        if (count >= buckets.length * 3 / 4)
        {
            rehash();
            index = indexOf(key, buckets.length);
        }
        HashtableEntry e = new HashtableEntry();
        e.key = key;
        e.value = value;
        // New entries go to the head of their chain.
        e.next = buckets[index];
        buckets[index] = e;
        count++;
        return null;
    }

    synchronized Object remove(Object key)
    {
        int index = indexOf(key, buckets.length);
        for (HashtableEntry e = buckets[index], prev = null; e != null; prev = e, e = e.next)
            if (e.key == key)
            {
                if (prev == null)
                    buckets[index] = e.next;
                else
                    prev.next = e.next;
                count--;
                return e.value;
            }
        return null;
    }

    synchronized int size()
    {
        return count;
    }

    /** The values; the enumeration walks a copy of the table. */
    synchronized Enumeration elements()
    {
        // Entries are copied rather than shared, so later put or remove calls never disturb the
        // enumeration.
        HashtableEntry[] copy = new HashtableEntry[count];
        int n = 0;
        for (int i = 0; i < buckets.length; i++)
            for (HashtableEntry e = buckets[i]; e != null; e = e.next)
            {
                HashtableEntry c = new HashtableEntry();
                c.key = e.key;
                c.value = e.value;
                copy[n++] = c;
            }
        return new HashtableEnumerator(copy, false);
    }

    private void rehash()
    {
        HashtableEntry[] old = buckets;
        buckets = new HashtableEntry[old.length * 2 + 1];
        for (int i = 0; i < old.length; i++)
            for (HashtableEntry e = old[i]; e != null;)
            {
                HashtableEntry next = e.next;
                int index = indexOf(e.key, buckets.length);
                e.next = buckets[index];
                buckets[index] = e;
                e = next;
            }
    }
}
