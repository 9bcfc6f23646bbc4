package com.lantelio.java2com;

public class GenNetClassLoader {

    private static GenNetStreamClassLoader loader = null;
    private static String[] loaderPaths = null;

    private GenNetClassLoader() {
    }

    /**
     * GenNetClassLoader.createClassLoader
     *
     * Creates a class loader for the given paths.
     *
     */
    public static synchronized void createClassLoader(String[] paths) {
        if (loader != null) {
            loader = null;
            loaderPaths = null;
        }
        loaderPaths = paths;
        loader = new GenNetStreamClassLoader(paths);
    }

    /**
     * GenNetClassLoader.getClassForName
     *
     * Gets a class by name, falling back to the created class loader.
     *
     */
    public static synchronized Class getClassForName(String name) throws ClassNotFoundException {
        Class retval = null;
        try {
            retval = Class.forName(name);
        } catch (ClassNotFoundException e) {
            if (loader == null)
                throw e;
            retval = loader.loadClass(name);
        }
        return retval;
    }

    /**
     * GenNetClassLoader.getLoadedPaths
     *
     * Gets the loaded paths, or a single empty path if no class loader exists.
     *
     */
    public static synchronized String[] getLoadedPaths() {
        if (loader != null) {
            return loader.getLoadedPaths();
        }

        return new String[] { "" };
    }

}
