/*
 * Turns each path into a file URL and loads classes from those URLs. The parent is the loader of
 * this class, so classes the parent can see are found there before the paths are searched. The
 * array passed in is kept and returned as it is by getLoadedPaths.
 */
package com.lantelio.java2com;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads the classes to analyse from the jars and folders of the user's
 * class path.
 */
class GenNetStreamClassLoader extends URLClassLoader
{
    private final String[] paths;

    GenNetStreamClassLoader(String[] paths)
    {
        super(toUrls(paths), GenNetStreamClassLoader.class.getClassLoader());
        this.paths = paths;
    }

    private static URL[] toUrls(String[] paths)
    {
        URL[] urls = new URL[paths.length];
        for (int i = 0; i < paths.length; i++)
        {
            try
            {
                // toURI ends an existing directory's URL with a slash, which URLClassLoader needs
                // to read it as a folder rather than a jar.
                urls[i] = new File(paths[i]).toURI().toURL();
            }
            catch (MalformedURLException e)
            {
                // A path that cannot form a URL stops construction with an
                // IllegalArgumentException naming that path.
                throw new IllegalArgumentException(paths[i]);
            }
        }
        return urls;
    }

    String[] getLoadedPaths()
    {
        return paths;
    }
}
