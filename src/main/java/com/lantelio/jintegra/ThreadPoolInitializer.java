/*
 * Performs one-time setup of the dispatch threading layer as a PrivilegedAction, so a caller can
 * run it through AccessController.doPrivileged. run first initializes threading in Dispatch, then
 * gets an Executor from the SPI Manager and stores it as Dispatch's thread manager. It then
 * applies the configured idle-thread timeout and finally reports completion to Dispatch. The
 * timeout and the completion notice both need the manager to be set first.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Executor;
import com.lantelio.spi.Manager;

import java.security.PrivilegedAction;

class ThreadPoolInitializer implements PrivilegedAction
{
    public Object run()
    {
        try
        {
            Dispatch.initializeThreading();
        }
        catch (RuntimeException e)
        {
            // Prints the failure, then rethrows a plain RuntimeException carrying only the
            // message, so the original exception type and stack trace do not reach the caller.
            System.out.println(e);
            throw new RuntimeException(e.getMessage());
        }

        // Look up the executor through the SPI manager and install it,
        // loading and caching both classes on first use

        Dispatch.setThreadManager((Executor) Manager.get(Dispatch.executorClass == null
                ? (Dispatch.executorClass = Dispatch.classForName(unscramble(""))) : Dispatch.executorClass,
                Dispatch.defaultExecutorClass == null
                        ? (Dispatch.defaultExecutorClass = Dispatch.classForName(unscramble(""))) : Dispatch.defaultExecutorClass));

        // A null result from the SPI lookup aborts setup before threadManagerInitialized is
        // called.
        if (Dispatch.getThreadManager() == null)
        {
            throw new RuntimeException(ErrorMessages.NO_SPI_THREAD_MANAGER);
        }
        else
        {
            Dispatch.getThreadManager().setIdleThreadTimeout(Settings.getIdleThreadTimeout());
        }
        Dispatch.threadManagerInitialized();

        return null;
    }


    /**
     * Uses the same position-cycled XOR scheme as ComInterfaceIds.scramble but with different
     * masks, so text prepared for one method cannot be read by the other.
     */
    private static String unscramble(String chars)
    { // decodes an obfuscated string
        char[] ach = chars.toCharArray();
        int countOfch = ach.length;
        for (int i = 0; i < countOfch; i++)
        {
            switch (i % 5)
            {
                case 0:
                    ach[i] ^= 0x1e;
                    break;
                case 1:
                    ach[i] ^= 0x2b;
                    break;
                case 2:
                    ach[i] ^= 0x31;
                    break;
                case 3:
                    ach[i] ^= 0x6f;
                    break;
                default:
                    ach[i] ^= 0x3b;
                    break;
            }
        }
        return new String(ach);
    }
}
