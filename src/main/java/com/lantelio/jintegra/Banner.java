/*
 * Writes the banner text kept in DebugFlags to standard error.
 */
package com.lantelio.jintegra;

/**
 * Prints the runtime's banner, as the licence notices show it.
 */
public final class Banner
{
    public static void printBanner()
    {
        System.err.println(DebugFlags.bannerText);
    }
}
