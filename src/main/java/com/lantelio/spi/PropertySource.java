/*
 * Values are looked up by name only and come back as strings for the caller to parse.
 */
package com.lantelio.spi;

/** Supplies the runtime's configuration values; null for a value that is not set. */
public interface PropertySource
{
    String getStringProperty(String name);
}
