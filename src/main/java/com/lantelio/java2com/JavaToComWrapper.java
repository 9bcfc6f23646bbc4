/*
 * Analyses one Java class by reflection and writes its COM description. The constructor takes
 * GUIDs from a shared cache or keeps new ones, derives the IDL names, and sorts public methods and
 * fields into mapped members and constants. It also queues every type they use in
 * Main.classesToAnalyze so that type gets its own wrapper. Later calls write IDL text (header,
 * constants, interface, class) and property files, and they look up other wrappers in
 * Main.classesAnalyzed by type. Name overrides, the GUID cache and the DISPID counters are static
 * and shared by all wrappers.
 */
package com.lantelio.java2com;

import com.lantelio.jintegra.Uuid;
import com.lantelio.jintegra.Version;

import java.awt.TextField;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stores and assigns GUIDs and GUID-related information for a class.
 */
class JavaToComWrapper {
    /**
     * Class methods count up from 0x60030000, interface methods from 0x50030000, and fields use
     * 0x40030000 plus a one-based slot, so the ranges stay apart while each count is below
     * 0x10000.
     */
    final static int nonInterfaceIdBase = 0x60030000;
    final static int interfaceIdBase = 0x50030000;
    final static int fieldIdBase = 0x40030000;
    /**
     * Shared switches: debugEnabled prints analysis steps, eventsEnabled picks one of two layouts
     * for the property file, and wrappersWontCompile is set once an interface method cannot be
     * mapped.
     */
    static boolean debugEnabled = false;
    static boolean eventsEnabled = true;
    static boolean wrappersWontCompile = false;
    
    /**
     * Every instance starts with fresh GUIDs; the constructor swaps in cached ones when the class
     * name is already in uuidCache, so wrappers built for the same name against one cache share
     * identifiers.
     */
    private Uuid clsid = new Uuid();
    private Uuid iid = new Uuid();
    private Uuid eventSinkIid = new Uuid();
    private Uuid libraryId = new Uuid();
    private String capitalizedName;
    private String javaClassFullName;
    private boolean interfaceOrAbstract;
    /**
     * Lowercased names of properties already written by writeWrapperSource; a later field whose
     * name differs only in case is left out.
     */
    private Hashtable usedFieldNames = new Hashtable();
    /**
     * Per-name use counts. The first method with a name keeps it, and later ones get the running
     * count appended, e.g. the third method named get is written as get3.
     */
    private Hashtable methodNameCounts = new Hashtable();
    private Vector methods = new Vector();
    private Vector fields = new Vector();
    /**
     * Static final fields become constants. Integral values in int range go to intConstants only,
     * while String values go to stringConstants and also stay in fields.
     */
    private Vector intConstants = new Vector();
    private Vector stringConstants = new Vector();
    private String idlClassName;
    private String idlInterfaceName;
    private boolean isEventSource;
    private String prefix;
    /**
     * Starts null and is read by the constructor, so setNameOverrides must run before the first
     * wrapper is built. Keys are Member.toString or Class.toString text, or a bare member name; an
     * empty value leaves that member or type out, and any other value renames it.
     */
    private static Hashtable nameOverrides;
    /**
     * Maps a class name, with '$' written as '.', to three GUID texts in the order CLSID, IID,
     * event sink IID.
     */
    private static Hashtable uuidCache = new Hashtable();
    /**
     * Replaced at class load by a system property when one is set and reading it is allowed; when
     * set, it is written into the property files.
     */
    static String propertyPrefix = "";
    Class wrappedClass;

    boolean initialized = false;
    /**
     * Parameter types of the one-argument methods that pass the second prefix-and-suffix test in
     * analyzeMethod, with the newest at the front. The class block lists each of them and throws
     * when one has no wrapper.
     */
    private Vector superInterfaces = new Vector();
    
    // Method names skipped when writing event sink files.
    private static Vector objectMethodNames = new Vector();
    
    // Types that are never queued for analysis.
    private static Vector skippedTypes = new Vector();
    
    // IDL type names for Java primitives and some library types.
    private static Hashtable idlTypeNames = new Hashtable();
    
    // Type code values for Java primitives and some library types.
    private static Hashtable typeCodes = new Hashtable();
    
    /**
     * Resolved once at class load; the catch leaves it null when the class is missing, instead of
     * failing class initialisation.
     */
    private final static Class eventListenerClass = loadEventListenerClass();

    // Component type flag values for return types.
    private static Hashtable returnTypeAttributes = new Hashtable();

    // Param type name prefix values for Java primitives.
    private static Hashtable paramTypePrefixes = new Hashtable();

    // Out param type name prefix values for Java primitives.
    private static Hashtable outTypePrefixes = new Hashtable();
    
    // Type names for Java primitives.
    private static Hashtable primitiveTypeNames = new Hashtable();
    
    // Interface method names that do not keep the generated wrappers from compiling.
    private static Vector knownMemberNames = new Vector();
    
    /**
     * Each is filled on first use by the x == null ? (x = loadClass(...)) : x idiom, so every
     * class is loaded at most once and later uses get the same object.
     */
    static Class stringClass;
    static Class vectorClass;
    static Class objectClass;
    static Class hashtableClass;
    static Class excludedSuperclass;
    static Class excludedBaseClass;
    
