/*
 * Wraps one target and serves two call paths. Late-bound callers get DISPIDs from getIdOfName,
 * which uses a lazily built list of upper-cased member names. They then call
 * performIDispatchInvoke, which finds the member again by reflection according to the invoke
 * flags. Early-bound calls go through invokeMember with an InterfaceDesc that loadIfNecessary
 * builds on demand from a Java interface whose constant equals the IID. The connection-point
 * helpers find a listener interface by IID, then the target's matching add and remove methods.
 */
package com.lantelio.jintegra;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The server side of a Java object exported to COM callers: IDispatch on the
 * object by reflection (its public methods, fields and bean properties, by
 * name), calls through described interfaces, and the pieces that connection
 * points are made of.
 */
class ObjectProxy
{
    Object target;
    Object context;
    Vector memberNames;                     // the names callers reach by DISPID
    Hashtable connectionPoints = new Hashtable();
    /**
     * Keyed by IID: an object registered here answers calls made through that interface in place
     * of the target.
     */
    Hashtable intermediaries = new Hashtable();
    long countZeroDelay = Settings.getCountZeroDelay();
    long countZeroTime = 0;

    private static final int DISPATCH_METHOD = 1;
    private static final int DISPATCH_PROPERTYGET = 2;

    ObjectProxy(Object target, Object context)
    {
        this.target = target;
        this.context = context;
    }

    Object getTarget()
    {
        return target;
    }

    void release()
    {
        ObjectReleaser.release(target);
        target = null;
    }

    private synchronized Vector names()
    {
        // The list is built once, under the lock. Because getMethods returns methods in no set
        // order, DISPIDs are fixed only once this list exists.
        if (memberNames == null)
        {
            memberNames = new Vector();
            Method[] methods = target.getClass().getMethods();
            for (int i = 0; i < methods.length; i++)
            {
                addName(methods[i].getName());
                // A getter or setter also adds its property name, so getColor adds both GETCOLOR
                // and COLOR, and a property with both getter and setter appears once.
                String property = propertyName(methods[i].getName());
                if (property != null)
                    addName(property);
            }
            Field[] fields = target.getClass().getFields();
            for (int i = 0; i < fields.length; i++)
                addName(fields[i].getName());
        }
        return memberNames;
    }

    private void addName(String name)
    {
        if (!memberNames.contains(name.toUpperCase()))
            memberNames.addElement(name.toUpperCase());
    }

    private static String propertyName(String method)
    {
        for (int i = 0; i < 3; i++)
        {
            String prefix = i == 0 ? "get" : i == 1 ? "set" : "is";
            // The length check keeps a bare get, set or is from yielding an empty name; isOpen
            // gives Open.
            if (method.startsWith(prefix) && method.length() > prefix.length())
                return method.substring(prefix.length());
        }
        return null;
    }

    /** The DISPID of a member name, given in upper case; -1 when there is none. */
    int getIdOfName(String name)
    {
        int index = names().indexOf(name.toUpperCase());
        // DISPIDs start at 1: the first name in the list has id 1.
        return index == -1 ? -1 : index + 1;
    }

