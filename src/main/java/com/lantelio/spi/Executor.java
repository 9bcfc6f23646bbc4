/*
 * Runs Executables either once, under a context key and the caller's credentials, or repeatedly at
 * an interval, and tracks a context bound to the current thread.
 */
package com.lantelio.spi;

/** Runs work on the runtime's threads. */
public interface Executor
{
    boolean executeOnce(Executable executable, Object contextKey, CallerCredentials callerCredentials);

    void executeRepeatedly(Executable executable, long interval);

    Object getCurrentThreadContext();

    void setCurrentThreadContext(Object contextKey);

    void clearCurrentThreadContext();

    void releaseThreadContext(Object contextKey);

    boolean isThreadingAvailable();

    void setIdleThreadTimeout(long timeout);
}
