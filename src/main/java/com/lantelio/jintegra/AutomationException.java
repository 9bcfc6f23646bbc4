/*
 * Represents a COM Automation failure as a checked IOException that carries a numeric code, a
 * description and a source string, and turns other throwables into that form. Codes are stored as
 * positive long values, and the static codeDescriptions table, filled once when the class
 * initializes, maps many of them to description text so that the code-only constructors can supply
 * the description themselves. fromThrowable is the conversion path: it unwraps one
 * InvocationTargetException, lets a process-wide ExceptionInterceptor supply the result first,
 * passes an existing AutomationException through unchanged, and otherwise builds one from the
 * throwable's message and stack trace. toString prints the code in hexadecimal, then the
 * description, then the source if it is non-empty.
 */
package com.lantelio.jintegra;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

/**
 * An Automation (COM) error, carrying the error code, a description
 * and the source of the error.
 */
public class AutomationException extends IOException {

    /**
     * Neither ZERO_CODE nor ONE_CODE is a key in codeDescriptions, whose smallest key is 5.
     * AutomationException(long) with either value therefore finds no text and ends up with an
     * empty description.
     */
    static final long ZERO_CODE      = 0;

    static final long ONE_CODE       = 0x0001;
   
    /**
     * Every code with the top bit of 32 set is declared as a long with an L suffix so that it
     * keeps its unsigned value. 0x80020006L is 2147614726, whereas the int literal 0x80020006 is
     * -2147352570 and would widen to a different, negative long. This value is also the table key
     * 0x80020006L.
     */
    static final long HRESULT_80020006 = 0x80020006L;

    /**
     * Matches the codeDescriptions key 0x80020007L, so AutomationException(HRESULT_80020007) gets
     * its description from the table.
     */
    static final long HRESULT_80020007 = 0x80020007L;
   
    /**
     * The default code given to wrapped throwables by both the Throwable constructor and
     * fromThrowable. It is also a table key, so AutomationException(long) with it finds a
     * description.
     */
    static final long HRESULT_80020009 = 0x80020009L;

    /**
     * fromThrowable picks this code instead of HRESULT_80020009 when the throwable is an
     * IllegalArgumentException or any subclass of it. It is also a table key.
     */
    static final long HRESULT_80020005 = 0x80020005L;

    /**
     * Matches the table key 0x8002000BL.
     */
    static final long HRESULT_8002000B = 0x8002000BL;

    /**
     * Matches the table key 0x80010113L, which lies inside the contiguous 0x80010100L to
     * 0x8001011DL run.
     */
    static final long HRESULT_80010113 = 0x80010113L;

    /**
     * A decimal value that equals the hex table key 0x6D1, because 6·256 + 13·16 + 1 = 1745. The
     * lookup constructor therefore finds the entry stored under 0x000006D1.
     */
    static final long ERROR_1745 = 1745;

    /**
     * Decimal 1766 equals the table key 0x6E6, because 6·256 + 14·16 + 6 = 1766.
     */
    static final long ERROR_1766 = 1766;

    /**
     * Matches the table key 0x8001FFFFL, which is stored apart from the 0x800100xx and 0x800101xx
     * runs.
     */
    static final long HRESULT_8001FFFF = 0x8001FFFFL;

    /**
     * The table holds the small key 0x776 (1910) but no key equal to 0x80070776L.
     * AutomationException(long) with this constant therefore gets an empty description.
     */
    static final long HRESULT_80070776 = 0x80070776L;

    /**
     * Matches the table key 0x80020004L.
     */
    static final long HRESULT_80020004 = 0x80020004L;

    /**
     * Matches the table key 0x80010105L.
     */
    static final long HRESULT_80010105 = 0x80010105L;

    /**
     * As with HRESULT_80070776, the table holds 0x778 (1912) but no key with this value, so the
     * code-only constructor yields an empty description.
     */
    static final long HRESULT_80070778 = 0x80070778L;

    /**
     * Matches the table key 0x80004002L, which is stored second after 0x80004001L in the first
     * HRESULT group.
     */
    static final long HRESULT_80004002 = 0x80004002L;           // E_NOINTERFACE
    
    /**
     * Matches the table key 0x80000004L, inside the run 0x80000001L to 0x8000000AL.
     */
    static final long HRESULT_80000004 = 0x80000004L;

    /**
     * Matches the table key 0x80010114L.
     */
    static final long HRESULT_80010114 = 0x80010114L;

    /**
     * Matches the table key 0x80004001L.
     */
    static final long HRESULT_80004001 = 0x80004001L;           // E_NOTIMPL

    /**
     * Matches the table key 0x80040009L, inside the run 0x80040000L to 0x80040012L.
     */
    static final long HRESULT_80040009 = 0x80040009L;

    /**
     * Matches the table key 0x8000FFFFL, which is the first HRESULT entry put into the table.
     */
    static final long HRESULT_8000FFFF = 0x8000FFFFL;           // E_UNEXPECTED

    /**
     * The table has no key with this value, so AutomationException(long) with it gets an empty
     * description.
     */
    static final long HRESULT_80070110 = 0x80070110L;

    /**
     * Matches the table key 0x8001011BL.
     */
    static final long HRESULT_8001011B = 0x8001011BL;

    /**
     * Matches the table key 0x80010001L, the first entry of the 0x800100xx run.
     */
    static final long HRESULT_80010001 = 0x80010001L;          // RPC_E_CALL_REJECTED;

    /**
     * Both fields are package-private and mutable, so code in this package can read or overwrite
     * them without the getters. Every constructor sets both, but they differ in null handling.
     * Only the (source, description, code) constructor, and the lookup constructors that delegate
     * to it, replace a null description with an empty string.
     */
    String source, description;
    /**
     * Kept as a long so that codes with the top bit of 32 set stay positive. setCode can replace
     * it after construction without touching the description.
     */
    long code;

    /**
     * Returns the source of the error.
     */
    public String getSource() {
        // Can be null when a constructor received a null source. AutomationException(long)
        // supplies an empty string, and both Throwable-based paths store the full printed stack
        // trace here.
        return source;
    }


    /**
     * Returns the answer to the
     * question "what went wrong?".
     *
      * @see  #getCode()
     */
    public String getDescription() {
        // Never null from the package constructor, from the lookup constructors, or from the
        // Throwable paths. The public (code, source, description) constructor stores its argument
        // unchanged, so a null passed there comes back as null.
        return description;
    }


    /**
     * Returns the COM error code.
     *
     * @see  #toString
     */
    public long getCode() {
        // Returns the value exactly as stored. A code built from an int literal with the top bit
        // set would come back negative, while the declared constants and the table keys are all
        // positive.
        return code;
    }


   /**
     * Returns the error code in hexadecimal together with the description
     * and, when present, the source.
     */
    public String toString() {
        // Long.toHexString prints lowercase digits without leading zeros. Code 5 prints as 5, and
        // 0x80020009L prints as 80020009. A negative code such as -2147352567 would print as
        // ffffffff80020009. The decoded separators sit between the code and the description.
        String out = decode("")
                               + Long.toHexString(code) + decode("")
                               + description;
        // A null source and an empty source print the same way. AutomationException(long) passes
        // an empty source, so its toString has no source part.
        if ((source == null) || (source.length() == 0))
            return out;
        else
            return out + decode("") + source + "";
    }


    AutomationException(String source, String description, long code) {
        // The superclass message is built from the description argument as passed, before the null
        // check below. A null description therefore shows up as the text null in getMessage, while
        // getDescription returns an empty string.
        super(decode("") + description);
        this.source = source;
        // Normalizes a missing description, including a failed table lookup from the two lookup
        // constructors, to an empty string.
        this.description = description==null?"":description;
        this.code = code;
    }


    // The description is looked up in the table of known error codes
    AutomationException(long code, String source) {
        // Boxes the code and finds it by value, since Hashtable compares Long keys with equals. A
        // code with no entry yields null, which the delegated constructor turns into an empty
        // description. For example, 0x4B7 has no entry, so new AutomationException(0x4B7L, src)
        // has an empty description.
        this(source
                                   , (String) codeDescriptions.get(new Long(code))
                                   , code);
    }


    /**
     * Passes an empty source, so toString shows only the code and the looked-up description.
     */
    AutomationException(long opcode) {
        this(opcode, "");
    }


    // Decodes an obfuscated string literal
    private static String decode(String in) {
        char[] out = in.toCharArray();
        for (int j = 0, length = out.length; j < length; j++) {
            // The position selects one of five keys in a repeating cycle. Index 7 gives 7 % 5 = 2,
            // so its character uses 25, and index 10 wraps back to the key 5.
            int k = (j % 5);
            char enc;

            if (k == 0)
                enc = 5;
            else if (k == 1)
                enc = 118;
            else if (k == 2)
                enc = 25;
            else if (k == 3)
                enc = 54;
            else
                enc = 41;
            // XOR acts on the 16-bit char value. For example, 0x41 at index 1 becomes 0x41 ^ 0x76
            // = 0x37. Every key is below 128, so only the low 7 bits can change. Applying the same
            // keys again at the same positions restores the input, because XOR with an equal value
            // cancels.
            out[j] = (char) (out[j] ^ enc);
        }
        // Builds a new String from the modified array. Each character is transformed
        // independently, so the output has the same length as the input.
        return new String(out);
    }


    /**
     * Stores the arguments without normalizing them, unlike the package constructor. The argument
     * order here is (code, source, description), while the package constructor takes (source,
     * description, code). Swapping the two String arguments compiles silently in either one.
     */
    public AutomationException(long code, String source, String description) {
        super(decode("") + description);
        this.code = code;
        this.source = source;
        this.description = description;
    }


