/*
 * Plain serializable holder of one run's settings; its fields are package-visible and are filled
 * and read directly by other code.
 */
package com.lantelio.java2com;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The settings of a generator run, as the dialogs save them by
 * serialization: the classes, the library name, the output directory, the
 * name mappings and the GUIDs already given out.
 */
class SavedSettings implements Serializable
{
    String selectedClasses;
    String typeLibName;
    String outputDir;
    Hashtable mappings;
    Hashtable comNames;
    Vector pendingItems;
}
