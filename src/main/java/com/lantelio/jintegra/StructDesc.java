/*
 * Builds, once per class, the list of Param entries used to marshal a Java class as a COM
 * structure, and caches it in a static table. Each public instance field becomes an IN/OUT Param
 * that keeps its Field for reflective access, its VARTYPE from Param.vtOf and its innermost
 * element class. alignment() then combines the fields' alignments for the marshaller.
 */
package com.lantelio.jintegra;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Describes a Java class that is marshalled as a COM structure: its public
 * instance fields, in declaration order, each with the type it goes as.
 */
class StructDesc
{
    /**
     * Keyed by Class and filled only under forClass's class-level lock, so each class is described
     * once.
     */
    private static Hashtable descriptions = new Hashtable();

    Class targetClass;
    Param[] fields;

    private StructDesc(Class targetClass)
    {
        this.targetClass = targetClass;
        Field[] declared = targetClass.getDeclaredFields();
        Vector params = new Vector();
        for (int i = 0; i < declared.length; i++)
        {
            int modifiers = declared[i].getModifiers();
            // Private, protected, package-private and static fields are skipped, so they never go
            // on the wire.
            if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers))
                continue;
            Class type = declared[i].getType();
            int vt = Param.vtOf(type);
            Class element = type;
            // For a multi-dimensional array such as int[][], the element becomes int.
            while (element.isArray())
                element = element.getComponentType();
            // The low 12 bits of the VARTYPE choose the Param's kind: 36 (VT_RECORD) gives 1, 9
            // (VT_DISPATCH) gives 4, and every other type gives 8.
            int kind = (vt & 0xfff) == 36 ? 1 : (vt & 0xfff) == 9 ? 4 : 8;
            Param p = new Param(declared[i].getName(), vt, Param.IN | Param.OUT, kind, null, element);
            p.field = declared[i];
            params.addElement(p);
        }
        fields = new Param[params.size()];
        params.copyInto(fields);
    }

    static synchronized StructDesc forClass(Class targetClass)
    {
        StructDesc desc = (StructDesc) descriptions.get(targetClass);
        // The first call for a class builds its description. Later calls return the same object.
        if (desc == null)
            descriptions.put(targetClass, desc = new StructDesc(targetClass));
        return desc;
    }

    /** The alignment of the structure: that of its most aligned field. */
    int alignment()
    {
        int alignment = 1;
        for (int i = 0; i < fields.length; i++)
            alignment = Math.max(alignment, fields[i].isArray() ? 4 : Marshaller.alignmentOf(fields[i]));
        return alignment;
    }

    static int alignmentOf(Class targetClass)
    {
        return forClass(targetClass).alignment();
    }

    public String toString()
    {
        return targetClass.getName();
    }
}