    /**
     * Calls no superclass constructor explicitly, so the IOException no-argument constructor runs
     * and getMessage returns null. Unlike fromThrowable, it neither unwraps
     * InvocationTargetException nor consults the interceptor.
     */
    public AutomationException(Throwable t) {
        // Always HRESULT_80020009, even for an IllegalArgumentException. Only fromThrowable gives
        // that case its own code.
        code = HRESULT_80020009;
        StringWriter sw = new StringWriter();
        // The stack trace is rendered into a string and stored as the source, so toString prints
        // the whole trace after the description. A null t throws NullPointerException at this
        // call.
        t.printStackTrace(new PrintWriter(sw));
        source = sw.toString();
        // Concatenation with an empty string calls t.toString(), which gives the class name
        // followed by the message when there is one.
        description = t + "";
    }


    /**
     * Changes only the code. The description found at construction stays as it was, so toString
     * pairs the new hex code with the old text.
     */
    void setCode(long code) {
        this.code = code;
    }


    /**
     * Allows any calling application to get called back in the
     * event of an error.  To remove this interceptor, set the value to
     * <tt>null</tt>.
     */
    public static void setExceptionInterceptor(ExceptionInterceptor exceptionInterceptor) {
        // Replaces any previously set interceptor, since there is a single static slot. The new
        // value takes effect for every later fromThrowable call in the same class loader.
        AutomationException.exceptionInterceptor = exceptionInterceptor;
    }


    // Wraps a throwable, giving the interceptor the first chance to supply the exception
    static AutomationException fromThrowable(Throwable t) {
        // Unwraps exactly one level, so the interceptor and the rest of this method see the target
        // of a reflective call. A target that is itself an InvocationTargetException is not
        // unwrapped further.
        if (t instanceof InvocationTargetException)
            t = ((InvocationTargetException) t).getTargetException();
        AutomationException out = null;

        // The interceptor sees the unwrapped throwable before any other handling, including the
        // pass-through of an existing AutomationException. A non-null result is returned as is,
        // and a null result falls through to the default conversion.
        if (exceptionInterceptor != null)
            out = exceptionInterceptor.handleException(t);

        if (out == null) {
            // An AutomationException reaching this point is returned as the same object, keeping
            // its code, source and description.
            if (t instanceof AutomationException)
                return (AutomationException) t;

            // The default source is the full printed stack trace of the unwrapped throwable, the
            // same text the Throwable constructor stores.
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            String source = sw.toString();
            String description = t.getMessage();
            // Falls back to t.toString() when the message is null or empty. For example, new
            // RuntimeException() gets the description java.lang.RuntimeException.
            if ((description == null) || (description.length() == 0))
                description = t + "";
            // instanceof also matches subclasses, so a NumberFormatException gets HRESULT_80020005
            // as well, and every other type gets HRESULT_80020009. For example, new
            // IllegalArgumentException("bad") becomes code 0x80020005 with the description bad.
            long code = t instanceof IllegalArgumentException ? HRESULT_80020005 : HRESULT_80020009;
            // Uses the public constructor, which keeps the description unchanged. The description
            // is never null here because of the fallback above.
            out = new AutomationException(code, source, description);
        }

        // Never returns null. Each path either returns a non-null exception from the interceptor,
        // returns t itself, or builds a new instance, and a null t without an interceptor result
        // throws at printStackTrace instead.
        return out;
    }


    /**
     * A single static slot shared by all callers in the class loader. Null, its initial value,
     * means no interception. In this class it is written only by setExceptionInterceptor and read
     * only by fromThrowable.
     */
    static ExceptionInterceptor exceptionInterceptor;

    /**
     * A raw Hashtable mapping Long codes to String descriptions. Its initializer runs before the
     * static block below because Java runs static initializers in textual order. Hashtable throws
     * NullPointerException on a null value, so a null description put in the block would make
     * class initialization fail.
     */
    static Hashtable codeDescriptions = new Hashtable();

