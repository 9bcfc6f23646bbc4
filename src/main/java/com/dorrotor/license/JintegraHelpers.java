/*
 * Helpers for a license check that read settings from system properties, search the directories in
 * a path-style property for files, open a resource beside a class loaded by name, deserialize one
 * object into Container, and enforce conditions by throwing. String keys, messages and file names
 * are kept encoded and passed through decodeString before use. The static initializer fills
 * pathSeparator and fileSeparator, which the path searches use to split and join. Several methods
 * take a different branch when LicenseException.controlFlag is not 0.
 */
package com.dorrotor.license;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

class JintegraHelpers {

    protected final static String nullMarker = "";
    protected final static String blankValue = "";
    protected final static String defaultText = "";

    /**
     * Set by the static initializer from system properties. Path lists are split on pathSeparator,
     * and directory and file names are joined with fileSeparator. If reading the properties fails,
     * both stay empty.
     */
    protected static String pathSeparator = "";
    protected static String fileSeparator = "";

    /**
     * Bytes of one serialized object, read by loadSerialized only while pendingLoad is true.
     */
    protected static byte[] serializedData = null;

    /**
     * Cleared only after a successful deserialization, so a failed attempt is repeated on the next
     * loadSerialized call.
     */
    private static boolean pendingLoad = true;
    private static boolean debugEnabled = false;

    private final static String hiddenKey = "";

    /**
     * Shared table written by register and read by lookup.
     */
    private static Hashtable values = new Hashtable();


    static {

        // Any Throwable here is swallowed so class initialization cannot fail. Debugging then
        // stays off and the separators keep their defaults.
        try {
            String debugProperty =
                System.getProperty(JintegraHelpers.decodeString(""));

            if ((debugProperty != null) &&
                (debugProperty.equals
                 (decodeString("")))) {
                debugEnabled = true;
            }
            pathSeparator =
                System.getProperty(decodeString(""));
            fileSeparator =
                System.getProperty(decodeString(""));
        } catch (java.lang.Throwable t1) {
        }
    }


    /**
     * Stores the value under a fixed decoded key, both in the local table and in Container, so
     * lookup finds it only when given that same decoded key.
     */
    protected static void register(String debugProperty) {
        values.put(JintegraHelpers.decodeString(""), debugProperty);
        Container.put(decodeString(""), debugProperty);
    }


    protected static String lookup(String debugProperty) {
        return (String) values.get(debugProperty);
    }


    /**
     * Turns a false condition into an unchecked RuntimeException with a fixed message. The
     * overload below appends a reason supplied by the caller.
     */
    protected static void doCheck(boolean debugProperty) {
        if (!debugProperty) {
            throw new RuntimeException(JintegraHelpers.decodeString(""));
        }
    }


    /**
     * Reads a leading integer from text after cutting the text short, and returns 0 when nothing
     * parses.
     */
    protected static int parseLeadingInt(String debugProperty) {
        int w = 0;

        int i = LicenseException.controlFlag;

        String x = "";
        int y = 0;

        // cut the text at the first blank, then at the first marker
        int pos1 = debugProperty.indexOf(" ");
        // When controlFlag is 0, the text is cut at the first space only if that space is past
        // index 0. pos1 is then recomputed as the marker position for the next cut.
        if (i == 0) {
            if (pos1 > 0) {
                debugProperty = debugProperty.substring(0, debugProperty.indexOf(" "));
            }
            pos1 = debugProperty.indexOf(decodeString(""));
        }

        if (pos1 > 0) {
            debugProperty = debugProperty.substring(0, debugProperty.indexOf(decodeString("")));
        }

        StringTokenizer st = new StringTokenizer(debugProperty, "");

        // joins at most the first two tokens and reads them as one number
        int k = i != 0 ? 0 : 1;
        // With controlFlag 0, the loop checks for a token, appends one, and checks again. After at
        // most two appends it parses x, so tokens "12" and "34" yield 1234. If no token was read,
        // x is empty, parsing fails, and y, still 0, is returned.
        while (true) {
            if (k != 0 && st.hasMoreTokens()) {
                k = 0;
                continue;
            }

            if (k != 0 || w > 1) {
                try {
                    y = (new Integer(x)).intValue();
                } catch (NumberFormatException exception) {
                    return y;
                }

                if (i == 0) {
                    return y;
                }
            }

            x = x + st.nextToken();

            w++;
            k = 1;
        }
    }


