/*
 * Keeps a table of Dispatch proxies keyed by numeric ids and reports each addition and removal to
 * a target object through two reflected methods. The constructors find the proxy class's
 * one-argument constructor. register wraps an incoming StdObjRef in a new proxy, passes it to
 * createMethod and stores it under a new id; unregister reverses this through releaseMethod. next
 * lets several owners page through the ids independently, each keeping its own enumeration in
 * enumerators until detach.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;

final class ProxyRegistry {
    Object target;
    Method createMethod;
    Method releaseMethod;
    Uuid uuid;
    Object object;
    Constructor proxyConstructor;
    Hashtable dispatchById = new Hashtable();
    Hashtable enumerators = new Hashtable();
    /**
     * Static, so ids increase across every ProxyRegistry rather than per instance; the first id
     * handed out is 1.
     */
    static long nextId = 1;

    Object getObject() {
        return object;
    }

    Uuid getUuid() {
        return uuid;
    }

    /**
     * Appends a fixed suffix to proxyClassName before loading it, and throws
     * ClassNotFoundException if no such class exists.
     */
    ProxyRegistry(Object target, Method createMethod, Method releaseMethod, 
            String proxyClassName, Object object, Uuid uuid) throws ClassNotFoundException, NoSuchMethodException {
        this(target, createMethod, releaseMethod, 
                Class.forName(new StringBuffer().append(proxyClassName).append(decodeString(""))
                .toString()), object, uuid);
    }
    /**
     * Holds the constructor parameter type so it is loaded once and shared by all instances.
     */
    static Class cachedClass;
    
    ProxyRegistry(Object target, Method createMethod, Method releaseMethod, Class proxyClass, 
            Object object, Uuid uuid) throws NoSuchMethodException {
        this.target = target;
        this.createMethod = createMethod;
        this.releaseMethod = releaseMethod;
        this.object = object;
        this.uuid = uuid;
        // The proxy class needs a public constructor taking exactly that one type, otherwise
        // NoSuchMethodException is thrown.
        proxyConstructor = proxyClass.getConstructor(cachedClass == null ? (cachedClass = 
              loadClass(decodeString(""))) : cachedClass);
    }

    long register(StdObjRef objRef) throws InstantiationException,
            IllegalAccessException, InvocationTargetException {
        Object args[] = new Object[1];
        args[0] = objRef;
        Dispatch disp = 
            (Dispatch)proxyConstructor.newInstance(args);
        // queryInterface may give the proxy a different object reference; if it does, the proxy no
        // longer holds the original, so that one is released. An IOException here is ignored, and
        // the proxy is registered anyway.
        try {
            disp.queryInterface();
            if (disp.getObjRef() != objRef) Cleaner.release(objRef);
        } catch (IOException e) {
        }

        args[0] = disp;
        createMethod.invoke(target, args);

        // The id is taken only after createMethod returns, so if the invoke throws, no entry is
        // stored and no id is used up.
        long id = nextId++;
        dispatchById.put(new Long(id), disp);
        return id;
    }

    Dispatch unregister(long id) 
        throws IllegalAccessException, InvocationTargetException {

        Dispatch disp = 
            (Dispatch)dispatchById.remove(new Long(id));

        Object args[] = new Object[1];
        args[0] = disp;
        releaseMethod.invoke(target, args);
        Cleaner.release(disp);

        return disp;
    }

    /**
     * Fills ids and refs from the owner's current position and returns how many it filled; refs
     * must be at least as long as ids. Example: with five entries and arrays of length 2,
     * successive calls return 2, 2, 1 and then 0.
     */
    int next(Object owner, long ids[], StdObjRef refs[])
        throws IOException {

        // each owner keeps its own enumeration across calls
        Enumeration keys = (Enumeration)enumerators.get(owner);
        
        dispatchById.size();

        // The first call for an owner starts a new enumeration over the keys and keeps it for that
        // owner's later calls.
        if (keys == null) {
            keys = dispatchById.keys();
            enumerators.put(owner, keys);
        }

        int count = 0;
        for (int i = 0; i < ids.length && keys.hasMoreElements(); i++) {
            Long key = (Long)keys.nextElement();
            ids[i] = key;
            refs[i] = ((Dispatch)dispatchById.get(key)).getObjRef();
            count++;
        }
        
        return count;
    }

    /**
     * Dropping the owner's enumeration makes its next call to next start again from the first key.
     */
    void detach(Object owner) {
        enumerators.remove(owner);
    }
    
    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so this can be called
     * from field initializers.
     */
    static Class loadClass(String className) {

      try {
          return Class.forName(className);
      } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
      }
    }


    
    private static String decodeString(String string) {
        char c[] = string.toCharArray();
        for (int i = 0, j = c.length; i < j; i++ ) {
          int cipherIndex = i % 5;
          int cipherChar; 
          switch (cipherIndex) {
          case 0: cipherChar = 'k'; break;
          case 1: cipherChar = '_'; break;
          case 2: cipherChar = 'M'; break;
          case 3: cipherChar = '\027'; break;
          default: cipherChar = '*';
          }
          c[i] = (char)(c[i] ^ cipherChar);
        }
        return new String(c);
    }

}
