/*
 * Orders JarEntry objects by comparing their full entry names with String.compareTo, so sorting
 * gives case-sensitive lexicographic order; non-JarEntry arguments fail the cast.
 */
package com.lantelio.java2com;

import java.util.Comparator;
import java.util.jar.JarEntry;

class JarEntryComparator implements Comparator
{
   private final ClassTreeViewPanel treeView;
   
   JarEntryComparator(ClassTreeViewPanel treeView)
   {
      this.treeView = treeView;
   }
   
   public int compare(Object a, Object b)
   {
      JarEntry ea = (JarEntry)a;
      JarEntry eb = (JarEntry)b;
      
      return ea.getName().compareTo(eb.getName());
   }
}
