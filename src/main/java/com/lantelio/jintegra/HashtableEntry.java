/*
 * Each entry links to the next one in its bucket, and a null next ends that bucket's chain.
 */
package com.lantelio.jintegra;

/** One entry of a JHashtable bucket chain. */
final class HashtableEntry
{
    Object key;
    Object value;
    HashtableEntry next;
}
