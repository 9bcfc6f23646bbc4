/*
 * Gives the caller's domain, user name and whether it was authenticated; Executor.executeOnce
 * takes one along with the work it runs.
 */
package com.lantelio.spi;

/** Who made the call being served. */
public interface CallerCredentials
{
    String getCallerDomain();

    String getCallerUser();

    boolean isCallerAuthenticated();
}
