/*
 * Callback interface whose only method is passed the object being let go.
 */
package com.lantelio.jintegra;

/** Told when the runtime lets go of an object. */
public interface Unreferenced
{
    void objectUnreferenced(Object o);
}
