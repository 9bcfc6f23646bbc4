/*
 * Holds a type marker that cannot be instantiated. TYPE is the Class loaded by name during static
 * initialization, and that Class is cached in typeClass so the lookup runs once.
 */
package com.lantelio.jintegra;

public class EmptyVariant{
/** Type marker, loaded by class name on first use. */
public final static Object TYPE = EmptyVariant.typeClass == null ? (EmptyVariant.typeClass = loadClass(decodeString(""))) : EmptyVariant.typeClass;static Class typeClass;

private EmptyVariant()
{
}

static Class loadClass(String className)
{
    try
    {
        return Class.forName(className);
    }
    catch (ClassNotFoundException classNotFoundEx)
    {
        // A missing class becomes a linkage error, so initializing TYPE fails rather than leaving
        // it null.
        throw new NoClassDefFoundError(classNotFoundEx.getMessage());
    }
}

private static String decodeString(String s){char[] c = s.toCharArray();int n = c.length;for (int i=0;i<n;i++){int t;switch(i%5){case 0:t=7;break;case 1:t='w';break;case 2:t=16;break;case 3:t='(';break;default:t=79;};c[i] = (char)(c[i]^t);};return new String(c);}}
