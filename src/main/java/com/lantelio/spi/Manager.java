/*
 * Resolves a service by reflection; the property key is the service's fully qualified name, so
 * setting com.lantelio.spi.Logger to another class name replaces the default Logger.
 */
package com.lantelio.spi;

/**
 * Finds the implementation of a service.  An implementation named by the
 * system property that bears the service's class name is taken first,
 * otherwise the given default; the answer is a new instance of it, or null
 * when neither can be created.
 */
public class Manager
{
    public static Object get(Class service, Class defaultImplementation)
    {
        Class impl = defaultImplementation;
        String name = System.getProperty(service.getName());
        try
        {
            if (name != null)
                impl = Class.forName(name);
            return impl == null ? null : impl.newInstance();
        }
        catch (Exception e)
        {
            // Any load or instantiation failure ends here with null; a property naming a class
            // that cannot be loaded does not fall back to the default.
            return null;
        }
    }
}
