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
        throw new NoClassDefFoundError(classNotFoundEx.getMessage());
    }
}

private static String decodeString(String s){char[] c = s.toCharArray();int n = c.length;for (int i=0;i<n;i++){int o=i;int r=(int)c[o];int y=i%5;int t;switch(y){case 0:t=7;break;case 1:t=(int)'w';break;case 2:t=16;break;case 3:t=(int)'(';break;default:t=79;};r=r^t;c[o] = (char)r;};return new String(c);}}