    static {
        try {
            // A security manager may refuse to read properties; the catch keeps class
            // initialisation going with the default prefix.
            String test = System.getProperty(applyCharMask(""));
            if (test != null)
                propertyPrefix = test;
        } catch (Exception ignoreSecurityException) {
        }
        
        // Interface methods with these names may stay unmapped without the constructor setting
        // wrappersWontCompile.
        knownMemberNames.addElement(applyCharMask(""));
        knownMemberNames.addElement(applyCharMask(""));
        knownMemberNames.addElement(applyCharMask(""));
        knownMemberNames.addElement(applyCharMask(""));
        knownMemberNames.addElement(applyCharMask(""));
        knownMemberNames.addElement(applyCharMask(""));
        knownMemberNames.addElement(applyCharMask(""));
    
        // Types in skippedTypes are never queued for analysis and so never get wrappers of their
        // own.
        skippedTypes.addElement(stringClass == null ? (stringClass = loadClass(applyCharMask(""))) : stringClass);
        skippedTypes.addElement(vectorClass == null ? (vectorClass = loadClass(applyCharMask(""))) : vectorClass);
        skippedTypes.addElement(objectClass == null ? (objectClass = loadClass(applyCharMask(""))) : objectClass);
        skippedTypes.addElement(hashtableClass == null ? (hashtableClass = loadClass(applyCharMask(""))) : hashtableClass);
    
        // idlTypeName reads this table first; array types and analysed wrappers are handled there
        // without an entry.
        idlTypeNames.put(Boolean.TYPE, applyCharMask(""));
        idlTypeNames.put(Byte.TYPE, applyCharMask(""));
        idlTypeNames.put(Short.TYPE, applyCharMask(""));
        idlTypeNames.put(Character.TYPE, applyCharMask(""));
        idlTypeNames.put(Integer.TYPE, applyCharMask(""));
        idlTypeNames.put(Long.TYPE, applyCharMask(""));
        idlTypeNames.put(Float.TYPE, applyCharMask(""));
        idlTypeNames.put(Double.TYPE, applyCharMask(""));
        idlTypeNames.put(stringClass == null ? (stringClass = loadClass(applyCharMask(""))) : stringClass, applyCharMask(""));
        idlTypeNames.put(objectClass == null ? (objectClass = loadClass(applyCharMask(""))) : objectClass, applyCharMask(""));
        idlTypeNames.put(vectorClass == null ? (vectorClass = loadClass(applyCharMask(""))) : vectorClass, applyCharMask(""));
        idlTypeNames.put(hashtableClass == null ? (hashtableClass = loadClass(applyCharMask(""))) : hashtableClass, applyCharMask(""));
        
        // formatTypedName uses these prefixes in place of its array and wrapper forms for the
        // listed types.
        paramTypePrefixes.put(Boolean.TYPE, applyCharMask(""));
        paramTypePrefixes.put(Byte.TYPE, applyCharMask(""));
        paramTypePrefixes.put(Short.TYPE, applyCharMask(""));
        paramTypePrefixes.put(Character.TYPE, applyCharMask(""));
        paramTypePrefixes.put(Integer.TYPE, applyCharMask(""));
        paramTypePrefixes.put(Long.TYPE, applyCharMask(""));
        paramTypePrefixes.put(Float.TYPE, applyCharMask(""));
        paramTypePrefixes.put(Double.TYPE, applyCharMask(""));
        paramTypePrefixes.put(stringClass == null ? (stringClass = loadClass(applyCharMask(""))) : stringClass, applyCharMask(""));
        paramTypePrefixes.put(objectClass == null ? (objectClass = loadClass(applyCharMask(""))) : objectClass, applyCharMask(""));
        paramTypePrefixes.put(vectorClass == null ? (vectorClass = loadClass(applyCharMask(""))) : vectorClass, applyCharMask(""));
        paramTypePrefixes.put(hashtableClass == null ? (hashtableClass = loadClass(applyCharMask(""))) : hashtableClass, applyCharMask(""));

        // Where writeWrapperFiles reads a code for an event parameter it passes it to
        // Integer.parseInt, so those values must be decimal integers; a type with no entry gets
        // code 9 there. writeProperties skips fields whose type has no entry.
        typeCodes.put(Void.TYPE, applyCharMask(""));
        typeCodes.put(Boolean.TYPE, applyCharMask(""));
        typeCodes.put(Byte.TYPE, applyCharMask(""));
        typeCodes.put(Short.TYPE, "");
        typeCodes.put(Character.TYPE, "");
        typeCodes.put(Integer.TYPE, "");
        typeCodes.put(Long.TYPE, "");
        typeCodes.put(Float.TYPE, "");
        typeCodes.put(Double.TYPE, "");
        typeCodes.put(stringClass == null ? (stringClass = loadClass(applyCharMask(""))) : stringClass, "");
        typeCodes.put(objectClass == null ? (objectClass = loadClass(applyCharMask(""))) : objectClass, applyCharMask(""));
        typeCodes.put(vectorClass == null ? (vectorClass = loadClass(applyCharMask(""))) : vectorClass, "");
        typeCodes.put(hashtableClass == null ? (hashtableClass = loadClass(applyCharMask(""))) : hashtableClass, applyCharMask(""));

        // typeDescriptor and writeEventSinkMethod look primitives up here; reference types never
        // do.
        primitiveTypeNames.put(Boolean.TYPE, applyCharMask(""));
        primitiveTypeNames.put(Byte.TYPE, applyCharMask(""));
        primitiveTypeNames.put(Short.TYPE, applyCharMask(""));
        primitiveTypeNames.put(Character.TYPE, applyCharMask(""));
        primitiveTypeNames.put(Integer.TYPE, applyCharMask(""));
        primitiveTypeNames.put(Long.TYPE, applyCharMask(""));
        primitiveTypeNames.put(Float.TYPE, applyCharMask(""));
        primitiveTypeNames.put(Double.TYPE, applyCharMask(""));
        
        // formatOutTypedName uses these prefixes in place of its generic forms for the listed
        // types.
        outTypePrefixes.put(Boolean.TYPE, applyCharMask(""));
        outTypePrefixes.put(Byte.TYPE, applyCharMask(""));
        outTypePrefixes.put(Short.TYPE, applyCharMask(""));
        outTypePrefixes.put(Character.TYPE, applyCharMask(""));
        outTypePrefixes.put(Integer.TYPE, applyCharMask(""));
        outTypePrefixes.put(Long.TYPE, applyCharMask(""));
        outTypePrefixes.put(Float.TYPE, applyCharMask(""));
        outTypePrefixes.put(Double.TYPE, applyCharMask(""));
        outTypePrefixes.put(stringClass == null ? (stringClass = loadClass(applyCharMask(""))) : stringClass, applyCharMask(""));
        outTypePrefixes.put(objectClass == null ? (objectClass = loadClass(applyCharMask(""))) : objectClass, applyCharMask(""));
        outTypePrefixes.put(vectorClass == null ? (vectorClass = loadClass(applyCharMask(""))) : vectorClass, applyCharMask(""));
        outTypePrefixes.put(hashtableClass == null ? (hashtableClass = loadClass(applyCharMask(""))) : hashtableClass, applyCharMask(""));

        // getTypeAttribute reads this table and falls back to a fixed text for every type not
        // listed, such as arrays and wrapped classes.
        returnTypeAttributes.put(Boolean.TYPE, applyCharMask(""));
        returnTypeAttributes.put(Byte.TYPE, "");
        returnTypeAttributes.put(Short.TYPE, "");
        returnTypeAttributes.put(Character.TYPE, "");
        returnTypeAttributes.put(Integer.TYPE, "");
        returnTypeAttributes.put(Long.TYPE, "");
        returnTypeAttributes.put(Float.TYPE, applyCharMask(""));
        returnTypeAttributes.put(Double.TYPE, applyCharMask(""));
        returnTypeAttributes.put(Void.TYPE, "");
    }
    
    /**
     * Sets up mappings of member names to IDL names.
     */
    static void setNameOverrides(Hashtable overrides) {
        // The reference is kept, not copied, so names that saveNameMappings writes also appear in
        // the caller's table.
        nameOverrides = overrides;
    }

    /**
     * Sets up the mapping from full type names to GUID strings
     * cache.
     */
    static void setUuidCache(Hashtable cache) {
        // Kept by reference; the constructor adds an entry for each class name not yet present, so
        // the caller's table receives the new GUIDs.
        uuidCache = cache;
    }
    
    /**
     * Returns the mapping from full type names to GUID strings.
     */
    static Hashtable getUuidCache() {
        return uuidCache;
    }
    
    /**
     * Whether the class is an interface, is abstract or lacks
     * a public no-argument constructor.
     */
    public boolean isInterface() {
        return interfaceOrAbstract;
    }
    
    /**
     * The IID (interface identifier GUID) for this type.
     */
    public Uuid getIid() {
        return iid;
    }
    
    /**
     * The corresponding IDL class name.
     */
    public String getIdlClassName() {
        return idlClassName;
    }
    
    /**
     * The corresponding IDL interface definition name.
     */
    public String getIdlInterfaceName() {
        return idlInterfaceName;
    }
    
    /**
     * A vector of all the methods wrapped.
     */
    public Vector getMethods() {
        return methods;
    }

    /**
     * A vector of all the fields (properties) wrapped.
     */
    public Vector getFields() {
        return fields;
    }

    /**
     * Assigns unique names to all methods.
     */
    public void saveNameMappings() {
        // Records one unique name per mapped method in nameOverrides under its Member.toString
        // key. Take foo(), foo(int) and foo2() with no overrides. The second foo would become
        // foo2, but foo2() already resolves to that, so it becomes foo3. foo2() then keeps its own
        // name.
        Method method;
        String methodName;
        Integer count, newCount;
        for (Enumeration e = methods.elements(); e.hasMoreElements();) {
            method = (Method)e.nextElement();
            methodName = resolveMemberName(method);
            // A method whose full signature already has an override keeps it, and its name's count
            // is reset to 1.
            if (nameOverrides.get(method.toString()) == null) {
                if (methodNameCounts.get(methodName) == null)
                    methodNameCounts.put(methodName, new Integer(1));
                else {
                    count = (Integer)methodNameCounts.get(methodName);
                    newCount = new Integer(count.intValue() + 1);
                    String newName;
                    boolean nameTaken;
                    // Skip numbered names that another method already resolves to
                    do {
                        newName = methodName + newCount;
                        nameTaken = false;
                        // The scan calls resolveMemberName on every method, so overrides already
                        // written for earlier methods count as taken; each collision costs one
                        // more pass over methods.
                        for (Enumeration f = methods.elements(); f.hasMoreElements();)
                            if (resolveMemberName((Method)f.nextElement()).equals(newName)) {
                                newCount = new Integer(newCount.intValue() + 1);
                                nameTaken = true;
                                break;
                            }
                    } while (nameTaken);
                    methodNameCounts.remove(methodName);
                    methodNameCounts.put(methodName, newCount);
                    methodName = methodName + newCount;
                }
                // Written into the shared table, so from now on resolveMemberName returns the
                // numbered name for this signature.
                nameOverrides.put(method.toString(), methodName);
            } else {
                methodNameCounts.put(methodName, new Integer(1));
            }
        }
    }

    /**
     * Writes any header representing this class to an IDL file.
     */
    void writeIdlHeader(PrintStream out) {
        // Writes one line per IDL type this wrapper defines: always the interface, the event sink
        // interface only for event sources, and the class only when idlClassName is set, which
        // computeNames does for concrete classes with a public no-argument constructor.
        out.println(applyCharMask("") + idlInterfaceName + "");
        if (isEventSource)
            out.println(applyCharMask("") + idlInterfaceName + "");
        if (idlClassName != null)
            out.println(applyCharMask("") + idlClassName + "");
    }

    /**
     * Applies any supplied name overrides to the base name.
     * Returns null where the override is empty.
     */
    static String resolveMemberName(Member member) {
        // Looks up the exact Member.toString key first, then the bare name with '$' as '.'. E.g.
        // with only size mapped to count, every member named size becomes count unless its full
        // signature has its own entry. An empty override returns null, which callers treat as
        // leaving the member out.
        String override = (String)nameOverrides.get(member + "");
        if (override != null)
            return override.length() == 0? null : override.replace('$','.');
        override = (String)nameOverrides.get(member.getName().replace('$','.'));
        if (override != null)
            return override.length() == 0? null : override.replace('$','.');
        else
            return member.getName().replace('$','.');
    }
    
