/*
 * A Dispatch proxy for a collection interface. Its static initializers describe the interface's
 * five members with their parameter types and register that description under its IID. Its static
 * helpers turn a Java object into an enumerator variant: enumerateVariant asks findCollectionable
 * for the first helper class that accepts the object. It then wraps that helper's enumeration in
 * an EnumerationWrapper inside a Variant.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;

/**
 * This class is a COM proxy implementation for a collection interface
 */
public class _CollectionProxy extends Dispatch {

  /**
   * Candidate Collectionable class names, which findCollectionable tries in this order.
   */
  private static final String[] implementationClasses = {
      decodeString(""),
      decodeString("")};

  /**
   * The cache fields are declared further down but have no initializers, so values assigned to
   * them here during class initialization are kept and not reset.
   */
  public static final Class targetClass = (_CollectionProxy.proxyClassCache == null) ? (_CollectionProxy.proxyClassCache = loadClass(
      decodeString(""))) : _CollectionProxy.proxyClassCache;
  
  /**
   * Describes the interface by its IID, its Java interface class and one MemberDesc per member.
   * Each MemberDesc pairs the Java parameter classes with Param entries, and every Param list here
   * is one entry longer than its Class list.
   */
  static InterfaceDesc collectionDesc = 
    new InterfaceDesc(new Uuid(decodeString("")), 
      (_CollectionProxy.interfaceClassCache == null) ? (_CollectionProxy.interfaceClassCache = loadClass(
          decodeString(""))) : _CollectionProxy.interfaceClassCache,
      null,
      7,
      new MemberDesc[] {
        new MemberDesc(
            decodeString(""),
            new Class[] {(_CollectionProxy.memberClassCache == null) ? (_CollectionProxy.memberClassCache = loadClass(
                decodeString(""))) : _CollectionProxy.memberClassCache},
            new Param[] {
              new Param(decodeString(""), 16396, 2, 8, null, null),
              new Param(decodeString(""), 12, 20, 8, null, null)}),
        new MemberDesc(
            decodeString(""),
            new Class[] {(_CollectionProxy.memberClassCache == null) ? (_CollectionProxy.memberClassCache = loadClass(
                decodeString(""))) : _CollectionProxy.memberClassCache,
                (_CollectionProxy.memberClassCache == null) ? (_CollectionProxy.memberClassCache = loadClass(
                    decodeString(""))) : _CollectionProxy.memberClassCache,
                    (_CollectionProxy.memberClassCache == null) ? (_CollectionProxy.memberClassCache = loadClass(
                        decodeString(""))) : _CollectionProxy.memberClassCache,
                        (_CollectionProxy.memberClassCache == null) ? (_CollectionProxy.memberClassCache = loadClass(
                            decodeString(""))) : _CollectionProxy.memberClassCache},
            new Param[] {
              new Param(decodeString(""), 16396, 2, 8, null, null),
              new Param(decodeString(""), 16396, 10, 8, null, null),
              new Param(decodeString(""), 16396, 10, 8, null, null),
              new Param(decodeString(""), 16396, 10, 8, null, null),
              new Param("", 24, 8, -842150451, null, null)}),
            new MemberDesc(
                decodeString(""),
                new Class[] {},
                new Param[] {new Param(decodeString(""), 3, 20, 8, null, null)}),
            new MemberDesc(
                decodeString(""),
                new Class[] {(_CollectionProxy.memberClassCache == null) ? (_CollectionProxy.memberClassCache = loadClass(
                    decodeString(""))) : _CollectionProxy.memberClassCache},
                    new Param[] {
                      new Param(decodeString(""), 16396, 2, 8, null, null),
                      new Param("", 24, 8, -842150451, null, null)}),
                    new MemberDesc(
                        decodeString(""),
                        new Class[] {},
                        new Param[] {
                            new Param(decodeString(""), 13, 20, 8, null, null)})});
  static {
    // Runs once, when the class is first initialized, so the descriptor can be found by its IID
    // only after this class has been loaded.
    InterfaceDesc.descriptorsByIid.put(collectionDesc.iid, collectionDesc);
    InterfaceDesc.registerIid(collectionDesc.iid);
  }

  /**
   * Each cache keeps the first class loaded through it; later expressions that use the same cache
   * reuse that class without loading another.
   */
  static Class proxyClassCache;
  static Class interfaceClassCache;
  static Class memberClassCache;

  /**
   * Finds an instance of a Collectionable implementation that can handle the object passed
   *
   * @param o the object to handle
   * @return the collectionable implementation that can handle the object
   */
  static Collectionable findCollectionable(Object o) {

    // A fresh instance of each candidate is made on every call. Any Throwable skips to the next
    // candidate, whether from a missing class, a failed instantiation, the wrong type or a
    // canHandle that throws. If no candidate accepts the object, the method falls through to
    // return null.
    for (int i = 0; i < implementationClasses.length; i++) {
      try {
        Collectionable collectionable =
            (Collectionable) Class.forName(implementationClasses[i]).newInstance();
        if (collectionable.canHandle(o)) {
          return collectionable;
        }
      } catch (Throwable t) {
      }
    }
    return null;
  }

  /**
   * Creates an enumerator from the object passed in
   *
   * @param o the object to enumerate
   * @return the enumerator variant
   * @exception IOException if creating the variant fails
   */
  static Variant enumerateVariant(Object o) throws IOException {

    // When no Collectionable handles o, the result is null rather than an empty variant.
    Collectionable collectionable = findCollectionable(o);
    if (collectionable != null) {
      // The enumeration comes from the instance that accepted o, so it reflects that helper's view
      // of the object.
      Enumeration e = collectionable._NewEnum();
      Variant variant = new Variant(
          decodeString(""), 9, new EnumerationWrapper(e));
      return variant;
    }
    return null;
  }

  protected String getJintegraVersion() {
    return ErrorMessages.CONFIG_VERSION;
  }

  /**
   * Wraps ClassNotFoundException in NoClassDefFoundError, so the lookups in the static field
   * initializers above need no checked-exception handling.
   */
  static Class loadClass(String className) {

    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Uses the same position-based XOR as the other classes but with its own five key characters, so
   * applying it twice gives back the input.
   */
  private static String decodeString(String string) {
    char c[] = string.toCharArray();
    for (int i = 0, j = c.length; i < j; i++) {
      int cipherIndex = i % 5;
      int cipherChar;
      switch (cipherIndex) {
        case 0:
          cipherChar = 'z';
          break;
        case 1:
          cipherChar = 'x';
          break;
        case 2:
          cipherChar = 'C';
          break;
        case 3:
          cipherChar = '\006';
          break;
        default:
          cipherChar = '<';
      }
      c[i] = (char) (c[i] ^ cipherChar);
    }
    return new String(c);
  }
}
