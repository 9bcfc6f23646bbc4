/*
 * Describes one method or field of an interface: a name, its parameter types and Param descriptors
 * for its parameters. parseMemberDescFile builds an array of these from an XML document read with
 * NanoXML, one entry per child of the root, in document order. Type names that Class.forName
 * cannot load are looked up in the shared PRIMITIVE_TYPES map. A later resolve call binds each
 * entry to a reflected Member of a given class. For new-style interfaces whose single parameter is
 * an object type, resolve also finds a constructor and a named method on that type.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.TreeMap;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLParserFactory;

public class MemberDesc {
  String name;                  // name of method or field
  Class parameterTypes[];
  Param parameters[];

  Member member;                // reflected method/field
  boolean isField;              // member is a field
  int modifiers;                // method modifiers
  Method method;                // named method of the parameter type
  Constructor constructor;      // constructor of the single object parameter's type

  /**
   * Consulted only after Class.forName fails to load a parameter type name.
   */
  private static final TreeMap PRIMITIVE_TYPES = new TreeMap();
  static Class classRef;
  static {
    PRIMITIVE_TYPES.put("", boolean.class);
    PRIMITIVE_TYPES.put("", byte.class);
    PRIMITIVE_TYPES.put("", short.class);
    PRIMITIVE_TYPES.put("", int.class);
    PRIMITIVE_TYPES.put("", long.class);
    PRIMITIVE_TYPES.put("", char.class);
    PRIMITIVE_TYPES.put("", float.class);
    PRIMITIVE_TYPES.put("", double.class);
  }

  
  /**
   * The exception escapes to parseMemberDescFile, which wraps it with the source URL.
   */
  private static Class primitiveType(String name) throws ClassNotFoundException {
    Class type = (Class)PRIMITIVE_TYPES.get(name);
    if (type == null) throw new ClassNotFoundException();
    return type;
  }

  private static boolean isHexDigit(char c) {
    return decodeString("").indexOf(c) >= 0;
  }

  private static boolean isGuid(String s) {
    // The expected layout is 8-4-4-4-12 hex digits joined by four dashes: 32 + 4 = 36 characters.
    if (s.length() != 36) return false;
    int position = 0;
    int length[] = {
        8, 4, 4, 4, 12}
        ;
    for (int i = 0; i < 5; ++i) {
      for (int j = 0; j < length[i]; ++j, ++position) {
        if (!isHexDigit(s.charAt(position))) return false;
      }
      // After the last group, position equals 36, so breaking here avoids reading past the end.
      if (i == 4) break; // okay at end
      if (s.charAt(position) != '-') return false;
      ++position;
    }
    return true;
  }

  /**
   * Parse the specified xml meta-data file.
   */
  public static MemberDesc[] parseMemberDescFile(URL src) {
    InputStream in = null;
    try {
      in = src.openStream();
      IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
      StdXMLReader reader = new StdXMLReader(in);
      reader.setSystemID(src.toString());
      parser.setReader(reader);
      IXMLElement root = (IXMLElement)parser.parse();
      Enumeration memberElements = root.enumerateChildren();

      int count = root.getChildrenCount();
      MemberDesc memberDescs[] = new MemberDesc[count];
      for (int index = 0; memberElements.hasMoreElements(); ) {
        IXMLElement memberElement = (IXMLElement)memberElements.nextElement();
        int childCount = memberElement.getChildrenCount();
        // An element with no children still takes a slot, so array positions match document order
        // and the array is filled completely.
        if (childCount == 0) {
          memberDescs[index] = null;
          ++ index;
          continue;
        }
        IXMLElement typesElement = memberElement.getFirstChildNamed(decodeString(""));
        IXMLElement paramsElement = memberElement.getFirstChildNamed(decodeString(""));
        // A missing types or params child causes a NullPointerException here, which is wrapped by
        // the outer catch.
        Enumeration parameters = typesElement.enumerateChildren();
        Class parameterTypes[] = new Class[ typesElement.getChildrenCount() ];

        for (int i = 0; parameters.hasMoreElements(); ++i) {
          IXMLElement parameter = (IXMLElement)parameters.nextElement();
          String name = parameter.getAttribute(decodeString(""));
          // A marker value gives a null parameter type; that null is kept in the array and later
          // passed to getMethod and toString.
          if (name.equals(decodeString(""))) parameterTypes[i] = null;
          else try { parameterTypes[i] = Class.forName(name); } catch (ClassNotFoundException e) { parameterTypes[i] = primitiveType(name); }
        }

        Enumeration paramElements = paramsElement.enumerateChildren();

        Param params[] = new Param[ paramsElement.getChildrenCount() ];
        for (int i = 0; paramElements.hasMoreElements(); ++i) {
          IXMLElement param = (IXMLElement)paramElements.nextElement();
          String name = param.getAttribute(decodeString(""));
          int id = Integer.parseInt(param.getAttribute(decodeString("")));
          int flags = Integer.parseInt(param.getAttribute(decodeString("")));
          int vtbl = Integer.parseInt(param.getAttribute(decodeString("")));
          String paramClassName = param.getAttribute(decodeString(""));
          if (paramClassName.equals(decodeString(""))) paramClassName = null;
          else {
            // A value that is not a GUID is taken as a class name and replaced by a static String
            // field declared on that class.
            if (!isGuid(paramClassName)) {
              try {
                paramClassName = (String) Class.forName(paramClassName).getDeclaredField(decodeString("")).get(null);
              } catch (NoSuchFieldException e) {
                // the class lacks the field; maybe one of its interfaces has it.
                boolean found = false;
                // getDeclaredField does not search supertypes, so the directly implemented
                // interfaces are tried in order and the first one declaring the field wins;
                // superclasses are not searched.
                Class implemented[] = Class.forName(paramClassName).getInterfaces();
                for (int idx = 0; idx < implemented.length; ++idx) {
                  try {
                    paramClassName = (String) implemented[idx].getDeclaredField(decodeString("")).get(null);
                    found = true; // if no exception then we got one.
                    break;
                  } catch (NoSuchFieldException e1) { /* try the next interface */ }
                }
                if (!found) throw new NoSuchFieldException();
              }
            }
          }

          Class paramClass = null;
          String className = param.getAttribute(decodeString(""));
          if (!className.equals(decodeString(""))) paramClass = Class.forName(className);
          params[i] = new Param(name, id, flags, vtbl, paramClassName, paramClass);
        }

        memberDescs[index++] = new MemberDesc(memberElement.getAttribute(decodeString("")), parameterTypes, params);
      }
      return memberDescs;
    } catch (Exception e) {
      // Every failure, including number, reflection and parse errors, becomes a RuntimeException
      // whose message includes the URL and the exception's text; the exception is not attached as
      // a cause.
      throw new RuntimeException(decodeString("")+src.toString()+decodeString("")+e);
    } finally {
      try { if (in != null) in.close(); } catch (IOException e) { }
    }
      }

  public MemberDesc(String name, Class parameterTypes[], Param parameters[]) {
    this(name, 0, parameterTypes, parameters, false);
  }

  public MemberDesc(String name, Class parameterTypes[], Param parameters[], boolean isField) {
    this(name, 0, parameterTypes, parameters, isField);
  }

  public MemberDesc(String name, int modifiers, Class parameterTypes[], Param parameters[]) {
    this(name, modifiers, parameterTypes, parameters, false);
  }

  /**
   * The shorter constructors default modifiers to 0 and isField to false.
   */
  public MemberDesc(String name, int modifiers, Class parameterTypes[], Param parameters[], boolean isField) {
    this.name = name;
    this.parameterTypes = parameterTypes;
    this.parameters = parameters;
    this.isField = isField;
    this.modifiers = modifiers;
  }

  public synchronized void resolve(Class interfaceClass, boolean isNewStyleInterface) throws NoSuchMethodException, NoSuchFieldException {
    // getField and getMethod find public members only, including inherited ones.
    if (isField) member = interfaceClass.getField(name);
    else {
      member = interfaceClass.getMethod(name, parameterTypes);
      // for a single object parameter, also look up its constructor and named method
      if (isNewStyleInterface && parameterTypes.length == 1 && !parameterTypes[0].isPrimitive()) {
        try {
          // If no such constructor exists, the catch leaves constructor and method unchanged and
          // the method search is skipped.
          constructor = parameterTypes[0].getConstructor(classRef == null ? (classRef = loadClass(decodeString(""))) : classRef);
          Method methods[] = parameterTypes[0].getMethods();
          for (int i = 0; i < methods.length; ++i) {
            // The first public method with a matching name is taken; if none matches, method keeps
            // its earlier value.
            if (methods[i].getName().equals(decodeString(""))) {
              method = methods[i];
              return;
            }
          }
        } catch (NoSuchMethodException e) { /* just leave it as it is */ }
      }
    }
  }

  public String toString() {
    // With no parameter types, only the name is printed; otherwise each Class prints through its
    // own toString and a null entry prints as "null".
    if (parameterTypes == null) return name+"";
    String s = name+"";
    for (int i = 0; i < parameterTypes.length; ++i) {
      if (i != 0) s += decodeString("");
      s += parameterTypes[i];
    }
    s += "";
    return s;
  }

  /**
   * Used to cache classRef lazily from inside resolve.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
private static String decodeString(String encoded) {
  char chars[] = encoded.toCharArray();
  for (int i = 0, n = chars.length; i < n; i++) {
    // Same scheme as in Log, with a different set of five XOR constants.
    chars[i] ^= (i%5>1)?(i%5>2?(i%5>3?19:77):87):(i%5>0?46:96);
  }
  return new String(chars);
}
}