    /** IDispatch::Invoke on the object: a method call, a property get or a property put. */
    Variant performIDispatchInvoke(int dispId, long flags, Variant[] arguments) throws AutomationException
    {
        // Ids outside 1 to the list size fail with 0x80020003, the same error as a name that
        // matches nothing.
        if (dispId < 1 || dispId > names().size())
            throw new AutomationException(0x80020003L);
        String name = (String) names().elementAt(dispId - 1);
        Object[] args = new Object[arguments.length];
        for (int i = 0; i < args.length; i++)
            args[i] = arguments[i] == null ? null : arguments[i].getVARIANT();
        try
        {
            Method method = null;
            // Lookup order is: a method with the member's name and argument count; for a
            // zero-argument property get, a GET or IS method; for any flag beyond the low two bits
            // with one argument, a SET method; and last, a public field. Matching ignores case, so
            // COLOR with flag 2 and no arguments falls through to GETCOLOR and finds getColor.
            if ((flags & DISPATCH_METHOD) != 0 || (flags & DISPATCH_PROPERTYGET) != 0)
                method = findMethod(target.getClass(), name, args.length);
            if (method == null && (flags & DISPATCH_PROPERTYGET) != 0 && args.length == 0)
                method = findMethod(target.getClass(), "GET" + name, 0);
            if (method == null && (flags & DISPATCH_PROPERTYGET) != 0 && args.length == 0)
                method = findMethod(target.getClass(), "IS" + name, 0);
            if (method == null && (flags & ~3) != 0 && args.length == 1)
                method = findMethod(target.getClass(), "SET" + name, 1);
            // The method's result, null for a void method, comes back as a Variant named after the
            // member.
            if (method != null)
                return new Variant(name, 12, method.invoke(target, convert(args, method.getParameterTypes())));
            Field field = findField(target.getClass(), name);
            if (field != null && args.length == 0)
                return new Variant(name, 12, field.get(target));
            if (field != null && args.length == 1)
            {
                field.set(target, convert(args[0], field.getType()));
                return new Variant(name);
            }
        }
        catch (Exception e)
        {
            // Reflection failures and exceptions thrown by the target alike become
            // AutomationExceptions.
            throw AutomationException.fromThrowable(e);
        }
        throw new AutomationException(0x80020003L);
    }

    /** A call through a described interface: the member's method on the object, or on its intermediary. */
    Object invokeMember(InterfaceDesc desc, int opnum, Object[] args) throws AutomationException
    {
        MemberDesc member = desc.getMember(opnum);
        Object object = intermediaries.get(desc.iid);
        if (object == null)
            object = target;
        try
        {
            // The described Method is used only when the receiving object is of its declaring
            // type. Otherwise, as with an intermediary of another class, a public method with the
            // same name, ignoring case, and the same argument count is searched for.
            Method method = member.member instanceof Method && ((Method) member.member).getDeclaringClass().isInstance(object)
                ? (Method) member.member : findMethod(object.getClass(), member.name.toUpperCase(), args.length);
            if (method == null)
                throw new AutomationException(0x80020003L);
            return method.invoke(object, convert(args, method.getParameterTypes()));
        }
        catch (AutomationException e)
        {
            // Rethrown as it is, so the catch below does not wrap it a second time.
            throw e;
        }
        catch (Exception e)
        {
            throw AutomationException.fromThrowable(e);
        }
    }

    private static Method findMethod(Class type, String name, int argCount)
    {
        Method[] methods = type.getMethods();
        for (int i = 0; i < methods.length; i++)
            if (methods[i].getName().equalsIgnoreCase(name) && methods[i].getParameterTypes().length == argCount)
                return methods[i];
        return null;
    }

    private static Field findField(Class type, String name)
    {
        Field[] fields = type.getFields();
        for (int i = 0; i < fields.length; i++)
            if (fields[i].getName().equalsIgnoreCase(name))
                return fields[i];
        return null;
    }

    private static Object[] convert(Object[] args, Class[] types)
    {
        Object[] converted = new Object[args.length];
        for (int i = 0; i < args.length; i++)
            converted[i] = convert(args[i], types[i]);
        return converted;
    }

    private static Object convert(Object value, Class type)
    {
        // Values already of the type pass through, arrays are coerced by element type and numbers
        // are converted to a primitive parameter. Anything else is left for Method.invoke or
        // Field.set to reject.
        if (value == null || type.isInstance(value))
            return value;
        if (value.getClass().isArray() && type.isArray())
            return Variant.coerceArray(value, type.getComponentType());
        if (value instanceof Number && type.isPrimitive())
            return Variant.convert((Number) value, type);
        return value;
    }

    // Collections

    void addIntermediary(Uuid iid, Collectionable collectionable)
    {
        intermediaries.put(iid, collectionable);
    }

