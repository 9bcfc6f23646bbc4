/*
 * Implements the License check by calling a configured method on a configured object through
 * reflection, passing it the two buffers given to check. configure must run first to set the
 * target and method name; check turns every failure, including one thrown inside the called
 * method, into a LicenseException.
 */
package com.dorrotor.license;

import com.lantelio.spi.License;

import java.lang.reflect.InvocationTargetException;

public class ReflectiveLicenseChecker implements License {
    protected Object target = null;
    protected Object methodName = null;

    /**
     * Holds the class loaded on first use in check, so later calls skip the lookup; being static,
     * all instances share it.
     */
    static Class stringBufferClass;
    static Class loadClass (String name) {
        try {
            return Class.forName (name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }

    // XOR-decodes an obfuscated string literal with a 5-byte repeating key
    private static String decodeString(String in) {
         char[] chars = in.toCharArray();
         int i;
         for (i=0;i<chars.length;i++) {
              int key = 0;
              // The key follows the position mod 5: for example, index 7 gives 7 % 5 = 2, so key
              // 55.
              switch (i%5) {
                   case 0: key = 56; break;
                   case 1: key = 2; break;
                   case 2: key = 55; break;
                   case 3: key = 37; break;
                   case 4: key = 54; break;
              }
              chars[i] = (char) (chars[i] ^ key);
         }
         return new String(chars);
    }

    protected void configure(Object target, Object methodName) {
        this.target = target;
        this.methodName = methodName;
    }

    public boolean check(boolean panicMode, StringBuffer param0, StringBuffer param1) {
        // Unless panicMode is true, check throws before it touches target.
        if (!panicMode) {
            throw new LicenseException(decodeString(""));
        }
        try {
            Class clazz = target.getClass();
            Object[] data = new Object[] {param0, param1};
            Class[] cls = new Class[] {
                ((stringBufferClass == null) ? (stringBufferClass = loadClass(decodeString(""))) : (stringBufferClass)),
                ((stringBufferClass == null) ? (stringBufferClass = loadClass(decodeString(""))) : (stringBufferClass))
            };
            // methodName must be a String naming a public method of target's class with two
            // parameters of the cached class.
            clazz.getMethod((String) methodName, cls).invoke(target, data);
            return true;
        }
        catch (Throwable e) {
            JintegraHelpers.logDebug(e);
            if (e instanceof LicenseException) {
                throw new LicenseException(e.getMessage());
            }
            // An exception thrown inside the called method arrives wrapped, so unwrapping keeps
            // its LicenseException message.
            if (e instanceof InvocationTargetException) {
                InvocationTargetException ie = (InvocationTargetException) e;
                JintegraHelpers.logDebug(ie.getTargetException());
                if (ie.getTargetException() instanceof LicenseException) {
                    throw new LicenseException(ie.getTargetException().getMessage());
                }
            }
            throw new LicenseException(decodeString(""));
        }
    }
}
