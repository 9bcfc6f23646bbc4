/*
 * Every node keeps two parallel Vectors: names, which the dialog shows, and signatures, which key
 * the mappings. A class node fills them from its wrapper's methods and then fields. The global
 * node takes every mapping key that has neither a space nor an opening parenthesis. Adding,
 * removing and renaming always change both Vectors at the same index, so the i-th name and the
 * i-th signature always describe the same entry.
 */
package com.lantelio.java2com;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One entry of the names dialog: an analysed class with its mapped methods
 * and fields, or the global mappings, which rename a member name in every
 * class.  Member mappings are keyed by the member's full Java signature,
 * class mappings by the class's text, global ones by the bare member name.
 */
class ClassNode
{
    private JavaToComWrapper wrapper;
    /**
     * For a method, names holds a short form such as put(java.lang.Object,java.lang.Object), while
     * signatures holds the full Member.toString text.
     */
    private Vector names = new Vector();
    private Vector signatures = new Vector();

    /** The node of an analysed class. */
    ClassNode(JavaToComWrapper wrapper)
    {
        this.wrapper = wrapper;
        for (Enumeration e = wrapper.getMethods().elements(); e.hasMoreElements();)
            addMember((Method)e.nextElement());
        for (Enumeration e = wrapper.getFields().elements(); e.hasMoreElements();)
            addMember((Field)e.nextElement());
    }

    /** The node of the global mappings found in the table. */
    ClassNode(Hashtable mappings)
    {
        for (Enumeration e = mappings.keys(); e.hasMoreElements();)
        {
            String key = (String)e.nextElement();
            // Member.toString and Class.toString texts contain spaces and, for methods, '(', so
            // only bare member names pass and count as global.
            if (key.indexOf(' ') == -1 && key.indexOf('(') == -1)
                addField(key);
        }
    }

    private void addMember(Member member)
    {
        String name = member.getName();
        if (member instanceof Method)
        {
            Class[] types = ((Method)member).getParameterTypes();
            // E.g. m(int, String[]) yields m(int,[Ljava.lang.String;), because Class.getName
            // writes arrays in that form; fields keep their bare name.
            name += "(";
            for (int i = 0; i < types.length; i++)
                name += (i == 0 ? "" : ",") + types[i].getName();
            name += ")";
        }
        names.addElement(name);
        signatures.addElement(member.toString());
    }

    String getFullClassname()
    {
        // The global node has no wrapper and gives empty text. For a class, Class.toString adds
        // the class or interface word, which is the form class mappings are keyed by.
        return wrapper == null ? "" : wrapper.wrappedClass.toString();
    }

    boolean isGlobalMapping()
    {
        return wrapper == null;
    }

    boolean isClass()
    {
        return wrapper != null;
    }

    /** The COM name the class gets when no mapping renames it. */
    String getCOMName()
    {
        // Only valid on class nodes, since the global node's wrapper is null. Interfaces and
        // classes without a class name fall back to the interface name.
        return wrapper.getIdlClassName() != null ? wrapper.getIdlClassName() : wrapper.getIdlInterfaceName();
    }

    int getFieldCount()
    {
        return names.size();
    }

    String getFieldName(int i)
    {
        return (String)names.elementAt(i);
    }

    String getFieldSignature(int i)
    {
        return (String)signatures.elementAt(i);
    }

    void addField(String name)
    {
        names.addElement(name);
        // For a global mapping the bare name is its own key, so both Vectors hold the same text.
        signatures.addElement(name);
    }

    void removeField(String name)
    {
        // indexOf finds only the first equal name, so later duplicates stay; an absent name
        // changes nothing.
        int i = names.indexOf(name);
        if (i != -1)
        {
            names.removeElementAt(i);
            signatures.removeElementAt(i);
        }
    }

    void updateFieldName(String oldName, String newName)
    {
        int i = names.indexOf(oldName);
        if (i != -1)
        {
            names.setElementAt(newName, i);
            // Both Vectors get newName, the same layout addField builds.
            signatures.setElementAt(newName, i);
        }
    }

    public String toString()
    {
        // The JList draws nodes with toString, so a class shows its plain getName text and the
        // global node shows none.
        return wrapper == null ? "" : wrapper.wrappedClass.getName();
    }
}
