/*
 * Holds a count that is raised or lowered in place, so a table value changes without being
 * replaced.
 */
package com.lantelio.jintegra;

/** A count of references, changed in place. */
final class RefCount
{
    int count;

    RefCount(int count)
    {
        this.count = count;
    }

    void increment(int n)
    {
        count += n;
    }

    void decrement(int n)
    {
        count -= n;
    }
}
