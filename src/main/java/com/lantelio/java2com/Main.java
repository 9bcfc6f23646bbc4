/*
 * Builds an IDL type library and matching wrapper files from a set of Java classes. With no
 * arguments it opens MainDialog, and with one argument equal to a keyword it opens
 * ClassicMainDialog; any other single argument is read as an XML settings file that supplies the
 * class path, cached UUIDs and the settings passed to writeTypeLibrary. writeTypeLibrary calls
 * analyzeClasses, which queues classes and drains the shared classesToAnalyze queue into the
 * classesAnalyzed table of JavaToComWrapper objects. It then writes the IDL file, a second file
 * listing interface IDs, and per-wrapper files, all in class-name order. The static fields
 * typelibUuid, structClasses and mapAll, set before main runs or by main, steer that output.
 */
package com.lantelio.java2com;

import com.lantelio.jintegra.Uuid;

import java.awt.TextField;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PushbackReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Main
{
    /**
     * Concatenating with this turns a value into its String form, as with the Uuid in typelibUuid
     * and the settings attributes in main.
     */
    private static final String empty = "";
    private static final String helpMessage =
        Messages.MAIN_HELP_MESSAGE;

    /**
     * FIFO queue of Class objects still to be wrapped; analyzeClasses replaces it with a new
     * Vector at the start of each run.
     */
    public static Vector classesToAnalyze;

    /**
     * Maps each analyzed Class to its JavaToComWrapper; rebuilt by analyzeClasses on every run and
     * read by writeTypeLibrary.
     */
    public static Hashtable classesAnalyzed;

    public static int flag;
    /**
     * Starts as the text of a freshly generated Uuid, so a run without a settings file still gets
     * an ID; main replaces it with the settings file attribute.
     */
    public static String typelibUuid =
        empty + (new Uuid());

    // Classes named (semicolon separated) in a system property; they are
    // left out of the IID listing and written as struct properties instead.
    public static Vector structClasses;

    /**
     * True whenever the system property named here is set, whatever its value; writeTypeLibrary
     * then calls saveNameMappings on every wrapper.
     */
    public static boolean mapAll =
        System.getProperty(decryptString("")) != null;

    /**
     * Fills structClasses once, when the class is loaded, so the list is fixed before any analysis
     * runs.
     */
    static
    {
        structClasses = new Vector();
        try
        {
            String structStr = System.getProperty(decryptString(""));
            if (structStr != null)
            {
                structStr = new String(structStr);
                try
                {
                    // Splits at each ';' in turn: for "a.B;c.D", the first pass takes "a.B" and
                    // keeps "c.D", and the second finds no ';', takes "c.D" and stops.
                    while (true)
                    {
                        int sep = structStr.indexOf(';');
                        String className;
                        Class structClass;
                        if (sep != -1)
                        {
                            className = structStr.substring(0, sep);
                        } else
                        {
                            className = structStr;
                        }
                        try
                        {
                            // A name that cannot be loaded is skipped, so the remaining names are
                            // still added.
                            structClass = GenNetClassLoader.getClassForName(className);
                            structClasses.addElement(structClass);
                        } catch (ClassNotFoundException e)
                        {
                            // class not found, never mind
                        }
                        if (sep == -1)
                        {
                            break;
                        }
                        structStr = structStr.substring(sep + 1);
                    }
                } catch (Exception e)
                {
                }
            }
        } catch (Exception e)
        {
        }
    }

    public static void main(String args[])
        throws ClassNotFoundException, IOException
    {
        // No arguments starts the GUI; more than one only prints help; exactly one goes on to the
        // keyword check and then to settings-file parsing.
        if (args.length == 0)
        {
            // Start the GUI version
            MainDialog.main(args); // call the new dialog
            return;
        } else if (args.length != 1)
        {
            // Error
            System.out.println(helpMessage);
            return;
        } else
        {
            // Parse parameter
            if (args[0].equals(decryptString("")))
            {
                // Start the old dialog
                ClassicMainDialog.main(args);
                return;
            } else
            {
                // Try parsing as settings file
                try
                {
                    File settingsFile;
                    FileInputStream xmlStream;
                    XmlElement xml;
                    PushbackReader reader;
                    SettingsLoader settings;
                    // A missing settings file ends the process with exit status 0, not 1.
                    settingsFile = new File(args[0]);
                    if (!settingsFile.exists())
                    {
                        System.err.println(Messages.SETTINGS_FILE_NOT_EXIST);
                        System.exit(0);
                    }
                    String filename = settingsFile.getPath();
                    xmlStream = new FileInputStream(settingsFile);
                    // The name is lower-cased before the suffix test, so the check ignores case; a
                    // file with another suffix makes main return without calling System.exit.
                    if (!filename.toLowerCase().endsWith(decryptString("")))
                    {
                        xmlStream.close();
                        return;
                    }
                    // The pushback buffer of two lets the XmlElement parser look ahead up to two
                    // characters.
                    reader = new PushbackReader(new InputStreamReader(
                            xmlStream), 2);
                    xml = new XmlElement(reader);
                    reader.close();
                    settings = new SettingsLoader(xml);
                    // An empty classes element is treated as a bad file, since there would be
                    // nothing to analyze.
                    if (settings.classesElement.text.length() == 0)
                    {
                        System.err.println(Messages.SETTINGS_FILE_NOT_EXIST_OR_CORRUPTED);
                        System.exit(0);
                    }
                    typelibUuid = settings.typeLibraryElement.attributes.get(decryptString(""))
                        + empty;

                    // Set extra class loader jars
                    if (settings.classPathElement != null)
                    {
                        // The class path is split into jar entries and handed to the class loader
                        // before any class lookup, so the classes named in the settings can be
                        // found from those jars.
                        Vector jarFiles = new Vector();
                        StringTokenizer tokenizer = new StringTokenizer(
                                settings.classPathElement.text, "");
                        while (tokenizer.hasMoreTokens())
                        {
                            jarFiles.add(tokenizer.nextToken());
                        }
                        GenNetClassLoader.createClassLoader((String[])jarFiles.
                                                            toArray(new String[0]));
                    }

                    // Set cached UUIDs
                    JavaToComWrapper.setUuidCache(settings.valueLists);

                    // Perform normal analysis
                    Main.writeTypeLibrary(settings.typeLibraryElement.attributes.
                                          get(decryptString("")) + empty,
                                          settings.classesElement.text,
                                          settings.typeLibraryElement.attributes.
                                          get(decryptString("")) + empty,
                                          null,
                                          settings.entries);
                } catch (Exception e)
                {
                    // Any failure while loading settings or writing output is printed with its
                    // stack trace, and the process exits with status 1.
                    System.out.println(e);
                    e.printStackTrace();
                    System.exit(1);
                }
            }
        }
        // Reached only after the settings-file branch succeeds; the other branches return earlier.
        System.exit(0);
    }

    /**
     * Fills classesToAnalyze from one of three source forms (current directory listing, jar or zip
     * entries, or a delimited list of names), then wraps queued classes until the queue is empty.
     * Status goes to statusBox if given, otherwise to standard output.
     */
    static Hashtable analyzeClasses(String source, TextField statusBox,
                                    String libName, Hashtable nameOverrides)
        throws ClassNotFoundException, IOException
    {
        // Set name overrides for this run
        JavaToComWrapper.setNameOverrides(nameOverrides);

        // (Re)initialize analyzedClasses and classesToAnalyze lists
        classesToAnalyze = new Vector();
        classesAnalyzed = new Hashtable();

        // Queue all classes found
        if (source.trim().equals(""))
        {
            // Queue the matching files of the current directory listing
            String[] list = (new File("")).list();

            // File.list returns null when the directory cannot be read; the null check then skips
            // queueing altogether.
            int i = 0;
            while (list != null && i < list.length)
            {
                // Only matching files are used, and the class name is the file name with that
                // suffix's length cut off the end.
                if (list[i].endsWith(decryptString("")))
                {
                    JavaToComWrapper.queueForAnalysis(
                        GenNetClassLoader.getClassForName(
                            list[i].substring(0,
                                              list[i].length()
                                              - (decryptString(
                                                  "")).length()
                        )
                    )
                        );
                }
                ++i;
            }
        } else
        {
            // Check if we have a class collection jar file
            if (source.trim().endsWith(decryptString("")))
            {
                // Convert to queue
                ZipFile zip = new ZipFile(source);
                Enumeration entries = zip.entries();
                while (entries.hasMoreElements())
                {
                    ZipEntry entry = (ZipEntry)entries.nextElement();
                    // Directories and entries without the class suffix are skipped; '/' becomes
                    // '.', so a path such as com/x/Y plus the suffix yields the class name
                    // com.x.Y.
                    if (entry.isDirectory()
                        || !entry.getName().replace('/', '.').
                        endsWith(decryptString("")))
                    {
                        continue;
                    }
                    JavaToComWrapper.queueForAnalysis(
                        GenNetClassLoader.getClassForName(
                        entry.getName().replace('/', '.').substring(0,
                        entry.getName().replace('/', '.').length()
                        - (decryptString("")).length()
                        )
                    )
                        );
                }
                // Closed only after every entry has been queued, since the enumeration reads from
                // the open zip.
                zip.close();
            } else
            {
                // Regular listing
                StringTokenizer parser = new StringTokenizer(source,
                    decryptString(""));
                while (parser.hasMoreTokens())
                {
                    JavaToComWrapper.queueForAnalysis(GenNetClassLoader.
                        getClassForName(parser.nextToken()));
                }
            }
        }

        Class nextClass = null;
        // The size is checked again after every wrapper is built, so classes added to the queue
        // during construction are analyzed in the same loop.
        boolean pending = classesToAnalyze.size() > 0;
        while (pending)
        {
            // Pick out next item
            nextClass = (Class)classesToAnalyze.firstElement();
            classesToAnalyze.removeElementAt(0);
            if (statusBox != null)
            {
                statusBox.setText(Messages.
                                  translate(Messages.ANALYZING_CLASS, nextClass));
            } else
            {
                System.out.println(Messages.
                                   translate(Messages.ANALYZING_CLASS, nextClass));
            }
            try
            {
                // A failure in a static initializer is reported, then rethrown, which ends the
                // whole run; other exceptions propagate with no status message.
                classesAnalyzed.put(nextClass,
                                    new JavaToComWrapper(nextClass, libName));
            } catch (ExceptionInInitializerError e)
            {
                if (statusBox != null)
                {
                    statusBox.setText(Messages.
                                      translate(Messages.UNEXPECTED_EXCEPTION,
                        e.getException()));
                } else
                {
                    System.out.println(Messages.
                                       translate(Messages.UNEXPECTED_EXCEPTION,
                        e.getException()));
                }

                // Exception initializing JavaToComWrapper
                throw e;
            }
            pending = classesToAnalyze.size() > 0;
        }

        // Returns the same table that the static field now refers to.
        return classesAnalyzed;
    }

    static void writeTypeLibrary(String path, String classes, String libName,
                                 TextField statusBox, Hashtable nameOverrides)
        throws ClassNotFoundException, IOException
    {
        // Assume all wrappers will be able to compile initially
        JavaToComWrapper.wrappersWontCompile = false;

        classesAnalyzed = analyzeClasses(classes, statusBox, libName,
                                         nameOverrides);

        // Order wrappers by wrapped class name
        Vector sortedOrder = new Vector();
        Enumeration n = classesAnalyzed.elements();
        while (n.hasMoreElements())
        {
            JavaToComWrapper w = (JavaToComWrapper)n.nextElement();
            String className = w.wrappedClass.getName();
            int size = sortedOrder.size();
            boolean inserted = false;
            for (int j = 0; j < size; j++)
            {
                JavaToComWrapper v = (JavaToComWrapper)sortedOrder.elementAt(
                    j);
                if (className.compareTo(v.wrappedClass.getName()) < 0)
                {
                    sortedOrder.insertElementAt(w, j);
                    inserted = true;
                    break;
                }
            }
            // Not inserted, add at end
            if (!inserted)
            {
                sortedOrder.addElement(w);
            }
        }

        if (mapAll)
        {
            n = sortedOrder.elements();
            while (n.hasMoreElements())
            {
                ((JavaToComWrapper)n.nextElement()).saveNameMappings();
            }
        }

        if (statusBox != null)
        {
            statusBox.setText(Messages.
                              translate(Messages.CREATING_TYPE_LIB, libName));
        } else
        {
            System.out.println(Messages.
                               translate(Messages.CREATING_TYPE_LIB, libName));
        }
        // The suffix is added only when libName lacks it, so a name that already ends with it is
        // not doubled.
        String nameAndIdl = libName;
        if (!libName.endsWith(decryptString("")))
        {
            nameAndIdl += decryptString("");
        }
        File idlFile = new File(path, nameAndIdl);
        // The IDL file is created in the path directory and overwrites any earlier file of that
        // name.
        PrintStream idl = new PrintStream(new FileOutputStream(idlFile));
        idl.println("");
        idl.println(decryptString("")
                    + typelibUuid
                    + decryptString(""));
        idl.println(decryptString(""));
        String librarystring = libName + decryptString("")
            + classes + decryptString("");
        // A description of 255 characters or more has the class list shortened by cut characters.
        // For example, at length 300, cut is 60, and a 100-character list keeps its first 40 plus
        // the appended marker; when the list is no longer than cut, nothing is shortened.
        if (librarystring.length() >= 255)
        {
            int cut = librarystring.length() - 240;
            if (classes.length() - cut > 0)
            {
                String shortClasses = classes.substring(0, classes.length() - cut)
                    + decryptString("");
                librarystring = libName + decryptString(
                    "") + shortClasses
                    + decryptString("");
            }
        }
        idl.println(decryptString("")
                    + librarystring
                    + decryptString(""));
        idl.println("");
        idl.println(decryptString("")
                    + libName
                    + decryptString(""));
        idl.println(decryptString(""));
        idl.println("");
        idl.println(decryptString(""));
        // Three passes over the same sorted wrappers (headers, then constants, then full wrapper
        // sources) so every declaration is written before the bodies that use it.
        n = sortedOrder.elements();
        while (n.hasMoreElements())
        {
            ((JavaToComWrapper)n.nextElement()).writeIdlHeader(idl);
        }
        idl.println("");

        n = sortedOrder.elements();
        while (n.hasMoreElements())
        {
            ((JavaToComWrapper)n.nextElement()).writeConstants(idl);
        }

        n = sortedOrder.elements();
        while (n.hasMoreElements())
        {
            ((JavaToComWrapper)n.nextElement()).writeWrapperSource(idl);
        }

        // Second output file, written in parallel with the IDL, holding the interface IDs and any
        // struct properties.
        File guidFile = new File(path, decryptString(""));
        PrintStream guids = new PrintStream(new FileOutputStream(guidFile));
        // The prefix line is written only when a property prefix is set.
        if (!JavaToComWrapper.propertyPrefix.equals(""))
        {
            guids.println(decryptString("")
                          + JavaToComWrapper.propertyPrefix
                          + "");
        }
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println("");
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println(decryptString(""));

        n = sortedOrder.elements();
        while (n.hasMoreElements())
        {
            JavaToComWrapper w = (JavaToComWrapper)n.nextElement();
            // Struct classes get no IID line here; they are written by writeProperties below
            // instead.
            if (structClasses.contains(w.wrappedClass))
            {
                // Skip output for this class
                continue;
            }
            guids.println(decryptString("")
                          + w.wrappedClass.getName()
                          + decryptString("")
                          + JavaToComWrapper.formatGuid(w.getIid())
                          + decryptString(""));
        }

        // writeProperties gets both streams and typelibUuid, so struct output can go into the ID
        // file and the IDL at once.
        if (structClasses.size() > 0)
        {
            n = sortedOrder.elements();
            while (n.hasMoreElements())
            {
                JavaToComWrapper w = (JavaToComWrapper)n.nextElement();
                if (structClasses.contains(w.wrappedClass))
                {
                    w.writeProperties(guids, idl, typelibUuid);
                }
            }
        }
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println("");
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println("");
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println("");
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println(decryptString(""));
        guids.println("");
        idl.println("");
        // Both files are closed before writeWrapperFiles runs, so their contents are complete
        // before the per-wrapper files are written.
        guids.close();
        idl.close();

        // Per-wrapper files come last, in sorted order, and each wrapper may report to statusBox.
        n = sortedOrder.elements();
        while (n.hasMoreElements())
        {
            ((JavaToComWrapper)n.nextElement()).writeWrapperFiles(statusBox, path);
        }

        String msg = libName
            + decryptString("");
        // Set during analysis or writing when a wrapper will not compile, which turns the
        // completion message into one with a warning.
        if (JavaToComWrapper.wrappersWontCompile)
        {
            msg += decryptString("");
            msg += Messages.THERE_WERE_WARNINGS;
        }
        if (statusBox != null)
        {
            statusBox.setText(msg);
        } else
        {
            System.out.println(msg);
        }
    }

    /**
     * XORs each character with a key that cycles through five values by position (i % 5). The
     * output has the same length as the input, and since XOR undoes itself, applying the method
     * twice gives back the original text.
     */
    private static String decryptString(String s)
    {
        char[] cx = s.toCharArray();
        for (int i = 0, cn = cx.length; i < cn; i++)
        {
            int k;
            switch (i % 5)
            {
            case 0:
                k = 0x5f;
                break;
            case 1:
                k = 0x76;
                break;
            case 2:
                k = 0x6a;
                break;
            case 3:
                k = 0x5f;
                break;
            default:
                k = 0x79;
            }
            cx[i] = (char) (cx[i] ^ k);
        }
        return new String(cx);
    }
}