    static {

        // Each key is boxed with new Long and later matched by value. In this first run the keys
        // are written in hex, while the ErrorMessages field names carry the same number in
        // decimal: 0x0C is 12 and maps to _12L, and 0x3A is 58 and maps to _58L. Insertion order
        // has no effect on lookup, and a repeated key would keep only the last value put.
        codeDescriptions.put(new Long(0x00000005), ErrorMessages._5L);
        codeDescriptions.put(new Long(0x0000000C), ErrorMessages._12L);
        codeDescriptions.put(new Long(0x0000000E), ErrorMessages._14L);
        codeDescriptions.put(new Long(0x00000020), ErrorMessages._32L);
        codeDescriptions.put(new Long(0x00000021), ErrorMessages._33L);
        codeDescriptions.put(new Long(0x0000003A), ErrorMessages._58L);
        codeDescriptions.put(new Long(0x0000003B), ErrorMessages._59L);
        codeDescriptions.put(new Long(0x00000040), ErrorMessages._64L);
        codeDescriptions.put(new Long(0x00000041), ErrorMessages._65L);
        codeDescriptions.put(new Long(0x00000043), ErrorMessages._67L);
        codeDescriptions.put(new Long(0x00000044), ErrorMessages._68L);
        codeDescriptions.put(new Long(0x00000045), ErrorMessages._69L);
        codeDescriptions.put(new Long(0x00000046), ErrorMessages._70L);
        codeDescriptions.put(new Long(0x00000047), ErrorMessages._71L);
        codeDescriptions.put(new Long(0x00000056), ErrorMessages._86L);
        codeDescriptions.put(new Long(0x00000059), ErrorMessages._89L);
        // 0x64 is 100 and maps to _100L. The run continues through 0x67 (103), then skips to 0x6D
        // (109) and 0x6F (111).
        codeDescriptions.put(new Long(0x00000064), ErrorMessages._100L);
        codeDescriptions.put(new Long(0x00000065), ErrorMessages._101L);
        codeDescriptions.put(new Long(0x00000066), ErrorMessages._102L);
        codeDescriptions.put(new Long(0x00000067), ErrorMessages._103L);
        codeDescriptions.put(new Long(0x0000006D), ErrorMessages._109L);
        codeDescriptions.put(new Long(0x0000006F), ErrorMessages._111L);
        // 0xE6 is 230. The entries step through 0xEA and then jump to 0xF0, so 0xEB through 0xEF
        // have no description.
        codeDescriptions.put(new Long(0x000000E6), ErrorMessages._230L);
        codeDescriptions.put(new Long(0x000000E7), ErrorMessages._231L);
        codeDescriptions.put(new Long(0x000000E8), ErrorMessages._232L);
        codeDescriptions.put(new Long(0x000000E9), ErrorMessages._233L);
        codeDescriptions.put(new Long(0x000000EA), ErrorMessages._234L);
        codeDescriptions.put(new Long(0x000000F0), ErrorMessages._240L);
        // 0x3E3 is 995 (3·256 + 14·16 + 3), matching _995L. 0x3E7 and 0x3E8 (999 and 1000) are
        // absent between 0x3E6 and 0x3E9.
        codeDescriptions.put(new Long(0x000003E3), ErrorMessages._995L);
        codeDescriptions.put(new Long(0x000003E4), ErrorMessages._996L);
        codeDescriptions.put(new Long(0x000003E5), ErrorMessages._997L);
        codeDescriptions.put(new Long(0x000003E6), ErrorMessages._998L);
        codeDescriptions.put(new Long(0x000003E9), ErrorMessages._1001L);
        // 0x420 is 1056. Within this run 0x427, 0x429, 0x42A and 0x42C have no entries.
        codeDescriptions.put(new Long(0x00000420), ErrorMessages._1056L);
        codeDescriptions.put(new Long(0x00000421), ErrorMessages._1057L);
        codeDescriptions.put(new Long(0x00000422), ErrorMessages._1058L);
        codeDescriptions.put(new Long(0x00000423), ErrorMessages._1059L);
        codeDescriptions.put(new Long(0x00000424), ErrorMessages._1060L);
        codeDescriptions.put(new Long(0x00000425), ErrorMessages._1061L);
        codeDescriptions.put(new Long(0x00000426), ErrorMessages._1062L);
        codeDescriptions.put(new Long(0x00000428), ErrorMessages._1064L);
        codeDescriptions.put(new Long(0x0000042B), ErrorMessages._1067L);
        codeDescriptions.put(new Long(0x0000042D), ErrorMessages._1069L);
        codeDescriptions.put(new Long(0x0000042E), ErrorMessages._1070L);
        // 0x45A is 1114 and 0x47E is 1150. Codes between these two keys are not in the table.
        codeDescriptions.put(new Long(0x0000045A), ErrorMessages._1114L);
        codeDescriptions.put(new Long(0x0000045B), ErrorMessages._1115L);
        codeDescriptions.put(new Long(0x0000047E), ErrorMessages._1150L);
        codeDescriptions.put(new Long(0x0000047F), ErrorMessages._1151L);
        codeDescriptions.put(new Long(0x00000480), ErrorMessages._1152L);
        codeDescriptions.put(new Long(0x00000481), ErrorMessages._1153L);
        codeDescriptions.put(new Long(0x00000482), ErrorMessages._1154L);
        // 0x89A is 2202 and 0x961 is 2401. These larger codes are put before 0x4B0 (1200), which
        // does not matter because Hashtable lookup does not depend on insertion order.
        codeDescriptions.put(new Long(0x0000089A), ErrorMessages._2202L);
        codeDescriptions.put(new Long(0x000008CA), ErrorMessages._2250L);
        codeDescriptions.put(new Long(0x00000961), ErrorMessages._2401L);
        codeDescriptions.put(new Long(0x00000962), ErrorMessages._2402L);
        codeDescriptions.put(new Long(0x00000964), ErrorMessages._2404L);
        // 0x4B0 is 1200. 0x4B2 (1202) has no entry, so its lookup gives an empty description.
        codeDescriptions.put(new Long(0x000004B0), ErrorMessages._1200L);
        codeDescriptions.put(new Long(0x000004B1), ErrorMessages._1201L);
        codeDescriptions.put(new Long(0x000004B3), ErrorMessages._1203L);
        codeDescriptions.put(new Long(0x000004B4), ErrorMessages._1204L);
        codeDescriptions.put(new Long(0x000004B5), ErrorMessages._1205L);
        // From here the ErrorMessages field names change to the message and messageText forms, but
        // the numeric suffix still equals the decimal key: 0x4B6 is 1206 and maps to message1206.
        codeDescriptions.put(new Long(0x000004B6), ErrorMessages.message1206);

        // 0x4B7 and 0x4B8 (1207 and 1208) are absent before this entry, so lookups of those codes
        // give null and then an empty description.
        codeDescriptions.put(new Long(0x000004B9), ErrorMessages.message1209);
        codeDescriptions.put(new Long(0x000004BA), ErrorMessages.message1210);
        codeDescriptions.put(new Long(0x000004BB), ErrorMessages.message1211);
        codeDescriptions.put(new Long(0x000004BC), ErrorMessages.message1212);
        codeDescriptions.put(new Long(0x000004BD), ErrorMessages.message1213);
        codeDescriptions.put(new Long(0x000004BE), ErrorMessages.message1214);

        // 0x4BF (1215) has no entry before this one.
        codeDescriptions.put(new Long(0x000004C0), ErrorMessages.message1216);
        codeDescriptions.put(new Long(0x000004C1), ErrorMessages.message1217);
        codeDescriptions.put(new Long(0x000004C2), ErrorMessages.message1218);
        codeDescriptions.put(new Long(0x000004C3), ErrorMessages.message1219);
        codeDescriptions.put(new Long(0x000004C4), ErrorMessages.message1220);
        codeDescriptions.put(new Long(0x000004C5), ErrorMessages.message1221);
        codeDescriptions.put(new Long(0x000004C6), ErrorMessages.message1222);
        codeDescriptions.put(new Long(0x000004C7), ErrorMessages.message1223);

        // 0x4C8 (1224) has no entry.
        codeDescriptions.put(new Long(0x000004C9), ErrorMessages.message1225);
        codeDescriptions.put(new Long(0x000004CA), ErrorMessages.message1226);

        // 0x4CB (1227) has no entry. From here the keys run without gaps to 0x4DD (1245).
        codeDescriptions.put(new Long(0x000004CC), ErrorMessages.message1228);
        codeDescriptions.put(new Long(0x000004CD), ErrorMessages.message1229);
        codeDescriptions.put(new Long(0x000004CE), ErrorMessages.message1230);
        codeDescriptions.put(new Long(0x000004CF), ErrorMessages.message1231);
        codeDescriptions.put(new Long(0x000004D0), ErrorMessages.message1232);
        codeDescriptions.put(new Long(0x000004D1), ErrorMessages.message1233);
        codeDescriptions.put(new Long(0x000004D2), ErrorMessages.message1234);
        codeDescriptions.put(new Long(0x000004D3), ErrorMessages.message1235);
        codeDescriptions.put(new Long(0x000004D4), ErrorMessages.message1236);
        codeDescriptions.put(new Long(0x000004D5), ErrorMessages.message1237);
        codeDescriptions.put(new Long(0x000004D6), ErrorMessages.message1238);
        codeDescriptions.put(new Long(0x000004D7), ErrorMessages.message1239);
        codeDescriptions.put(new Long(0x000004D8), ErrorMessages.message1240);
        codeDescriptions.put(new Long(0x000004D9), ErrorMessages.message1241);
        codeDescriptions.put(new Long(0x000004DA), ErrorMessages.message1242);
        codeDescriptions.put(new Long(0x000004DB), ErrorMessages.message1243);
        codeDescriptions.put(new Long(0x000004DC), ErrorMessages.message1244);
        codeDescriptions.put(new Long(0x000004DD), ErrorMessages.message1245);
        // 0x514 is 1300 (5·256 + 16 + 4). The run continues without gaps to 0x536 (1334).
        codeDescriptions.put(new Long(0x00000514), ErrorMessages.message1300);
        codeDescriptions.put(new Long(0x00000515), ErrorMessages.message1301);
        codeDescriptions.put(new Long(0x00000516), ErrorMessages.message1302);
        codeDescriptions.put(new Long(0x00000517), ErrorMessages.message1303);
        codeDescriptions.put(new Long(0x00000518), ErrorMessages.message1304);
        codeDescriptions.put(new Long(0x00000519), ErrorMessages.message1305);
        codeDescriptions.put(new Long(0x0000051A), ErrorMessages.message1306);
        codeDescriptions.put(new Long(0x0000051B), ErrorMessages.message1307);
        codeDescriptions.put(new Long(0x0000051C), ErrorMessages.message1308);
        codeDescriptions.put(new Long(0x0000051D), ErrorMessages.message1309);
        codeDescriptions.put(new Long(0x0000051E), ErrorMessages.message1310);
        codeDescriptions.put(new Long(0x0000051F), ErrorMessages.message1311);
        codeDescriptions.put(new Long(0x00000520), ErrorMessages.message1312);
        codeDescriptions.put(new Long(0x00000521), ErrorMessages.message1313);
        codeDescriptions.put(new Long(0x00000522), ErrorMessages.message1314);
        codeDescriptions.put(new Long(0x00000523), ErrorMessages.message1315);
        codeDescriptions.put(new Long(0x00000524), ErrorMessages.message1316);
        codeDescriptions.put(new Long(0x00000525), ErrorMessages.message1317);
        codeDescriptions.put(new Long(0x00000526), ErrorMessages.message1318);
        codeDescriptions.put(new Long(0x00000527), ErrorMessages.message1319);
        codeDescriptions.put(new Long(0x00000528), ErrorMessages.message1320);
        codeDescriptions.put(new Long(0x00000529), ErrorMessages.message1321);
        codeDescriptions.put(new Long(0x0000052A), ErrorMessages.message1322);
        codeDescriptions.put(new Long(0x0000052B), ErrorMessages.message1323);
        codeDescriptions.put(new Long(0x0000052C), ErrorMessages.message1324);
        codeDescriptions.put(new Long(0x0000052D), ErrorMessages.message1325);
        codeDescriptions.put(new Long(0x0000052E), ErrorMessages.message1326);
        codeDescriptions.put(new Long(0x0000052F), ErrorMessages.message1327);
        codeDescriptions.put(new Long(0x00000530), ErrorMessages.message1328);
        codeDescriptions.put(new Long(0x00000531), ErrorMessages.message1329);
        codeDescriptions.put(new Long(0x00000532), ErrorMessages.message1330);
        codeDescriptions.put(new Long(0x00000533), ErrorMessages.message1331);
        codeDescriptions.put(new Long(0x00000534), ErrorMessages.message1332);
        codeDescriptions.put(new Long(0x00000535), ErrorMessages.message1333);
        codeDescriptions.put(new Long(0x00000536), ErrorMessages.message1334);
        // The names switch to messageText at 0x537, which is 1335. 0x53B (1339) is the only gap in
        // this run, which ends at 0x573 (1395).
        codeDescriptions.put(new Long(0x00000537), ErrorMessages.messageText1335);
        codeDescriptions.put(new Long(0x00000538), ErrorMessages.messageText1336);
        codeDescriptions.put(new Long(0x00000539), ErrorMessages.messageText1337);
        codeDescriptions.put(new Long(0x0000053A), ErrorMessages.messageText1338);
        codeDescriptions.put(new Long(0x0000053C), ErrorMessages.messageText1340);
        codeDescriptions.put(new Long(0x0000053D), ErrorMessages.messageText1341);
        codeDescriptions.put(new Long(0x0000053E), ErrorMessages.messageText1342);
        codeDescriptions.put(new Long(0x0000053F), ErrorMessages.messageText1343);
        codeDescriptions.put(new Long(0x00000540), ErrorMessages.messageText1344);
        codeDescriptions.put(new Long(0x00000541), ErrorMessages.messageText1345);
        codeDescriptions.put(new Long(0x00000542), ErrorMessages.messageText1346);
        codeDescriptions.put(new Long(0x00000543), ErrorMessages.messageText1347);
        codeDescriptions.put(new Long(0x00000544), ErrorMessages.messageText1348);
        codeDescriptions.put(new Long(0x00000545), ErrorMessages.messageText1349);
        codeDescriptions.put(new Long(0x00000546), ErrorMessages.messageText1350);
        codeDescriptions.put(new Long(0x00000547), ErrorMessages.messageText1351);
        codeDescriptions.put(new Long(0x00000548), ErrorMessages.messageText1352);
        codeDescriptions.put(new Long(0x00000549), ErrorMessages.messageText1353);
        codeDescriptions.put(new Long(0x0000054A), ErrorMessages.messageText1354);
        codeDescriptions.put(new Long(0x0000054B), ErrorMessages.messageText1355);
        codeDescriptions.put(new Long(0x0000054C), ErrorMessages.messageText1356);
        codeDescriptions.put(new Long(0x0000054D), ErrorMessages.messageText1357);
        codeDescriptions.put(new Long(0x0000054E), ErrorMessages.messageText1358);
        codeDescriptions.put(new Long(0x0000054F), ErrorMessages.messageText1359);
        codeDescriptions.put(new Long(0x00000550), ErrorMessages.messageText1360);
        codeDescriptions.put(new Long(0x00000551), ErrorMessages.messageText1361);
        codeDescriptions.put(new Long(0x00000552), ErrorMessages.messageText1362);
        codeDescriptions.put(new Long(0x00000553), ErrorMessages.messageText1363);
        codeDescriptions.put(new Long(0x00000554), ErrorMessages.messageText1364);
        codeDescriptions.put(new Long(0x00000555), ErrorMessages.messageText1365);
        codeDescriptions.put(new Long(0x00000556), ErrorMessages.messageText1366);
        codeDescriptions.put(new Long(0x00000557), ErrorMessages.messageText1367);
        codeDescriptions.put(new Long(0x00000558), ErrorMessages.messageText1368);
        codeDescriptions.put(new Long(0x00000559), ErrorMessages.messageText1369);
        codeDescriptions.put(new Long(0x0000055A), ErrorMessages.messageText1370);
        codeDescriptions.put(new Long(0x0000055B), ErrorMessages.messageText1371);
        codeDescriptions.put(new Long(0x0000055C), ErrorMessages.messageText1372);
        codeDescriptions.put(new Long(0x0000055D), ErrorMessages.messageText1373);
        codeDescriptions.put(new Long(0x0000055E), ErrorMessages.messageText1374);
        codeDescriptions.put(new Long(0x0000055F), ErrorMessages.messageText1375);
        codeDescriptions.put(new Long(0x00000560), ErrorMessages.messageText1376);
        codeDescriptions.put(new Long(0x00000561), ErrorMessages.messageText1377);
        codeDescriptions.put(new Long(0x00000562), ErrorMessages.messageText1378);
        codeDescriptions.put(new Long(0x00000563), ErrorMessages.messageText1379);
        codeDescriptions.put(new Long(0x00000564), ErrorMessages.messageText1380);
        codeDescriptions.put(new Long(0x00000565), ErrorMessages.messageText1381);
        codeDescriptions.put(new Long(0x00000566), ErrorMessages.messageText1382);
        codeDescriptions.put(new Long(0x00000567), ErrorMessages.messageText1383);
        codeDescriptions.put(new Long(0x00000568), ErrorMessages.messageText1384);
        codeDescriptions.put(new Long(0x00000569), ErrorMessages.messageText1385);
        codeDescriptions.put(new Long(0x0000056A), ErrorMessages.messageText1386);
        codeDescriptions.put(new Long(0x0000056B), ErrorMessages.messageText1387);
        codeDescriptions.put(new Long(0x0000056C), ErrorMessages.messageText1388);
        codeDescriptions.put(new Long(0x0000056D), ErrorMessages.messageText1389);
        codeDescriptions.put(new Long(0x0000056E), ErrorMessages.messageText1390);
        codeDescriptions.put(new Long(0x0000056F), ErrorMessages.messageText1391);
        codeDescriptions.put(new Long(0x00000570), ErrorMessages.messageText1392);
        codeDescriptions.put(new Long(0x00000571), ErrorMessages.messageText1393);
        codeDescriptions.put(new Long(0x00000572), ErrorMessages.messageText1394);
        codeDescriptions.put(new Long(0x00000573), ErrorMessages.messageText1395);
        // 0x5B3 is 1459 and 0x5B4 is 1460. They are the only keys between 0x573 and 0x6A4.
        codeDescriptions.put(new Long(0x000005B3), ErrorMessages.messageText1459);
        codeDescriptions.put(new Long(0x000005B4), ErrorMessages.messageText1460);
        // 0x6A4 is 1700, and the names return to the _NNNNL form from here.
        codeDescriptions.put(new Long(0x000006A4), ErrorMessages._1700L);
        codeDescriptions.put(new Long(0x000006A5), ErrorMessages._1701L);
        codeDescriptions.put(new Long(0x000006A6), ErrorMessages._1702L);
        codeDescriptions.put(new Long(0x000006A7), ErrorMessages._1703L);
        codeDescriptions.put(new Long(0x000006A8), ErrorMessages._1704L);
        codeDescriptions.put(new Long(0x000006A9), ErrorMessages._1705L);
        codeDescriptions.put(new Long(0x000006AA), ErrorMessages._1706L);
        codeDescriptions.put(new Long(0x000006AB), ErrorMessages._1707L);
        codeDescriptions.put(new Long(0x000006AC), ErrorMessages._1708L);
        codeDescriptions.put(new Long(0x000006AD), ErrorMessages._1709L);
        codeDescriptions.put(new Long(0x000006AE), ErrorMessages._1710L);
        codeDescriptions.put(new Long(0x000006AF), ErrorMessages._1711L);
        codeDescriptions.put(new Long(0x000006B0), ErrorMessages._1712L);
        codeDescriptions.put(new Long(0x000006B1), ErrorMessages._1713L);
        codeDescriptions.put(new Long(0x000006B2), ErrorMessages._1714L);
        codeDescriptions.put(new Long(0x000006B3), ErrorMessages._1715L);
        codeDescriptions.put(new Long(0x000006B4), ErrorMessages._1716L);
        codeDescriptions.put(new Long(0x000006B5), ErrorMessages._1717L);
        codeDescriptions.put(new Long(0x000006B6), ErrorMessages._1718L);
        codeDescriptions.put(new Long(0x000006B7), ErrorMessages._1719L);
        codeDescriptions.put(new Long(0x000006B8), ErrorMessages._1720L);
        codeDescriptions.put(new Long(0x000006B9), ErrorMessages._1721L);
        codeDescriptions.put(new Long(0x000006BA), ErrorMessages._1722L);
        codeDescriptions.put(new Long(0x000006BB), ErrorMessages._1723L);
        codeDescriptions.put(new Long(0x000006BC), ErrorMessages._1724L);
        codeDescriptions.put(new Long(0x000006BD), ErrorMessages._1725L);
        codeDescriptions.put(new Long(0x000006BE), ErrorMessages._1726L);
        codeDescriptions.put(new Long(0x000006BF), ErrorMessages._1727L);
        codeDescriptions.put(new Long(0x000006C0), ErrorMessages._1728L);
        // 0x6C1 (1729) and 0x6C3 (1731) are absent around this entry.
        codeDescriptions.put(new Long(0x000006C2), ErrorMessages._1730L);
        codeDescriptions.put(new Long(0x000006C4), ErrorMessages._1732L);
        codeDescriptions.put(new Long(0x000006C5), ErrorMessages._1733L);
        codeDescriptions.put(new Long(0x000006C6), ErrorMessages._1734L);
        codeDescriptions.put(new Long(0x000006C7), ErrorMessages._1735L);
        codeDescriptions.put(new Long(0x000006C8), ErrorMessages._1736L);
        codeDescriptions.put(new Long(0x000006C9), ErrorMessages._1737L);
        // 0x6CA (1738) has no entry before this one.
        codeDescriptions.put(new Long(0x000006CB), ErrorMessages._1739L);
        codeDescriptions.put(new Long(0x000006CC), ErrorMessages._1740L);
        codeDescriptions.put(new Long(0x000006CD), ErrorMessages._1741L);
        codeDescriptions.put(new Long(0x000006CE), ErrorMessages._1742L);
        codeDescriptions.put(new Long(0x000006CF), ErrorMessages._1743L);
        codeDescriptions.put(new Long(0x000006D0), ErrorMessages._1744L);
        // 0x6D1 is 1745, the value of ERROR_1745, so AutomationException(ERROR_1745) finds this
        // description.
        codeDescriptions.put(new Long(0x000006D1), ErrorMessages._1745L);
        codeDescriptions.put(new Long(0x000006D2), ErrorMessages._1746L);
        codeDescriptions.put(new Long(0x000006D3), ErrorMessages._1747L);
        codeDescriptions.put(new Long(0x000006D4), ErrorMessages._1748L);
        codeDescriptions.put(new Long(0x000006D5), ErrorMessages._1749L);
        codeDescriptions.put(new Long(0x000006D6), ErrorMessages._1750L);
        codeDescriptions.put(new Long(0x000006D7), ErrorMessages._1751L);
        codeDescriptions.put(new Long(0x000006D8), ErrorMessages._1752L);
        codeDescriptions.put(new Long(0x000006D9), ErrorMessages._1753L);
        codeDescriptions.put(new Long(0x000006DA), ErrorMessages._1754L);
        codeDescriptions.put(new Long(0x000006DB), ErrorMessages._1755L);
        codeDescriptions.put(new Long(0x000006DC), ErrorMessages._1756L);
        codeDescriptions.put(new Long(0x000006DD), ErrorMessages._1757L);
        codeDescriptions.put(new Long(0x000006DE), ErrorMessages._1758L);
        codeDescriptions.put(new Long(0x000006DF), ErrorMessages._1759L);
        codeDescriptions.put(new Long(0x000006E0), ErrorMessages._1760L);
        codeDescriptions.put(new Long(0x000006E1), ErrorMessages._1761L);
        codeDescriptions.put(new Long(0x000006E2), ErrorMessages._1762L);
        codeDescriptions.put(new Long(0x000006E3), ErrorMessages._1763L);
        codeDescriptions.put(new Long(0x000006E4), ErrorMessages._1764L);
        codeDescriptions.put(new Long(0x000006E5), ErrorMessages._1765L);
        // 0x6E6 is 1766, the value of ERROR_1766.
        codeDescriptions.put(new Long(0x000006E6), ErrorMessages._1766L);
        codeDescriptions.put(new Long(0x000006E7), ErrorMessages._1767L);
        codeDescriptions.put(new Long(0x000006E8), ErrorMessages._1768L);
        codeDescriptions.put(new Long(0x000006E9), ErrorMessages._1769L);
        codeDescriptions.put(new Long(0x000006EA), ErrorMessages._1770L);
        codeDescriptions.put(new Long(0x000006EB), ErrorMessages._1771L);
        codeDescriptions.put(new Long(0x000006EC), ErrorMessages._1772L);
        codeDescriptions.put(new Long(0x000006ED), ErrorMessages._1773L);
        codeDescriptions.put(new Long(0x000006EE), ErrorMessages._1774L);
        codeDescriptions.put(new Long(0x000006EF), ErrorMessages._1775L);
        // 0x6F0 (1776) has no entry before this one.
        codeDescriptions.put(new Long(0x000006F1), ErrorMessages._1777L);
        codeDescriptions.put(new Long(0x000006F2), ErrorMessages._1778L);
        codeDescriptions.put(new Long(0x000006F3), ErrorMessages._1779L);
        codeDescriptions.put(new Long(0x000006F4), ErrorMessages._1780L);
        codeDescriptions.put(new Long(0x000006F5), ErrorMessages._1781L);
        codeDescriptions.put(new Long(0x000006F6), ErrorMessages._1782L);
        codeDescriptions.put(new Long(0x000006F7), ErrorMessages._1783L);
        codeDescriptions.put(new Long(0x000006F8), ErrorMessages._1784L);
        codeDescriptions.put(new Long(0x000006F9), ErrorMessages._1785L);
        codeDescriptions.put(new Long(0x000006FA), ErrorMessages._1786L);
        codeDescriptions.put(new Long(0x000006FB), ErrorMessages._1787L);
        codeDescriptions.put(new Long(0x000006FC), ErrorMessages._1788L);
        codeDescriptions.put(new Long(0x000006FD), ErrorMessages._1789L);
        codeDescriptions.put(new Long(0x000006FE), ErrorMessages._1790L);
        codeDescriptions.put(new Long(0x000006FF), ErrorMessages._1791L);
        codeDescriptions.put(new Long(0x00000700), ErrorMessages._1792L);
        codeDescriptions.put(new Long(0x00000701), ErrorMessages._1793L);
        codeDescriptions.put(new Long(0x00000702), ErrorMessages._1794L);
        codeDescriptions.put(new Long(0x00000703), ErrorMessages._1795L);
        codeDescriptions.put(new Long(0x00000704), ErrorMessages._1796L);
        codeDescriptions.put(new Long(0x00000705), ErrorMessages._1797L);
        codeDescriptions.put(new Long(0x00000706), ErrorMessages._1798L);

        // 0x707 is 1799. The run continues without gaps to 0x728 (1832).
        codeDescriptions.put(new Long(0x00000707), ErrorMessages._1799L);
        codeDescriptions.put(new Long(0x00000708), ErrorMessages._1800L);
        codeDescriptions.put(new Long(0x00000709), ErrorMessages._1801L);
        codeDescriptions.put(new Long(0x0000070A), ErrorMessages._1802L);
        codeDescriptions.put(new Long(0x0000070B), ErrorMessages._1803L);
        codeDescriptions.put(new Long(0x0000070C), ErrorMessages._1804L);
        codeDescriptions.put(new Long(0x0000070D), ErrorMessages._1805L);
        codeDescriptions.put(new Long(0x0000070E), ErrorMessages._1806L);
        codeDescriptions.put(new Long(0x0000070F), ErrorMessages._1807L);
        codeDescriptions.put(new Long(0x00000710), ErrorMessages._1808L);
        codeDescriptions.put(new Long(0x00000711), ErrorMessages._1809L);
        codeDescriptions.put(new Long(0x00000712), ErrorMessages._1810L);
        codeDescriptions.put(new Long(0x00000713), ErrorMessages._1811L);
        codeDescriptions.put(new Long(0x00000714), ErrorMessages._1812L);
        codeDescriptions.put(new Long(0x00000715), ErrorMessages._1813L);
        codeDescriptions.put(new Long(0x00000716), ErrorMessages._1814L);
        codeDescriptions.put(new Long(0x00000717), ErrorMessages._1815L);
        codeDescriptions.put(new Long(0x00000718), ErrorMessages._1816L);
        codeDescriptions.put(new Long(0x00000719), ErrorMessages._1817L);
        codeDescriptions.put(new Long(0x0000071A), ErrorMessages._1818L);
        codeDescriptions.put(new Long(0x0000071B), ErrorMessages._1819L);
        codeDescriptions.put(new Long(0x0000071C), ErrorMessages._1820L);
        codeDescriptions.put(new Long(0x0000071D), ErrorMessages._1821L);
        codeDescriptions.put(new Long(0x0000071E), ErrorMessages._1822L);
        codeDescriptions.put(new Long(0x0000071F), ErrorMessages._1823L);
        codeDescriptions.put(new Long(0x00000720), ErrorMessages._1824L);
        codeDescriptions.put(new Long(0x00000721), ErrorMessages._1825L);
        codeDescriptions.put(new Long(0x00000722), ErrorMessages._1826L);
        codeDescriptions.put(new Long(0x00000723), ErrorMessages._1827L);
        codeDescriptions.put(new Long(0x00000724), ErrorMessages._1828L);
        codeDescriptions.put(new Long(0x00000725), ErrorMessages._1829L);
        codeDescriptions.put(new Long(0x00000726), ErrorMessages._1830L);
        codeDescriptions.put(new Long(0x00000727), ErrorMessages._1831L);
        codeDescriptions.put(new Long(0x00000728), ErrorMessages._1832L);
        // 0x76A is 1898, and the run goes through 0x779 (1913). 0x776 and 0x778 are keys here, but
        // they are different Long values from HRESULT_80070776 and HRESULT_80070778, which are not
        // keys.
        codeDescriptions.put(new Long(0x0000076A), ErrorMessages._1898L);
        codeDescriptions.put(new Long(0x0000076B), ErrorMessages._1899L);
        codeDescriptions.put(new Long(0x0000076C), ErrorMessages._1900L);
        codeDescriptions.put(new Long(0x0000076D), ErrorMessages._1901L);
        codeDescriptions.put(new Long(0x0000076E), ErrorMessages._1902L);
        codeDescriptions.put(new Long(0x0000076F), ErrorMessages._1903L);
        codeDescriptions.put(new Long(0x00000770), ErrorMessages._1904L);
        codeDescriptions.put(new Long(0x00000771), ErrorMessages._1905L);
        codeDescriptions.put(new Long(0x00000772), ErrorMessages._1906L);
        codeDescriptions.put(new Long(0x00000773), ErrorMessages._1907L);
        codeDescriptions.put(new Long(0x00000774), ErrorMessages._1908L);
        codeDescriptions.put(new Long(0x00000775), ErrorMessages._1909L);
        codeDescriptions.put(new Long(0x00000776), ErrorMessages._1910L);
        codeDescriptions.put(new Long(0x00000777), ErrorMessages._1911L);
        codeDescriptions.put(new Long(0x00000778), ErrorMessages._1912L);
        codeDescriptions.put(new Long(0x00000779), ErrorMessages._1913L);
        // 0x17E6 is 6118 (4096 + 7·256 + 14·16 + 6), the largest of the small codes.
        codeDescriptions.put(new Long(0x000017E6), ErrorMessages._6118L);

        // From here keys at or above 0x80000000 carry the L suffix so that they stay positive
        // longs. Without it, 0x8000FFFF would be the int -2147418113, which widens to a negative
        // long that never equals HRESULT_8000FFFF.
        codeDescriptions.put(new Long(0x8000FFFFL), ErrorMessages._0X8000FFFFL);
        codeDescriptions.put(new Long(0x80004001L), ErrorMessages._0X80004001L);
        // 0x8007000EL and the small key 0x0E are separate Long values. A lookup with one does not
        // find the description stored under the other.
        codeDescriptions.put(new Long(0x8007000EL), ErrorMessages._0X8007000EL);
        codeDescriptions.put(new Long(0x80070057L), ErrorMessages._0X80070057L);
        codeDescriptions.put(new Long(0x80004002L), ErrorMessages._0X80004002L);
        codeDescriptions.put(new Long(0x80004003L), ErrorMessages._0X80004003L);
        codeDescriptions.put(new Long(0x80070006L), ErrorMessages._0X80070006L);
        codeDescriptions.put(new Long(0x80004004L), ErrorMessages._0X80004004L);
        codeDescriptions.put(new Long(0x80004005L), ErrorMessages._0X80004005L);
        codeDescriptions.put(new Long(0x80070005L), ErrorMessages._0X80070005L);
        // 0x80000001L through 0x8000000AL are consecutive. In hex, 0x8000000A follows 0x80000009,
        // so there are ten codes in all.
        codeDescriptions.put(new Long(0x80000001L), ErrorMessages._0X80000001L);
        codeDescriptions.put(new Long(0x80000002L), ErrorMessages._0X80000002L);
        codeDescriptions.put(new Long(0x80000003L), ErrorMessages._0X80000003L);
        codeDescriptions.put(new Long(0x80000004L), ErrorMessages._0X80000004L);
        codeDescriptions.put(new Long(0x80000005L), ErrorMessages._0X80000005L);
        codeDescriptions.put(new Long(0x80000006L), ErrorMessages._0X80000006L);
        codeDescriptions.put(new Long(0x80000007L), ErrorMessages._0X80000007L);
        codeDescriptions.put(new Long(0x80000008L), ErrorMessages._0X80000008L);
        codeDescriptions.put(new Long(0x80000009L), ErrorMessages._0X80000009L);
        codeDescriptions.put(new Long(0x8000000AL), ErrorMessages._0X8000000AL);
        // 0x80004006L through 0x80004021L run without gaps, 28 codes.
        codeDescriptions.put(new Long(0x80004006L), ErrorMessages._0X80004006L);
        codeDescriptions.put(new Long(0x80004007L), ErrorMessages._0X80004007L);
        codeDescriptions.put(new Long(0x80004008L), ErrorMessages._0X80004008L);
        codeDescriptions.put(new Long(0x80004009L), ErrorMessages._0X80004009L);
        codeDescriptions.put(new Long(0x8000400AL), ErrorMessages._0X8000400AL);
        codeDescriptions.put(new Long(0x8000400BL), ErrorMessages._0X8000400BL);
        codeDescriptions.put(new Long(0x8000400CL), ErrorMessages._0X8000400CL);
        codeDescriptions.put(new Long(0x8000400DL), ErrorMessages._0X8000400DL);
        codeDescriptions.put(new Long(0x8000400EL), ErrorMessages._0X8000400EL);
        codeDescriptions.put(new Long(0x8000400FL), ErrorMessages._0X8000400FL);
        codeDescriptions.put(new Long(0x80004010L), ErrorMessages._0X80004010L);
        codeDescriptions.put(new Long(0x80004011L), ErrorMessages._0X80004011L);
        codeDescriptions.put(new Long(0x80004012L), ErrorMessages._0X80004012L);
        codeDescriptions.put(new Long(0x80004013L), ErrorMessages._0X80004013L);
        codeDescriptions.put(new Long(0x80004014L), ErrorMessages._0X80004014L);
        codeDescriptions.put(new Long(0x80004015L), ErrorMessages._0X80004015L);
        codeDescriptions.put(new Long(0x80004016L), ErrorMessages._0X80004016L);
        codeDescriptions.put(new Long(0x80004017L), ErrorMessages._0X80004017L);
        codeDescriptions.put(new Long(0x80004018L), ErrorMessages._0X80004018L);
        codeDescriptions.put(new Long(0x80004019L), ErrorMessages._0X80004019L);
        codeDescriptions.put(new Long(0x8000401AL), ErrorMessages._0X8000401AL);
        codeDescriptions.put(new Long(0x8000401BL), ErrorMessages._0X8000401BL);
        codeDescriptions.put(new Long(0x8000401CL), ErrorMessages._0X8000401CL);
        codeDescriptions.put(new Long(0x8000401DL), ErrorMessages._0X8000401DL);
        codeDescriptions.put(new Long(0x8000401EL), ErrorMessages._0X8000401EL);
        codeDescriptions.put(new Long(0x8000401FL), ErrorMessages._0X8000401FL);
        codeDescriptions.put(new Long(0x80004020L), ErrorMessages._0X80004020L);
        codeDescriptions.put(new Long(0x80004021L), ErrorMessages._0X80004021L);
        // 0x80040000L through 0x80040012L make 19 consecutive codes, and 0x80040009L among them is
        // the value of HRESULT_80040009.
        codeDescriptions.put(new Long(0x80040000L), ErrorMessages._0X80040000L);
        codeDescriptions.put(new Long(0x80040001L), ErrorMessages._0X80040001L);
        codeDescriptions.put(new Long(0x80040002L), ErrorMessages._0X80040002L);
        codeDescriptions.put(new Long(0x80040003L), ErrorMessages._0X80040003L);
        codeDescriptions.put(new Long(0x80040004L), ErrorMessages._0X80040004L);
        codeDescriptions.put(new Long(0x80040005L), ErrorMessages._0X80040005L);
        codeDescriptions.put(new Long(0x80040006L), ErrorMessages._0X80040006L);
        codeDescriptions.put(new Long(0x80040007L), ErrorMessages._0X80040007L);
        codeDescriptions.put(new Long(0x80040008L), ErrorMessages._0X80040008L);
        codeDescriptions.put(new Long(0x80040009L), ErrorMessages._0X80040009L);
        codeDescriptions.put(new Long(0x8004000AL), ErrorMessages._0X8004000AL);
        codeDescriptions.put(new Long(0x8004000BL), ErrorMessages._0X8004000BL);
        codeDescriptions.put(new Long(0x8004000CL), ErrorMessages._0X8004000CL);
        codeDescriptions.put(new Long(0x8004000DL), ErrorMessages._0X8004000DL);
        codeDescriptions.put(new Long(0x8004000EL), ErrorMessages._0X8004000EL);
        codeDescriptions.put(new Long(0x8004000FL), ErrorMessages._0X8004000FL);
        codeDescriptions.put(new Long(0x80040010L), ErrorMessages._0X80040010L);
        codeDescriptions.put(new Long(0x80040011L), ErrorMessages._0X80040011L);
        codeDescriptions.put(new Long(0x80040012L), ErrorMessages._0X80040012L);
        // 0x80040064L is 0x64 (100) above 0x80040000L. This run stops at 0x8004006DL, and the
        // following keys are scattered.
        codeDescriptions.put(new Long(0x80040064L), ErrorMessages._0X80040064L);
        codeDescriptions.put(new Long(0x80040065L), ErrorMessages._0X80040065L);
        codeDescriptions.put(new Long(0x80040066L), ErrorMessages._0X80040066L);
        codeDescriptions.put(new Long(0x80040067L), ErrorMessages._0X80040067L);
        codeDescriptions.put(new Long(0x80040068L), ErrorMessages._0X80040068L);
        codeDescriptions.put(new Long(0x80040069L), ErrorMessages._0X80040069L);
        codeDescriptions.put(new Long(0x8004006AL), ErrorMessages._0X8004006AL);
        codeDescriptions.put(new Long(0x8004006BL), ErrorMessages._0X8004006BL);
        codeDescriptions.put(new Long(0x8004006CL), ErrorMessages._0X8004006CL);
        codeDescriptions.put(new Long(0x8004006DL), ErrorMessages._0X8004006DL);
        codeDescriptions.put(new Long(0x80040110L), ErrorMessages._0X80040110L);
        codeDescriptions.put(new Long(0x80040111L), ErrorMessages._0X80040111L);
        codeDescriptions.put(new Long(0x80040140L), ErrorMessages._0X80040140L);
        codeDescriptions.put(new Long(0x80040150L), ErrorMessages._0X80040150L);
        codeDescriptions.put(new Long(0x80040151L), ErrorMessages._0X80040151L);
        codeDescriptions.put(new Long(0x80040152L), ErrorMessages._0X80040152L);
        codeDescriptions.put(new Long(0x80040153L), ErrorMessages._0X80040153L);
        codeDescriptions.put(new Long(0x80040154L), ErrorMessages._0X80040154L);
        codeDescriptions.put(new Long(0x80040155L), ErrorMessages._0X80040155L);
        codeDescriptions.put(new Long(0x80040170L), ErrorMessages._0X80040170L);
        codeDescriptions.put(new Long(0x80040180L), ErrorMessages._0X80040180L);
        codeDescriptions.put(new Long(0x80040181L), ErrorMessages._0X80040181L);
        // 0x800401A0L to 0x800401D4L form small runs separated by gaps, for example 0x800401C5L is
        // followed by 0x800401D0L.
        codeDescriptions.put(new Long(0x800401A0L), ErrorMessages._0X800401A0L);
        codeDescriptions.put(new Long(0x800401A1L), ErrorMessages._0X800401A1L);
        codeDescriptions.put(new Long(0x800401C0L), ErrorMessages._0X800401C0L);
        codeDescriptions.put(new Long(0x800401C1L), ErrorMessages._0X800401C1L);
        codeDescriptions.put(new Long(0x800401C2L), ErrorMessages._0X800401C2L);
        codeDescriptions.put(new Long(0x800401C3L), ErrorMessages._0X800401C3L);
        codeDescriptions.put(new Long(0x800401C4L), ErrorMessages._0X800401C4L);
        codeDescriptions.put(new Long(0x800401C5L), ErrorMessages._0X800401C5L);
        codeDescriptions.put(new Long(0x800401D0L), ErrorMessages._0X800401D0L);
        codeDescriptions.put(new Long(0x800401D1L), ErrorMessages._0X800401D1L);
        codeDescriptions.put(new Long(0x800401D2L), ErrorMessages._0X800401D2L);
        codeDescriptions.put(new Long(0x800401D3L), ErrorMessages._0X800401D3L);
        codeDescriptions.put(new Long(0x800401D4L), ErrorMessages._0X800401D4L);
        // 0x800401E0L through 0x800401FFL cover all 32 values of that block without a gap.
        codeDescriptions.put(new Long(0x800401E0L), ErrorMessages._0X800401E0L);
        codeDescriptions.put(new Long(0x800401E1L), ErrorMessages._0X800401E1L);
        codeDescriptions.put(new Long(0x800401E2L), ErrorMessages._0X800401E2L);
        codeDescriptions.put(new Long(0x800401E3L), ErrorMessages._0X800401E3L);
        codeDescriptions.put(new Long(0x800401E4L), ErrorMessages._0X800401E4L);
        codeDescriptions.put(new Long(0x800401E5L), ErrorMessages._0X800401E5L);
        codeDescriptions.put(new Long(0x800401E6L), ErrorMessages._0X800401E6L);
        codeDescriptions.put(new Long(0x800401E7L), ErrorMessages._0X800401E7L);
        codeDescriptions.put(new Long(0x800401E8L), ErrorMessages._0X800401E8L);
        codeDescriptions.put(new Long(0x800401E9L), ErrorMessages._0X800401E9L);
        codeDescriptions.put(new Long(0x800401EAL), ErrorMessages._0X800401EAL);
        codeDescriptions.put(new Long(0x800401EBL), ErrorMessages._0X800401EBL);
        codeDescriptions.put(new Long(0x800401ECL), ErrorMessages._0X800401ECL);
        codeDescriptions.put(new Long(0x800401EDL), ErrorMessages._0X800401EDL);
        codeDescriptions.put(new Long(0x800401EEL), ErrorMessages._0X800401EEL);
        codeDescriptions.put(new Long(0x800401EFL), ErrorMessages._0X800401EFL);
        codeDescriptions.put(new Long(0x800401F0L), ErrorMessages._0X800401F0L);
        codeDescriptions.put(new Long(0x800401F1L), ErrorMessages._0X800401F1L);
        codeDescriptions.put(new Long(0x800401F2L), ErrorMessages._0X800401F2L);
        codeDescriptions.put(new Long(0x800401F3L), ErrorMessages._0X800401F3L);
        codeDescriptions.put(new Long(0x800401F4L), ErrorMessages._0X800401F4L);
        codeDescriptions.put(new Long(0x800401F5L), ErrorMessages._0X800401F5L);
        codeDescriptions.put(new Long(0x800401F6L), ErrorMessages._0X800401F6L);
        codeDescriptions.put(new Long(0x800401F7L), ErrorMessages._0X800401F7L);
        codeDescriptions.put(new Long(0x800401F8L), ErrorMessages._0X800401F8L);
        codeDescriptions.put(new Long(0x800401F9L), ErrorMessages._0X800401F9L);
        codeDescriptions.put(new Long(0x800401FAL), ErrorMessages._0X800401FAL);
        codeDescriptions.put(new Long(0x800401FBL), ErrorMessages._0X800401FBL);
        codeDescriptions.put(new Long(0x800401FCL), ErrorMessages._0X800401FCL);
        codeDescriptions.put(new Long(0x800401FDL), ErrorMessages._0X800401FDL);
        codeDescriptions.put(new Long(0x800401FEL), ErrorMessages._0X800401FEL);
        codeDescriptions.put(new Long(0x800401FFL), ErrorMessages._0X800401FFL);
        // These keys are below 0x80000000, so they need no L suffix to stay positive. Any new key
        // with the top bit set does need one.
        codeDescriptions.put(new Long(0x00040000), ErrorMessages._0X00040000L);
        codeDescriptions.put(new Long(0x00040001), ErrorMessages._0X00040001L);
        codeDescriptions.put(new Long(0x00040002), ErrorMessages._0X00040002L);
        codeDescriptions.put(new Long(0x00040100), ErrorMessages._0X00040100L);
        codeDescriptions.put(new Long(0x00040101), ErrorMessages._0X00040101L);
        codeDescriptions.put(new Long(0x00040102), ErrorMessages._0X00040102L);
        codeDescriptions.put(new Long(0x00040130), ErrorMessages._0X00040130L);
        codeDescriptions.put(new Long(0x00040140), ErrorMessages._0X00040140L);
        codeDescriptions.put(new Long(0x00040170), ErrorMessages._0X00040170L);
        codeDescriptions.put(new Long(0x00040171), ErrorMessages._0X00040171L);
        codeDescriptions.put(new Long(0x00040172), ErrorMessages._0X00040172L);
        codeDescriptions.put(new Long(0x00040180), ErrorMessages._0X00040180L);
        codeDescriptions.put(new Long(0x00040181), ErrorMessages._0X00040181L);
        codeDescriptions.put(new Long(0x00040182), ErrorMessages._0X00040182L);
        codeDescriptions.put(new Long(0x000401A0), ErrorMessages._0X000401A0L);
        codeDescriptions.put(new Long(0x000401C0), ErrorMessages._0X000401C0L);
        codeDescriptions.put(new Long(0x000401E2), ErrorMessages._0X000401E2L);
        codeDescriptions.put(new Long(0x000401E4), ErrorMessages._0X000401E4L);
        codeDescriptions.put(new Long(0x000401E5), ErrorMessages._0X000401E5L);
        codeDescriptions.put(new Long(0x000401E6), ErrorMessages._0X000401E6L);
        codeDescriptions.put(new Long(0x000401E7), ErrorMessages._0X000401E7L);
        // 0x80080009L is followed by 0x80080010L. The step is hexadecimal, so 0x8008000AL through
        // 0x8008000FL are not keys.
        codeDescriptions.put(new Long(0x80080001L), ErrorMessages._0X80080001L);
        codeDescriptions.put(new Long(0x80080002L), ErrorMessages._0X80080002L);
        codeDescriptions.put(new Long(0x80080003L), ErrorMessages._0X80080003L);
        codeDescriptions.put(new Long(0x80080004L), ErrorMessages._0X80080004L);
        codeDescriptions.put(new Long(0x80080005L), ErrorMessages._0X80080005L);
        codeDescriptions.put(new Long(0x80080006L), ErrorMessages._0X80080006L);
        codeDescriptions.put(new Long(0x80080007L), ErrorMessages._0X80080007L);
        codeDescriptions.put(new Long(0x80080008L), ErrorMessages._0X80080008L);
        codeDescriptions.put(new Long(0x80080009L), ErrorMessages._0X80080009L);
        codeDescriptions.put(new Long(0x80080010L), ErrorMessages._0X80080010L);
        codeDescriptions.put(new Long(0x80080011L), ErrorMessages._0X80080011L);
        // 0x00080012 has the top bit clear and is written without L, unlike its neighbours.
        codeDescriptions.put(new Long(0x00080012), ErrorMessages._0X00080012L);
        // 0x80020001L to 0x80020011L, with 0x80020002L absent. This run holds the values of
        // HRESULT_80020004, 80020005, 80020006, 80020007, 80020009 and 8002000B, so
        // AutomationException(long) with any of them finds a description.
        codeDescriptions.put(new Long(0x80020001L), ErrorMessages._0X80020001L);
        codeDescriptions.put(new Long(0x80020003L), ErrorMessages._0X80020003L);
        codeDescriptions.put(new Long(0x80020004L), ErrorMessages._0X80020004L);
        codeDescriptions.put(new Long(0x80020005L), ErrorMessages._0X80020005L);
        codeDescriptions.put(new Long(0x80020006L), ErrorMessages._0X80020006L);
        codeDescriptions.put(new Long(0x80020007L), ErrorMessages._0X80020007L);
        codeDescriptions.put(new Long(0x80020008L), ErrorMessages._0X80020008L);
        codeDescriptions.put(new Long(0x80020009L), ErrorMessages._0X80020009L);
        codeDescriptions.put(new Long(0x8002000AL), ErrorMessages._0X8002000AL);
        codeDescriptions.put(new Long(0x8002000BL), ErrorMessages._0X8002000BL);
        codeDescriptions.put(new Long(0x8002000CL), ErrorMessages._0X8002000CL);
        codeDescriptions.put(new Long(0x8002000DL), ErrorMessages._0X8002000DL);
        codeDescriptions.put(new Long(0x8002000EL), ErrorMessages._0X8002000EL);
        codeDescriptions.put(new Long(0x8002000FL), ErrorMessages._0X8002000FL);
        codeDescriptions.put(new Long(0x80020010L), ErrorMessages._0X80020010L);
        codeDescriptions.put(new Long(0x80020011L), ErrorMessages._0X80020011L);
        // From 0x80028016L the keys are sparse, for example jumping from 0x80028019L to
        // 0x8002801CL, so neighbouring codes cannot be assumed present.
        codeDescriptions.put(new Long(0x80028016L), ErrorMessages._0X80028016L);
        codeDescriptions.put(new Long(0x80028018L), ErrorMessages._0X80028018L);
        codeDescriptions.put(new Long(0x80028019L), ErrorMessages._0X80028019L);
        codeDescriptions.put(new Long(0x8002801CL), ErrorMessages._0X8002801CL);
        codeDescriptions.put(new Long(0x8002801DL), ErrorMessages._0X8002801DL);
        codeDescriptions.put(new Long(0x80028027L), ErrorMessages._0X80028027L);
        codeDescriptions.put(new Long(0x80028028L), ErrorMessages._0X80028028L);
        codeDescriptions.put(new Long(0x80028029L), ErrorMessages._0X80028029L);
        codeDescriptions.put(new Long(0x8002802AL), ErrorMessages._0X8002802AL);
        codeDescriptions.put(new Long(0x8002802BL), ErrorMessages._0X8002802BL);
        codeDescriptions.put(new Long(0x8002802CL), ErrorMessages._0X8002802CL);
        codeDescriptions.put(new Long(0x8002802DL), ErrorMessages._0X8002802DL);
        codeDescriptions.put(new Long(0x8002802EL), ErrorMessages._0X8002802EL);
        codeDescriptions.put(new Long(0x8002802FL), ErrorMessages._0X8002802FL);
        codeDescriptions.put(new Long(0x800288BDL), ErrorMessages._0X800288BDL);
        codeDescriptions.put(new Long(0x800288C5L), ErrorMessages._0X800288C5L);
        codeDescriptions.put(new Long(0x800288C6L), ErrorMessages._0X800288C6L);
        codeDescriptions.put(new Long(0x800288CFL), ErrorMessages._0X800288CFL);
        codeDescriptions.put(new Long(0x80028CA0L), ErrorMessages._0X80028CA0L);
        codeDescriptions.put(new Long(0x80028CA1L), ErrorMessages._0X80028CA1L);
        codeDescriptions.put(new Long(0x80028CA2L), ErrorMessages._0X80028CA2L);
        codeDescriptions.put(new Long(0x80028CA3L), ErrorMessages._0X80028CA3L);
        codeDescriptions.put(new Long(0x80029C4AL), ErrorMessages._0X80029C4AL);
        codeDescriptions.put(new Long(0x80029C83L), ErrorMessages._0X80029C83L);
        codeDescriptions.put(new Long(0x80029C84L), ErrorMessages._0X80029C84L);

        // 0x80010001L here equals HRESULT_80010001, and the run to 0x80010012L has no gaps.
        codeDescriptions.put(new Long(0x80010001L), ErrorMessages._0X80010001L);
        codeDescriptions.put(new Long(0x80010002L), ErrorMessages._0X80010002L);
        codeDescriptions.put(new Long(0x80010003L), ErrorMessages._0X80010003L);
        codeDescriptions.put(new Long(0x80010004L), ErrorMessages._0X80010004L);
        codeDescriptions.put(new Long(0x80010005L), ErrorMessages._0X80010005L);
        codeDescriptions.put(new Long(0x80010006L), ErrorMessages._0X80010006L);
        codeDescriptions.put(new Long(0x80010007L), ErrorMessages._0X80010007L);
        codeDescriptions.put(new Long(0x80010008L), ErrorMessages._0X80010008L);
        codeDescriptions.put(new Long(0x80010009L), ErrorMessages._0X80010009L);
        codeDescriptions.put(new Long(0x8001000AL), ErrorMessages._0X8001000AL);
        codeDescriptions.put(new Long(0x8001000BL), ErrorMessages._0X8001000BL);
        codeDescriptions.put(new Long(0x8001000CL), ErrorMessages._0X8001000CL);
        codeDescriptions.put(new Long(0x8001000DL), ErrorMessages._0X8001000DL);
        codeDescriptions.put(new Long(0x8001000EL), ErrorMessages._0X8001000EL);
        codeDescriptions.put(new Long(0x8001000FL), ErrorMessages._0X8001000FL);
        codeDescriptions.put(new Long(0x80010010L), ErrorMessages._0X80010010L);
        codeDescriptions.put(new Long(0x80010011L), ErrorMessages._0X80010011L);
        codeDescriptions.put(new Long(0x80010012L), ErrorMessages._0X80010012L);
        // 0x80010100L to 0x8001011DL is contiguous, 30 codes. It contains HRESULT_80010105,
        // HRESULT_80010113, HRESULT_80010114 and HRESULT_8001011B.
        codeDescriptions.put(new Long(0x80010100L), ErrorMessages._0X80010100L);
        codeDescriptions.put(new Long(0x80010101L), ErrorMessages._0X80010101L);
        codeDescriptions.put(new Long(0x80010102L), ErrorMessages._0X80010102L);
        codeDescriptions.put(new Long(0x80010103L), ErrorMessages._0X80010103L);
        codeDescriptions.put(new Long(0x80010104L), ErrorMessages._0X80010104L);
        codeDescriptions.put(new Long(0x80010105L), ErrorMessages._0X80010105L);
        codeDescriptions.put(new Long(0x80010106L), ErrorMessages._0X80010106L);
        codeDescriptions.put(new Long(0x80010107L), ErrorMessages._0X80010107L);
        codeDescriptions.put(new Long(0x80010108L), ErrorMessages._0X80010108L);
        codeDescriptions.put(new Long(0x80010109L), ErrorMessages._0X80010109L);
        codeDescriptions.put(new Long(0x8001010AL), ErrorMessages._0X8001010AL);
        codeDescriptions.put(new Long(0x8001010BL), ErrorMessages._0X8001010BL);
        codeDescriptions.put(new Long(0x8001010CL), ErrorMessages._0X8001010CL);
        codeDescriptions.put(new Long(0x8001010DL), ErrorMessages._0X8001010DL);
        codeDescriptions.put(new Long(0x8001010EL), ErrorMessages._0X8001010EL);
        codeDescriptions.put(new Long(0x8001010FL), ErrorMessages._0X8001010FL);
        codeDescriptions.put(new Long(0x80010110L), ErrorMessages._0X80010110L);
        codeDescriptions.put(new Long(0x80010111L), ErrorMessages._0X80010111L);
        codeDescriptions.put(new Long(0x80010112L), ErrorMessages._0X80010112L);
        codeDescriptions.put(new Long(0x80010113L), ErrorMessages._0X80010113L);
        codeDescriptions.put(new Long(0x80010114L), ErrorMessages._0X80010114L);
        codeDescriptions.put(new Long(0x80010115L), ErrorMessages._0X80010115L);
        codeDescriptions.put(new Long(0x80010116L), ErrorMessages._0X80010116L);
        codeDescriptions.put(new Long(0x80010117L), ErrorMessages._0X80010117L);
        codeDescriptions.put(new Long(0x80010118L), ErrorMessages._0X80010118L);
        codeDescriptions.put(new Long(0x80010119L), ErrorMessages._0X80010119L);
        codeDescriptions.put(new Long(0x8001011AL), ErrorMessages._0X8001011AL);
        codeDescriptions.put(new Long(0x8001011BL), ErrorMessages._0X8001011BL);
        codeDescriptions.put(new Long(0x8001011CL), ErrorMessages._0X8001011CL);
        codeDescriptions.put(new Long(0x8001011DL), ErrorMessages._0X8001011DL);
        // The value of HRESULT_8001FFFF, stored apart from the runs above.
        codeDescriptions.put(new Long(0x8001FFFFL), ErrorMessages._0X8001FFFFL);

        // 0x80090001L through 0x80090021L, 33 consecutive codes.
        codeDescriptions.put(new Long(0x80090001L), ErrorMessages._0X80090001L);
        codeDescriptions.put(new Long(0x80090002L), ErrorMessages._0X80090002L);
        codeDescriptions.put(new Long(0x80090003L), ErrorMessages._0X80090003L);
        codeDescriptions.put(new Long(0x80090004L), ErrorMessages._0X80090004L);
        codeDescriptions.put(new Long(0x80090005L), ErrorMessages._0X80090005L);
        codeDescriptions.put(new Long(0x80090006L), ErrorMessages._0X80090006L);
        codeDescriptions.put(new Long(0x80090007L), ErrorMessages._0X80090007L);
        codeDescriptions.put(new Long(0x80090008L), ErrorMessages._0X80090008L);
        codeDescriptions.put(new Long(0x80090009L), ErrorMessages._0X80090009L);
        codeDescriptions.put(new Long(0x8009000AL), ErrorMessages._0X8009000AL);
        codeDescriptions.put(new Long(0x8009000BL), ErrorMessages._0X8009000BL);
        codeDescriptions.put(new Long(0x8009000CL), ErrorMessages._0X8009000CL);
        codeDescriptions.put(new Long(0x8009000DL), ErrorMessages._0X8009000DL);
        codeDescriptions.put(new Long(0x8009000EL), ErrorMessages._0X8009000EL);
        codeDescriptions.put(new Long(0x8009000FL), ErrorMessages._0X8009000FL);
        codeDescriptions.put(new Long(0x80090010L), ErrorMessages._0X80090010L);
        codeDescriptions.put(new Long(0x80090011L), ErrorMessages._0X80090011L);
        codeDescriptions.put(new Long(0x80090012L), ErrorMessages._0X80090012L);
        codeDescriptions.put(new Long(0x80090013L), ErrorMessages._0X80090013L);
        codeDescriptions.put(new Long(0x80090014L), ErrorMessages._0X80090014L);
        codeDescriptions.put(new Long(0x80090015L), ErrorMessages._0X80090015L);
        codeDescriptions.put(new Long(0x80090016L), ErrorMessages._0X80090016L);
        codeDescriptions.put(new Long(0x80090017L), ErrorMessages._0X80090017L);
        codeDescriptions.put(new Long(0x80090018L), ErrorMessages._0X80090018L);
        codeDescriptions.put(new Long(0x80090019L), ErrorMessages._0X80090019L);
        codeDescriptions.put(new Long(0x8009001AL), ErrorMessages._0X8009001AL);
        codeDescriptions.put(new Long(0x8009001BL), ErrorMessages._0X8009001BL);
        codeDescriptions.put(new Long(0x8009001CL), ErrorMessages._0X8009001CL);
        codeDescriptions.put(new Long(0x8009001DL), ErrorMessages._0X8009001DL);
        codeDescriptions.put(new Long(0x8009001EL), ErrorMessages._0X8009001EL);
        codeDescriptions.put(new Long(0x8009001FL), ErrorMessages._0X8009001FL);
        codeDescriptions.put(new Long(0x80090020L), ErrorMessages._0X80090020L);
        codeDescriptions.put(new Long(0x80090021L), ErrorMessages._0X80090021L);

        // Two runs: 0x800B0001L to 0x800B000BL and 0x800B0100L to 0x800B010AL, each 11 codes, with
        // nothing in between.
        codeDescriptions.put(new Long(0x800B0001L), ErrorMessages._0X800B0001L);
        codeDescriptions.put(new Long(0x800B0002L), ErrorMessages._0X800B0002L);
        codeDescriptions.put(new Long(0x800B0003L), ErrorMessages._0X800B0003L);
        codeDescriptions.put(new Long(0x800B0004L), ErrorMessages._0X800B0004L);
        codeDescriptions.put(new Long(0x800B0005L), ErrorMessages._0X800B0005L);
        codeDescriptions.put(new Long(0x800B0006L), ErrorMessages._0X800B0006L);
        codeDescriptions.put(new Long(0x800B0007L), ErrorMessages._0X800B0007L);
        codeDescriptions.put(new Long(0x800B0008L), ErrorMessages._0X800B0008L);
        codeDescriptions.put(new Long(0x800B0009L), ErrorMessages._0X800B0009L);
        codeDescriptions.put(new Long(0x800B000AL), ErrorMessages._0X800B000AL);
        codeDescriptions.put(new Long(0x800B000BL), ErrorMessages._0X800B000BL);
        codeDescriptions.put(new Long(0x800B0100L), ErrorMessages._0X800B0100L);
        codeDescriptions.put(new Long(0x800B0101L), ErrorMessages._0X800B0101L);
        codeDescriptions.put(new Long(0x800B0102L), ErrorMessages._0X800B0102L);
        codeDescriptions.put(new Long(0x800B0103L), ErrorMessages._0X800B0103L);
        codeDescriptions.put(new Long(0x800B0104L), ErrorMessages._0X800B0104L);
        codeDescriptions.put(new Long(0x800B0105L), ErrorMessages._0X800B0105L);
        codeDescriptions.put(new Long(0x800B0106L), ErrorMessages._0X800B0106L);
        codeDescriptions.put(new Long(0x800B0107L), ErrorMessages._0X800B0107L);
        codeDescriptions.put(new Long(0x800B0108L), ErrorMessages._0X800B0108L);
        codeDescriptions.put(new Long(0x800B0109L), ErrorMessages._0X800B0109L);
        codeDescriptions.put(new Long(0x800B010AL), ErrorMessages._0X800B010AL);

        // The last ten entries, for codes 0x8004E002L to 0x8004E020L, take their text from decode
        // instead of ErrorMessages, so it is computed during class initialization. The keys in
        // this group are not contiguous.
        codeDescriptions.put(new Long(0x8004E002L), decode(""));
        codeDescriptions.put(new Long(0x8004E003L), decode(""));
        codeDescriptions.put(new Long(0x8004E004L), decode(""));
        codeDescriptions.put(new Long(0x8004E005L), decode(""));
        codeDescriptions.put(new Long(0x8004E007L), decode(""));
        codeDescriptions.put(new Long(0x8004E00CL), decode(""));
        codeDescriptions.put(new Long(0x8004E00DL), decode(""));
        codeDescriptions.put(new Long(0x8004E00EL), decode(""));
        codeDescriptions.put(new Long(0x8004E00FL), decode(""));
        codeDescriptions.put(new Long(0x8004E020L), decode(""));

    }
}
