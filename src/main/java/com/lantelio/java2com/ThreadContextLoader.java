/*
 * Uses reflection on a class resolved by name to look up a no-argument getter and a setter taking
 * one argument of a second named class, and caches both in static fields. The public methods
 * invoke them on the current thread. If a lookup fails, that field stays null: set does nothing,
 * get returns null, and isContextLoaderAvailable reports false.
 */
package com.lantelio.java2com;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ThreadContextLoader
{
   /**
    * Null when the static lookup did not find them; each public method checks its own field before
    * invoking.
    */
   private static Method getterMethod;
   private static Method setterMethod;
   static Class threadClass;
   static Class classLoaderClass;
   
   /**
    * Exceptions during lookup are swallowed. The getter is found first, so a failure while finding
    * the setter still leaves the getter usable.
    */
   static
   {
      try
      {
         getterMethod = ((threadClass == null) ? (threadClass = loadClass(decode(""))) : threadClass)
            .getMethod(decode(""));
         
         Class[] args = { (classLoaderClass == null) ? (classLoaderClass = loadClass(decode(""))) : classLoaderClass };
         setterMethod = ((threadClass == null) ? (threadClass = loadClass(decode(""))) : threadClass)
            .getMethod(decode(""), args);
      }
      catch (Exception localException) {}
   }
   
   /**
    * Does nothing if the setter is missing; reflective failures are ignored, so the caller gets no
    * sign of failure.
    */
   public static void setContextClassLoader(ClassLoader loader)
   {
      if (setterMethod == null)
      {
         return;
      }
      try
      {
         Thread thread = Thread.currentThread();
         setterMethod.invoke(thread, new Object[] { loader });
      }
      catch (IllegalAccessException|InvocationTargetException localIllegalAccessException) {}
   }
   
   /**
    * Returns null when the getter is missing or invocation fails, so a null result does not tell
    * the caller which case occurred.
    */
   public static ClassLoader getContextClassLoader()
   {
      if (getterMethod == null)
      {
         return null;
      }
      try
      {
         Thread thread = Thread.currentThread();
         return (ClassLoader)getterMethod.invoke(thread, new Object[0]);
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
         return null;
      }
      catch (InvocationTargetException localInvocationTargetException)
      {
         return null;
      }
   }
   
   /**
    * True only when both lookups succeeded.
    */
   public static boolean isContextLoaderAvailable()
   {
      return (getterMethod != null) && (setterMethod != null);
   }
   
   /**
    * Turns ClassNotFoundException into NoClassDefFoundError so the static initializer can call it.
    */
   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException x)
      {
         throw new NoClassDefFoundError(x.getMessage());
      }
   }
   
   /**
    * XORs each character with one of five fixed keys picked by index mod 5; applying it twice
    * returns the input.
    */
   private static String decode(String string)
   {
      char[] chars = string.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
         case 0:
            key = 67;
            break;
         case 1:
            key = 44;
            break;
         case 2:
            key = 19;
            break;
         case 3:
            key = 46;
            break;
         default:
            key = 106;
            break;
         }
         chars[i] = ((char)(chars[i] ^ key));
      }
      return new String(chars);
   }
}
