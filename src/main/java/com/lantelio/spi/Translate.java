/*
 * Called once per message field; the returned string takes the place of the text passed in.
 */
package com.lantelio.spi;

/** Gives the text to use for a message field, given the field's name and its own text. */
public interface Translate
{
    String textOf(String fieldName, String text);
}
