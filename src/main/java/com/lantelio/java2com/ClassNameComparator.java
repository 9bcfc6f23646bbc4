/*
 * Sorts JavaToComWrapper objects by the full name of their wrapped class with String.compareTo,
 * which is case-sensitive, so uppercase names sort before lowercase ones.
 */
package com.lantelio.java2com;

import java.util.Comparator;

/**
 * Orders the analysed classes of the names dialog by class name.
 */
class ClassNameComparator implements Comparator
{
    private final MappingDialog dialog;

    ClassNameComparator(MappingDialog dialog)
    {
        this.dialog = dialog;
    }

    public int compare(Object a, Object b)
    {
        // Any element that is not a JavaToComWrapper throws ClassCastException.
        return ((JavaToComWrapper)a).wrappedClass.getName().compareTo(((JavaToComWrapper)b).wrappedClass.getName());
    }
}
