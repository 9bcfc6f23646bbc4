/*
 * Walks a bucket array of chained hash entries from the last bucket down to the first, yielding
 * each entry's key or value. Both methods share index and nextEntry, so nextElement also works
 * without a prior hasMoreElements call.
 */
package com.lantelio.jintegra;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class HashtableEnumerator
  implements Enumeration
{
   HashtableEnumerator(HashtableEntry[] buckets, boolean returnKeys)
   {
      this.buckets = buckets;
      this.returnKeys = returnKeys;
      // The pre-decrement scans make buckets.length-1 the first bucket checked, e.g. 16 buckets
      // start at 15.
      index = buckets.length;
   }

   public boolean hasMoreElements()
   {
      if (nextEntry != null)
         return true;

      while (index-- > 0)
      {
         if ((nextEntry = buckets[index]) != null)
            return true;
      }
      return false;
   }

  public Object nextElement()
  {
    if (nextEntry == null)
    {
      while (index-- > 0 && (nextEntry = buckets[index]) == null);
    }

    if (nextEntry != null)
    {
      HashtableEntry entry = nextEntry;

      // Advancing along the chain first means later calls finish this bucket before scanning lower
      // indexes.
      nextEntry = entry.next;

      return (returnKeys ? entry.key : entry.value);
    }
    throw new NoSuchElementException(decrypt(""));
  }

  private static String decrypt(String s)
  {
    char[] a = s.toCharArray();
    for (int i = 0, n = a.length; i < n; i++)
      a[i] ^= (i % 5 == 0) ? (char)0x63 : (i % 5 == 1) ? (char)0x1c : (i % 5 == 2) ? (char)0x1e : (i % 5 == 3) ? (char)0x7c : (char)0x47;
    return new String(a);
  }
  boolean returnKeys;
  int index;
  HashtableEntry[] buckets;
  HashtableEntry nextEntry;
}
