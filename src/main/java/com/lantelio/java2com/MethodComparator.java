/*
 * Gives reflected methods a total order, by name and then by full signature text, so sorting a
 * class's methods always yields the same sequence.
 */
package com.lantelio.java2com;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Orders methods by name, then by their parameter types, so that the
 * methods of a class always get the same DISPIDs.
 */
class MethodComparator implements Comparator
{
    public int compare(Object a, Object b)
    {
        Method ma = (Method)a;
        Method mb = (Method)b;
        int byName = ma.getName().compareTo(mb.getName());
        if (byName != 0)
            return byName;
        // Overloads share a name, so the toString form, which includes the parameter types, breaks
        // the tie.
        return ma.toString().compareTo(mb.toString());
    }
}
