/*
 * Keeps name-to-value pairs in one static table shared by the whole JVM; only this package can
 * put, any caller can read, and a missing name reads as null.
 */
package com.dorrotor.license;

import java.util.Hashtable;

/**
 * The licence's static value store: the parsed licence entries and the
 * values the checks leave for the runtime, each under a name.
 */
public class Container {
    /**
     * Hashtable throws NullPointerException for a null name or value.
     */
    private static Hashtable values = new Hashtable();

    private Container() {}

    public static Object getValue(String name) {
        return values.get(name);
    }

    static void put(String name, Object value) {
        values.put(name, value);
    }
}
