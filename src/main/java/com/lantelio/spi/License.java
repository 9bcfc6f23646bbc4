/*
 * One call performs the whole check; the caller supplies both buffers and reads what was appended
 * to them afterwards.
 */
package com.lantelio.spi;

/** A product licence that can be checked; details of the check are appended to the buffers. */
public interface License
{
    boolean check(boolean enforce, StringBuffer message, StringBuffer details);
}
