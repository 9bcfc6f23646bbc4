/*
 * Checks that GenNetClassLoader finds classes only in paths given to createClassLoader: a class
 * compiled at run time into a jar outside the JVM's class path is not found at first, then loads
 * and runs and is listed among the loaded paths once that jar is given.
 */
package com.lantelio.java2com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

public class ClassPathTest
{
    static File folder;
    static File jar;

    // A class of the user's, in a jar on no class path of the JVM
    @BeforeClass
    public static void compileUserClasses() throws Exception
    {
        folder = Files.createTempDirectory("classes").toFile();
        File source = new File(folder, "Shape.java");
        FileWriter out = new FileWriter(source);
        out.write("package geo; public class Shape { public int sides() { return 3; } }");
        out.close();
        // getSystemJavaCompiler returns null on a runtime without a compiler; run returns 0 on
        // success and, with null streams, writes to the console.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", folder.getPath(), source.getPath()));
        source.delete();
        jar = new File(folder.getParentFile(), folder.getName() + ".jar");
        JarOutputStream jarOut = new JarOutputStream(new FileOutputStream(jar));
        jarOut.putNextEntry(new JarEntry("geo/Shape.class"));
        jarOut.write(Files.readAllBytes(new File(folder, "geo/Shape.class").toPath()));
        jarOut.close();
    }

    @Test
    public void userClassesLoadThroughTheCreatedLoader() throws Exception
    {
        try
        {
            // This lookup must fail, so the test relies on no earlier code in this JVM having
            // given the loader this jar.
            GenNetClassLoader.getClassForName("geo.Shape");
            fail();
        }
        catch (ClassNotFoundException expected)
        {
        }
        GenNetClassLoader.createClassLoader(new String[] {jar.getPath()});
        Class shape = GenNetClassLoader.getClassForName("geo.Shape");
        // invoke returns an Integer, so assertEquals compares Objects and 3 is boxed to match.
        assertEquals(3, shape.getMethod("sides").invoke(shape.newInstance()));
        assertArrayEquals(new String[] {jar.getPath()}, GenNetClassLoader.getLoadedPaths());
    }
}
