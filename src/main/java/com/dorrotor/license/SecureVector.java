/*
 * Wraps a Vector so that each read or write needs a caller object implementing LicenseSource; any
 * other caller gets a RuntimeException before the vector is touched. The constructors mirror
 * Vector's capacity options.
 */
package com.dorrotor.license;

import java.util.Enumeration;
import java.util.Vector;

class SecureVector {
  /**
   * Reached only through the guarded methods, though the Enumeration from elements reads the live
   * vector.
   */
  private Vector items = null;

  protected SecureVector() {
    this.items = new Vector();
  }

  protected SecureVector(int initialCapacity) {
    this.items = new Vector(initialCapacity);
  }

  protected SecureVector(int initialCapacity, int capacityIncrement) {
    this.items = new Vector(initialCapacity, capacityIncrement);
  }

  protected int size(Object source) {
    checkType(source);
    return this.items.size();
  }

  protected boolean isEmpty(Object source) {
    checkType(source);
    return this.items.isEmpty();
  }

  protected Enumeration elements(Object source) {
    checkType(source);
    return this.items.elements();
  }

  /**
   * An out-of-range index still throws from Vector, but only after the caller check passes.
   */
  protected Object elementAt(Object source, int index) {
    checkType(source);
    return this.items.elementAt(index);
  }

  protected void addElement(Object source, Object element) {
    checkType(source);
    this.items.addElement(element);
  }

  /**
   * A null source fails instanceof and is rejected as well.
   */
  private void checkType(Object source) {
    if (!(source instanceof LicenseSource))
      throw new RuntimeException(decode(""));
  }

  private static String decode(String message) {
    char[] ca = message.toCharArray();
    int len = ca.length;
    for (int i = 0; i < len; i++)
      ca[i] = (char)(ca[i] ^ r[(i % r.length)]);
    return new String(ca);
  }

  private static final int[] r = { 15, 93, 71, 27, 71 };
}
