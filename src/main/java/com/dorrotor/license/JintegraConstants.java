package com.dorrotor.license;

import java.util.Hashtable;

/**
 * Named constants that make up the licence key.  Only licence sources may
 * read them.  The constants' names and texts are hidden, so the table holds
 * none and an unknown name gives the empty text.
 */
class JintegraConstants {
    private Hashtable constants = new Hashtable();

    String getValue(String name, Object source) {
        if (!(source instanceof LicenseSource))
            throw new LicenseException();
        Object value = constants.get(name);
        return value == null ? "" : (String)value;
    }
}
