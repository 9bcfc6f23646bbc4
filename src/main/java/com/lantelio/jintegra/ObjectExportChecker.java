/*
 * Implementations answer, for each object, whether it may be exported.
 */
package com.lantelio.jintegra;

/**
 * Decides which Java objects may be exported to COM callers.
 */
public interface ObjectExportChecker
{
    boolean exportAllowed(Object o);
}