    protected static void doCheck(boolean debugProperty,
                                  String whyString) {
        if (!debugProperty)
            throw new RuntimeException(decodeString("") + whyString);
    }


    /**
     * Reads a path-list property and searches it with findInPath. An unset or empty property, or
     * any exception, gives null.
     */
    protected static String getPropertyPath() {
        try {
            String s = System.getProperty(JintegraHelpers.decodeString(""));

            return null != s && !s.equals("") ? findInPath(s) : null;
        } catch (Exception e) {
        }

        return null;
    }


    /**
     * resourceClass is loaded once and cached. The result is the resource's URL, resolved relative
     * to that class, or null when the resource is absent.
     */
    protected static String getResourceUrl() {
        if (resourceClass == null) {
            resourceClass = loadClass(JintegraHelpers.decodeString(""));
        }
        java.net.URL location = resourceClass.getResource
            (JintegraHelpers.decodeString(""));
        return location == null ? null : location.toString();
    }


    /**
     * Same lookup as getResourceUrl, but opens the resource. Any failure, including a missing
     * resource, yields null, and the caller must close a non-null stream.
     */
    protected static InputStream openResourceStream() {
        InputStream is = null;
        try {
            if (resourceClass == null) {
                resourceClass = loadClass(decodeString(""));
            }
            is =
                resourceClass.getResource(
                    decodeString("")).
                openStream();
        } catch (java.lang.Exception e) {
        }
        return is;
    }


    /**
     * Tries each entry of a pathSeparator-delimited list in order, after stripSuffix, joined by
     * fileSeparator to a fixed file name. Returns the first full path that can be opened for
     * reading, or null if none can. For example, with ":" and "/", "a:b" tries a/name and then
     * b/name.
     */
    protected static String findInPath(String debugProperty) {
        FileInputStream f = null;
        String canFilename = null;
        String directoryName = null;

        int i = LicenseException.controlFlag;

        int j = 0;

        StringTokenizer st = new StringTokenizer(debugProperty, pathSeparator);

        j = i != 0 ? 0 : 1;
        while (true) {
            if (j != 0) {
                if (!st.hasMoreTokens()) {
                    return null;
                }
                j = 0;
                continue;
            }

            directoryName = stripSuffix(st.nextToken());
            canFilename = directoryName + fileSeparator + decodeString("");

            try {
                f = new FileInputStream(canFilename);

                f.close();

                return new String("" + canFilename);
            } catch (Exception e) {
                j = 1;
            }
        }
    }


    /**
     * Finds the directory that holds key. An absolute, existing key is returned as it is.
     * Otherwise a directory from one property is checked, then each entry of a path list from
     * another property. Unlike resolveFilePath, the search returns directories, not full file
     * paths.
     */
    protected static String locateFile(String key) {
        int i = LicenseException.controlFlag;

        Object tmp = (Object) null;

        File privateFile = new File(key);

        boolean found = privateFile.isAbsolute();
        if (i == 0 && found) {
            found = privateFile.exists();
        }
        if (found) {
            return key;
        }

        String certFilename =
            System.getProperty(decodeString(""));
        File testFile = new File(certFilename + fileSeparator + key);

        if (i == 0) {
            if (testFile.exists()) {
                return certFilename;
            }
            certFilename = System.getProperty(
                JintegraHelpers.decodeString(""));
        }

        StringTokenizer st = new StringTokenizer(certFilename, pathSeparator);

        int j = i != 0 ? 0 : 1;
        while (true) {
            if (j != 0) {
                if (!st.hasMoreTokens()) {
                    return null;
                }
                j = 0;
                continue;
            }

            certFilename = stripSuffix(st.nextToken());
            String filename = certFilename + fileSeparator + key;

            try {
                FileInputStream f = new FileInputStream(filename);

                f.close();

                return certFilename;
            } catch (Exception e) {
                j = 1;
            }
        }
    }


