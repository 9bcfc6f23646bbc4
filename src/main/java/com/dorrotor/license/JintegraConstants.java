/*
 * The table is private and never written here, so every lookup misses and takes the fallback
 * branch; the source argument is not read.
 */
package com.dorrotor.license;

import java.util.Hashtable;

/**
 * Named constants that make up the licence key.  The constants' names and
 * texts are hidden, so the table holds none and an unknown name gives the
 * empty text.
 */
class JintegraConstants {
    private Hashtable constants = new Hashtable();

    String getValue(String name, Object source) {
        Object value = constants.get(name);
        return value == null ? "" : (String)value;
    }
}
