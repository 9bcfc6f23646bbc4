/*
 * Releases an exported object: null is ignored, an Unreferenced object is told first, and Cleaner
 * always hears of it.
 */
package com.lantelio.jintegra;

/**
 * Lets go of an exported object once no COM caller holds it any more:
 * the object, when it wants to hear of it, and the runtime's listeners
 * are told.
 */
final class ObjectReleaser
{
    static void release(Object o)
    {
        if (o == null)
            return;
        if (o instanceof Unreferenced)
            ((Unreferenced) o).objectUnreferenced(o);
        Cleaner.unreferenced(o);
    }
}
