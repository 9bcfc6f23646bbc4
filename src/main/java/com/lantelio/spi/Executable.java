/*
 * The one callback an Executor invokes, either once or at an interval.
 */
package com.lantelio.spi;

/** A piece of work that an Executor runs. */
public interface Executable
{
    void execute();
}