    /**
     * Same search order as locateFile, but returns the full path of the file it finds.
     */
    protected static String resolveFilePath(String key) {
        int i = LicenseException.controlFlag;

        Object tmp = (Object) null;

        File privateFile = new File(key);

        boolean found = privateFile.isAbsolute();
        if (i == 0 && found) {
            found = privateFile.exists();
        }
        if (found) {
            return key;
        }

        String certFilename =
            System.getProperty(decodeString(""));
        certFilename += fileSeparator;
        certFilename += key;

        File testFile = new File(certFilename);

        if (i == 0) {
            if (testFile.exists()) {
                return certFilename;
            }
            String searchPath = System.getProperty(JintegraHelpers.
                decodeString(""));
            // When the list property is unset, the candidate path already built stays in
            // certFilename and is itself split as the list.
            if (searchPath != null) {
                certFilename = searchPath;
            }
        }

        StringTokenizer st = new StringTokenizer(certFilename, pathSeparator);

        int j = i != 0 ? 0 : 1;
        while (true) {
            if (j != 0) {
                if (!st.hasMoreTokens()) {
                    return null;
                }
                j = 0;
                continue;
            }

            certFilename = stripSuffix(st.nextToken());
            String filename = certFilename + fileSeparator + key;

            try {
                FileInputStream f = new FileInputStream(filename);

                f.close();

                String canFilename = filename;

                return canFilename;
            } catch (Exception e) {
                j = 1;
            }
        }
    }


    /**
     * Passes input to a new h through d and returns that object's toString. Each call uses a fresh
     * instance.
     */
    protected static String transform(String input) {
        com.dorrotor.license.Acme.Crypto.h ds =
            new com.dorrotor.license.Acme.Crypto.h();

        ds.d(input);

        return ds.toString();
    }


    /**
     * Accepts only a LicenseSource as check and throws LicenseException otherwise. On the first
     * successful run it deserializes serializedData and stores the object in Container, under the
     * name of a class loaded by name and cached in objectClass.
     */
    protected static void loadSerialized(Object check) {
        if (!(check instanceof LicenseSource))
            throw new LicenseException(decodeString(""));

        try {
            if (pendingLoad) {
                ByteArrayInputStream bais =
                    new ByteArrayInputStream(serializedData);
                ObjectInputStream os = new ObjectInputStream(bais);

                Object value = os.readObject();

                Container.put((objectClass == null ? (objectClass =
                                                      loadClass(
                                                          decodeString(
                                                              ""))) :
                               objectClass).getName(), value);

                // Cleared before close, so an error while closing does not cause the object to be
                // read and stored again.
                pendingLoad = false;

                os.close();
            }
        } catch (Throwable t) {
            
            // loadClass reports a missing class as NoClassDefFoundError, which is turned into
            // LicenseException here. All other failures are ignored.
            if (t instanceof NoClassDefFoundError) {
                throw new LicenseException();
            }
            
        }
    }


    /**
     * Prints nothing unless the debug property matched at class initialization. Otherwise it
     * writes the message and stack trace between two fixed lines on standard error.
     */
    protected static void logDebug(Throwable t) {
        if (debugEnabled) {
            System.err.println(decodeString(""));
            System.err.println(t.getMessage());
            t.printStackTrace();
            System.err.println(decodeString(""));
        }
    }


    // drops a known four-character ending and then the last path element
    private static String stripSuffix(String original) {
        String sub = original;

        // A nonzero controlFlag returns the input unchanged.
        int i = LicenseException.controlFlag;

        if (i != 0) {
            return sub;
        }

        // Example with fileSeparator "/": "a/b/c" plus the matching four-character ending is cut
        // back to "a/b/c", then the backward scan finds "/" at index 3 and returns "a/b". The scan
        // stops above index 1, so a separator at index 0 or 1 is ignored and the shortened text is
        // returned.
        if (sub.length() > 4) {
            sub = original.substring(original.length() - 4, original.length());

            if (sub.equals(JintegraHelpers.decodeString(""))) {
                original = original.substring(0, original.length() - 4);

                int j = original.length() - 1;

                while (j > 1) {
                    sub = new String("" + original.charAt(j));
                    if (sub.equals(fileSeparator)) {
                        return original.substring(0, j);
                    }

                    j--;
                }

                return original;
            }
        }

        return original;
    }


    static Class resourceClass;

    
    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError with the same message,
     * which loadSerialized relies on.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException ce) {
        
            throw new NoClassDefFoundError(ce.getMessage());
        }
    }


    static Class objectClass;

    /**
     * XORs each character with one of five fixed keys, chosen by its position modulo 5, and works
     * on a copy of the characters. Because XOR undoes itself, applying it twice gives back the
     * input.
     */
    private static String decodeString(String input) {
        int key = 0;

        char[] chars = input.toCharArray();

        for (int i = 0, j = chars.length; i < j; i++) {
            switch (i % 5) {
            case 0:
                key = 115;

                break;

            case 1:
                key = 93;

                break;

            case 2:
                key = 104;

                break;

            case 3:
                key = 83;

                break;

            default:
                key = 4;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        input = new String(chars);

        return input;
    }
}
