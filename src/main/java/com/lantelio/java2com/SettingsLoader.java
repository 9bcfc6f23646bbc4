/*
 * Unpacks a parsed settings root: five required child elements are taken by position and a sixth
 * is optional. The children of the mappings and names elements are then indexed into two
 * hashtables.
 */
package com.lantelio.java2com;

import java.util.Enumeration;
import java.util.Hashtable;

class SettingsLoader
    {
    XmlElement
    classPathElement,
    classesElement,
    typeLibraryElement,
    autoSaveElement,
    mappingsElement,
    namesElement;
    Hashtable entries;
Hashtable valueLists;
    SettingsLoader(XmlElement root)
        {
        entries=new Hashtable();
        valueLists=new Hashtable();
        // Children are read by position, not tag name; fewer than five throws
        // ArrayIndexOutOfBoundsException out of the constructor.
        classesElement=(XmlElement)root.children.elementAt(0);
        typeLibraryElement=(XmlElement)root.children.elementAt(1);
        autoSaveElement=(XmlElement)root.children.elementAt(2);
        mappingsElement=(XmlElement)root.children.elementAt(3);
        namesElement=(XmlElement)root.children.elementAt(4);
        // the class path element is optional
        try
            {
            classPathElement=(XmlElement)root.children.elementAt(5);
            }
        catch (Exception _ex)
            {
            classPathElement = null;
            }
        for(Enumeration e=mappingsElement.children.elements();e.hasMoreElements();)
            {
            XmlElement el=(XmlElement)e.nextElement();
            // Hashtable rejects null, so a mapping child missing either attribute throws
            // NullPointerException; a repeated key keeps the last value.
            entries.put(el.attributes.get(decrypt("")),el.attributes.get(decrypt("")));
            }


        for(Enumeration e=namesElement.children.elements();e.hasMoreElements();)
            {
            XmlElement el=(XmlElement)e.nextElement();
            // Appending "" turns a missing attribute into the text "null", so the put below never
            // receives null.
            String javaName=el.attributes.get(decrypt(""))+"";
            String javaInterface=el.attributes.get(decrypt(""))+"";
            String idlName=el.attributes.get(decrypt(""))+"";
            String guid=el.attributes.get(decrypt(""))+"";
            String[] vals=new String[3];
            vals[0]=javaInterface;
            vals[1]=idlName;
            vals[2]=guid;
            // A repeated javaName replaces the earlier three-element array.
            valueLists.put(javaName,vals);
            }
        }private static String decrypt(String enc)
    {
    char[] src=enc.toCharArray();
    int len=src.length;
    for(int i=0;i<len;++i)
        src[i]=(char)(src[i]^(i%5==0?0x9:((i%5==1?0x7b:(i%5==2?0x5a:(i%5==3?0xf:0x45))))));
    return new String(src);
    }
    }