    /** Describes an interface of the object the first time a caller asks for it by IID. */
    void loadIfNecessary(Uuid iid)
    {
        if (InterfaceDesc.forIid(iid) != null)
            return;
        // Only interfaces the target's class declares directly are searched, not those of its
        // superclasses.
        Class[] interfaces = target.getClass().getInterfaces();
        for (int i = 0; i < interfaces.length; i++)
            if (iid.toString().equalsIgnoreCase(constantOf(interfaces[i], iid.toString())))
            {
                Method[] methods = interfaces[i].getMethods();
                // Sorting by name gives the vtable order, so with the kind 7 registered below,
                // opnum 7 reaches the first name and opnum 8 the second.
                Arrays.sort(methods, new Comparator()
                {
                    public int compare(Object a, Object b)
                    {
                        return ((Method) a).getName().compareTo(((Method) b).getName());
                    }
                });
                MemberDesc[] members = new MemberDesc[methods.length];
                for (int m = 0; m < methods.length; m++)
                {
                    Class[] types = methods[m].getParameterTypes();
                    Param[] params = new Param[types.length + 1];
                    for (int p = 0; p < types.length; p++)
                        params[p] = new Param("" + p, Param.vtOf(types[p]), Param.IN, 8, null, types[p]);
                    Class result = methods[m].getReturnType();
                    // The last Param is the return value, marked out and retval unless the method
                    // returns void.
                    params[types.length] = new Param("", Param.vtOf(result), result == Void.TYPE ? 0 : Param.OUT | Param.RETVAL, 8, null, result);
                    members[m] = new MemberDesc(methods[m].getName(), types, params);
                    members[m].member = methods[m];
                }
                InterfaceDesc.descriptorsByIid.put(iid, new InterfaceDesc(iid, interfaces[i], null, 7, members));
                return;
            }
    }

    /** The interface's String constant that equals the text, if it has one. */
    private static String constantOf(Class type, String text)
    {
        Field[] fields = type.getFields();
        for (int i = 0; i < fields.length; i++)
        {
            try
            {
                // getFields lists only public fields, and only static ones are read here. A field
                // value is compared as text, ignoring case, and the given text is returned, not
                // the field's own value.
                if (Modifier.isStatic(fields[i].getModifiers()) && text.equalsIgnoreCase("" + fields[i].get(null)))
                    return text;
            }
            catch (IllegalAccessException e)
            {
            }
        }
        return null;
    }

    // Connection points: a listener interface of the object, its sink proxy class, its add and remove methods

    /** The sink proxy class name of the listener interface whose IID the caller gives. */
    String getInterfaceName(Uuid iid)
    {
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Class[] types = methods[i].getParameterTypes();
            // The first one-argument method whose parameter is an interface carrying the IID as a
            // constant names the sink proxy class: that interface's name plus Proxy. Without such
            // a method, the name comes from ComInterfaceIds.
            if (types.length == 1 && types[0].isInterface() && constantOf(types[0], iid.toString()) != null)
                return types[0].getName() + "Proxy";
        }
        return ComInterfaceIds.nameOf(iid);
    }

    Class findClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    /** The listener interface that a sink proxy class implements. */
    Class sinkDescriptor(Class sinkProxy)
    {
        if (sinkProxy == null || sinkProxy.getInterfaces().length == 0)
            return null;
        return sinkProxy.getInterfaces()[0];
    }

    /** The object's add method for the listener interface, by the interface or by its proxy's name. */
    Method findConnectMethod(String sinkProxyName, Class listener)
    {
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Class[] types = methods[i].getParameterTypes();
            // Example: addFooListener(FooListener) matches when FooListener is the listener, or
            // when FooListenerProxy is the proxy name.
            if (methods[i].getName().startsWith("add") && types.length == 1
                    && (types[0] == listener || (types[0].getName() + "Proxy").equals(sinkProxyName)))
                return methods[i];
        }
        return null;
    }

    /** The remove method that goes with an add method. */
    Method findDisconnectMethod(Method connect)
    {
        if (connect == null)
            return null;
        try
        {
            // The name after add is reused with the same parameter types, so addFooListener pairs
            // with removeFooListener, and a missing remove method gives null.
            return target.getClass().getMethod("remove" + connect.getName().substring(3), connect.getParameterTypes());
        }
        catch (NoSuchMethodException e)
        {
            return null;
        }
    }
}
