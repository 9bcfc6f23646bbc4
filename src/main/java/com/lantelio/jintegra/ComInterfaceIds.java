/*
 * Holds fixed COM interface and class identifiers as Uuid constants, each built from a string that
 * scramble decodes when the class loads. The static block then fills two lookup tables from those
 * constants. uuidsToNames maps some identifiers to readable names for nameOf, which falls back to
 * the Uuid's own text for any identifier without an entry. unsupportedIids lists the identifiers
 * that isUnsupported reports. Two timeout values and a sleep interval are kept alongside.
 */
package com.lantelio.jintegra;

import java.util.Hashtable;
import java.util.Vector;

/**
 * List of interfaces for which we might care about IDs.
 */
class ComInterfaceIds {

    public static final Uuid IID_IDISPATCH = new Uuid(scramble(""));
    public static final Uuid IID_IDISPATCH_EX = new Uuid(scramble(""));

    public static final Uuid IID_IUNKNOWN = new Uuid(scramble(""));
    public static final Uuid ERROR_HANDLER_CLSID = new Uuid(scramble(""));
    public static final Uuid RECORD_HANDLER_CLSID = new Uuid(scramble(""));
    public static final Uuid RECORD_HANDLER_CLSID2 = new Uuid(scramble(""));
    public static final Uuid NULL_UUID = new Uuid(scramble(""));

    public static final Uuid ERR_UUID1 = new Uuid(scramble(""));
    public static final Uuid ERR_UUID2 = new Uuid(scramble(""));
    public static final Uuid ERR_UUID3 = new Uuid(scramble(""));

    public static final Uuid IID_IREM_UNKNOWN = new Uuid(scramble(""));
    public static final Uuid IID_ISUPPORT_ERROR_INFO = new Uuid(scramble(""));
    public static final Uuid IID_IPROVIDE_CLASS_INFO = new Uuid(scramble(""));
    public static final Uuid IID_ICONNECTION_POINT_CONTAINER = new Uuid(scramble(""));

    public static final Uuid IID_ICONNECTION_POINT = new Uuid(scramble(""));
    public static final Uuid IID_IENUM_CONNECTIONS = new Uuid(scramble(""));
    public static final Uuid IID_ITYPE_INFO = new Uuid(scramble(""));
    public static final Uuid IID_ISOMETHING = new Uuid(scramble(""));
    public static final Uuid IID_VB_COLLECTION = new Uuid(scramble(""));

    public static final Uuid IID_IENUM_VARIANT = new Uuid(scramble(""));
    public static final Uuid IID_IOXID_RESOLVER = new Uuid(scramble(""));

    public static final Uuid IID_IREMOTE_ACTIVATION = new Uuid(scramble(""));
    public static final Uuid ACTIVATOR_IPID = new Uuid(scramble(""));

    public static final Uuid IID_IOBJECT_CONTEXT = new Uuid(scramble(""));
    public static final Uuid IID_IGET_CONTEXT_PROPERTIES = new Uuid(scramble(""));
    public static final Uuid IID_IENUM_NAMES = new Uuid(scramble(""));
    public static final Uuid IID_ISECURITY_PROPERTY = new Uuid(scramble(""));
    public static final Uuid IID_IOBJECT_CONTROL = new Uuid(scramble(""));

    public static final Uuid IID_IOBJECT_CONTEXT_ACTIVITY = new Uuid(scramble(""));
    public static final Uuid IID_IMTS_EVENTS = new Uuid(scramble(""));
    public static final Uuid IID_IMTS_EVENT_INFO = new Uuid(scramble(""));
    public static final Uuid IID_IEVENT_MONIKER = new Uuid(scramble(""));
    public static final Uuid IID_IMTS_LOCATER = new Uuid(scramble(""));

    public static final Uuid IID_IPERSIST_PROPERTY_BAG = new Uuid(scramble(""));
    public static final Uuid IID_IPERSIST_STREAM_INIT = new Uuid(scramble(""));

    /**
     * Keyed by Uuid, so lookups in nameOf depend on Uuid's equals and hashCode rather than on
     * object identity.
     */
    public static Hashtable uuidsToNames = new Hashtable();

    /**
     * Searched linearly with contains in isUnsupported; the static block adds four entries.
     */
    public static Vector unsupportedIids = new Vector();


    public static final int ORPHAN_TIMEOUT_MINUTES = 6;
    /**
     * 6 * 60 * 1000 = 360000 ms. The product is computed in int arithmetic and only then widened
     * to long, so it would overflow if the minute count grew past 35791.
     */
    public static final long ORPHAN_TIMEOUT_MILLIS = ORPHAN_TIMEOUT_MINUTES * 60 * 1000;
    public static final long PONG_SLEEP_INTERVAL_MILLIS = 120000; // 2 minutes

