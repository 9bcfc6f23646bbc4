/*
 * Takes log lines tagged with a numeric level, can be offered a PrintStream to write to, and is
 * flushed on request.
 */
package com.lantelio.spi;

import java.io.PrintStream;

/** Sink for the runtime's log lines. */
public interface Logger
{
    void suggestOutput(PrintStream out);

    void println(int level, String line);

    void flush();
}
