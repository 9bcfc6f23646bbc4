/*
 * An implementation reports with canHandle whether it covers an object, and supplies the
 * enumeration behind _NewEnum.
 */
package com.lantelio.jintegra;

import java.util.Enumeration;

/**
 * Lets an exported Java object be used as a COM collection: an
 * implementation says whether it handles the object, and enumerates it.
 */
public interface Collectionable
{
    boolean canHandle(Object o);

    Enumeration _NewEnum();
}