    static {
        // Runs after every Uuid constant above has been assigned, because static initializers
        // execute in source order; with this block placed above those declarations the keys would
        // still be null, and Hashtable.put would throw NullPointerException.
        uuidsToNames.put(IID_IDISPATCH, scramble(""));
        uuidsToNames.put(IID_IDISPATCH_EX, scramble(""));
        uuidsToNames.put(IID_IUNKNOWN, scramble(""));
        uuidsToNames.put(IID_ISUPPORT_ERROR_INFO, scramble(""));
        uuidsToNames.put(IID_IPROVIDE_CLASS_INFO, scramble(""));

        uuidsToNames.put(IID_ICONNECTION_POINT_CONTAINER, scramble(""));
        uuidsToNames.put(IID_ICONNECTION_POINT, scramble(""));
        uuidsToNames.put(IID_IENUM_CONNECTIONS, scramble(""));

        uuidsToNames.put(IID_IENUM_CONNECTIONS, scramble(""));
        uuidsToNames.put(IID_ITYPE_INFO, scramble(""));
        uuidsToNames.put(IID_VB_COLLECTION, scramble(""));
        uuidsToNames.put(IID_IENUM_VARIANT, scramble(""));

        uuidsToNames.put(IID_IOBJECT_CONTEXT, scramble(""));
        uuidsToNames.put(IID_IGET_CONTEXT_PROPERTIES, scramble(""));
        uuidsToNames.put(IID_IENUM_NAMES, scramble(""));
        uuidsToNames.put(IID_ISECURITY_PROPERTY, scramble(""));
        uuidsToNames.put(IID_IOBJECT_CONTROL, scramble(""));
        uuidsToNames.put(IID_IOBJECT_CONTEXT_ACTIVITY, scramble(""));
        uuidsToNames.put(IID_IMTS_EVENTS, scramble(""));
        uuidsToNames.put(IID_IMTS_EVENT_INFO, scramble(""));
        uuidsToNames.put(IID_IEVENT_MONIKER, scramble(""));
        uuidsToNames.put(IID_IMTS_LOCATER, scramble(""));
        uuidsToNames.put(IID_IPERSIST_PROPERTY_BAG, scramble(""));
        uuidsToNames.put(IID_IPERSIST_STREAM_INIT, scramble(""));
        // Each identifier added here already has a name entry above, so nameOf can still label it
        // when it is reported as unsupported.
        unsupportedIids.addElement(IID_IPERSIST_PROPERTY_BAG);
        unsupportedIids.addElement(IID_IPERSIST_STREAM_INIT);
        unsupportedIids.addElement(IID_IDISPATCH_EX);
        unsupportedIids.addElement(IID_IPROVIDE_CLASS_INFO);
    }

    /**
     * Parses the text into a Uuid first, so a parsing failure comes from the Uuid constructor, and
     * the fallback name is the Uuid's formatting rather than the caller's original string.
     */
    static String nameOf(String uuidString) {
        return nameOf(new Uuid(uuidString));
    }

    /**
     * Returns the registered name when one exists, otherwise the Uuid's own toString, so a missing
     * entry yields the identifier's text instead of null; a null uuid makes Hashtable.get throw
     * NullPointerException.
     */
    static String nameOf(com.lantelio.jintegra.Uuid uuid) {
        Object name = uuidsToNames.get(uuid);
        if (name == null) {
            return uuid.toString();
        } else {
            return name.toString();
        }
    }

    /**
     * Vector.contains compares with equals, so a freshly parsed Uuid matches a stored constant
     * only through Uuid's equality, not identity.
     */
    static boolean isUnsupported(Uuid uuid) {
        return unsupportedIids.contains(uuid);
    }

    /**
     * XORs each character with one of five fixed masks chosen by its position modulo 5, so the
     * mask pattern repeats every five characters; for example the character at index 7 uses the
     * case 2 mask. Because XOR undoes itself, applying the method twice returns the input.
     */
    private static String scramble(String chars) { // "scramble" chars to de-obfuscate
        char[] ach = chars.toCharArray();
        int countOfch = ach.length;
        for (int i = 0; i < countOfch; i++) { // "scramble" to de-obfuscate
            switch (i % 5) {
                case 0:
                    ach[i] ^= 0x7d;
                    break;
                case 1:
                    ach[i] ^= 0x5e;
                    break;
                case 2:
                    ach[i] ^= 0x71;
                    break;
                case 3:
                    ach[i] ^= 0x2d;
                    break;
                default:
                    ach[i] ^= 0x7f;
                    break;
            }
        }
        return new String(ach);
    }

}
