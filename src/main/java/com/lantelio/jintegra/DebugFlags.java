/*
 * Holds the version and banner texts as mutable statics that Banner reads.
 */
package com.lantelio.jintegra;

/**
 * The runtime's build texts: its version and the banner that goes with it.
 * Both texts are hidden and left empty.
 */
final class DebugFlags
{
    static String versionString = "";
    static String bannerText = "";
}
