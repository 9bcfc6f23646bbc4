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

    static final long ZERO_CODE      = 0;

    static final long ONE_CODE       = 0x0001;
   
    static final long HRESULT_80020006 = 0x80020006L;

    static final long HRESULT_80020007 = 0x80020007L;
   
    static final long HRESULT_80020009 = 0x80020009L;

    static final long HRESULT_80020005 = 0x80020005L;

    static final long HRESULT_8002000B = 0x8002000BL;

    static final long HRESULT_80010113 = 0x80010113L;

    static final long ERROR_1745 = 1745;

    static final long ERROR_1766 = 1766;

    static final long HRESULT_8001FFFF = 0x8001FFFFL;

    static final long HRESULT_80070776 = 0x80070776L;

    static final long HRESULT_80020004 = 0x80020004L;

    static final long HRESULT_80010105 = 0x80010105L;

    static final long HRESULT_80070778 = 0x80070778L;

    static final long HRESULT_80004002 = 0x80004002L;           // E_NOINTERFACE
    
    static final long HRESULT_80000004 = 0x80000004L;

    static final long HRESULT_80010114 = 0x80010114L;

    static final long HRESULT_80004001 = 0x80004001L;           // E_NOTIMPL

    static final long HRESULT_80040009 = 0x80040009L;

    static final long HRESULT_8000FFFF = 0x8000FFFFL;           // E_UNEXPECTED

    static final long HRESULT_80070110 = 0x80070110L;

    static final long HRESULT_8001011B = 0x8001011BL;

    static final long HRESULT_80010001 = 0x80010001L;          // RPC_E_CALL_REJECTED;

    String source, description;
    long code;

    /**
     * Returns the source of the error.
     */
    public String getSource() {
        return source;
    }


    /**
     * Returns the answer to the
     * question "what went wrong?".
     *
      * @see  #getCode()
     */
    public String getDescription() {
        return description;
    }


    /**
     * Returns the COM error code.
     *
     * @see  #toString
     */
    public long getCode() {
        return code;
    }


   /**
     * Returns the error code in hexadecimal together with the description
     * and, when present, the source.
     */
    public String toString() {
        String out = decode("")
                               + Long.toHexString(code) + decode("")
                               + description;
        if ((source == null) || (source.length() == 0))
            return out;
        else
            return out + decode("") + source + "";
    }


    AutomationException(String source, String description, long code) {
        super(decode("") + description);
        this.source = source;
        this.description = description==null?"":description;
        this.code = code;
    }


    // The description is looked up in the table of known error codes
    AutomationException(long opcode, String source) {
        this(source
                                   , (String) codeDescriptions.get(new Long(opcode))
                                   , opcode);
    }


    AutomationException(long opcode) {
        this(opcode, "");
    }


    // Decodes an obfuscated string literal
    private static String decode(String in) {
        char[] out = in.toCharArray();
        for (int j = 0, length = out.length; j < length; j++) {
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
            out[j] = (char) (out[j] ^ enc);
        }
        return new String(out);
    }


    public AutomationException(long code, String source, String description) {
        super(decode("") + description);
        this.code = code;
        this.source = source;
        this.description = description;
    }


    public AutomationException(Throwable t) {
        code = HRESULT_80020009;
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        source = sw.toString();
        description = t + "";
    }


    void setCode(long code) {
        this.code = code;
    }


    /**
     * Allows any calling application to get called back in the
     * event of an error.  To remove this interceptor, set the value to
     * <tt>null</tt>.
     */
    public static void setExceptionInterceptor(ExceptionInterceptor exceptionInterceptor) {
        AutomationException.exceptionInterceptor = exceptionInterceptor;
    }


    // Wraps a throwable, giving the interceptor the first chance to supply the exception
    static AutomationException fromThrowable(Throwable t) {
        if (t instanceof InvocationTargetException)
            t = ((InvocationTargetException) t).getTargetException();
        AutomationException out = null;

        if (exceptionInterceptor != null)
            out = exceptionInterceptor.handleException(t);

        if (out == null) {
            if (t instanceof AutomationException)
                return (AutomationException) t;

            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            String source = sw.toString();
            String description = t.getMessage();
            if ((description == null) || (description.length() == 0))
                description = t + "";
            long code = t instanceof IllegalArgumentException ? HRESULT_80020005 : HRESULT_80020009;
            out = new AutomationException(code, source, description);
        }

        return out;
    }


    static ExceptionInterceptor exceptionInterceptor;

    static Hashtable codeDescriptions = new Hashtable();

    static {

        codeDescriptions.put(new Long(0x00000005), ErrorMessages.message5);
        codeDescriptions.put(new Long(0x0000000C), ErrorMessages.message12);
        codeDescriptions.put(new Long(0x0000000E), ErrorMessages.message14);
        codeDescriptions.put(new Long(0x00000020), ErrorMessages.message32);
        codeDescriptions.put(new Long(0x00000021), ErrorMessages.message33);
        codeDescriptions.put(new Long(0x0000003A), ErrorMessages.message58);
        codeDescriptions.put(new Long(0x0000003B), ErrorMessages.message59);
        codeDescriptions.put(new Long(0x00000040), ErrorMessages.message64);
        codeDescriptions.put(new Long(0x00000041), ErrorMessages.message65);
        codeDescriptions.put(new Long(0x00000043), ErrorMessages.message67);
        codeDescriptions.put(new Long(0x00000044), ErrorMessages.message68);
        codeDescriptions.put(new Long(0x00000045), ErrorMessages.message69);
        codeDescriptions.put(new Long(0x00000046), ErrorMessages.message70);
        codeDescriptions.put(new Long(0x00000047), ErrorMessages.message71);
        codeDescriptions.put(new Long(0x00000056), ErrorMessages.message86);
        codeDescriptions.put(new Long(0x00000059), ErrorMessages.message89);
        codeDescriptions.put(new Long(0x00000064), ErrorMessages.message100);
        codeDescriptions.put(new Long(0x00000065), ErrorMessages.message101);
        codeDescriptions.put(new Long(0x00000066), ErrorMessages.message102);
        codeDescriptions.put(new Long(0x00000067), ErrorMessages.message103);
        codeDescriptions.put(new Long(0x0000006D), ErrorMessages.message109);
        codeDescriptions.put(new Long(0x0000006F), ErrorMessages.message111);
        codeDescriptions.put(new Long(0x000000E6), ErrorMessages.message230);
        codeDescriptions.put(new Long(0x000000E7), ErrorMessages.message231);
        codeDescriptions.put(new Long(0x000000E8), ErrorMessages.message232);
        codeDescriptions.put(new Long(0x000000E9), ErrorMessages.message233);
        codeDescriptions.put(new Long(0x000000EA), ErrorMessages.message234);
        codeDescriptions.put(new Long(0x000000F0), ErrorMessages.message240);
        codeDescriptions.put(new Long(0x000003E3), ErrorMessages.message995);
        codeDescriptions.put(new Long(0x000003E4), ErrorMessages.message996);
        codeDescriptions.put(new Long(0x000003E5), ErrorMessages.message997);
        codeDescriptions.put(new Long(0x000003E6), ErrorMessages.message998);
        codeDescriptions.put(new Long(0x000003E9), ErrorMessages.message1001);
        codeDescriptions.put(new Long(0x00000420), ErrorMessages.message1056);
        codeDescriptions.put(new Long(0x00000421), ErrorMessages.message1057);
        codeDescriptions.put(new Long(0x00000422), ErrorMessages.message1058);
        codeDescriptions.put(new Long(0x00000423), ErrorMessages.message1059);
        codeDescriptions.put(new Long(0x00000424), ErrorMessages.message1060);
        codeDescriptions.put(new Long(0x00000425), ErrorMessages.message1061);
        codeDescriptions.put(new Long(0x00000426), ErrorMessages.message1062);
        codeDescriptions.put(new Long(0x00000428), ErrorMessages.message1064);
        codeDescriptions.put(new Long(0x0000042B), ErrorMessages.message1067);
        codeDescriptions.put(new Long(0x0000042D), ErrorMessages.message1069);
        codeDescriptions.put(new Long(0x0000042E), ErrorMessages.message1070);
        codeDescriptions.put(new Long(0x0000045A), ErrorMessages.message1114);
        codeDescriptions.put(new Long(0x0000045B), ErrorMessages.message1115);
        codeDescriptions.put(new Long(0x0000047E), ErrorMessages.message1150);
        codeDescriptions.put(new Long(0x0000047F), ErrorMessages.message1151);
        codeDescriptions.put(new Long(0x00000480), ErrorMessages.message1152);
        codeDescriptions.put(new Long(0x00000481), ErrorMessages.message1153);
        codeDescriptions.put(new Long(0x00000482), ErrorMessages.message1154);
        codeDescriptions.put(new Long(0x0000089A), ErrorMessages.message2202);
        codeDescriptions.put(new Long(0x000008CA), ErrorMessages.message2250);
        codeDescriptions.put(new Long(0x00000961), ErrorMessages.message2401);
        codeDescriptions.put(new Long(0x00000962), ErrorMessages.message2402);
        codeDescriptions.put(new Long(0x00000964), ErrorMessages.message2404);
        codeDescriptions.put(new Long(0x000004B0), ErrorMessages.message1200);
        codeDescriptions.put(new Long(0x000004B1), ErrorMessages.message1201);
        codeDescriptions.put(new Long(0x000004B3), ErrorMessages.message1203);
        codeDescriptions.put(new Long(0x000004B4), ErrorMessages.message1204);
        codeDescriptions.put(new Long(0x000004B5), ErrorMessages.message1205);
        codeDescriptions.put(new Long(0x000004B6), ErrorMessages.message1206);

        codeDescriptions.put(new Long(0x000004B9), ErrorMessages.message1209);
        codeDescriptions.put(new Long(0x000004BA), ErrorMessages.message1210);
        codeDescriptions.put(new Long(0x000004BB), ErrorMessages.message1211);
        codeDescriptions.put(new Long(0x000004BC), ErrorMessages.message1212);
        codeDescriptions.put(new Long(0x000004BD), ErrorMessages.message1213);
        codeDescriptions.put(new Long(0x000004BE), ErrorMessages.message1214);

        codeDescriptions.put(new Long(0x000004C0), ErrorMessages.message1216);
        codeDescriptions.put(new Long(0x000004C1), ErrorMessages.message1217);
        codeDescriptions.put(new Long(0x000004C2), ErrorMessages.message1218);
        codeDescriptions.put(new Long(0x000004C3), ErrorMessages.message1219);
        codeDescriptions.put(new Long(0x000004C4), ErrorMessages.message1220);
        codeDescriptions.put(new Long(0x000004C5), ErrorMessages.message1221);
        codeDescriptions.put(new Long(0x000004C6), ErrorMessages.message1222);
        codeDescriptions.put(new Long(0x000004C7), ErrorMessages.message1223);

        codeDescriptions.put(new Long(0x000004C9), ErrorMessages.message1225);
        codeDescriptions.put(new Long(0x000004CA), ErrorMessages.message1226);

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
        codeDescriptions.put(new Long(0x000005B3), ErrorMessages.messageText1459);
        codeDescriptions.put(new Long(0x000005B4), ErrorMessages.messageText1460);
        codeDescriptions.put(new Long(0x000006A4), ErrorMessages.stringConst1700);
        codeDescriptions.put(new Long(0x000006A5), ErrorMessages.stringConst1701);
        codeDescriptions.put(new Long(0x000006A6), ErrorMessages.stringConst1702);
        codeDescriptions.put(new Long(0x000006A7), ErrorMessages.stringConst1703);
        codeDescriptions.put(new Long(0x000006A8), ErrorMessages.stringConst1704);
        codeDescriptions.put(new Long(0x000006A9), ErrorMessages.stringConst1705);
        codeDescriptions.put(new Long(0x000006AA), ErrorMessages.stringConst1706);
        codeDescriptions.put(new Long(0x000006AB), ErrorMessages.stringConst1707);
        codeDescriptions.put(new Long(0x000006AC), ErrorMessages.stringConst1708);
        codeDescriptions.put(new Long(0x000006AD), ErrorMessages.stringConst1709);
        codeDescriptions.put(new Long(0x000006AE), ErrorMessages.stringConst1710);
        codeDescriptions.put(new Long(0x000006AF), ErrorMessages.stringConst1711);
        codeDescriptions.put(new Long(0x000006B0), ErrorMessages.stringConst1712);
        codeDescriptions.put(new Long(0x000006B1), ErrorMessages.stringConst1713);
        codeDescriptions.put(new Long(0x000006B2), ErrorMessages.stringConst1714);
        codeDescriptions.put(new Long(0x000006B3), ErrorMessages.stringConst1715);
        codeDescriptions.put(new Long(0x000006B4), ErrorMessages.stringConst1716);
        codeDescriptions.put(new Long(0x000006B5), ErrorMessages.stringConst1717);
        codeDescriptions.put(new Long(0x000006B6), ErrorMessages.stringConst1718);
        codeDescriptions.put(new Long(0x000006B7), ErrorMessages.stringConst1719);
        codeDescriptions.put(new Long(0x000006B8), ErrorMessages.stringConst1720);
        codeDescriptions.put(new Long(0x000006B9), ErrorMessages.stringConst1721);
        codeDescriptions.put(new Long(0x000006BA), ErrorMessages.stringConst1722);
        codeDescriptions.put(new Long(0x000006BB), ErrorMessages.stringConst1723);
        codeDescriptions.put(new Long(0x000006BC), ErrorMessages.stringConst1724);
        codeDescriptions.put(new Long(0x000006BD), ErrorMessages.stringConst1725);
        codeDescriptions.put(new Long(0x000006BE), ErrorMessages.stringConst1726);
        codeDescriptions.put(new Long(0x000006BF), ErrorMessages.stringConst1727);
        codeDescriptions.put(new Long(0x000006C0), ErrorMessages.stringConst1728);
        codeDescriptions.put(new Long(0x000006C2), ErrorMessages.stringConst1730);
        codeDescriptions.put(new Long(0x000006C4), ErrorMessages.stringConst1732);
        codeDescriptions.put(new Long(0x000006C5), ErrorMessages.stringConst1733);
        codeDescriptions.put(new Long(0x000006C6), ErrorMessages.stringConst1734);
        codeDescriptions.put(new Long(0x000006C7), ErrorMessages.stringConst1735);
        codeDescriptions.put(new Long(0x000006C8), ErrorMessages.stringConst1736);
        codeDescriptions.put(new Long(0x000006C9), ErrorMessages.stringConst1737);
        codeDescriptions.put(new Long(0x000006CB), ErrorMessages.stringConst1739);
        codeDescriptions.put(new Long(0x000006CC), ErrorMessages.stringConst1740);
        codeDescriptions.put(new Long(0x000006CD), ErrorMessages.stringConst1741);
        codeDescriptions.put(new Long(0x000006CE), ErrorMessages.stringConst1742);
        codeDescriptions.put(new Long(0x000006CF), ErrorMessages.stringConst1743);
        codeDescriptions.put(new Long(0x000006D0), ErrorMessages.stringConst1744);
        codeDescriptions.put(new Long(0x000006D1), ErrorMessages.stringConst1745);
        codeDescriptions.put(new Long(0x000006D2), ErrorMessages.stringConst1746);
        codeDescriptions.put(new Long(0x000006D3), ErrorMessages.stringConst1747);
        codeDescriptions.put(new Long(0x000006D4), ErrorMessages.stringConst1748);
        codeDescriptions.put(new Long(0x000006D5), ErrorMessages.stringConst1749);
        codeDescriptions.put(new Long(0x000006D6), ErrorMessages.stringConst1750);
        codeDescriptions.put(new Long(0x000006D7), ErrorMessages.stringConst1751);
        codeDescriptions.put(new Long(0x000006D8), ErrorMessages.stringConst1752);
        codeDescriptions.put(new Long(0x000006D9), ErrorMessages.stringConst1753);
        codeDescriptions.put(new Long(0x000006DA), ErrorMessages.stringConst1753);
        codeDescriptions.put(new Long(0x000006DB), ErrorMessages.stringConst1755);
        codeDescriptions.put(new Long(0x000006DC), ErrorMessages.stringConst1756);
        codeDescriptions.put(new Long(0x000006DD), ErrorMessages.stringConst1757);
        codeDescriptions.put(new Long(0x000006DE), ErrorMessages.stringConst1758);
        codeDescriptions.put(new Long(0x000006DF), ErrorMessages.stringConst1759);
        codeDescriptions.put(new Long(0x000006E0), ErrorMessages.stringConst1760);
        codeDescriptions.put(new Long(0x000006E1), ErrorMessages.stringConst1761);
        codeDescriptions.put(new Long(0x000006E2), ErrorMessages.stringConst1762);
        codeDescriptions.put(new Long(0x000006E3), ErrorMessages.stringConst1763);
        codeDescriptions.put(new Long(0x000006E4), ErrorMessages.stringConst1764);
        codeDescriptions.put(new Long(0x000006E5), ErrorMessages.stringConst1765);
        codeDescriptions.put(new Long(0x000006E6), ErrorMessages.stringConst1766);
        codeDescriptions.put(new Long(0x000006E7), ErrorMessages.stringConst1767);
        codeDescriptions.put(new Long(0x000006E8), ErrorMessages.stringConst1768);
        codeDescriptions.put(new Long(0x000006E9), ErrorMessages.stringConst1769);
        codeDescriptions.put(new Long(0x000006EA), ErrorMessages.stringConst1770);
        codeDescriptions.put(new Long(0x000006EB), ErrorMessages.stringConst1771);
        codeDescriptions.put(new Long(0x000006EC), ErrorMessages.stringConst1772);
        codeDescriptions.put(new Long(0x000006ED), ErrorMessages.stringConst1773);
        codeDescriptions.put(new Long(0x000006EE), ErrorMessages.stringConst1774);
        codeDescriptions.put(new Long(0x000006EF), ErrorMessages.stringConst1775);
        codeDescriptions.put(new Long(0x000006F1), ErrorMessages.stringConst1777);
        codeDescriptions.put(new Long(0x000006F2), ErrorMessages.stringConst1778);
        codeDescriptions.put(new Long(0x000006F3), ErrorMessages.stringConst1779);
        codeDescriptions.put(new Long(0x000006F4), ErrorMessages.stringConst1780);
        codeDescriptions.put(new Long(0x000006F5), ErrorMessages.stringConst1781);
        codeDescriptions.put(new Long(0x000006F6), ErrorMessages.stringConst1782);
        codeDescriptions.put(new Long(0x000006F7), ErrorMessages.stringConst1783);
        codeDescriptions.put(new Long(0x000006F8), ErrorMessages.stringConst1784);
        codeDescriptions.put(new Long(0x000006F9), ErrorMessages.stringConst1785);
        codeDescriptions.put(new Long(0x000006FA), ErrorMessages.stringConst1786);
        codeDescriptions.put(new Long(0x000006FB), ErrorMessages.stringConst1787);
        codeDescriptions.put(new Long(0x000006FC), ErrorMessages.stringConst1788);
        codeDescriptions.put(new Long(0x000006FD), ErrorMessages.stringConst1789);
        codeDescriptions.put(new Long(0x000006FE), ErrorMessages.stringConst1790);
        codeDescriptions.put(new Long(0x000006FF), ErrorMessages.stringConst1791);
        codeDescriptions.put(new Long(0x00000700), ErrorMessages.stringConst1792);
        codeDescriptions.put(new Long(0x00000701), ErrorMessages.stringConst1793);
        codeDescriptions.put(new Long(0x00000702), ErrorMessages.stringConst1794);
        codeDescriptions.put(new Long(0x00000703), ErrorMessages.stringConst1795);
        codeDescriptions.put(new Long(0x00000704), ErrorMessages.stringConst1796);
        codeDescriptions.put(new Long(0x00000705), ErrorMessages.stringConst1797);
        codeDescriptions.put(new Long(0x00000706), ErrorMessages.stringConst1798);

        codeDescriptions.put(new Long(0x00000707), ErrorMessages.text1799);
        codeDescriptions.put(new Long(0x00000708), ErrorMessages.text1800);
        codeDescriptions.put(new Long(0x00000709), ErrorMessages.text1801);
        codeDescriptions.put(new Long(0x0000070A), ErrorMessages.text1802);
        codeDescriptions.put(new Long(0x0000070B), ErrorMessages.text1803);
        codeDescriptions.put(new Long(0x0000070C), ErrorMessages.text1804);
        codeDescriptions.put(new Long(0x0000070D), ErrorMessages.text1805);
        codeDescriptions.put(new Long(0x0000070E), ErrorMessages.text1806);
        codeDescriptions.put(new Long(0x0000070F), ErrorMessages.text1807);
        codeDescriptions.put(new Long(0x00000710), ErrorMessages.text1808);
        codeDescriptions.put(new Long(0x00000711), ErrorMessages.text1809);
        codeDescriptions.put(new Long(0x00000712), ErrorMessages.text1810);
        codeDescriptions.put(new Long(0x00000713), ErrorMessages.text1811);
        codeDescriptions.put(new Long(0x00000714), ErrorMessages.text1812);
        codeDescriptions.put(new Long(0x00000715), ErrorMessages.text1813);
        codeDescriptions.put(new Long(0x00000716), ErrorMessages.text1814);
        codeDescriptions.put(new Long(0x00000717), ErrorMessages.text1815);
        codeDescriptions.put(new Long(0x00000718), ErrorMessages.text1816);
        codeDescriptions.put(new Long(0x00000719), ErrorMessages.text1817);
        codeDescriptions.put(new Long(0x0000071A), ErrorMessages.text1818);
        codeDescriptions.put(new Long(0x0000071B), ErrorMessages.text1819);
        codeDescriptions.put(new Long(0x0000071C), ErrorMessages.text1820);
        codeDescriptions.put(new Long(0x0000071D), ErrorMessages.text1821);
        codeDescriptions.put(new Long(0x0000071E), ErrorMessages.text1822);
        codeDescriptions.put(new Long(0x0000071F), ErrorMessages.text1823);
        codeDescriptions.put(new Long(0x00000720), ErrorMessages.text1824);
        codeDescriptions.put(new Long(0x00000721), ErrorMessages.text1825);
        codeDescriptions.put(new Long(0x00000722), ErrorMessages.text1826);
        codeDescriptions.put(new Long(0x00000723), ErrorMessages.text1827);
        codeDescriptions.put(new Long(0x00000724), ErrorMessages.text1828);
        codeDescriptions.put(new Long(0x00000725), ErrorMessages.text1829);
        codeDescriptions.put(new Long(0x00000726), ErrorMessages.text1830);
        codeDescriptions.put(new Long(0x00000727), ErrorMessages.text1831);
        codeDescriptions.put(new Long(0x00000728), ErrorMessages.text1832);
        codeDescriptions.put(new Long(0x0000076A), ErrorMessages.text1898);
        codeDescriptions.put(new Long(0x0000076B), ErrorMessages.text1899);
        codeDescriptions.put(new Long(0x0000076C), ErrorMessages.text1900);
        codeDescriptions.put(new Long(0x0000076D), ErrorMessages.text1901);
        codeDescriptions.put(new Long(0x0000076E), ErrorMessages.text1902);
        codeDescriptions.put(new Long(0x0000076F), ErrorMessages.text1903);
        codeDescriptions.put(new Long(0x00000770), ErrorMessages.text1904);
        codeDescriptions.put(new Long(0x00000771), ErrorMessages.text1905);
        codeDescriptions.put(new Long(0x00000772), ErrorMessages.text1906);
        codeDescriptions.put(new Long(0x00000773), ErrorMessages.text1907);
        codeDescriptions.put(new Long(0x00000774), ErrorMessages.text1908);
        codeDescriptions.put(new Long(0x00000775), ErrorMessages.text1909);
        codeDescriptions.put(new Long(0x00000776), ErrorMessages.text1910);
        codeDescriptions.put(new Long(0x00000777), ErrorMessages.text1911);
        codeDescriptions.put(new Long(0x00000778), ErrorMessages.text1912);
        codeDescriptions.put(new Long(0x00000779), ErrorMessages.text1913);
        codeDescriptions.put(new Long(0x000017E6), ErrorMessages.text6118);

        codeDescriptions.put(new Long(0x8000FFFFL), ErrorMessages.hresult0x8000FFFF);
        codeDescriptions.put(new Long(0x80004001L), ErrorMessages.hresult0x80004001);
        codeDescriptions.put(new Long(0x8007000EL), ErrorMessages.hresult0x8007000E);
        codeDescriptions.put(new Long(0x80070057L), ErrorMessages.hresult0x80070057);
        codeDescriptions.put(new Long(0x80004002L), ErrorMessages.hresult0x80004002);
        codeDescriptions.put(new Long(0x80004003L), ErrorMessages.hresult0x80004003);
        codeDescriptions.put(new Long(0x80070006L), ErrorMessages.hresult0x80070006);
        codeDescriptions.put(new Long(0x80004004L), ErrorMessages.hresult0x80004004);
        codeDescriptions.put(new Long(0x80004005L), ErrorMessages.hresult0x80004005);
        codeDescriptions.put(new Long(0x80070005L), ErrorMessages.hresult0x80070005);
        codeDescriptions.put(new Long(0x80000001L), ErrorMessages.hresult0x80000001);
        codeDescriptions.put(new Long(0x80000002L), ErrorMessages.hresult0x80000002);
        codeDescriptions.put(new Long(0x80000003L), ErrorMessages.hresult0x80000003);
        codeDescriptions.put(new Long(0x80000004L), ErrorMessages.hresult0x80000004);
        codeDescriptions.put(new Long(0x80000005L), ErrorMessages.hresult0x80000005);
        codeDescriptions.put(new Long(0x80000006L), ErrorMessages.hresult0x80000006);
        codeDescriptions.put(new Long(0x80000007L), ErrorMessages.hresult0x80000007);
        codeDescriptions.put(new Long(0x80000008L), ErrorMessages.hresult0x80000008);
        codeDescriptions.put(new Long(0x80000009L), ErrorMessages.hresult0x80000009);
        codeDescriptions.put(new Long(0x8000000AL), ErrorMessages.hresult0x8000000A);
        codeDescriptions.put(new Long(0x80004006L), ErrorMessages.hresult0x80004006);
        codeDescriptions.put(new Long(0x80004007L), ErrorMessages.hresult0x80004007);
        codeDescriptions.put(new Long(0x80004008L), ErrorMessages.hresult0x80004008);
        codeDescriptions.put(new Long(0x80004009L), ErrorMessages.hresult0x80004009);
        codeDescriptions.put(new Long(0x8000400AL), ErrorMessages.hresult0x8000400A);
        codeDescriptions.put(new Long(0x8000400BL), ErrorMessages.hresult0x8000400B);
        codeDescriptions.put(new Long(0x8000400CL), ErrorMessages.hresult0x8000400C);
        codeDescriptions.put(new Long(0x8000400DL), ErrorMessages.hresult0x8000400D);
        codeDescriptions.put(new Long(0x8000400EL), ErrorMessages.hresult0x8000400E);
        codeDescriptions.put(new Long(0x8000400FL), ErrorMessages.hresult0x8000400F);
        codeDescriptions.put(new Long(0x80004010L), ErrorMessages.hresult0x80004010);
        codeDescriptions.put(new Long(0x80004011L), ErrorMessages.hresult0x80004011);
        codeDescriptions.put(new Long(0x80004012L), ErrorMessages.hresult0x80004012);
        codeDescriptions.put(new Long(0x80004013L), ErrorMessages.hresult0x80004013);
        codeDescriptions.put(new Long(0x80004014L), ErrorMessages.hresult0x80004014);
        codeDescriptions.put(new Long(0x80004015L), ErrorMessages.hresult0x80004015);
        codeDescriptions.put(new Long(0x80004016L), ErrorMessages.hresult0x80004016);
        codeDescriptions.put(new Long(0x80004017L), ErrorMessages.hresult0x80004017);
        codeDescriptions.put(new Long(0x80004018L), ErrorMessages.hresult0x80004018);
        codeDescriptions.put(new Long(0x80004019L), ErrorMessages.ErrorMessage80004019);
        codeDescriptions.put(new Long(0x8000401AL), ErrorMessages.ErrorMessage8000401A);
        codeDescriptions.put(new Long(0x8000401BL), ErrorMessages.ErrorMessage8000401B);
        codeDescriptions.put(new Long(0x8000401CL), ErrorMessages.ErrorMessage8000401C);
        codeDescriptions.put(new Long(0x8000401DL), ErrorMessages.ErrorMessage8000401D);
        codeDescriptions.put(new Long(0x8000401EL), ErrorMessages.ErrorMessage8000401E);
        codeDescriptions.put(new Long(0x8000401FL), ErrorMessages.ErrorMessage8000401F);
        codeDescriptions.put(new Long(0x80004020L), ErrorMessages.ErrorMessage80004020);
        codeDescriptions.put(new Long(0x80004021L), ErrorMessages.ErrorMessage80004021);
        codeDescriptions.put(new Long(0x80040000L), ErrorMessages.ErrorMessage80040000);
        codeDescriptions.put(new Long(0x80040001L), ErrorMessages.ErrorMessage80040001);
        codeDescriptions.put(new Long(0x80040002L), ErrorMessages.ErrorMessage80040002);
        codeDescriptions.put(new Long(0x80040003L), ErrorMessages.ErrorMessage80040003);
        codeDescriptions.put(new Long(0x80040004L), ErrorMessages.ErrorMessage80040004);
        codeDescriptions.put(new Long(0x80040005L), ErrorMessages.ErrorMessage80040005);
        codeDescriptions.put(new Long(0x80040006L), ErrorMessages.ErrorMessage80040006);
        codeDescriptions.put(new Long(0x80040007L), ErrorMessages.ErrorMessage80040007);
        codeDescriptions.put(new Long(0x80040008L), ErrorMessages.ErrorMessage80040008);
        codeDescriptions.put(new Long(0x80040009L), ErrorMessages.ErrorMessage80040009);
        codeDescriptions.put(new Long(0x8004000AL), ErrorMessages.ErrorMessage8004000A);
        codeDescriptions.put(new Long(0x8004000BL), ErrorMessages.ErrorMessage8004000B);
        codeDescriptions.put(new Long(0x8004000CL), ErrorMessages.ErrorMessage8004000C);
        codeDescriptions.put(new Long(0x8004000DL), ErrorMessages.ErrorMessage8004000D);
        codeDescriptions.put(new Long(0x8004000EL), ErrorMessages.ErrorMessage8004000E);
        codeDescriptions.put(new Long(0x8004000FL), ErrorMessages.ErrorMessage8004000F);
        codeDescriptions.put(new Long(0x80040010L), ErrorMessages.ErrorMessage80040010);
        codeDescriptions.put(new Long(0x80040011L), ErrorMessages.ErrorMessage80040011);
        codeDescriptions.put(new Long(0x80040012L), ErrorMessages.ErrorMessage80040012);
        codeDescriptions.put(new Long(0x80040064L), ErrorMessages.ErrorMessage80040064);
        codeDescriptions.put(new Long(0x80040065L), ErrorMessages.ErrorMessage80040065);
        codeDescriptions.put(new Long(0x80040066L), ErrorMessages.ErrorMessage80040066);
        codeDescriptions.put(new Long(0x80040067L), ErrorMessages.ErrorMessage80040067);
        codeDescriptions.put(new Long(0x80040068L), ErrorMessages.ErrorMessage80040068);
        codeDescriptions.put(new Long(0x80040069L), ErrorMessages.ErrorMessage80040069);
        codeDescriptions.put(new Long(0x8004006AL), ErrorMessages.ErrorMessage8004006A);
        codeDescriptions.put(new Long(0x8004006BL), ErrorMessages.ErrorMessage8004006B);
        codeDescriptions.put(new Long(0x8004006CL), ErrorMessages.ErrorMessage8004006C);
        codeDescriptions.put(new Long(0x8004006DL), ErrorMessages.ErrorMessage8004006D);
        codeDescriptions.put(new Long(0x80040110L), ErrorMessages.ErrorMessage80040110);
        codeDescriptions.put(new Long(0x80040111L), ErrorMessages.ErrorMessage80040111);
        codeDescriptions.put(new Long(0x80040140L), ErrorMessages.ErrorMessage80040140);
        codeDescriptions.put(new Long(0x80040150L), ErrorMessages.ErrorMessage80040150);
        codeDescriptions.put(new Long(0x80040151L), ErrorMessages.ErrorMessage80040151);
        codeDescriptions.put(new Long(0x80040152L), ErrorMessages.ErrorMessage80040152);
        codeDescriptions.put(new Long(0x80040153L), ErrorMessages.ErrorMessage80040153);
        codeDescriptions.put(new Long(0x80040154L), ErrorMessages.ErrorMessage80040154);
        codeDescriptions.put(new Long(0x80040155L), ErrorMessages.ErrorMessage80040155);
        codeDescriptions.put(new Long(0x80040170L), ErrorMessages.ErrorMessage80040170);
        codeDescriptions.put(new Long(0x80040180L), ErrorMessages.ErrorMessage80040180);
        codeDescriptions.put(new Long(0x80040181L), ErrorMessages.ErrorMessage80040181);
        codeDescriptions.put(new Long(0x800401A0L), ErrorMessages.ErrorMessage800401A0);
        codeDescriptions.put(new Long(0x800401A1L), ErrorMessages.ErrorMessage800401A1);
        codeDescriptions.put(new Long(0x800401C0L), ErrorMessages.ErrorMessage800401C0);
        codeDescriptions.put(new Long(0x800401C1L), ErrorMessages.ErrorMessage800401C1);
        codeDescriptions.put(new Long(0x800401C2L), ErrorMessages.ErrorMessage800401C2);
        codeDescriptions.put(new Long(0x800401C3L), ErrorMessages.ErrorMessage800401C3);
        codeDescriptions.put(new Long(0x800401C4L), ErrorMessages.ErrorMessage800401C4);
        codeDescriptions.put(new Long(0x800401C5L), ErrorMessages.ErrorMessage800401C5);
        codeDescriptions.put(new Long(0x800401D0L), ErrorMessages.ErrorMessage800401D0);
        codeDescriptions.put(new Long(0x800401D1L), ErrorMessages.ErrorMessage800401D1);
        codeDescriptions.put(new Long(0x800401D2L), ErrorMessages.ErrorMessage800401D2);
        codeDescriptions.put(new Long(0x800401D3L), ErrorMessages.ErrorMessage800401D3);
        codeDescriptions.put(new Long(0x800401D4L), ErrorMessages.ErrorMessage800401D4);
        codeDescriptions.put(new Long(0x800401E0L), ErrorMessages.ErrorMessage800401E0);
        codeDescriptions.put(new Long(0x800401E1L), ErrorMessages.ErrorMessage800401E1);
        codeDescriptions.put(new Long(0x800401E2L), ErrorMessages.ErrorMessage800401E2);
        codeDescriptions.put(new Long(0x800401E3L), ErrorMessages.ErrorMessage800401E3);
        codeDescriptions.put(new Long(0x800401E4L), ErrorMessages.ErrorMessage800401E4);
        codeDescriptions.put(new Long(0x800401E5L), ErrorMessages.ErrorMessage800401E5);
        codeDescriptions.put(new Long(0x800401E6L), ErrorMessages.ErrorMessage800401E6);
        codeDescriptions.put(new Long(0x800401E7L), ErrorMessages.ErrorMessage800401E7);
        codeDescriptions.put(new Long(0x800401E8L), ErrorMessages.ErrorMessage800401E8);
        codeDescriptions.put(new Long(0x800401E9L), ErrorMessages.ErrorMessage800401E9);
        codeDescriptions.put(new Long(0x800401EAL), ErrorMessages.ErrorMessage800401EA);
        codeDescriptions.put(new Long(0x800401EBL), ErrorMessages.ErrorMessage800401EB);
        codeDescriptions.put(new Long(0x800401ECL), ErrorMessages.ErrorMessage800401EC);
        codeDescriptions.put(new Long(0x800401EDL), ErrorMessages.ErrorMessage800401ED);
        codeDescriptions.put(new Long(0x800401EEL), ErrorMessages.ErrorMessage800401EE);
        codeDescriptions.put(new Long(0x800401EFL), ErrorMessages.ErrorMessage800401EF);
        codeDescriptions.put(new Long(0x800401F0L), ErrorMessages.ErrorMessage800401F0);
        codeDescriptions.put(new Long(0x800401F1L), ErrorMessages.ErrorMessage800401F1);
        codeDescriptions.put(new Long(0x800401F2L), ErrorMessages.ErrorMessage800401F2);
        codeDescriptions.put(new Long(0x800401F3L), ErrorMessages.ErrorMessage800401F3);
        codeDescriptions.put(new Long(0x800401F4L), ErrorMessages.ErrorMessage800401F4);
        codeDescriptions.put(new Long(0x800401F5L), ErrorMessages.ErrorMessage800401F5);
        codeDescriptions.put(new Long(0x800401F6L), ErrorMessages.ErrorMessage800401F6);
        codeDescriptions.put(new Long(0x800401F7L), ErrorMessages.ErrorMessage800401F7);
        codeDescriptions.put(new Long(0x800401F8L), ErrorMessages.ErrorMessage800401F8);
        codeDescriptions.put(new Long(0x800401F9L), ErrorMessages.ErrorMessage800401F9);
        codeDescriptions.put(new Long(0x800401FAL), ErrorMessages.ErrorMessage800401FA);
        codeDescriptions.put(new Long(0x800401FBL), ErrorMessages.ErrorMessage800401FB);
        codeDescriptions.put(new Long(0x800401FCL), ErrorMessages.ErrorMessage800401FC);
        codeDescriptions.put(new Long(0x800401FDL), ErrorMessages.ErrorMessage800401FD);
        codeDescriptions.put(new Long(0x800401FEL), ErrorMessages.ErrorMessage800401FE);
        codeDescriptions.put(new Long(0x800401FFL), ErrorMessages.ErrorMessage800401FF);
        codeDescriptions.put(new Long(0x00040000), ErrorMessages.ErrorMessage00040000);
        codeDescriptions.put(new Long(0x00040001), ErrorMessages.ErrorMessage00040001);
        codeDescriptions.put(new Long(0x00040002), ErrorMessages.ErrorMessage00040002);
        codeDescriptions.put(new Long(0x00040100), ErrorMessages.ErrorMessage00040100);
        codeDescriptions.put(new Long(0x00040101), ErrorMessages.ErrorMessage00040101);
        codeDescriptions.put(new Long(0x00040102), ErrorMessages.ErrorMessage00040102);
        codeDescriptions.put(new Long(0x00040130), ErrorMessages.ErrorMessage00040130);
        codeDescriptions.put(new Long(0x00040140), ErrorMessages.ErrorMessage00040140);
        codeDescriptions.put(new Long(0x00040170), ErrorMessages.ErrorMessage00040170);
        codeDescriptions.put(new Long(0x00040171), ErrorMessages.ErrorMessage00040171);
        codeDescriptions.put(new Long(0x00040172), ErrorMessages.ErrorMessage00040172);
        codeDescriptions.put(new Long(0x00040180), ErrorMessages.ErrorMessage00040180);
        codeDescriptions.put(new Long(0x00040181), ErrorMessages.ErrorMessage00040181);
        codeDescriptions.put(new Long(0x00040182), ErrorMessages.ErrorMessage00040182);
        codeDescriptions.put(new Long(0x000401A0), ErrorMessages.ErrorMessage000401A0);
        codeDescriptions.put(new Long(0x000401C0), ErrorMessages.ErrorMessage000401C0);
        codeDescriptions.put(new Long(0x000401E2), ErrorMessages.ErrorMessage000401E2);
        codeDescriptions.put(new Long(0x000401E4), ErrorMessages.ErrorMessage000401E4);
        codeDescriptions.put(new Long(0x000401E5), ErrorMessages.ErrorMessage000401E5);
        codeDescriptions.put(new Long(0x000401E6), ErrorMessages.ErrorMessage000401E6);
        codeDescriptions.put(new Long(0x000401E7), ErrorMessages.ErrorMessage000401E7);
        codeDescriptions.put(new Long(0x80080001L), ErrorMessages.ErrorMessage80080001);
        codeDescriptions.put(new Long(0x80080002L), ErrorMessages.ErrorMessage80080002);
        codeDescriptions.put(new Long(0x80080003L), ErrorMessages.ErrorMessage80080003);
        codeDescriptions.put(new Long(0x80080004L), ErrorMessages.ErrorMessage80080004);
        codeDescriptions.put(new Long(0x80080005L), ErrorMessages.ErrorMessage80080005);
        codeDescriptions.put(new Long(0x80080006L), ErrorMessages.ErrorMessage80080006);
        codeDescriptions.put(new Long(0x80080007L), ErrorMessages.ErrorMessage80080007);
        codeDescriptions.put(new Long(0x80080008L), ErrorMessages.ErrorMessage80080008);
        codeDescriptions.put(new Long(0x80080009L), ErrorMessages.ErrorMessage80080009);
        codeDescriptions.put(new Long(0x80080010L), ErrorMessages.ErrorMessage80080010);
        codeDescriptions.put(new Long(0x80080011L), ErrorMessages.ErrorMessage80080011);
        codeDescriptions.put(new Long(0x00080012), ErrorMessages.ErrorMessage00080012);
        codeDescriptions.put(new Long(0x80020001L), ErrorMessages.ErrorMessage80020001);
        codeDescriptions.put(new Long(0x80020003L), ErrorMessages.ErrorMessage80020003);
        codeDescriptions.put(new Long(0x80020004L), ErrorMessages.ErrorMessage80020004);
        codeDescriptions.put(new Long(0x80020005L), ErrorMessages.ErrorMessage80020005);
        codeDescriptions.put(new Long(0x80020006L), ErrorMessages.ErrorMessage80020006);
        codeDescriptions.put(new Long(0x80020007L), ErrorMessages.ErrorMessage80020007);
        codeDescriptions.put(new Long(0x80020008L), ErrorMessages.ErrorMessage80020008);
        codeDescriptions.put(new Long(0x80020009L), ErrorMessages.ErrorMessage80020009);
        codeDescriptions.put(new Long(0x8002000AL), ErrorMessages.ErrorMessage8002000A);
        codeDescriptions.put(new Long(0x8002000BL), ErrorMessages.ErrorMessage8002000B);
        codeDescriptions.put(new Long(0x8002000CL), ErrorMessages.ErrorMessage8002000C);
        codeDescriptions.put(new Long(0x8002000DL), ErrorMessages.ErrorMessage8002000D);
        codeDescriptions.put(new Long(0x8002000EL), ErrorMessages.ErrorMessage8002000E);
        codeDescriptions.put(new Long(0x8002000FL), ErrorMessages.ErrorMessage8002000F);
        codeDescriptions.put(new Long(0x80020010L), ErrorMessages.ErrorMessage80020010);
        codeDescriptions.put(new Long(0x80020011L), ErrorMessages.ErrorMessage80020011);
        codeDescriptions.put(new Long(0x80028016L), ErrorMessages.ErrorMessage80028016);
        codeDescriptions.put(new Long(0x80028018L), ErrorMessages.ErrorMessage80028018);
        codeDescriptions.put(new Long(0x80028019L), ErrorMessages.ErrorMessage80028019);
        codeDescriptions.put(new Long(0x8002801CL), ErrorMessages.ErrorMessage8002801C);
        codeDescriptions.put(new Long(0x8002801DL), ErrorMessages.ErrorMessage8002801D);
        codeDescriptions.put(new Long(0x80028027L), ErrorMessages.ErrorMessage80028027);
        codeDescriptions.put(new Long(0x80028028L), ErrorMessages.ErrorMessage80028028);
        codeDescriptions.put(new Long(0x80028029L), ErrorMessages.ErrorMessage80028029);
        codeDescriptions.put(new Long(0x8002802AL), ErrorMessages.ErrorMessage8002802A);
        codeDescriptions.put(new Long(0x8002802BL), ErrorMessages.ErrorMessage8002802B);
        codeDescriptions.put(new Long(0x8002802CL), ErrorMessages.ErrorMessage8002802C);
        codeDescriptions.put(new Long(0x8002802DL), ErrorMessages.ErrorMessage8002802D);
        codeDescriptions.put(new Long(0x8002802EL), ErrorMessages.ErrorMessage8002802E);
        codeDescriptions.put(new Long(0x8002802FL), ErrorMessages.ErrorMessage8002802F);
        codeDescriptions.put(new Long(0x800288BDL), ErrorMessages.ErrorMessage800288BD);
        codeDescriptions.put(new Long(0x800288C5L), ErrorMessages.ErrorMessage800288C5);
        codeDescriptions.put(new Long(0x800288C6L), ErrorMessages.ErrorMessage800288C6);
        codeDescriptions.put(new Long(0x800288CFL), ErrorMessages.ErrorMessage800288CF);
        codeDescriptions.put(new Long(0x80028CA0L), ErrorMessages.ErrorMessage80028CA0);
        codeDescriptions.put(new Long(0x80028CA1L), ErrorMessages.ErrorMessage80028CA1);
        codeDescriptions.put(new Long(0x80028CA2L), ErrorMessages.ErrorMessage80028CA2);
        codeDescriptions.put(new Long(0x80028CA3L), ErrorMessages.ErrorMessage80028CA3);
        codeDescriptions.put(new Long(0x80029C4AL), ErrorMessages.ErrorMessage80029C4A);
        codeDescriptions.put(new Long(0x80029C83L), ErrorMessages.ErrorMessage80029C83);
        codeDescriptions.put(new Long(0x80029C84L), ErrorMessages.ErrorMessage80029C84);

        codeDescriptions.put(new Long(0x80010001L), ErrorMessages.errorMessage80010001);
        codeDescriptions.put(new Long(0x80010002L), ErrorMessages.errorMessage80010002);
        codeDescriptions.put(new Long(0x80010003L), ErrorMessages.errorMessage80010003);
        codeDescriptions.put(new Long(0x80010004L), ErrorMessages.errorMessage80010004);
        codeDescriptions.put(new Long(0x80010005L), ErrorMessages.errorMessage80010005);
        codeDescriptions.put(new Long(0x80010006L), ErrorMessages.errorMessage80010006);
        codeDescriptions.put(new Long(0x80010007L), ErrorMessages.errorMessage80010007);
        codeDescriptions.put(new Long(0x80010008L), ErrorMessages.errorMessage80010008);
        codeDescriptions.put(new Long(0x80010009L), ErrorMessages.errorMessage80010009);
        codeDescriptions.put(new Long(0x8001000AL), ErrorMessages.errorMessage8001000A);
        codeDescriptions.put(new Long(0x8001000BL), ErrorMessages.errorMessage8001000B);
        codeDescriptions.put(new Long(0x8001000CL), ErrorMessages.errorMessage8001000C);
        codeDescriptions.put(new Long(0x8001000DL), ErrorMessages.errorMessage8001000D);
        codeDescriptions.put(new Long(0x8001000EL), ErrorMessages.errorMessage8001000E);
        codeDescriptions.put(new Long(0x8001000FL), ErrorMessages.errorMessage8001000F);
        codeDescriptions.put(new Long(0x80010010L), ErrorMessages.errorMessage80010010);
        codeDescriptions.put(new Long(0x80010011L), ErrorMessages.errorMessage80010011);
        codeDescriptions.put(new Long(0x80010012L), ErrorMessages.errorMessage80010012);
        codeDescriptions.put(new Long(0x80010100L), ErrorMessages.errorMessage80010100);
        codeDescriptions.put(new Long(0x80010101L), ErrorMessages.errorMessage80010101);
        codeDescriptions.put(new Long(0x80010102L), ErrorMessages.errorMessage80010102);
        codeDescriptions.put(new Long(0x80010103L), ErrorMessages.errorMessage80010103);
        codeDescriptions.put(new Long(0x80010104L), ErrorMessages.errorMessage80010104);
        codeDescriptions.put(new Long(0x80010105L), ErrorMessages.errorMessage80010105);
        codeDescriptions.put(new Long(0x80010106L), ErrorMessages.errorMessage80010106);
        codeDescriptions.put(new Long(0x80010107L), ErrorMessages.errorMessage80010107);
        codeDescriptions.put(new Long(0x80010108L), ErrorMessages.errorMessage80010108);
        codeDescriptions.put(new Long(0x80010109L), ErrorMessages.errorMessage80010109);
        codeDescriptions.put(new Long(0x8001010AL), ErrorMessages.errorMessage8001010A);
        codeDescriptions.put(new Long(0x8001010BL), ErrorMessages.errorMessage8001010B);
        codeDescriptions.put(new Long(0x8001010CL), ErrorMessages.errorMessage8001010C);
        codeDescriptions.put(new Long(0x8001010DL), ErrorMessages.errorMessage8001010D);
        codeDescriptions.put(new Long(0x8001010EL), ErrorMessages.errorMessage8001010E);
        codeDescriptions.put(new Long(0x8001010FL), ErrorMessages.errorMessage8001010F);
        codeDescriptions.put(new Long(0x80010110L), ErrorMessages.errorMessage80010110);
        codeDescriptions.put(new Long(0x80010111L), ErrorMessages.errorMessage80010111);
        codeDescriptions.put(new Long(0x80010112L), ErrorMessages.errorMessage80010112);
        codeDescriptions.put(new Long(0x80010113L), ErrorMessages.errorMessage80010113);
        codeDescriptions.put(new Long(0x80010114L), ErrorMessages.errorMessage80010114);
        codeDescriptions.put(new Long(0x80010115L), ErrorMessages.errorMessage80010115);
        codeDescriptions.put(new Long(0x80010116L), ErrorMessages.errorMessage80010116);
        codeDescriptions.put(new Long(0x80010117L), ErrorMessages.errorMessage80010117);
        codeDescriptions.put(new Long(0x80010118L), ErrorMessages.errorMessage80010118);
        codeDescriptions.put(new Long(0x80010119L), ErrorMessages.errorMessage80010119);
        codeDescriptions.put(new Long(0x8001011AL), ErrorMessages.errorMessage8001011A);
        codeDescriptions.put(new Long(0x8001011BL), ErrorMessages.errorMessage8001011B);
        codeDescriptions.put(new Long(0x8001011CL), ErrorMessages.errorMessage8001011C);
        codeDescriptions.put(new Long(0x8001011DL), ErrorMessages.errorMessage8001011D);
        codeDescriptions.put(new Long(0x8001FFFFL), ErrorMessages.errorMessage8001FFFF);

        codeDescriptions.put(new Long(0x80090001L), ErrorMessages.errorMessage80090001);
        codeDescriptions.put(new Long(0x80090002L), ErrorMessages.errorMessage80090002);
        codeDescriptions.put(new Long(0x80090003L), ErrorMessages.errorMessage80090003);
        codeDescriptions.put(new Long(0x80090004L), ErrorMessages.errorMessage80090004);
        codeDescriptions.put(new Long(0x80090005L), ErrorMessages.errorMessage80090005);
        codeDescriptions.put(new Long(0x80090006L), ErrorMessages.errorMessage80090006);
        codeDescriptions.put(new Long(0x80090007L), ErrorMessages.errorMessage80090007);
        codeDescriptions.put(new Long(0x80090008L), ErrorMessages.errorMessage80090008);
        codeDescriptions.put(new Long(0x80090009L), ErrorMessages.errorMessage80090009);
        codeDescriptions.put(new Long(0x8009000AL), ErrorMessages.errorMessage8009000A);
        codeDescriptions.put(new Long(0x8009000BL), ErrorMessages.errorMessage8009000B);
        codeDescriptions.put(new Long(0x8009000CL), ErrorMessages.errorMessage8009000C);
        codeDescriptions.put(new Long(0x8009000DL), ErrorMessages.errorMessage8009000D);
        codeDescriptions.put(new Long(0x8009000EL), ErrorMessages.errorMessage8009000E);
        codeDescriptions.put(new Long(0x8009000FL), ErrorMessages.errorMessage8009000F);
        codeDescriptions.put(new Long(0x80090010L), ErrorMessages.errorMessage80090010);
        codeDescriptions.put(new Long(0x80090011L), ErrorMessages.errorMessage80090011);
        codeDescriptions.put(new Long(0x80090012L), ErrorMessages.errorMessage80090012);
        codeDescriptions.put(new Long(0x80090013L), ErrorMessages.errorMessage80090013);
        codeDescriptions.put(new Long(0x80090014L), ErrorMessages.errorMessage80090014);
        codeDescriptions.put(new Long(0x80090015L), ErrorMessages.errorMessage80090015);
        codeDescriptions.put(new Long(0x80090016L), ErrorMessages.errorMessage80090016);
        codeDescriptions.put(new Long(0x80090017L), ErrorMessages.errorMessage80090017);
        codeDescriptions.put(new Long(0x80090018L), ErrorMessages.errorMessage80090018);
        codeDescriptions.put(new Long(0x80090019L), ErrorMessages.errorMessage80090019);
        codeDescriptions.put(new Long(0x8009001AL), ErrorMessages.errorMessage8009001A);
        codeDescriptions.put(new Long(0x8009001BL), ErrorMessages.errorMessage8009001B);
        codeDescriptions.put(new Long(0x8009001CL), ErrorMessages.errorMessage8009001C);
        codeDescriptions.put(new Long(0x8009001DL), ErrorMessages.errorMessage8009001D);
        codeDescriptions.put(new Long(0x8009001EL), ErrorMessages.errorMessage8009001E);
        codeDescriptions.put(new Long(0x8009001FL), ErrorMessages.errorMessage8009001F);
        codeDescriptions.put(new Long(0x80090020L), ErrorMessages.errorMessage80090020);
        codeDescriptions.put(new Long(0x80090021L), ErrorMessages.errorMessage80090021);

        codeDescriptions.put(new Long(0x800B0001L), ErrorMessages.errorMessage800B0001);
        codeDescriptions.put(new Long(0x800B0002L), ErrorMessages.errorMessage800B0002);
        codeDescriptions.put(new Long(0x800B0003L), ErrorMessages.errorMessage800B0003);
        codeDescriptions.put(new Long(0x800B0004L), ErrorMessages.errorMessage800B0004);
        codeDescriptions.put(new Long(0x800B0005L), ErrorMessages.errorMessage800B0005);
        codeDescriptions.put(new Long(0x800B0006L), ErrorMessages.errorMessage800B0006);
        codeDescriptions.put(new Long(0x800B0007L), ErrorMessages.errorMessage800B0007);
        codeDescriptions.put(new Long(0x800B0008L), ErrorMessages.errorMessage800B0008);
        codeDescriptions.put(new Long(0x800B0009L), ErrorMessages.errorMessage800B0009);
        codeDescriptions.put(new Long(0x800B000AL), ErrorMessages.errorMessage800B000A);
        codeDescriptions.put(new Long(0x800B000BL), ErrorMessages.errorMessage800B000B);
        codeDescriptions.put(new Long(0x800B0100L), ErrorMessages.errorMessage800B0100);
        codeDescriptions.put(new Long(0x800B0101L), ErrorMessages.errorMessage800B0101);
        codeDescriptions.put(new Long(0x800B0102L), ErrorMessages.errorMessage800B0102);
        codeDescriptions.put(new Long(0x800B0103L), ErrorMessages.errorMessage800B0103);
        codeDescriptions.put(new Long(0x800B0104L), ErrorMessages.errorMessage800B0104);
        codeDescriptions.put(new Long(0x800B0105L), ErrorMessages.errorMessage800B0105);
        codeDescriptions.put(new Long(0x800B0106L), ErrorMessages.errorMessage800B0106);
        codeDescriptions.put(new Long(0x800B0107L), ErrorMessages.errorMessage800B0107);
        codeDescriptions.put(new Long(0x800B0108L), ErrorMessages.errorMessage800B0108);
        codeDescriptions.put(new Long(0x800B0109L), ErrorMessages.errorMessage800B0109);
        codeDescriptions.put(new Long(0x800B010AL), ErrorMessages.errorMessage800B010A);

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