    /**
     * Writes all generated IDL constants to a stream.
     */
    void writeConstants(PrintStream out) {
        // Integer constants are always written before string constants.
        writeIntConstants(out);
        writeStringConstants(out);
    }
    
    /**
     * Writes all generated IDL integer-style constants
     * to a stream.
     */
    void writeIntConstants(PrintStream out) {
        // An empty list writes nothing at all, not even the enclosing lines.
        if (intConstants.size() == 0)
            return;
        out.println(applyCharMask("") + idlInterfaceName + applyCharMask(""));
        // A second constant that resolves to an already written name is skipped, so the first
        // field in list order wins.
        Vector written = new Vector();
        for (Enumeration e = intConstants.elements(); e.hasMoreElements();) {
            Field field = (Field)e.nextElement();
            // A failure on one constant is printed and the loop goes on with the next one.
            try {
                String name = resolveMemberName(field);
                if (name != null && written.indexOf(name) == -1) {
                    // get(null) reads a static field, which analyzeField guaranteed; longValue
                    // prints Byte, Short, Integer and Long values alike.
                    Number value = (Number)field.get(null);
                    out.println(applyCharMask("") + idlInterfaceName
                        + "" + name + applyCharMask("") + value.longValue()
                        + "");
                    written.addElement(name);
                }
            } catch (Exception e1) {
                System.out.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION, e1));
            }
        }
        out.println(applyCharMask("") + idlInterfaceName + applyCharMask(""));
        out.println("");
    }
    
    /**
     * Writes all generated IDL string constants
     * to a stream.
     */
    void writeStringConstants(PrintStream out) {
        if (stringConstants.size() == 0)
            return;
        out.println(applyCharMask("") + idlInterfaceName + applyCharMask(""));
        Vector written = new Vector();
        for (Enumeration e = stringConstants.elements(); e.hasMoreElements();) {
            Field field = (Field)e.nextElement();
            try {
                String name = resolveMemberName(field);
                if (name != null && written.indexOf(name) == -1) {
                    String value = (String)field.get(null);
                    String literal = "";
                    // Only backslash, tab, newline, form feed and carriage return are replaced
                    // with escapes; every other char is copied as it is.
                    char[] chars = value.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        switch(chars[i]) {
                        case '\\':
                            literal += applyCharMask("");
                            break;
                        case '\t':
                            literal += applyCharMask("");
                            break;
                        case '\n':
                            literal += applyCharMask("");
                            break;
                        case '\f':
                            literal += applyCharMask("");
                            break;
                        case '\r':
                            literal += applyCharMask("");
                            break;
                        default:
                            literal += chars[i];
                        }
                    }
                    // String constants are labelled with capitalizedName, built from the Java
                    // class name, while integer constants use idlInterfaceName.
                    out.println(applyCharMask("") + capitalizedName
                      + "" + name + applyCharMask("") + literal + applyCharMask(""));
                    written.addElement(name);
                }
            } catch (Exception e1) {
                System.out.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION, e1));
            }
        }
        out.println(applyCharMask(""));
        out.println("");
    }
    
    /**
     * Writes the property entries for the wrapper's fields to two streams.
     */
    void writeProperties(PrintStream out, PrintStream props, String javaClassName) {
        // Writes a fixed header with the library GUID and the Java names to out. Then, for each
        // field whose type has a code, it writes a line with the IDL type to props and a line with
        // the code to out.
        out.println(applyCharMask(""));
        out.println(applyCharMask("") + libraryId + applyCharMask(""));
        out.println(applyCharMask("") + javaClassName + applyCharMask(""));
        out.println(applyCharMask(""));
        out.println(applyCharMask(""));
        out.println(applyCharMask("") + wrappedClass.getName().replace('$','.') + applyCharMask(""));
        out.println(applyCharMask(""));
        props.println(applyCharMask(""));
        props.println("");
        props.println(applyCharMask("") + libraryId + "");
        props.println("");
        
        props.println(applyCharMask(""));
        props.println("");
        
        Hashtable storeMethods = new Hashtable();
        for (Enumeration m = fields.elements(); m.hasMoreElements();) {
            Field field = (Field)m.nextElement();
            // Array fields, fields whose type has no code, and fields with the one code the third
            // test names are skipped in both streams.
            String typeName = (String)typeCodes.get(field.getType());
            if (field.getType().isArray()
              || typeName == null
              || typeName.equals(applyCharMask("")))
                continue;
            String javaName = resolveMemberName(field);
            props.println(applyCharMask("") + idlTypeName(field.getType()) + " "
              + javaName + "");
            if (typeName == null)
                typeName = "";
            out.println(applyCharMask("") + field.getName().replace('$','.')
              + applyCharMask("") + typeName + applyCharMask(""));
        }
        out.println(applyCharMask(""));
        props.println(applyCharMask("") + idlClassName + applyCharMask(""));
    }
    
    /**
     * Writes the IDL definitions for the wrapped class to a stream.
     */
    void writeWrapperSource(PrintStream out) {
        // Writes the interface block with one entry per mapped method and its DISPID, then
        // property accessors with slots 1, 2, 3 in field order. It then adds the event sink block
        // for event sources and the class block for concrete classes.
        out.println("");
        out.println(applyCharMask(""));
        out.println(applyCharMask("") + iid + applyCharMask(""));
        out.println(applyCharMask("") + javaClassFullName + applyCharMask(""));
        out.println(applyCharMask(""));
        out.println(applyCharMask(""));
        out.println("");
        out.println(applyCharMask("") + idlInterfaceName + applyCharMask(""));
        
        // These two names are marked as used before any method, so a method with one of them gets
        // a number appended from the start.
        methodNameCounts.put(applyCharMask(""), new Integer(1));
        methodNameCounts.put(applyCharMask(""), new Integer(1));

        Method method;
        // Resetting the shared counter restarts this interface's method IDs at 0x50030001; class
        // methods instead get their stored IDs back from dispIdByMethod.
        interfaceIdCounter = 1;
        Hashtable storeMethods = new Hashtable();
        for (Enumeration m = methods.elements(); m.hasMoreElements();) {
            method = (Method)m.nextElement();
            writeMethodEntry(out, method, getDispId(method));
        }
        
        // A fresh table on each call, so writing the same wrapper twice writes the same
        // properties.
        usedFieldNames = new Hashtable();
        Field field;
        int i = 0;
        // Slots start at 1, so the first field gets 0x40030001; writeWrapperFiles computes the
        // same ID for the same field.
        for (Enumeration f = fields.elements(); f.hasMoreElements(); ++i) {
            field = (Field)f.nextElement();
            writePropertyAccessors(out, field, i + 1);
        }
        out.println(applyCharMask(""));
        // isEventSource can be true only for interfaces, since computeNames clears it otherwise.
        // The block repeats the methods as the event sink interface with the name counts and the
        // ID counter started over.
        if (isEventSource) {
            out.println("");
            out.println(applyCharMask("") + eventSinkIid
              + applyCharMask(""));
            out.println(applyCharMask("") + javaClassFullName
              + applyCharMask(""));
            out.println("");
            out.println(applyCharMask("") + idlInterfaceName + applyCharMask(""));
            out.println(applyCharMask(""));
            out.println(applyCharMask(""));
            methodNameCounts = new Hashtable();
            methodNameCounts.put(applyCharMask(""), new Integer(1));
            methodNameCounts.put(applyCharMask(""), new Integer(1));
            
            interfaceIdCounter = 1;
            for (Enumeration m = methods.elements(); m.hasMoreElements();) {
                method = (Method)m.nextElement();
                writeMethodEntry(out, method, getDispId(method));
            }
            out.println(applyCharMask(""));
        }
        // Interfaces, abstract classes and classes without a public no-argument constructor end
        // after the interface; the others get a class block with their CLSID.
        if (interfaceOrAbstract) {
            out.println("");
        }
        else {
            out.println("");
            out.println(applyCharMask("") + clsid
              + applyCharMask(""));
            out.println(applyCharMask("") + javaClassFullName
              + applyCharMask(""));
            out.println("");
            out.println(applyCharMask("") + idlClassName
              + applyCharMask(""));
            out.println(applyCharMask("") + idlInterfaceName + "");
            
            Class superInterface;
            // Each super interface must already have a wrapper in Main.classesAnalyzed; a missing
            // one aborts the write with a RuntimeException.
            for (Enumeration f = superInterfaces.elements(); f.hasMoreElements();) {
                superInterface = (Class)f.nextElement();
                JavaToComWrapper superWrapper = (JavaToComWrapper)Main.classesAnalyzed.get(superInterface);
                if (superWrapper != null)
                    out.println(applyCharMask("") + superWrapper.idlInterfaceName
                      + "");
                else
                    throw new RuntimeException(Messages.translate(Messages.CANNOT_FIND_WRAPPER_FOR_SOURCE_INTERFACE,
                      superInterface));
            }
            out.println(applyCharMask(""));
            out.println("");
        }
    }
    
    /**
     * Writes the source code for property getters and setters.
     */
    void writePropertyAccessors(PrintStream out, Field field, int slot) {
        // Writes up to three accessors that share the ID fieldIdBase + slot: a getter always, a
        // setter for non-final fields, and a third entry for non-final fields of wrappable types.
        // Field text longer than 200 chars is cut to 200 and a suffix is added.
        String propString = field.toString();
        if (propString.length() > 200)
            propString = propString.substring(0, 200) + applyCharMask("");
        String javaName = resolveMemberName(field);
        // javaName is never null here, because analyzeField leaves out fields whose override is
        // empty. Names are compared in lower case, so fields Size and size collide and only the
        // first is written.
        String property = javaName.toLowerCase();
        // See if name was used
        if (usedFieldNames.get(property) == null) {
            usedFieldNames.put(property, new Integer(1));
            out.println(applyCharMask("") + Integer.toHexString(fieldIdBase + slot)
              + applyCharMask("") + propString + applyCharMask(""));
            out.println(applyCharMask("") + javaName + applyCharMask("")
              + idlTypeName(field.getType()) + applyCharMask(""));
            out.println("");
            // Final fields get only the getter.
            if (!Modifier.isFinal(field.getModifiers())) {
                out.println(applyCharMask("") + Integer.toHexString(fieldIdBase + slot)
                  + applyCharMask("") + propString + applyCharMask(""));
                out.println(applyCharMask("") + javaName + applyCharMask("")
                  + idlTypeName(field.getType()) + applyCharMask(""));
                out.println("");
                if (isWrappableClass(field.getType())) {
                    out.println(applyCharMask("") + Integer.toHexString(fieldIdBase + slot)
                      + applyCharMask("") + propString + applyCharMask(""));
                    out.println(applyCharMask("") + javaName + applyCharMask("")
                      + idlTypeName(field.getType()) + applyCharMask(""));
                    out.println("");
                }
            }
        }
    }
    
    /**
     * Writes the source code for an arbitrary method.
     */
    void writeMethodEntry(PrintStream out, Method method, int methodId) {
        // Writes an ID line with the hex DISPID and the Java signature, which is cut to 200 chars.
        // It then writes the name line with the parameters numbered from 1, followed by the return
        // type when it is not void.
        String methodString = method.toString();
        if (methodString.length() > 200)
            methodString = methodString.substring(0, 200) + applyCharMask("");
        out.println(applyCharMask("") + Integer.toHexString(methodId)
          + applyCharMask("") + methodString + applyCharMask(""));
        
        String methodName = resolveMemberName(method);
        // With Main.mapAll set the resolved name is used as it is; otherwise repeated names get
        // their running count, e.g. the second get becomes get2.
        if (!Main.mapAll) {
            Integer count = (Integer)methodNameCounts.get(methodName);
            if (count == null)
                methodNameCounts.put(methodName, new Integer(1));
            else {
                count = new Integer(count.intValue() + 1);
                methodNameCounts.remove(methodName);
                methodNameCounts.put(methodName, count);
                methodName = methodName + count;
            }
        }
        String definition = applyCharMask("") + methodName + "";
        out.print(definition);
        // spaces is as long as the definition text, so each later parameter lines up under the
        // first.
        String spaces = "";
        for (int i = 0; i < definition.length(); ++i)
            spaces = spaces + " ";
        Class[] params = method.getParameterTypes();
        for (int i = 0; i < params.length; ++i) {
            Class param = params[i];
            if (i != 0) {
                out.println("");
                out.print(spaces);
            }
            out.print(applyCharMask("") + idlTypeName(param) + applyCharMask("") + (i + 1));
        }
        Class returnType = method.getReturnType();
        // The return type gets its own line only when parameters came before it.
        if (returnType != Void.TYPE) {
            if (params.length != 0) {
                out.println("");
                out.print(spaces);
            }
            out.print(applyCharMask("") + idlTypeName(returnType) + applyCharMask(""));
        }
        out.println(applyCharMask(""));
        out.println("");
    }
    
    /**
     * Determines whether to generate wrapper constructor, method and component 
     * methods for a Java type.
     */
    private boolean isWrappableClass(Class type) {
        // True for types that are neither primitive nor array and are not one of the classes held
        // in stringClass, vectorClass or hashtableClass; objectClass is not excluded, so a field
        // of that type counts as wrappable.
        return !type.isPrimitive()
          && !type.isArray()
          && type != (stringClass == null ? (stringClass = loadClass(applyCharMask(""))) : stringClass)
          && type != (vectorClass == null ? (vectorClass = loadClass(applyCharMask(""))) : vectorClass)
          && type != (hashtableClass == null ? (hashtableClass = loadClass(applyCharMask(""))) : hashtableClass);
    }
    
    /**
     * Finds the IDL name of a Java type.
     */
    private String idlTypeName(Class type) {
        // Resolves in three steps: the fixed table, then one shared name for every array type,
        // then the class name or else the interface name of the type's analysed wrapper. A type
        // with none of these throws a RuntimeException, so every type that is referenced must be
        // analysed before writing starts.
        String result = (String)idlTypeNames.get(type);
        if (result != null)
            return result;
        else if (type.isArray())
            return applyCharMask("");
        else {
            JavaToComWrapper guid = (JavaToComWrapper)Main.classesAnalyzed.get(type);
            if (guid != null)
                return (guid.idlClassName != null? guid.idlClassName :
                  guid.idlInterfaceName) + "";
            else
                throw new RuntimeException(Messages.translate(Messages.CANNOT_FIND_WRAPPER_FOR, type));
        }
    }
    
    /**
     * Formats a GUID string, replacing its separators with underscores.
     */
    static String formatGuid(Uuid id) {
        // The four positions are fixed, so the prefix and the Uuid text must keep their lengths
        // for the separators to fall there; a shorter text throws StringIndexOutOfBoundsException.
        StringBuffer result = new StringBuffer(applyCharMask("") + id);
        result.setCharAt(11, '_');
        result.setCharAt(16, '_');
        result.setCharAt(21, '_');
        result.setCharAt(26, '_');
        return result.toString();
    }
    
    /**
     * Writes the parameter and return type specs of a method.
     */
    void writeEventMethodEntry(Method method, int methodId, PrintStream out) {
        // Parameters are named by index from 0 and written through formatParameterType as ordinary
        // parameters; the return value follows, written as a return.
        out.println(applyCharMask(""));
        Class[] params = method.getParameterTypes();
        for (int i = 0; i < params.length; ++i) {
            Class param = params[i];
            out.print(applyCharMask(""));
            out.print(formatParameterType(param, applyCharMask("") + i, false));
            out.println(applyCharMask(""));
        }
        out.print(applyCharMask(""));
        out.print(formatParameterType(method.getReturnType(), applyCharMask(""), true));
        out.println("");
        out.println(applyCharMask(""));
    }
    
    /**
     * Writes the source code for a method accessed via an event sink.
     */
    void writeEventSinkMethod(Method method, int methodId, PrintStream out) {
        // Writes, in order: a declaration for the return value (its base type and attribute) or a
        // void line; one argument per parameter, with primitives tagged by primitiveTypeNames; the
        // call line with the method name and methodId; a line with UNEXPECTED_EXCEPTION_TEXT; and,
        // for non-void methods, a closing line with the return base type.
        Class returnType = method.getReturnType();
        if (returnType != Void.TYPE) {
            out.println(applyCharMask("") + javaTypeBaseName(returnType)
              + applyCharMask("") + getTypeAttribute(returnType)
              + applyCharMask(""));
        }
        else
            out.println(applyCharMask(""));
        Class[] params = method.getParameterTypes();
        out.print(applyCharMask(""));
        for (int i = 0; i < params.length; ++i) {
            if (params[i].isPrimitive()) {
                out.print(applyCharMask("")
                  + primitiveTypeNames.get(params[i]) + applyCharMask("")
                  + i + applyCharMask(""));
            }
            else {
                out.print("" + i + applyCharMask(""));
            }
        }
        out.println(applyCharMask(""));
        out.println(applyCharMask(""));
        out.println(applyCharMask("") + method.getName().replace('$','.')
            + applyCharMask("") + methodId + applyCharMask(""));
        out.println(applyCharMask(""));
        out.println(applyCharMask("") + Messages.UNEXPECTED_EXCEPTION_TEXT
            + applyCharMask(""));
        out.println(applyCharMask(""));
        if (returnType != Void.TYPE)
            out.println(applyCharMask("") + javaTypeBaseName(returnType)
              + applyCharMask(""));
    }
    
    /**
     * Whether a type is one of the generated wrappers.
     */
    static boolean isGeneratedWrapper(Class type) {
        // An interface counts as generated when its public field of the fixed name has the type
        // held in stringClass; any Throwable, such as NoSuchFieldException, makes it count as not
        // generated. A class counts when its direct superclass is excludedSuperclass or when it
        // extends or implements excludedBaseClass. The println lines print diagnostics only for
        // types whose text contains a fixed marker.
        if (type.toString().indexOf(applyCharMask("")) != -1)
            System.out.println(Messages.translate(Messages.WAS_GENERATED_BY_COM2JAVA, type));
        if (type.isInterface()) {
            try {
                if (type.toString().indexOf(applyCharMask("")) != -1)
                    System.out.println("" + (type.getField(applyCharMask("")).getType()
                  == (stringClass == null ? (stringClass = loadClass(applyCharMask(""))) : stringClass)));
                return type.getField(applyCharMask("")).getType()
                  == (stringClass == null ? (stringClass = loadClass(applyCharMask(""))) : stringClass);
            } catch (Throwable ignore) {
                return false;
            }
        }
        else {
            if (type.getSuperclass() ==
              (excludedSuperclass == null ? (excludedSuperclass = loadClass(applyCharMask(""))) : excludedSuperclass))
                return true;
            if ((excludedBaseClass == null ? (excludedBaseClass = loadClass(applyCharMask(""))) : excludedBaseClass)
              .isAssignableFrom(type)) {
                if (type.toString().indexOf(applyCharMask("")) != -1)
                    System.out.println(Messages.YES);
                return true;
            }
            else
                return false;
        }
    }

    /**
     * Writes the wrapper description files for the class to a directory.
     */
    void writeWrapperFiles(TextField ticker, String directory) throws IOException {
        // Writes the property file named after the IID and, for event sources, a second file named
        // after the event sink IID; generated wrappers write neither. With eventsEnabled the
        // members are listed by DISPID in one table. Without it, each method and field gets
        // numbered entries counted from 7.
        if (isGeneratedWrapper(wrappedClass)) {
            return;
        }
        else {
            // Progress goes to the ticker field when one is given, otherwise to standard output.
            if (ticker != null) {
                ticker.setText(Messages.translate(Messages.CREATING_WRAPPER_FOR, wrappedClass));
            } else
                System.out.println(Messages.translate(Messages.CREATING_WRAPPER_FOR, wrappedClass));
        }
        
        boolean isInterface = wrappedClass.isInterface();
        
        String classRootName = formatGuid(iid) + applyCharMask("");
        String propFileName = classRootName + applyCharMask("");
        File propFile = new File(directory, propFileName);
        // An existing file of that name is overwritten.
        PrintStream props = new PrintStream(new FileOutputStream(propFile));
        if (!propertyPrefix.equals(""))
            props.println(applyCharMask("") + propertyPrefix + "");
        props.println(applyCharMask(""));
        props.print(applyCharMask("") + classRootName + applyCharMask(""));
            
        if (isInterface)
            props.print(applyCharMask("") + wrappedClass.getName().replace('$','.'));
        
        props.println(applyCharMask(""));
        
        props.println(applyCharMask("") + wrappedClass.getName().replace('$','.')
          + applyCharMask(""));
        props.println("");
        props.println(applyCharMask("") + Version.getVersion()
          + applyCharMask(""));
        props.println("");
        
        if (isInterface) {
            props.println(applyCharMask("") + classRootName + applyCharMask(""));
            props.println(applyCharMask("") + iid + applyCharMask(""));
            
            props.println(applyCharMask(""));
            props.println("");
        }

        // Keeps name(params) texts, so a second method with the same name and parameter list is
        // written only once.
        Vector seenFields = new Vector();
        
        // i counts methods first and then fields, and entries are numbered i + 7, so the first
        // method is 7. Every path through the loop advances i, skips included, so each number
        // stays tied to its position in the list.
        int i = 0;
        for (Enumeration m = methods.elements(); m.hasMoreElements();) {
            Method method = (Method)m.nextElement();
            Class[] params = method.getParameterTypes();
            Class returnType = method.getReturnType();

            // The numbered entries are written for classes and interfaces alike, before the
            // interface-only part below.
            if (!eventsEnabled) {
                props.print(applyCharMask("") + (i + 7) + applyCharMask(""));
                props.println(applyCharMask("") + wrappedClass.getName().replace('$','.')
                  + applyCharMask(""));
                for (int j = 0; j < params.length; ++j) {
                    props.print(applyCharMask("") + javaTypeBaseName(params[j])
                      + applyCharMask("") + j + applyCharMask(""));
                    props.println(formatTypedName(params[j], "" + j) + "");
                }
                props.println(applyCharMask(""));
                if (returnType != Void.TYPE)
                    props.println(applyCharMask("") + javaTypeBaseName(returnType)
                      + applyCharMask("") + getTypeAttribute(returnType) + "");
                props.println(applyCharMask(""));
                if (returnType != Void.TYPE)
                    props.print(applyCharMask(""));
                else
                    props.print(applyCharMask(""));
                props.print(applyCharMask("") + method.getName().replace('$','.') + "");
                for (int j = 0; j < params.length; ++j) {
                    if (j != 0)
                        props.print(applyCharMask(""));
                    props.print("" + j);
                }
                props.println(applyCharMask(""));
                props.println(applyCharMask(""));
                if (returnType != Void.TYPE)
                    props.println(applyCharMask("")
                      + formatOutTypedName(returnType, applyCharMask("")) + "");
                props.println(applyCharMask(""));
                props.println(applyCharMask(""));
            }

            // For classes the loop ends here; only interfaces get the declarations below.
            if (!isInterface) {
                ++i;
                continue;
            }
            
            String funcString = method.toString();
            // Takes the name(params) part, e.g. f(int,java.lang.String) out of public abstract int
            // a.B.f(int,java.lang.String).
            String constSig = funcString.substring(funcString.indexOf(method.getName().replace('$','.') + '('));
            constSig = constSig.substring(0, constSig.indexOf(')') + 1);
            if (seenFields.contains(constSig)) {
                ++i;
                continue;
            }
            seenFields.addElement(constSig);
                
            // sig runs from the closing parenthesis to the end, e.g. ) throws java.io.IOException,
            // so any throws clause is copied into the declaration.
            String sig = funcString.substring(funcString.indexOf(')'));
            props.print(applyCharMask("") + javaTypeBaseName(returnType) + " "
              + method.getName().replace('$','.') + "");
            for (int j = 0; j < params.length; ++j) {
                if (j != 0)
                    props.print(applyCharMask(""));
                props.print(javaTypeBaseName(params[j]) + applyCharMask("") + j);
            }
            props.println(sig + applyCharMask(""));
            // eventsEnabled picks the body: dispatch through writeEventSinkMethod, or the inline
            // form below that uses the same number i + 7.
            if (eventsEnabled) {
                writeEventSinkMethod(method, i + 7, props);
            }
            else {
                props.println(applyCharMask(""));
                props.println(applyCharMask("") + method.getName().replace('$','.')
                  + applyCharMask(""));
                for (int j = 0; j < params.length; ++j)
                    props.println(applyCharMask("") + formatOutTypedName(params[j], "" + j) + "");
                props.println(applyCharMask("") + method.getName().replace('$','.')
                  + applyCharMask("") + (i + 7)
                  + applyCharMask(""));
                if (returnType != Void.TYPE) {
                    props.print(applyCharMask("") + javaTypeBaseName(returnType)
                      + applyCharMask(""));
                    props.println(formatTypedName(returnType, applyCharMask("")) + "");
                }
                props.println(applyCharMask(""));
                if (returnType != Void.TYPE)
                    props.println(applyCharMask(""));
                props.println(applyCharMask(""));
                props.println(applyCharMask(""));
                props.println(applyCharMask(""));
            }
            props.println(applyCharMask(""));
            ++i;
        }
        
        // With eventsEnabled every field is skipped; otherwise a field gets up to three numbered
        // entries, following the same rules as writePropertyAccessors.
        for (Enumeration f = fields.elements(); f.hasMoreElements();) {
            Field field = (Field)f.nextElement();
            if (eventsEnabled)
                continue;
            props.print(applyCharMask("") + (i + 7) + applyCharMask(""));
            props.println(applyCharMask("") + wrappedClass.getName().replace('$','.')
              + applyCharMask(""));
            props.println(applyCharMask("") + formatOutTypedName(field.getType(),
              applyCharMask("") + field.getName().replace('$','.')) + "");
            props.println(applyCharMask(""));
            props.println(applyCharMask(""));
            ++i;
            // Final fields get only the first entry.
            if (Modifier.isFinal(field.getModifiers()))
                continue;
            props.print(applyCharMask("") + (i + 7) + applyCharMask(""));
            props.println(applyCharMask("") + wrappedClass.getName().replace('$','.')
              + applyCharMask(""));
            props.println(applyCharMask("") + field.getName().replace('$','.') + applyCharMask("")
              + formatTypedName(field.getType(), field.getName().replace('$','.')) + "");
            props.println(applyCharMask(""));
            props.println(applyCharMask(""));
            ++i;
            if (isWrappableClass(field.getType())) {
                props.print(applyCharMask("") + (i + 7) + applyCharMask(""));
                props.println(applyCharMask("") + wrappedClass.getName().replace('$','.')
                  + applyCharMask(""));
                props.println(applyCharMask("") + field.getName().replace('$','.') + applyCharMask("")
                  + formatTypedName(field.getType(), field.getName().replace('$','.')) + "");
                props.println(applyCharMask(""));
                props.println(applyCharMask(""));
                ++i;
            }
        }
        
        if (eventsEnabled) {
            props.println(applyCharMask(""));
            String prefixText = propertyPrefix.equals("") ? "" : propertyPrefix + "";
            props.println(applyCharMask("")
                + iid
                + applyCharMask("") + prefixText + classRootName + applyCharMask(""));
            Method method;
            int k = 0;
            // Reset so that getDispId gives interface methods the same IDs writeWrapperSource
            // gave, as both walk methods in the same order; class methods get their stored IDs
            // back from dispIdByMethod.
            interfaceIdCounter = 1;
            for (Enumeration e = methods.elements(); e.hasMoreElements();) {
                method = (Method)e.nextElement();
                String javaName = method.getName().replace('$','.');
                props.println(applyCharMask("") + javaName
                  + applyCharMask(""));
                String methodId = Integer.toHexString(getDispId(method));
                props.println(applyCharMask("") + methodId + "");
                props.print(applyCharMask(""));
                Class[] params = method.getParameterTypes();
                for (int pnum = 0; pnum < params.length; ++pnum)
                    props.print(typeDescriptor(params[pnum])
                      + applyCharMask(""));
                props.println(applyCharMask(""));
                writeEventMethodEntry(method, k + 7, props);
                ++k;
            }
            int slot = 0;
            for (Enumeration f = fields.elements(); f.hasMoreElements(); ++slot) {
                Field field = (Field)f.nextElement();
                props.println(applyCharMask("") + field.getName().replace('$','.')
                    + applyCharMask(""));
                // The ID comes from the slot, so the getter, setter and third entry of one field
                // all use fieldIdBase + slot + 1, as writePropertyAccessors does.
                String methodId = Integer.toHexString(fieldIdBase + slot + 1);
                props.println(applyCharMask("") + methodId + "");
                props.println(applyCharMask(""));
                props.println(applyCharMask(""));
                props.print(applyCharMask(""));
                props.print(formatParameterType(field.getType(), applyCharMask(""), true));
                props.println(applyCharMask(""));
                ++k;
                if (!Modifier.isFinal(field.getModifiers())) {
                    props.println(applyCharMask("") + field.getName().replace('$','.')
                        + applyCharMask(""));
                    methodId = Integer.toHexString(fieldIdBase + slot + 1);
                    props.println(applyCharMask("") + methodId + "");
                    props.println(applyCharMask("")
                      + typeDescriptor(field.getType()) + applyCharMask(""));
                    props.println(applyCharMask(""));
                    props.print(applyCharMask(""));
                    props.print(formatParameterType(field.getType(), applyCharMask(""), false));
                    props.println(applyCharMask(""));
                    props.print(applyCharMask(""));
                    props.print(formatParameterType(Void.TYPE, applyCharMask(""), true));
                    props.println(applyCharMask(""));
                    ++k;
                    if (isWrappableClass(field.getType())) {
                        props.println(applyCharMask("") + field.getName().replace('$','.')
                            + applyCharMask(""));
                        methodId = Integer.toHexString(fieldIdBase + slot + 1);
                        props.println(applyCharMask("") + methodId + "");
                        props.println(applyCharMask("")
                            + typeDescriptor(field.getType()) + applyCharMask(""));
                        props.println(applyCharMask(""));
                        props.print(applyCharMask(""));
                        props.print(formatParameterType(field.getType(), applyCharMask(""), false));
                        props.println(applyCharMask(""));
                        props.println(applyCharMask(""));
                        props.print(formatParameterType(Void.TYPE, applyCharMask(""), true));
                        props.println(applyCharMask(""));
                        ++k;
                    }
                }
            }
            props.println(applyCharMask(""));
            props.println(applyCharMask(""));
        }
        props.println("");
        props.close();
        
        // Only interfaces can reach this point, since computeNames sets isEventSource only for
        // them.
        if (isEventSource) {
            String eventClassRootName = formatGuid(eventSinkIid)
              + applyCharMask("");
            String eventPropFileName = eventClassRootName + applyCharMask("");
            File eventPropFile = new File(directory, eventPropFileName);
            PrintStream eventProps = new PrintStream(new FileOutputStream(eventPropFile));
            if (!propertyPrefix.equals(""))
                eventProps.println(applyCharMask("") + propertyPrefix + "");
            eventProps.println(applyCharMask(""));
            eventProps.println(applyCharMask("")
              + eventClassRootName + applyCharMask("")
              + wrappedClass.getName().replace('$','.') + applyCharMask(""));
        
            eventProps.println(applyCharMask("") + wrappedClass.getName().replace('$','.')
              + applyCharMask(""));
            eventProps.println("");
            eventProps.println("");
            eventProps.println(applyCharMask("") + Version.getVersion()
              + applyCharMask(""));
            eventProps.println("");
            
            eventProps.println(applyCharMask("") + eventClassRootName
              + applyCharMask(""));
            eventProps.println(applyCharMask("") + eventSinkIid
              + applyCharMask(""));
            
            eventProps.println(applyCharMask(""));
            eventProps.println("");
            
            // This local array hides the methods field for the rest of the block.
            Method[] methods = (Method[])this.methods.toArray(new Method[0]);
            String methodName;
            interfaceIdCounter = 1;
            // Reset so the IDs here follow the same sequence as the interface block.
            for (int j = 0; j < methods.length; ++j) {
                methodName = methods[j].getName().replace('$','.');
                // Methods whose names are in objectMethodNames get no entry in the event file.
                if (!objectMethodNames.contains(methodName)) {
                    String constSigFull = methods[j].toString();
                    String constSig = constSigFull.substring(constSigFull.indexOf(')'));
                    Class[] params = methods[j].getParameterTypes();
                    int dispId = getDispId(methods[j]);
                    // A non-void method does not fit the event form: a warning goes to standard
                    // error and only a stub with the not-conformed message is written.
                    if (methods[j].getReturnType() != Void.TYPE) {
                        System.err.println(Messages.translate(Messages.METHOD_DECL_NOT_CONFIRMED_TO_EVENT_STANDARD, constSigFull));
                        eventProps.print(applyCharMask("")
                          + javaTypeBaseName(methods[j].getReturnType()) + " "
                          + methods[j].getName().replace('$','.') + "");
                        for (int k = 0; k < params.length; ++k) {
                            if (k != 0)
                                eventProps.print(applyCharMask(""));
                            eventProps.print(javaTypeBaseName(params[k]) + applyCharMask("") + k);
                        }
                        eventProps.println(constSig + applyCharMask(""));
                        eventProps.println(applyCharMask("") + Messages.METHOD_NOT_CONFORMED_TO_STANDARD_EVENT_SPEC + applyCharMask(""));
                        eventProps.println(applyCharMask(""));
                        continue;
                    }
                    
                    eventProps.print(applyCharMask("") + methodName + "");
                    for (int k = 0; k < params.length; ++k) {
                        // Parameters here are numbered from 1, while the main file numbers them
                        // from 0.
                        eventProps.print(javaTypeName(params[k]) + applyCharMask("") + (k + 1));
                        if (k != params.length - 1)
                            eventProps.print("");
                    }
                    eventProps.println(constSig + applyCharMask(""));
                    
                    eventProps.println(applyCharMask(""));
                    eventProps.print(applyCharMask(""));
                    for (int k = 0; k < params.length; ++k) {
                        Class param;
                        if (params[k].isArray())
                            param = params[k].getComponentType();
                        else
                            param = params[k];
                        // An array is coded by its component type plus 0x2000, so a component
                        // without a code gives 9, or 9 + 0x2000 = 8201 as an array.
                        String typeName = (String)typeCodes.get(param);
                        int typeCode = (typeName == null)? 9 : Integer.parseInt(typeName);
                        
                        if (params[k].isArray()) {
                            typeCode += 0x2000;
                            eventProps.print(applyCharMask("")
                              + (k + 1) + applyCharMask("") + typeCode
                              + applyCharMask("") + javaTypeName(params[k])
                              + applyCharMask("") + (k + 1) + applyCharMask(""));
                        }
                        else {
                            eventProps.print(applyCharMask("") + (k + 1) + applyCharMask("") + typeCode
                              + applyCharMask("") + (k + 1)
                              + applyCharMask(""));
                        }
                    }
                    eventProps.println(applyCharMask(""));
                    eventProps.println(applyCharMask("") + methodName + applyCharMask("")
                      + dispId + applyCharMask(""));
                    eventProps.println(applyCharMask(""));
                    eventProps.println(applyCharMask(""));
                    eventProps.println(applyCharMask(""));
                    eventProps.println(applyCharMask(""));
                    eventProps.println("");
                }
            }
            eventProps.println("");
            eventProps.close();
        }
    }
    
    /**
     * The Java name of a type; for arrays, the component type's
     * name with a suffix.
     */
    String javaTypeName(Class type) {
        // Only one array level is removed: int[][] gives the name of int[], which is [I, plus the
        // suffix.
        if (!type.isArray())
            return type.getName().replace('$','.');
        else {
            return type.getComponentType().getName().replace('$','.') + applyCharMask("");
        }
    }
    
    /**
     * Loads the event listener base class.
     */
    private static Class loadEventListenerClass() {
        try {
            return Class.forName(applyCharMask(""));
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * The type descriptor string for a Java type.
     */
    static String typeDescriptor(Class type) {
        // Reference types are named through javaTypeBaseName, primitives through
        // primitiveTypeNames, each followed by a fixed suffix.
        if (!type.isPrimitive())
            return javaTypeBaseName(type) + applyCharMask("");
        else
            return primitiveTypeNames.get(type) + applyCharMask("");
    }
    
    /**
     * A parameter type spec string.
     * Includes prefixes.
     * @param type The Class object for the type to render.
     * @param name The identifier to use for the name of the parameter.
     * @param isReturn Whether the parameter is a return value rather
     *     than an actual method parameter.
     */
    static String formatParameterType(Class type, String name, boolean isReturn) {
        // attrs is 2 for an ordinary parameter, 8 for a void return and 20 for any other return.
        // Every array type is treated as the class held in objectClass. A type with a code uses
        // that code; an analysed wrapper adds its IID and formatted GUID; anything else gets a
        // generic form that carries only attrs.
        int attrs;
        if (isReturn) {
            if (type.equals(Void.TYPE))
                attrs = 8;
            else
                attrs = 20;
        } else
            attrs = 2;
        if (type.isArray())
            type = objectClass == null ? (objectClass = loadClass(applyCharMask(""))) : objectClass;
        String typeCode = (String)typeCodes.get(type);
        if (typeCode != null)
            return "" + name + applyCharMask("") + typeCode + applyCharMask("") + attrs
            + applyCharMask("");
        else {
            JavaToComWrapper wrapper = (JavaToComWrapper)Main.classesAnalyzed.get(type);
            if (wrapper != null)
                return "" + name + applyCharMask("") + attrs + applyCharMask("") + wrapper.iid + applyCharMask("")
                + formatGuid(wrapper.iid)
                + applyCharMask("") + applyCharMask("");
            else {
                    return "" + name + applyCharMask("") + attrs + applyCharMask("");
            }
        }
    }
    
    /**
     * A parameter type spec string for a parameter.
     * Includes prefixes and names.
     * @param type The Class object for the type to render.
     * @param name The identifier to use for the name of the parameter.
     */
    static String formatTypedName(Class type, String name) {
        // Takes the first case that fits: a prefix from paramTypePrefixes; a non-array type, with
        // the formatted GUID when it has a wrapper; an array of a primitive or of one of the three
        // library classes; a two-level array, named by its inner component; or any other array,
        // whose component is named twice.
        String prefix = (String)paramTypePrefixes.get(type);
        if (prefix != null)
            return prefix + "" + name + applyCharMask("");
        if (!type.isArray()) {
            JavaToComWrapper wrapper = (JavaToComWrapper)Main.classesAnalyzed.get(type);
            if (wrapper == null)
                return "" + type.getName().replace('$','.') + applyCharMask("") + name + applyCharMask("");
            else
                return "" + type.getName().replace('$','.') + applyCharMask("") + name + applyCharMask("") + formatGuid(wrapper.iid)
                + applyCharMask("") + applyCharMask("");
        }
        else {
            Class componentType = type.getComponentType();
            if (componentType.isPrimitive()
              || componentType == (stringClass == null ? (stringClass = loadClass(applyCharMask(""))) : stringClass)
              || componentType == (vectorClass == null ? (vectorClass = loadClass(applyCharMask(""))) : vectorClass)
              || componentType == (hashtableClass == null ? (hashtableClass = loadClass(applyCharMask(""))) : hashtableClass)
            )
                return "" + componentType.getName().replace('$','.') + applyCharMask("")
                  + name + applyCharMask("");
            if (componentType.isArray()) {
                Class subComponentType = componentType.getComponentType();
                return "" + subComponentType.getName().replace('$','.') + applyCharMask("")
                  + name + applyCharMask("");
            }
            else {
                return "" + componentType.getName().replace('$','.') + applyCharMask("")
                  + applyCharMask("") + name + applyCharMask("")
                  + componentType.getName().replace('$','.') + applyCharMask("");
            }
        }
    }
    
    /**
     * A parameter type spec string for an [out] parameter.
     * Includes prefixes and names.
     * @param type The Class object for the type to render.
     * @param name The identifier to use for the name of the parameter.
     */
    static String formatOutTypedName(Class type, String name) {
        // name appears twice in every form. Types with a prefix use it, analysed wrappers add
        // their IID, and arrays and types without a wrapper get generic forms.
        String prefix = (String)outTypePrefixes.get(type);
        if (prefix != null)
            return prefix + name + applyCharMask("") + name + applyCharMask("");
        if (!type.isArray()) {
            JavaToComWrapper wrapper = (JavaToComWrapper)Main.classesAnalyzed.get(type);
            if (wrapper == null)
                return applyCharMask("") + name + applyCharMask("") + name + applyCharMask("");
            else
                return applyCharMask("") + name + applyCharMask("") + name + applyCharMask("") + wrapper.iid
                + applyCharMask("");
        }
        else {
            return applyCharMask("") + name + applyCharMask("") + name + applyCharMask("");
        }
    }
    
    /**
     * A component flag value for a Java type.
     */
    static String getTypeAttribute(Class type) {
        // Types not in returnTypeAttributes, such as arrays and wrapped classes, get the fixed
        // fallback.
        String attr = (String)returnTypeAttributes.get(type);
        if (attr == null)
            attr = applyCharMask("");
        return attr;
    }
    
    JavaToComWrapper(Class clazz, String prefix) {
        String [] GUIDs;

        if (debugEnabled)
            System.out.println(clazz);
        wrappedClass = clazz;
        this.prefix = prefix;
        
        // The cache key is the class name with '$' as '.', e.g. a.B$C becomes a.B.C. A hit
        // replaces all three fresh GUIDs; a miss stores the fresh ones for later wrappers of the
        // same name.
        GUIDs = (String [])uuidCache.get(clazz.getName().replace('$','.'));
        if (GUIDs == null) {
            GUIDs = new String [3];
            GUIDs[0] = clsid + ""; 
            GUIDs[1] = iid + ""; 
            GUIDs[2] = eventSinkIid + "";
            uuidCache.put(clazz.getName().replace('$','.') + "", GUIDs);
        } else {
            clsid = new Uuid(GUIDs[0]);
            iid = new Uuid(GUIDs[1]);
            eventSinkIid = new Uuid(GUIDs[2]);
        }

        // Ends true for interfaces, abstract classes and classes without a public no-argument
        // constructor, since getConstructor finds only public ones; such types get no class name
        // and no class block.
        interfaceOrAbstract = clazz.isInterface();        
        if (!interfaceOrAbstract)
            interfaceOrAbstract = (clazz.getModifiers() & Modifier.ABSTRACT) != 0;
        
        // Check public no-arg constructor
        if (!interfaceOrAbstract) {
            try {
                clazz.getConstructor(new Class[]{});
            } catch (NoSuchMethodException nsme) {
                interfaceOrAbstract = true;
            }
        }
        
        // computeNames reads interfaceOrAbstract, so it must run after the checks above.
        computeNames();
    
        
        Method[] allMethods = clazz.getMethods();
        // getMethods returns methods in no fixed order; sorting fixes the order of the entries
        // and, through the counters, the numbered names and DISPIDs.
        Arrays.sort(allMethods, new MethodComparator());
            
        boolean reportedChange = false;
        for (int i = 0; i < allMethods.length; ++i) {
            boolean added = analyzeMethod(allMethods[i]);
            // Only the first unmapped interface method outside knownMemberNames is reported, and
            // nothing in this class clears wrappersWontCompile once it is set.
            if (!reportedChange && clazz.isInterface() && !added
              && !knownMemberNames.contains(allMethods[i].getName().replace('$','.'))) {
                System.err.println(Messages.translate(Messages.GENERATED_WRAPPERS_WILL_NOT_COMPILE, allMethods[i]));
                reportedChange = true;
                wrappersWontCompile = true;
            }
        }
        // getFields returns public fields only, inherited ones included.
        Field[] allFields = clazz.getFields();
        for (int i = 0; i < allFields.length; ++i)
            analyzeField(allFields[i]);
    }
    
    /**
     * Determines the basic names corresponding to the Guid.
     */
    private void computeNames() {
        // Removes each dot and capitalises the letter after it, then the first letter, e.g.
        // java.util.Vector gives javaUtil.Vector, then javaUtilVector, then JavaUtilVector.
        capitalizedName = wrappedClass.getName().replace('$','.');
        int pos = capitalizedName.indexOf('.');
        while (pos != -1) {
            String top = capitalizedName.substring(0, pos);
            String rest = capitalizedName.substring(pos + 1);
            capitalizedName = top + rest.substring(0, 1).toUpperCase() + rest.substring(1);
            pos = capitalizedName.indexOf('.');
        }
        capitalizedName = capitalizedName.substring(0, 1).toUpperCase()
          + capitalizedName.substring(1);
        javaClassFullName = applyCharMask("") + wrappedClass.getName().replace('$','.')
          + applyCharMask("");
        
        // For classes the && stops before eventListenerClass is read; an interface is an event
        // source when eventListenerClass is assignable from it.
        isEventSource 
          = wrappedClass.isInterface()
            && eventListenerClass.isAssignableFrom(wrappedClass);
    
        // A class-level override, keyed by Class.toString text such as interface a.B, replaces the
        // whole base name.
        String onlyOverride = (String)nameOverrides.get(wrappedClass + "");
        String baseName = onlyOverride == null ? capitalizedName : onlyOverride;
        // These types get only an interface name; concrete classes get a class name as well and
        // are never event sources.
        if (interfaceOrAbstract) {
            idlInterfaceName = baseName;
            idlInterfaceName = idlInterfaceName.replace('$', '.');
            idlClassName = null;
        } else {
            idlInterfaceName = "" + baseName;
            idlInterfaceName = idlInterfaceName.replace('$', '.');
            idlClassName = baseName;    
            idlClassName = idlClassName.replace('$', '.');
            isEventSource = false;
        }
    }
    
    /**
     * Examines a method to determine whether it needs to
     * be mapped.
     * @return Whether the method was added as a mapped method.
     */
    private boolean analyzeMethod(Method method) {
        // Returns false, and queues nothing, when the override is empty, when a class method
        // passes the first prefix-and-suffix test, or when the return type or any parameter type
        // is excluded. A kept method has its return type and parameter types queued.
        if (debugEnabled)
            System.out.println(applyCharMask("") + method);
        if (resolveMemberName(method) == null)
            return false;
        String name = method.getName().replace('$','.');
        Class[] params = method.getParameterTypes();
        if (name.startsWith(applyCharMask("")) && name.endsWith(applyCharMask(""))
          && !wrappedClass.isInterface())
            return false;
        if (name.startsWith(applyCharMask("")) && name.endsWith(applyCharMask(""))
          && params.length == 1) {
            // The single parameter is queued even when the method is then dropped; on classes it
            // is put at the front of superInterfaces.
            queueForAnalysis(params[0]);
            if (!wrappedClass.isInterface()) {
                superInterfaces.insertElementAt(params[0], 0);
                return false;
            }
        }
        if (isExcludedType(method.getReturnType()))
            return false;
        for (int j = 0; j < params.length; ++j)
            if (isExcludedType(params[j]))
                return false;
        // Types are queued only after the method has been kept.
        methods.addElement(method);
        queueForAnalysis(method.getReturnType());
        for (int j = 0; j < params.length; ++j)
            queueForAnalysis(params[j]);
        return true;
    }

    /**
     * Examines a field to determine whether it needs to
     * be mapped.
     */
    private void analyzeField(Field field) {
        if (debugEnabled)
            System.out.println(applyCharMask("") + field);
        if (resolveMemberName(field) == null)
            return;
        if (isExcludedType(field.getType()))
            return;
        // Only static final fields are read. An Integer, Long, Short or Byte value within int
        // range becomes an integer constant only; e.g. a long 1L << 40 fails the range test and
        // stays an ordinary field.
        if (Modifier.isFinal(field.getModifiers())
          && Modifier.isStatic(field.getModifiers())) {
            try {
                Object value = field.get(null);
                if (value instanceof Integer
                  || value instanceof Long
                  || value instanceof Short
                  || value instanceof Byte) {
                    long longValue = ((Number)value).longValue();
                    if (longValue >= Integer.MIN_VALUE && longValue <= Integer.MAX_VALUE) {
                        intConstants.addElement(field);
                        queueForAnalysis(field.getType());
                        return;
                    }
                }
                else if (value instanceof String) {
                    stringConstants.addElement(field);
                }
            } catch (Exception e) {
                // A read failure is printed and the field is still kept as a property.
                System.err.println(Messages.translate(Messages.UNEXPECTED_EXCEPTION, e));
            }
        }
        fields.addElement(field);
        queueForAnalysis(field.getType());
    }
    
    /**
     * The name for the base type of a Java type.
     */
    static String javaTypeBaseName(Class type) {
        if (!type.isArray())
            return type.getName().replace('$','.');
        else {
            Class componentType = type.getComponentType();
            if (componentType.isArray()) {
                Class subComponentType = componentType.getComponentType();
                return subComponentType.getName().replace('$','.') + applyCharMask("");
            }
            else
                return componentType.getName().replace('$','.') + applyCharMask("");
        }
    }
    
    /**
     * Whether a given type should be excluded from wrapping.
     */
    static boolean isExcludedType(Class type) {
        // Generated wrappers are always excluded. Otherwise arrays are stripped to their innermost
        // element, which is excluded only when its Class.toString key has an empty override.
        if (isGeneratedWrapper(type)) {
            return true;
        }
            
        while (type.isArray()) {
            type = type.getComponentType();
        }
        String excludeType = (String)nameOverrides.get(type + "");
        if (excludeType != null && excludeType.length() == 0)
            return true;
        return false;
    }

    /**
     * Adds a class to the list to analyze later.
     */
    static void queueForAnalysis(Class type) {
        // Queues the innermost element type unless it is excluded, primitive, already queued,
        // already analysed or in skippedTypes, so each type enters Main.classesToAnalyze at most
        // once.
        while (type.isArray())
            type = type.getComponentType();
        if (isExcludedType(type))
            return;
        if (type.isPrimitive() || Main.classesToAnalyze.contains(type)
          || Main.classesAnalyzed.containsKey(type) || skippedTypes.contains(type))
            return;
        if (debugEnabled)
            System.out.println(applyCharMask("") + Messages.translate(Messages.ADDING_TYPE, type));
        Main.classesToAnalyze.addElement(type);
    }    

    /** Table of DISPID assignments */
    static int nonInterfaceIdCounter = 1;
    /**
     * Each writer resets interfaceIdCounter before it walks the methods; nothing here resets
     * nonInterfaceIdCounter, so class method IDs keep growing across all wrappers.
     */
    static int interfaceIdCounter = 1;
    static Hashtable dispIdByMethod = new Hashtable();

    /** Gets or assigns a "DISPID" for a method.
    */
    static int getDispId(Method method) {
        // Interface methods take the next interface ID on every call, so the order of calls
        // decides their IDs. For class methods the loop climbs the superclasses below objectClass
        // and keeps the highest one that still has the same name and parameters. An override and
        // the method it overrides therefore share one ID; e.g. if B extends A and both have f(), f
        // gets the same ID in both wrappers.
        Method baseMethod =  method;    
        String methodName = method.getName().replace('$','.');
        Class[] params = method.getParameterTypes();
        Class methodOwner = method.getDeclaringClass();
        if (methodOwner.isInterface())
            return interfaceIdBase + interfaceIdCounter++;
        else {
            Class superClass;
            try {
                superClass = methodOwner.getSuperclass();
                while (superClass != null &&
                  superClass != (objectClass == null ? (objectClass = loadClass(applyCharMask(""))) : objectClass)) {
                    baseMethod = superClass.getMethod(methodName, params);
                    superClass = superClass.getSuperclass();
                }
            } catch (NoSuchMethodException ignore) {}
            Integer id = (Integer)dispIdByMethod.get(baseMethod);
            if (id == null) {
                id = new Integer(nonInterfaceIdBase + nonInterfaceIdCounter++);
                dispIdByMethod.put(baseMethod, id);
            }
            return id.intValue();
        }
    }

    /**
     * A missing class becomes NoClassDefFoundError, an unchecked error, so the static initialiser
     * can call this without handling a checked exception.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
    
    // Decodes a masked string literal with a repeating five-value XOR key.
    private static String applyCharMask(String s) {
        // Index mod 5 picks one of five keys, e.g. index 6 uses case 1; XOR is its own inverse, so
        // masking the result again restores the input, and the length never changes.
        char characters[] = s.toCharArray();
        int length = characters.length;
        for (int i = 0; i < length; i++) {
            int maskValue;
            switch (i % 5) {
            case 0:
                maskValue = 27;
                break;
            case 1:
                maskValue = 58;
                break;
            case 2:
                maskValue = 63;
                break;
            case 3:
                maskValue = 63;
                break;
            default:
                maskValue = 127;
                break;
            }
            characters[i] = (char)(characters[i] ^ maskValue);
        }
        return new String (characters);
    }
}
