/*
 * Builds a table of message texts as public static String fields and offers translate overloads
 * that fill {n} placeholders in those texts through MessageFormat. Each field gets its value at
 * class initialization by passing a literal through unscramble. Initialization runs in textual
 * order. The message fields are set first, then translator is fetched from Manager.get using two
 * classes loaded by name, then the static block walks the declared fields of classRef and replaces
 * each String value with translator.textOf(fieldName, value). The field name is therefore the
 * lookup key for each text, and any failure in these steps escapes class initialization.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.Translate;

import java.lang.reflect.Field;
import java.text.MessageFormat;

// Static message strings, each decoded through unscramble(String).
class ErrorMessages
{

    /**
     * Cache for a class whose name is unscrambled on first use. The translator initializer fills
     * it, and the static block later takes the cached branch instead of loading again. Because of
     * the null-test-then-assign pattern, loadClass runs for it only while the field is still null.
     */
    static Class classRef;
    /**
     * Its value may later be replaced by the translator under the key "ROOT_VERSION". The copy
     * built into CONFIG_VERSION below is taken before that replacement happens.
     */
    public static String ROOT_VERSION = unscramble("");
    /**
     * Unlike its neighbours this is a plain literal, not passed through unscramble. The static
     * block still offers it to the translator under the name "SB_VERSION", because the loop tests
     * only the value's type.
     */
    public static String SB_VERSION = "";
    /**
     * Concatenated once, when this initializer runs, from the two fields above with one space
     * between them. Later translation of ROOT_VERSION or SB_VERSION does not change it; it is
     * offered to the translator separately under its own name. The qualified names would still
     * compile if those fields were moved below this line. They would then read as null, which
     * StringBuffer.append writes as "null", giving "null null".
     */
    public static String CONFIG_VERSION = new StringBuffer().append(ErrorMessages.ROOT_VERSION).append(" ").append(ErrorMessages.SB_VERSION)
            .toString();
    /**
     * Named message constants. Each is assigned in declaration order during class initialization
     * and may then be overwritten by the static block. Its field name is the key passed to textOf,
     * so renaming a field changes which translation is looked up for it.
     */
    public static String EXCEPTION_REJECTING_CALL = unscramble("");
    public static String OBJECT_EXPORT_BANNED = unscramble("");
    public static String OBJECT_EXPORT_CHECKER_ALREADY_INSTALLED = unscramble("");
    public static String NO_SPI_SOCKET_MANAGER = unscramble("");
    public static String NO_SPI_DES = unscramble("");
    public static String NO_SPI_LICENSE = unscramble("");
    public static String NO_SPI_THREAD_MANAGER = unscramble("");
    public static String NO_LICENSE = unscramble("");
    public static String BAD_LICENSE = unscramble("");
    public static String EXPIRED_LICENSE = unscramble("");
    public static String INTERNAL_ERROR_TRANSLATING = unscramble("");
    public static String RPC_LISTENER_STARTED = unscramble("");
    public static String REM_OR_TS = unscramble("");
    public static String LOGGER_THREAD_DESC = unscramble("");
    public static String NATIVE_INIT_THREAD_DESC = unscramble("");
    public static String PONG_THREAD_DESC = unscramble("");
    public static String CID_RH_THREAD_DESC = unscramble("");
    public static String RH_THREAD_DESC = unscramble("");
    /**
     * Numbered message fields follow the same pattern, with names such as "_5L" serving as
     * translation keys. Because the fields are public and not final, callers read whatever value
     * the field holds at the moment of use, and any code in the package tree can reassign one.
     */
    public static String _5L = unscramble("");
    public static String _12L = unscramble("");
    public static String _14L = unscramble("");
    public static String _32L = unscramble("");
    public static String _33L = unscramble("");
    public static String _58L = unscramble("");
    public static String _59L = unscramble("");
    public static String _64L = unscramble("");
    public static String _65L = unscramble("");
    public static String _67L = unscramble("");
    public static String _68L = unscramble("");
    public static String _69L = unscramble("");
    public static String _70L = unscramble("");
    public static String _71L = unscramble("");
    public static String _86L = unscramble("");
    public static String _89L = unscramble("");
    public static String _100L = unscramble("");
    public static String _101L = unscramble("");
    public static String _102L = unscramble("");
    public static String _103L = unscramble("");
    public static String _109L = unscramble("");
    public static String _111L = unscramble("");
    public static String _230L = unscramble("");
    public static String _231L = unscramble("");
    public static String _232L = unscramble("");
    public static String _233L = unscramble("");
    public static String _234L = unscramble("");
    public static String _240L = unscramble("");
    public static String _995L = unscramble("");
    public static String _996L = unscramble("");
    public static String _997L = unscramble("");
    public static String _998L = unscramble("");
    public static String _1001L = unscramble("");
    public static String _1056L = unscramble("");
    public static String _1057L = unscramble("");
    public static String _1058L = unscramble("");
    public static String _1059L = unscramble("");
    public static String _1060L = unscramble("");
    public static String _1061L = unscramble("");
    public static String _1062L = unscramble("");
    public static String _1064L = unscramble("");
    public static String _1067L = unscramble("");
    public static String _1069L = unscramble("");
    public static String _1070L = unscramble("");
    public static String _1114L = unscramble("");
    public static String _1115L = unscramble("");
    public static String _1150L = unscramble("");
    public static String _1151L = unscramble("");
    public static String _1152L = unscramble("");
    public static String _1153L = unscramble("");
    public static String _1154L = unscramble("");
    public static String _2202L = unscramble("");
    public static String _2250L = unscramble("");
    public static String _2401L = unscramble("");
    public static String _2402L = unscramble("");
    public static String _2404L = unscramble("");
    public static String _1200L = unscramble("");
    public static String _1201L = unscramble("");
    public static String _1203L = unscramble("");
    public static String _1204L = unscramble("");
    public static String _1205L = unscramble("");

    
    /**
     * The trailing markers are plain comments for externalization tools and have no run-time
     * effect. The static block treats these fields exactly like the unmarked ones.
     */
    public static String message1206 = unscramble(""); // $NON-NLS-1$
    public static String message1209 = unscramble(""); // $NON-NLS-1$
    public static String message1210 = unscramble(""); // $NON-NLS-1$
    public static String message1211 = unscramble(""); // $NON-NLS-1$
    public static String message1212 = unscramble(""); // $NON-NLS-1$
    public static String message1213 = unscramble(""); // $NON-NLS-1$
    public static String message1214 = unscramble(""); // $NON-NLS-1$
    public static String message1216 = unscramble(""); // $NON-NLS-1$
    public static String message1217 = unscramble(""); // $NON-NLS-1$
    public static String message1218 = unscramble(""); // $NON-NLS-1$
    public static String message1219 = unscramble(""); // $NON-NLS-1$
    public static String message1220 = unscramble(""); // $NON-NLS-1$
    public static String message1221 = unscramble(""); // $NON-NLS-1$
    public static String message1222 = unscramble(""); // $NON-NLS-1$
    public static String message1223 = unscramble(""); // $NON-NLS-1$
    public static String message1225 = unscramble(""); // $NON-NLS-1$
    public static String message1226 = unscramble(""); // $NON-NLS-1$
    public static String message1228 = unscramble(""); // $NON-NLS-1$
    public static String message1229 = unscramble(""); // $NON-NLS-1$
    public static String message1230 = unscramble(""); // $NON-NLS-1$
    public static String message1231 = unscramble(""); // $NON-NLS-1$
    public static String message1232 = unscramble(""); // $NON-NLS-1$
    public static String message1233 = unscramble(""); // $NON-NLS-1$
    public static String message1234 = unscramble(""); // $NON-NLS-1$
    public static String message1235 = unscramble(""); // $NON-NLS-1$
    public static String message1236 = unscramble(""); // $NON-NLS-1$
    public static String message1237 = unscramble(""); // $NON-NLS-1$
    public static String message1238 = unscramble(""); // $NON-NLS-1$
    public static String message1239 = unscramble(""); // $NON-NLS-1$
    public static String message1240 = unscramble(""); // $NON-NLS-1$
    public static String message1241 = unscramble(""); // $NON-NLS-1$
    public static String message1242 = unscramble(""); // $NON-NLS-1$
    public static String message1243 = unscramble(""); // $NON-NLS-1$
    public static String message1244 = unscramble(""); // $NON-NLS-1$
    public static String message1245 = unscramble(""); // $NON-NLS-1$
    
    /**
     * Same initialization and translation rules as the group above, with names such as
     * "message1300" serving as the keys given to textOf.
     */
    public static String message1300 = unscramble(""); // $NON-NLS-1$
    public static String message1301 = unscramble(""); // $NON-NLS-1$
    public static String message1302 = unscramble(""); // $NON-NLS-1$
    public static String message1303 = unscramble(""); // $NON-NLS-1$
    public static String message1304 = unscramble(""); // $NON-NLS-1$
    public static String message1305 = unscramble(""); // $NON-NLS-1$
    public static String message1306 = unscramble(""); // $NON-NLS-1$
    public static String message1307 = unscramble(""); // $NON-NLS-1$
    public static String message1308 = unscramble(""); // $NON-NLS-1$
    public static String message1309 = unscramble(""); // $NON-NLS-1$
    public static String message1310 = unscramble(""); // $NON-NLS-1$
    public static String message1311 = unscramble(""); // $NON-NLS-1$
    public static String message1312 = unscramble(""); // $NON-NLS-1$
    public static String message1313 = unscramble(""); // $NON-NLS-1$
    public static String message1314 = unscramble(""); // $NON-NLS-1$
    public static String message1315 = unscramble(""); // $NON-NLS-1$
    public static String message1316 = unscramble(""); // $NON-NLS-1$
    public static String message1317 = unscramble(""); // $NON-NLS-1$
    public static String message1318 = unscramble(""); // $NON-NLS-1$
    public static String message1319 = unscramble(""); // $NON-NLS-1$
    public static String message1320 = unscramble(""); // $NON-NLS-1$
    public static String message1321 = unscramble(""); // $NON-NLS-1$
    public static String message1322 = unscramble(""); // $NON-NLS-1$
    public static String message1323 = unscramble(""); // $NON-NLS-1$
    public static String message1324 = unscramble(""); // $NON-NLS-1$
    public static String message1325 = unscramble(""); // $NON-NLS-1$
    public static String message1326 = unscramble(""); // $NON-NLS-1$
    public static String message1327 = unscramble(""); // $NON-NLS-1$
    public static String message1328 = unscramble(""); // $NON-NLS-1$
    public static String message1329 = unscramble(""); // $NON-NLS-1$
    public static String message1330 = unscramble(""); // $NON-NLS-1$
    public static String message1331 = unscramble(""); // $NON-NLS-1$
    public static String message1332 = unscramble(""); // $NON-NLS-1$
    public static String message1333 = unscramble(""); // $NON-NLS-1$
    public static String message1334 = unscramble(""); // $NON-NLS-1$



    /**
     * Declared with the same public static modifiers, so the reflection loop handles these as it
     * does the others; the doubled space between modifiers has no effect.
     */
    public static  String messageText1335 = unscramble("");
    public static  String messageText1336 = unscramble("");
    public static  String messageText1337 = unscramble("");
    public static  String messageText1338 = unscramble("");
    public static  String messageText1340 = unscramble("");
    public static  String messageText1341 = unscramble("");
    public static  String messageText1342 = unscramble("");
    public static  String messageText1343 = unscramble("");
    public static  String messageText1344 = unscramble("");
    public static  String messageText1345 = unscramble("");
    public static  String messageText1346 = unscramble("");
    public static  String messageText1347 = unscramble("");
    public static  String messageText1348 = unscramble("");
    public static  String messageText1349 = unscramble("");
    public static  String messageText1350 = unscramble("");
    public static  String messageText1351 = unscramble("");
    public static  String messageText1352 = unscramble("");
    public static  String messageText1353 = unscramble("");
    public static  String messageText1354 = unscramble("");
    public static  String messageText1355 = unscramble("");
    public static  String messageText1356 = unscramble("");
    public static  String messageText1357 = unscramble("");
    public static  String messageText1358 = unscramble("");
    public static  String messageText1359 = unscramble("");
    public static  String messageText1360 = unscramble("");
    public static  String messageText1361 = unscramble("");
    public static  String messageText1362 = unscramble("");
    public static  String messageText1363 = unscramble("");
    public static  String messageText1364 = unscramble("");
    public static  String messageText1365 = unscramble("");
    public static  String messageText1366 = unscramble("");
    public static  String messageText1367 = unscramble("");
    public static  String messageText1368 = unscramble("");
    public static  String messageText1369 = unscramble("");
    public static  String messageText1370 = unscramble("");
    public static  String messageText1371 = unscramble("");
    public static  String messageText1372 = unscramble("");
    public static  String messageText1373 = unscramble("");
    public static  String messageText1374 = unscramble("");
    public static  String messageText1375 = unscramble("");
    public static  String messageText1376 = unscramble("");
    public static  String messageText1377 = unscramble("");
    public static  String messageText1378 = unscramble("");
    public static  String messageText1379 = unscramble("");
    public static  String messageText1380 = unscramble("");
    public static  String messageText1381 = unscramble("");
    public static  String messageText1382 = unscramble("");
    public static  String messageText1383 = unscramble("");
    public static  String messageText1384 = unscramble("");
    public static  String messageText1385 = unscramble("");
    public static  String messageText1386 = unscramble("");
    public static  String messageText1387 = unscramble("");
    public static  String messageText1388 = unscramble("");
    public static  String messageText1389 = unscramble("");
    public static  String messageText1390 = unscramble("");
    public static  String messageText1391 = unscramble("");
    public static  String messageText1392 = unscramble("");
    public static  String messageText1393 = unscramble("");
    public static  String messageText1394 = unscramble("");
    public static  String messageText1395 = unscramble("");
    public static  String messageText1459 = unscramble("");
    public static  String messageText1460 = unscramble("");


/**
 * Indentation has no bearing on these fields. getDeclaredFields works from declarations, not
 * layout, so the loop reaches them like the indented ones.
 */
public static String _1700L = unscramble("");
public static String _1701L = unscramble("");
public static String _1702L = unscramble("");
public static String _1703L = unscramble("");
public static String _1704L = unscramble("");
public static String _1705L = unscramble("");
public static String _1706L = unscramble("");
public static String _1707L = unscramble("");
public static String _1708L = unscramble("");
public static String _1709L = unscramble("");
public static String _1710L = unscramble("");
public static String _1711L = unscramble("");
public static String _1712L = unscramble("");
public static String _1713L = unscramble("");
public static String _1714L = unscramble("");
public static String _1715L = unscramble("");
public static String _1716L = unscramble("");
public static String _1717L = unscramble("");
public static String _1718L = unscramble("");
public static String _1719L = unscramble("");
public static String _1720L = unscramble("");
public static String _1721L = unscramble("");
public static String _1722L = unscramble("");
public static String _1723L = unscramble("");
public static String _1724L = unscramble("");
public static String _1725L = unscramble("");
public static String _1726L = unscramble("");
public static String _1727L = unscramble("");
public static String _1728L = unscramble("");
public static String _1730L = unscramble("");
public static String _1732L = unscramble("");
public static String _1733L = unscramble("");
public static String _1734L = unscramble("");
public static String _1735L = unscramble("");
public static String _1736L = unscramble("");
public static String _1737L = unscramble("");
public static String _1739L = unscramble("");
public static String _1740L = unscramble("");
public static String _1741L = unscramble("");
public static String _1742L = unscramble("");
public static String _1743L = unscramble("");
public static String _1744L = unscramble("");
public static String _1745L = unscramble("");
public static String _1746L = unscramble("");
public static String _1747L = unscramble("");
public static String _1748L = unscramble("");
public static String _1749L = unscramble("");
public static String _1750L = unscramble("");
public static String _1751L = unscramble("");
public static String _1752L = unscramble("");
public static String _1753L = unscramble("");
public static String _1754L = unscramble("");
public static String _1755L = unscramble("");
public static String _1756L = unscramble("");
public static String _1757L = unscramble("");
public static String _1758L = unscramble("");
public static String _1759L = unscramble("");
public static String _1760L = unscramble("");
public static String _1761L = unscramble("");
public static String _1762L = unscramble("");
public static String _1763L = unscramble("");
public static String _1764L = unscramble("");
public static String _1765L = unscramble("");
public static String _1766L = unscramble("");
public static String _1767L = unscramble("");
public static String _1768L = unscramble("");
public static String _1769L = unscramble("");
public static String _1770L = unscramble("");
public static String _1771L = unscramble("");
public static String _1772L = unscramble("");
public static String _1773L = unscramble("");
public static String _1774L = unscramble("");
public static String _1775L = unscramble("");
public static String _1777L = unscramble("");
public static String _1778L = unscramble("");
public static String _1779L = unscramble("");
public static String _1780L = unscramble("");
public static String _1781L = unscramble("");
public static String _1782L = unscramble("");
public static String _1783L = unscramble("");
public static String _1784L = unscramble("");
public static String _1785L = unscramble("");
public static String _1786L = unscramble("");
public static String _1787L = unscramble("");
public static String _1788L = unscramble("");
public static String _1789L = unscramble("");
public static String _1790L = unscramble("");
public static String _1791L = unscramble("");
public static String _1792L = unscramble("");
public static String _1793L = unscramble("");
public static String _1794L = unscramble("");
public static String _1795L = unscramble("");
public static String _1796L = unscramble("");
public static String _1797L = unscramble("");
public static String _1798L = unscramble("");


	static Class cachedClass;

	/**
	 * A Class-typed field placed among the message fields does not disturb translation: the loop's
	 * instanceof test skips any value that is not a String.
	 */
	public static String _1799L = unscramble("");
	public static String _1800L = unscramble("");
	public static String _1801L = unscramble("");
	public static String _1802L = unscramble("");
	public static String _1803L = unscramble("");
	public static String _1804L = unscramble("");
	public static String _1805L = unscramble("");
	public static String _1806L = unscramble("");
	public static String _1807L = unscramble("");
	public static String _1808L = unscramble("");
	public static String _1809L = unscramble("");
	public static String _1810L = unscramble("");
	public static String _1811L = unscramble("");
	public static String _1812L = unscramble("");
	public static String _1813L = unscramble("");
	public static String _1814L = unscramble("");
	public static String _1815L = unscramble("");
	public static String _1816L = unscramble("");
	public static String _1817L = unscramble("");
	public static String _1818L = unscramble("");
	public static String _1819L = unscramble("");
	public static String _1820L = unscramble("");
	public static String _1821L = unscramble("");
	public static String _1822L = unscramble("");
	public static String _1823L = unscramble("");
	public static String _1824L = unscramble("");
	public static String _1825L = unscramble("");
	public static String _1826L = unscramble("");
	public static String _1827L = unscramble("");
	public static String _1828L = unscramble("");
	public static String _1829L = unscramble("");
	public static String _1830L = unscramble("");
	public static String _1831L = unscramble("");
	public static String _1832L = unscramble("");
	public static String _1898L = unscramble("");
	public static String _1899L = unscramble("");
	public static String _1900L = unscramble("");
	public static String _1901L = unscramble("");
	public static String _1902L = unscramble("");
	public static String _1903L = unscramble("");
	public static String _1904L = unscramble("");
	public static String _1905L = unscramble("");
	public static String _1906L = unscramble("");
	public static String _1907L = unscramble("");
	public static String _1908L = unscramble("");
	public static String _1909L = unscramble("");
	public static String _1910L = unscramble("");
	public static String _1911L = unscramble("");
	public static String _1912L = unscramble("");
	public static String _1913L = unscramble("");
	public static String _6118L = unscramble("");

	/**
	 * Fields named after hexadecimal codes. The whole name, including the 0X prefix and trailing
	 * L, is the exact string handed to textOf, so a translation table must use the same spelling
	 * and case.
	 */
	public static String _0X8000FFFFL = unscramble("");
	public static String _0X80004001L = unscramble("");
	public static String _0X8007000EL = unscramble("");
	public static String _0X80070057L = unscramble("");
	public static String _0X80004002L = unscramble("");
	public static String _0X80004003L = unscramble("");
	public static String _0X80070006L = unscramble("");
	public static String _0X80004004L = unscramble("");
	public static String _0X80004005L = unscramble("");
	public static String _0X80070005L = unscramble("");
	public static String _0X80000001L = unscramble("");
	public static String _0X80000002L = unscramble("");
	public static String _0X80000003L = unscramble("");
	public static String _0X80000004L = unscramble("");
	public static String _0X80000005L = unscramble("");
	public static String _0X80000006L = unscramble("");
	public static String _0X80000007L = unscramble("");
	public static String _0X80000008L = unscramble("");
	public static String _0X80000009L = unscramble("");
	public static String _0X8000000AL = unscramble("");
	public static String _0X80004006L = unscramble("");
	public static String _0X80004007L = unscramble("");
	public static String _0X80004008L = unscramble("");
	public static String _0X80004009L = unscramble("");
	public static String _0X8000400AL = unscramble("");
	public static String _0X8000400BL = unscramble("");
	public static String _0X8000400CL = unscramble("");
	public static String _0X8000400DL = unscramble("");
	public static String _0X8000400EL = unscramble("");
	public static String _0X8000400FL = unscramble("");
	public static String _0X80004010L = unscramble("");
	public static String _0X80004011L = unscramble("");
	public static String _0X80004012L = unscramble("");
	public static String _0X80004013L = unscramble("");
	public static String _0X80004014L = unscramble("");
	public static String _0X80004015L = unscramble("");
	public static String _0X80004016L = unscramble("");
	public static String _0X80004017L = unscramble("");
	public static String _0X80004018L = unscramble("");
	
	// message texts, one field per error code
		public static String _0X80004019L = unscramble("");
		public static String _0X8000401AL = unscramble("");
		public static String _0X8000401BL = unscramble("");
		public static String _0X8000401CL = unscramble("");
		public static String _0X8000401DL = unscramble("");
		public static String _0X8000401EL = unscramble("");
		public static String _0X8000401FL = unscramble("");
		public static String _0X80004020L = unscramble("");
		public static String _0X80004021L = unscramble("");
		public static String _0X80040000L = unscramble("");
		public static String _0X80040001L = unscramble("");
		public static String _0X80040002L = unscramble("");
		public static String _0X80040003L = unscramble("");
		public static String _0X80040004L = unscramble("");
		public static String _0X80040005L = unscramble("");
		public static String _0X80040006L = unscramble("");
		public static String _0X80040007L = unscramble("");
		public static String _0X80040008L = unscramble("");
		public static String _0X80040009L = unscramble("");
		public static String _0X8004000AL = unscramble("");
		public static String _0X8004000BL = unscramble("");
		public static String _0X8004000CL = unscramble("");
		public static String _0X8004000DL = unscramble("");
		public static String _0X8004000EL = unscramble("");
		public static String _0X8004000FL = unscramble("");
		public static String _0X80040010L = unscramble("");
		public static String _0X80040011L = unscramble("");
		public static String _0X80040012L = unscramble("");
		public static String _0X80040064L = unscramble("");
		public static String _0X80040065L = unscramble("");
		public static String _0X80040066L = unscramble("");
		public static String _0X80040067L = unscramble("");
		public static String _0X80040068L = unscramble("");
		public static String _0X80040069L = unscramble("");
		public static String _0X8004006AL = unscramble("");
		public static String _0X8004006BL = unscramble("");
		public static String _0X8004006CL = unscramble("");
		public static String _0X8004006DL = unscramble("");
		public static String _0X80040110L = unscramble("");
		public static String _0X80040111L = unscramble("");
		public static String _0X80040140L = unscramble("");
		public static String _0X80040150L = unscramble("");
		public static String _0X80040151L = unscramble("");
		public static String _0X80040152L = unscramble("");
		public static String _0X80040153L = unscramble("");
		public static String _0X80040154L = unscramble("");
		public static String _0X80040155L = unscramble("");

		public static String _0X80040170L = unscramble("");

		public static String _0X80040180L = unscramble("");
		public static String _0X80040181L = unscramble("");
	
		public static String _0X800401A0L = unscramble("");
		public static String _0X800401A1L = unscramble("");
		
		public static String _0X800401C0L = unscramble("");
		public static String _0X800401C1L = unscramble("");
		public static String _0X800401C2L = unscramble("");
		public static String _0X800401C3L = unscramble("");
		public static String _0X800401C4L = unscramble("");
		public static String _0X800401C5L = unscramble("");

		public static String _0X800401D0L = unscramble("");
		public static String _0X800401D1L = unscramble("");
		public static String _0X800401D2L = unscramble("");
		public static String _0X800401D3L = unscramble("");
		public static String _0X800401D4L = unscramble("");
		
		public static String _0X800401E0L = unscramble("");
		public static String _0X800401E1L = unscramble("");
		public static String _0X800401E2L = unscramble("");
		public static String _0X800401E3L = unscramble("");
		public static String _0X800401E4L = unscramble("");
		public static String _0X800401E5L = unscramble("");
		public static String _0X800401E6L = unscramble("");
		public static String _0X800401E7L = unscramble("");
		public static String _0X800401E8L = unscramble("");
		public static String _0X800401E9L = unscramble("");
		public static String _0X800401EAL = unscramble("");
		public static String _0X800401EBL = unscramble("");
		public static String _0X800401ECL = unscramble("");
		public static String _0X800401EDL = unscramble("");
		public static String _0X800401EEL = unscramble("");
		public static String _0X800401EFL = unscramble("");
		
		public static String _0X800401F0L = unscramble("");
		public static String _0X800401F1L = unscramble("");
		public static String _0X800401F2L = unscramble("");
		public static String _0X800401F3L = unscramble("");
		public static String _0X800401F4L = unscramble("");
		public static String _0X800401F5L = unscramble("");
		public static String _0X800401F6L = unscramble("");
		public static String _0X800401F7L = unscramble("");
		public static String _0X800401F8L = unscramble("");
		public static String _0X800401F9L = unscramble("");
		public static String _0X800401FAL = unscramble("");
		public static String _0X800401FBL = unscramble("");
		public static String _0X800401FCL = unscramble("");
		public static String _0X800401FDL = unscramble("");
		public static String _0X800401FEL = unscramble("");
		public static String _0X800401FFL = unscramble("");
		
		/**
		 * These names differ from the group above only in their leading digits; blank lines
		 * between groups carry no meaning for initialization or translation.
		 */
		public static String _0X00040000L = unscramble("");
		public static String _0X00040001L = unscramble("");
		public static String _0X00040002L = unscramble("");

		public static String _0X00040100L = unscramble("");
		public static String _0X00040101L = unscramble("");
		public static String _0X00040102L = unscramble("");
		
		public static String _0X00040130L = unscramble("");
		
		public static String _0X00040140L = unscramble("");
		
		public static String _0X00040170L = unscramble("");
		public static String _0X00040171L = unscramble("");
		public static String _0X00040172L = unscramble("");
		
		public static String _0X00040180L = unscramble("");
		public static String _0X00040181L = unscramble("");
		public static String _0X00040182L = unscramble("");
		
		public static String _0X000401A0L = unscramble("");
		
		public static String _0X000401C0L = unscramble("");
		public static String _0X000401E2L = unscramble("");
		public static String _0X000401E4L = unscramble("");
		public static String _0X000401E5L = unscramble("");
		public static String _0X000401E6L = unscramble("");
		public static String _0X000401E7L = unscramble("");
		public static String _0X80080001L = unscramble("");
		public static String _0X80080002L = unscramble("");
		public static String _0X80080003L = unscramble("");
		public static String _0X80080004L = unscramble("");
		public static String _0X80080005L = unscramble("");
		public static String _0X80080006L = unscramble("");
		public static String _0X80080007L = unscramble("");
		public static String _0X80080008L = unscramble("");
		public static String _0X80080009L = unscramble("");
		public static String _0X80080010L = unscramble("");
		public static String _0X80080011L = unscramble("");
		public static String _0X00080012L = unscramble("");
		public static String _0X80020001L = unscramble("");
		public static String _0X80020003L = unscramble("");
		public static String _0X80020004L = unscramble("");
		public static String _0X80020005L = unscramble("");
		public static String _0X80020006L = unscramble("");
		public static String _0X80020007L = unscramble("");
		public static String _0X80020008L = unscramble("");
		public static String _0X80020009L = unscramble("");
		public static String _0X8002000AL = unscramble("");
		public static String _0X8002000BL = unscramble("");
		public static String _0X8002000CL = unscramble("");
		public static String _0X8002000DL = unscramble("");
		public static String _0X8002000EL = unscramble("");
		public static String _0X8002000FL = unscramble("");
		public static String _0X80020010L = unscramble("");
		public static String _0X80020011L = unscramble("");
		public static String _0X80028016L = unscramble("");
		public static String _0X80028018L = unscramble("");
		public static String _0X80028019L = unscramble("");
		public static String _0X8002801CL = unscramble("");
		public static String _0X8002801DL = unscramble("");
		public static String _0X80028027L = unscramble("");
		public static String _0X80028028L = unscramble("");
		public static String _0X80028029L = unscramble("");
		public static String _0X8002802AL = unscramble("");
		public static String _0X8002802BL = unscramble("");
		public static String _0X8002802CL = unscramble("");
		public static String _0X8002802DL = unscramble("");
		public static String _0X8002802EL = unscramble("");
		public static String _0X8002802FL = unscramble("");
		public static String _0X800288BDL = unscramble("");
		public static String _0X800288C5L = unscramble("");
		public static String _0X800288C6L = unscramble("");
		public static String _0X800288CFL = unscramble("");
		public static String _0X80028CA0L = unscramble("");
		public static String _0X80028CA1L = unscramble("");
		public static String _0X80028CA2L = unscramble("");
		public static String _0X80028CA3L = unscramble("");
		public static String _0X80029C4AL = unscramble("");
		public static String _0X80029C83L = unscramble("");
		public static String _0X80029C84L = unscramble("");
		public static String _0X80010001L = unscramble("");
		public static String _0X80010002L = unscramble("");
		public static String _0X80010003L = unscramble("");
		public static String _0X80010004L = unscramble("");
		public static String _0X80010005L = unscramble("");
		public static String _0X80010006L = unscramble("");
		public static String _0X80010007L = unscramble("");
		public static String _0X80010008L = unscramble("");
		public static String _0X80010009L = unscramble("");
		public static String _0X8001000AL = unscramble("");
		public static String _0X8001000BL = unscramble("");
		public static String _0X8001000CL = unscramble("");
		public static String _0X8001000DL = unscramble("");
		public static String _0X8001000EL = unscramble("");
		public static String _0X8001000FL = unscramble("");
		public static String _0X80010010L = unscramble("");
		public static String _0X80010011L = unscramble("");
		public static String _0X80010012L = unscramble("");
		public static String _0X80010100L = unscramble("");
		public static String _0X80010101L = unscramble("");
		public static String _0X80010102L = unscramble("");
		public static String _0X80010103L = unscramble("");
		public static String _0X80010104L = unscramble("");
		public static String _0X80010105L = unscramble("");
		public static String _0X80010106L = unscramble("");
		public static String _0X80010107L = unscramble("");
		public static String _0X80010108L = unscramble("");
		public static String _0X80010109L = unscramble("");
		public static String _0X8001010AL = unscramble("");
		public static String _0X8001010BL = unscramble("");
		public static String _0X8001010CL = unscramble("");
		public static String _0X8001010DL = unscramble("");
		public static String _0X8001010EL = unscramble("");

    // error message strings


    public static String _0X8001010FL = unscramble("");

    /**
     * The group continues with the same rules; reordering these fields changes nothing, because
     * none of their initializers reads another field.
     */
    public static String _0X80010110L = unscramble("");
    public static String _0X80010111L = unscramble("");
    public static String _0X80010112L = unscramble("");
    public static String _0X80010113L = unscramble("");
    public static String _0X80010114L = unscramble("");
    public static String _0X80010115L = unscramble("");
    public static String _0X80010116L = unscramble("");
    public static String _0X80010117L = unscramble("");
    public static String _0X80010118L = unscramble("");
    public static String _0X80010119L = unscramble("");
    public static String _0X8001011AL = unscramble("");
    public static String _0X8001011BL = unscramble("");
    public static String _0X8001011CL = unscramble("");
    public static String _0X8001011DL = unscramble("");
    public static String _0X8001FFFFL = unscramble("");
    public static String _0X80090001L = unscramble("");
    public static String _0X80090002L = unscramble("");
    public static String _0X80090003L = unscramble("");
    public static String _0X80090004L = unscramble("");
    public static String _0X80090005L = unscramble("");
    public static String _0X80090006L = unscramble("");
    public static String _0X80090007L = unscramble("");
    public static String _0X80090008L = unscramble("");
    public static String _0X80090009L = unscramble("");
    public static String _0X8009000AL = unscramble("");
    public static String _0X8009000BL = unscramble("");
    public static String _0X8009000CL = unscramble("");
    public static String _0X8009000DL = unscramble("");
    public static String _0X8009000EL = unscramble("");
    public static String _0X8009000FL = unscramble("");
    public static String _0X80090010L = unscramble("");
    public static String _0X80090011L = unscramble("");
    public static String _0X80090012L = unscramble("");
    public static String _0X80090013L = unscramble("");
    public static String _0X80090014L = unscramble("");
    public static String _0X80090015L = unscramble("");
    public static String _0X80090016L = unscramble("");
    public static String _0X80090017L = unscramble("");
    public static String _0X80090018L = unscramble("");
    public static String _0X80090019L = unscramble("");
    public static String _0X8009001AL = unscramble("");
    public static String _0X8009001BL = unscramble("");
    public static String _0X8009001CL = unscramble("");
    public static String _0X8009001DL = unscramble("");
    public static String _0X8009001EL = unscramble("");
    public static String _0X8009001FL = unscramble("");
    public static String _0X80090020L = unscramble("");
    public static String _0X80090021L = unscramble("");
    public static String _0X800B0001L = unscramble("");
    public static String _0X800B0002L = unscramble("");
    public static String _0X800B0003L = unscramble("");
    public static String _0X800B0004L = unscramble("");
    public static String _0X800B0005L = unscramble("");
    public static String _0X800B0006L = unscramble("");
    public static String _0X800B0007L = unscramble("");
    public static String _0X800B0008L = unscramble("");
    public static String _0X800B0009L = unscramble("");
    public static String _0X800B000AL = unscramble("");
    public static String _0X800B000BL = unscramble("");
    public static String _0X800B0100L = unscramble("");
    public static String _0X800B0101L = unscramble("");
    public static String _0X800B0102L = unscramble("");
    public static String _0X800B0103L = unscramble("");
    public static String _0X800B0104L = unscramble("");
    public static String _0X800B0105L = unscramble("");
    public static String _0X800B0106L = unscramble("");
    public static String _0X800B0107L = unscramble("");
    public static String _0X800B0108L = unscramble("");
    public static String _0X800B0109L = unscramble("");
    public static String _0X800B010AL = unscramble("");
    /**
     * Descriptively named messages start here. Order within the class matters only for
     * initializers that read other fields, like CONFIG_VERSION; these call only unscramble.
     */
    public static String ADVISE_ON_AND_GAVE_EXCEPTION = unscramble("");
    public static String AFTER_OBJECT_NOT_FOUND = unscramble("");
    public static String ALL_LOCAL_PORTS_ARE_IN_USE = unscramble("");
    public static String ARGUMENT_NOT_COM_OBJECT = unscramble("");
    public static String ARGUMENT_NOT_REMOTE_OBJECT = unscramble("");
    public static String ARRAYS_OF_TYPE_NOT_SUPPORTED = unscramble("");
    public static String ARRAYS_OF_TYPE_NOT_SUPPORTED_ERROR = unscramble("");
    public static String ARRAYS_WITH_MORE_THAN_TWO_DIMENSIONS_NOT_SUPPORTED = unscramble("");
    public static String ATTEMPT_TO_CONSTRUCT_ARRAY_FROM_NON_ARRAY = unscramble("");
    public static String ATTEMPT_TO_CONSTRUCT_VARIANT_ERROR = unscramble("");
    public static String ATTEMPT_TO_CONSTRUCT_VARIANT_EXCEPTION = unscramble("");
    public static String ATTEMPT_TO_INVOKE_UNSUPPORTED_IDISPATCH_METHOD = unscramble("");
    public static String ATTEMPT_TO_RELEASE_NON_EXISTENT = unscramble("");
    public static String ATTEMPT_TO_RELEASE_TOO_MANY_TIMES = unscramble("");
    public static String ATTEMPT_TO_USE_CONNECTION_HANDLER_NOT_IN_USE = unscramble("");
    public static String CALL_METHOD_ON_NONEXISTANT_IPID = unscramble("");
    public static String CANNOT_CREATE_LOG_FILE = unscramble("");
    public static String CANNOT_GENERATE_UUIDS_USING_IP_ADDRESS = unscramble("");
    public static String CANNOT_GET_JVM_VERSION_INFO = unscramble("");
    public static String CANNOT_GET_LOCAL_HOST = unscramble("");
    public static String CANNOT_GET_LOCAL_HOST_ADDRESSES = unscramble("");
    public static String CANNOT_HANDLE_COM_TYPE = unscramble("");
    public static String CANNOT_HANDLE_MULTI_DIMENTIONAL_ARRAYS = unscramble("");
    public static String CANNOT_USE_COM_OBJS = unscramble("");
    public static String COM_VERSION_NOT_INITIALIZED = unscramble("");
    public static String COM_VERSION_NOT_INITIALIZED_IN_RPC = unscramble("");
    public static String CONNECTION_LISTENER_REJECTED_CONNECTION = unscramble("");
    public static String CREATE_INSTANCE_EXCEPTION = unscramble("");


    public static String DELIBERATE_EXCEPTION = unscramble("");
    public static String DELIBERATE_EXCEPTION_TO_PRINT_STACK_TRACE = unscramble("");
    public static String DO_NOT_KNOW_HOW_TO_MARSHAL = unscramble("");
    public static String DOMAIN_USER_PASSWORD_INCORRECT = unscramble("");
    public static String ELEMENT_IN_DATE_ARRAY_IS_NULL = unscramble("");
    public static String ERROR_ACTIVATING = unscramble("");
    public static String ERROR_ATTEMPTING_TO_REM_ADD_REF = unscramble("");
    public static String ERROR_CALLING_INITIALIZE_COM = unscramble("");
    public static String ERROR_CLOSING_ALL_CONNECTIONS = unscramble("");
    public static String ERROR_GETTING_PARAMETERS = unscramble("");
    public static String ERROR_INITIALISING_NATIVE_AUTH_SERVICES = unscramble("");
    public static String ERROR_PERFORMING_INITIAL_COMPLEX_PING = unscramble("");
    public static String ERROR_PERFORMING_SIMPLE_PING = unscramble("");
    public static String ERROR_PERFORMING_SUBSEQUENT_COMPLEX_PING = unscramble("");
    public static String ERROR_READING_CUSTOM_MARSHALLED_IRECORDINFO = unscramble("");
    public static String ERROR_RELEASING_ALL_OBJ_REFS = unscramble("");
    public static String ERROR_RELEASING_BATCHED_OBJ_REFS = unscramble("");
    public static String ERROR_USING_INTROSPECTION_ON = unscramble("");
    public static String EXCEPTION_INVOKING_MEMBER = unscramble("");
    public static String EXCEPTION_RELEASING_NATIVE_OBJ_REF = unscramble("");
    public static String EXCEPTION_START_OXID_RESOLVER = unscramble("");
    public static String EXPECTED_ACCEPTANCE_BUT_GOT = unscramble("");
    public static String EXPECTED_ALTER_CONTEXT_RESP_BUT_GOT = unscramble("");
    public static String EXPECTED_ALTER_CONTEXT_RESP_BUT_GOT_WHEN_CHANGING_CONTEXT = unscramble("");
    public static String EXPECTED_BIND_BUT_GOT = unscramble("");
    public static String EXPECTED_BIND_ACK_BUT_GOT = unscramble("");
    public static String EXPECTED_BIND_ACK_BUT_RECEIVED_PDU = unscramble("");
    public static String EXPECTED_REQUEST_BUT_GOT = unscramble("");
    public static String EXPECTED_RESPONSE_BUT_GOT = unscramble("");
    public static String EXPECTED_RESULT_EQUAL_TO_ONE_BUT_GOT = unscramble("");
    public static String FAILED_TO_CONNECT_TO_HOST = unscramble("");
    public static String FAILED_TO_GET_DRAWING_SURFACE_INFO = unscramble("");
    public static String FAILED_TO_INITIALIZE_NATIVE_CODE_INVOCATION = unscramble("");
    public static String FAILED_TO_INITIALIZE_NATIVE_CODE_LIBRARY = unscramble("");
    public static String FAILED_TO_LOAD_NATIVE_AUTH_LIBRARY = unscramble("");
    public static String FAILED_TO_RELEASE = unscramble("");
    public static String FIELD_NOT_FOUND_IN_STRUCT_CLASS = unscramble("");
    public static String FIND_CONNECTION_POINT_FAILED_ON = unscramble("");
    public static String FORWARD_DECLARED_ALL_TYPES_DEFINED = unscramble("");
    public static String GET_NONEXISTENT_PORT_FROM_STRING_BINDING = unscramble("");
    public static String HOST_NAME_AND_PORT_NUMBER_MISSING = unscramble("");
    public static String HOST_UNRECOGNIZED = unscramble("");
    public static String ICONNECTION_POINT_CONTAINER_FIND_CONNECTION_POINT_FAILED = unscramble("");
    public static String ICONNECTION_POINT_CONTAINER_METHOD_NOT_IMPLEMENTED = unscramble("");
    public static String ICONNECTION_POINT_METHOD_NOT_IMPLEMENTED = unscramble("");
    public static String IDISPATCH_GET_IDS_OF_NAMES_NAMED_PARAMETERS_NOT_SUPPORTED = unscramble("");
    public static String IDISPATCH_GET_IDS_OF_NAMES_UNKNOWN_MEMBER = unscramble("");
    public static String IDISPATCH_INVOKE_ATTEMPT_ON_INVALID_MEMID = unscramble("");
    public static String IDISPATCH_INVOKE_ERROR_IN_RESPONSE = unscramble("");
    public static String IDISPATCH_INVOKE_FOR_AN_EVENT = unscramble("");
    public static String IDISPATCH_INVOKE_GOT_ATTEMPT_TO_INVOKE_MEMBER = unscramble("");
    public static String IDISPATCH_INVOKE_MEMBER_NOT_FOUND = unscramble("");
    public static String IDISPATCH_INVOKE_NO_MEMBER_WITH_ID = unscramble("");
    public static String IENUM_CONNECTION_POINTS_METHOD_NOT_IMPLEMENTED = unscramble("");
    public static String IF_JAVA_VER_1_4_PUT_JRE_BIN_ON_SYS_PATH = unscramble("");
    public static String IOXID_RESOLVER_METHOD_NOT_IMPLEMENTED = unscramble("");
    public static String IOXID_RESOLVER_NO_DUAL_STRING_ARRAY = unscramble("");
    public static String IREM_UNKNOWN_IID_NOT_SUPPORTED = unscramble("");
    public static String IREM_UNKNOWN_RECEIVED_ON_UNKNOWN_IPID = unscramble("");
    public static String IREM_UNKNOWN_REQUEST_RECEIVED_ON_UNKNOWN_IPID = unscramble("");
    public static String ISUPPORT_ERROR_INFO_METHOD_NOT_IMPLEMENTED = unscramble("");
    public static String ITYPE_INFO_METHOD_NOT_IMPLEMENTED = unscramble("");
    public static String INCOMPATIBLE_VERSIONS_FOR_DISPATCH = unscramble("");
    public static String INITIALIZE_FAILED = unscramble("");
    public static String INITIALIZING_AUTH_EXCEPTION = unscramble("");
    public static String INSTANCIATE_CLASS_IN_UNREGISTERED_JVM = unscramble("");
    public static String INTERFACE_DESC_EXCEPTION = unscramble("");


    /**
     * One declaration with many comma-separated declarators. Each becomes its own static field,
     * initialized left to right in source order. The reflection loop visits each under its own
     * name exactly as it would a separately declared field.
     */
    public static String
    INTERFACE_DESC_ERROR_RESOLVING_TARGET_CLASS = unscramble(""),
    INTERFACE_DESC_ERROR_RESOLVING_WRAPPER_CLASS = unscramble(""),
    INTERFACE_DESC_INTERNAL_ERROR = unscramble(""),
    INTERFACE_IS_NULL = unscramble(""),
    INTERFACE_NOT_SUPPORTED = unscramble(""),
    INTERNAL_ERROR_ON = unscramble(""),
    INTERNAL_VERSION = unscramble(""),
    INVALID_LICENSE = unscramble(""),
    INVALID_NAME = unscramble(""),
    INVALID_RESPONSE_TO_NEGOTIATE_REQUEST = unscramble(""),
    INVALID_USE_OF_NULL_AUTH = unscramble(""),
    INVOKE = unscramble(""),
    INVOKING_METHOD_ON_OBJECT_OF_TYPE = unscramble(""),
    IO_EXCEPTION_READING_FROM_SOCKET = unscramble(""),
    IS = unscramble(""),
    JAVA_CLASS_NOT_SPECIFIED = unscramble(""),
    KEY_CANNOT_BE_SPECIFIED = unscramble(""),
    LICENSE = unscramble(""),
    LOG_IMMEDIATELY_INVALID_LOG_LEVEL = unscramble(""),
    MARSHALLER_CANNOT_GET_FIELD = unscramble(""),
    MARSHALLER_CANNOT_SET_FIELD = unscramble(""),
    MARSHALLER_CANNOT_SET_VALUE = unscramble(""),
    METHOD_CANNOT_USE_IN_DCOM_MODE = unscramble(""),
    MISMATCH_GETTING_VT = unscramble(""),
    MISMATCH_GETTING_VT_VARIANT = unscramble(""),
    MULTI_DIMENSIONAL_ARRAYS_NOT_SUPPORTED = unscramble(""),
    NATIVE_OBJECT_REF_VIA_IID = unscramble(""),
    NBT_SESSION_REQUEST_FAILED = unscramble(""),
    NEGOTIATE_REQUEST_FAILED = unscramble(""),
    NO_AUTHENTICATION = unscramble(""),
    NON_DISPATCH_METHOD_INVOKED = unscramble(""),
    NON_REQUEST_PDU_RECEIVED_IN_CONNECTION_SERVER = unscramble(""),
    NO_PPCP_IN_RESPONSE = unscramble(""),
    NO_PPCP_IN_RESPONSE_TO_ENUM_CONNECTION_POINTS = unscramble(""),
    NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT = unscramble(""),
    NO_PPCP_IN_RESPONSE_TO_FIND_CONNECTION_POINT_TEXT = unscramble(""),
    NO_QI_RESULT = unscramble(""),
    NO_QI_RESULTS_IN_RESPONSE = unscramble(""),
    NO_SUCH_METHOD = unscramble(""),
    NO_SUCH_PROPERTY = unscramble(""),
    NOT_ENOUGH_DATA_IN_PDU = unscramble(""),
    OBJECT_EXPORTER_IPID_IS = unscramble(""),
    OBJECT_IS_NOT_REMOTE_OBJECT = unscramble(""),
    OBJECT_NOT_FOUND = unscramble(""),
    OBJECT_TO_RELEASE_IS_NOT_REMOTE_OBJECT = unscramble(""),
    OBJ_REF_MEOW_NOT_FOUND = unscramble(""),
    OBJREF_SIG_NOT_FOUND = unscramble(""),
    PARAMETER_IS_NULL = unscramble(""),
    PARAMETER_MUST_BE_ONE_ELEMENT_ARRAY = unscramble(""),
    PARAMETER_MUST_BE_SINGLE_ELEMENT_ARRAY = unscramble(""),
    PARAMETER_NOT_A_NUMBER = unscramble(""),
    PARAMETER_SHOULD_NOT_BE_NULL = unscramble(""),
    PASSING_VARIANTS_BY_REF_NOT_SUPPORTED = unscramble(""),
    PASSING_VARIANTS_BY_REF_NOT_SUPPORTED_WITH_VT = unscramble(""),
    PDU_FRAGMENT_SMALLER_THAN_STANDARD_RPC_HEADER = unscramble(""),
    PDU_HEADER_LARGER_THAN_BODY = unscramble(""),
    PING_CHECKER_HAS_DIED = unscramble(""),
    PRODUCT_NAME = unscramble(""),
    PRODUCT_VERSION_IS = unscramble(""),
    PROXY_NOT_FOUND_OR_NOT_CREATED = unscramble(""),
    RECEIVED_ORPC_REQUEST_ON_UNKNOWN_IPID = unscramble(""),
    RECEIVED_A_REQUEST_WITH_NO_IPID = unscramble(""),
    RECEIVED_ATTEMPT_TO_INVOKE_IREM_UNKNOWN_METHOD = unscramble(""),
    RECEIVED_ON = unscramble(""),
    REDUCED_LOGGING = unscramble(""),
    RELEASER_GOT_EXCEPTION = unscramble(""),
    REM_OBJECT_EXPORTER_TO_STRING = unscramble(""),
    REMOTE_COM_OBJECT_NOT_SUPPORT_ICONNECTION_POINT_CONTAINER = unscramble(""),
    REM_OXID_RESOLVER_TO_STRING = unscramble(""),
    REQUEST_HANDLER_THREAD_CREATED_FOR_CID = unscramble(""),
    REQUEST_RECEIVED_FOR_UNKNOWN_OXID = unscramble(""),
    REQUEST_RECEIVED_ON_UNKNOWN_SET = unscramble(""),
    REQUEST_RECEIVED_ON_UNKNOWN_SET_CREATING_IT = unscramble("");
    		
	
	/**
	 * Back to one field per declaration; this form and the comma-list form above produce identical
	 * static fields.
	 */
	public static String RESPONSE_FROM_REM_QUERY_INTERFACE_FOR_IID = unscramble("");
	public static String RESPONSE_LENGTH_WAS_NOT_ONE = unscramble("");
	public static String RESPONSE_STATUS_NOT_OK = unscramble("");
	public static String RPC_BIND_ERROR = unscramble("");
	public static String RPC_BIND_PROTOCOL_ERROR = unscramble("");
	public static String RPC_CONNECTION_HANDLER_SEND_FAILED = unscramble("");
	public static String RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_FAILED = unscramble("");
	public static String RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_FAILED_UNEXPECTED = unscramble("");
	public static String RPC_CONNECTION_HANDLER_WAIT_FOR_RESPONSE_2_FAILED = unscramble("");
	public static String RPC_EXPECTED_BIND_BUT_GOT = unscramble("");
	public static String RPC_FAULT_RECEIVED = unscramble("");
	public static String RPC_PROTOCOL_ERROR = unscramble("");
	public static String SANITY_CHECK_ON_AUTH_TYPE_FAILED = unscramble("");
	public static String SECURITY_EXCEPTION_OPENING_SOCKET = unscramble("");
	public static String SECURITY_EXCEPTION_WHILE_TRYING_TO_LISTEN_ON_A_PORT = unscramble("");
	public static String SENDING_ARRAYS_OF_TYPE_NOT_SUPPORTED_ERROR = unscramble("");
	public static String SENDING_ARRAYS_OF_TYPE_NOT_SUPPORTED_EXCEPTION = unscramble("");
	public static String SIZE_EXCEEDED_COM_DECIMALS_MAX_SIZE = unscramble("");
	public static String STRUCTURE_NULL_ON_SECOND_PASS = unscramble("");
	public static String TARGET_NOT_INTERFACE_DESC_TARGET_CLASS = unscramble("");
	public static String TERMINATING_WITH_EXCEPTION = unscramble("");
	public static String THREW_NULL_POINTER_EXCEPTION = unscramble("");
	public static String THREW_NULL_POINTER_EXCEPTION_WAIT_AND_RETRY = unscramble("");
	public static String TKIND_NOT_SUPPORTED = unscramble("");
	public static String TOO_MANY_DIMENSIONS = unscramble("");
	public static String TOO_MANY_SECURITY_BINDINGS = unscramble("");
	public static String TOO_MANY_STRING_BINDINGS = unscramble("");
	public static String TRACK_OBJECTS_IN_CURRENT_THREAD_NOT_CALLED = unscramble("");
	public static String TWO_DIMENSIONAL_ARRAYS_OF_TYPE_NOT_SUPPORTED = unscramble("");
	public static String UNABLE_TO_CREATE_LOG_FILE = unscramble("");
	public static String UNABLE_TO_ESTABLISH_PURE_AUTH = unscramble("");
	public static String UNABLE_TO_ESTABLISH_RPC_CONNECTION = unscramble("");
	public static String UNABLE_TO_ESTABLISH_RPC_CONNECTION_TO_DCOM_SCM = unscramble("");
	public static String UNABLE_TO_RECEIVE_CALLS = unscramble("");
	public static String UNADVISE_ON_AND_GAVE_ERROR = unscramble("");
	public static String UNCLAIMED_POINTER_IDS = unscramble("");
	public static String UNEXPECTED = unscramble("");
	public static String UNEXPECTED_ERROR_AT_STAGE = unscramble("");
	public static String UNEXPECTED_ERROR_INVOKING = unscramble("");
	public static String UNEXPECTED_IO_EXCEPTION_WHILE_HANDLING_A_REQUEST = unscramble("");
	public static String UNEXPECTED_INVOKING = unscramble("");
	public static String UNEXPECTED_MESSAGE_TYPE_IN_SPDU = unscramble("");
	public static String UNEXPECTED_USING = unscramble("");
	public static String UNEXPECTED_USING_AND_CHECK_IF_COMPILED = unscramble("");
	public static String UNHANDLED_ENUM_CONNECTION_POINTS_CALL = unscramble("");
	public static String UNIMPLEMENTED = unscramble("");
	public static String UNIMPLEMENTED_INVOCATION = unscramble("");
	public static String UNKNOWN_ALIGNMENT_FOR = unscramble("");
	public static String UNKNOWN_COM_INTERFACE = unscramble("");
	public static String UNKNOWN_STRUCT_CLASS = unscramble("");
	public static String UNKNOWN_STRUCT_UUID = unscramble("");
	public static String UNREFERENCED_NOTIFIER_CHECKER_HAS_DIED = unscramble("");
	public static String UNREFERENCED_NOTIFIER_GOT_EXCEPTION = unscramble("");
	public static String VARIANT_NOT_SUPPORTED = unscramble("");
	public static String VARIANT_NOT_SUPPORTED_FOR_PARAMETER = unscramble("");
	public static String WRAPPER_AROUND = unscramble("");
	/**
	 * Cache for the second class passed to Manager.get, filled on first use by the translator
	 * initializer in the same way as classRef.
	 */
	static Class translateImpl;
	
  /**
   * The last String field declared before translator. New String fields must also go above the
   * translator declaration. A field declared after the static block would still be null when the
   * loop runs, so the loop would skip it, and it would keep its untranslated value once assigned.
   */
  public static String EXECUTOR_UNEXPECTED_ERROR = unscramble("");	
  
	/**
	 * Evaluated after every message field above. The first argument is evaluated first, so
	 * classRef is loaded before translateImpl. A missing class makes loadClass throw
	 * NoClassDefFoundError; being an Error, it escapes class initialization unchanged. The result
	 * is cast to Translate, so an object of another type fails here with ClassCastException, which
	 * reaches callers wrapped in ExceptionInInitializerError.
	 */
	private static Translate translator = (Translate)Manager.get((classRef==null) ? (classRef = loadClass(unscramble(""))) : (classRef), 
	  (translateImpl == null) ? (translateImpl = loadClass(unscramble(""))) : (translateImpl));	

	// Replaces every String field of this class with its translated text, if a translator is available
	static 
	{
	   	// A null translator skips translation entirely, so every field keeps the value its
	   	// initializer produced.
	   	if (translator != null)
	   	{
	   	// Only Exception is caught. Errors thrown inside the loop pass through unchanged instead
	   	// of becoming the RuntimeException below.
	   	try
      {	   		   		
		  // classRef was already filled by the translator initializer, so this conditional takes
		  // its cached branch and does not call loadClass again. getDeclaredFields returns fields
		  // in no guaranteed order, which is acceptable because each translation depends only on
		  // its own field's name and value.
		  Field[]fields = ((classRef==null) ? (classRef = loadClass(unscramble(""))) : (classRef))
		                 .getDeclaredFields();
		  // One pass over the array; a field that is not a String is skipped, and an empty array
		  // leaves every field untranslated without error.
		  for (int i = 0; i < fields.length; i++)
		  {
		  	// The declared name, for example "ROOT_VERSION", is the key the translator receives
		  	// alongside the field's current text.
		  	String name = fields[i].getName();		  		  	
		  	// get(null) reads a static field, which needs no receiver. For an instance field it
		  	// would throw NullPointerException, and that would be caught below.
		  	Object obj = fields[i].get(null);
		  	// instanceof is false for null, so fields still holding null are left untouched, along
		  	// with fields whose values are of other types.
		  	if (obj instanceof String)
		  	{
		  	 String field = (String)obj;
		  	 // Writes the translator's result back into the same field. Field.set rejects static
		  	 // final fields with IllegalAccessException, so these String fields must stay
		  	 // non-final for translation to work. Making one final would make this loop throw, and
		  	 // class initialization would fail with it.
		  	 fields[i].set(null, translator.textOf(name, field));
		  	}	 
		  }
      }
      catch (Exception e)
      {
		// Appends the cause's toString to the message text. Thrown from a static initializer, this
		// reaches the first user of the class wrapped in ExceptionInInitializerError, and later
		// uses of the class fail with NoClassDefFoundError. INTERNAL_ERROR_TRANSLATING may already
		// hold its translated text if the loop visited it before the failure.
		throw new RuntimeException(INTERNAL_ERROR_TRANSLATING + e);      	
      } 
	   	}
	}

	/**
	 * Formats a pattern holding one placeholder with one argument; for example, translate("port
	 * {0}", "x") gives "port x". An argument whose static type is Object is wrapped into a
	 * one-element varargs array, so it fills {0} only.
	 */
	public static String translate(String pattern, Object argument)
	{
		try
		{
			// A bare {0} prints the argument's toString, or "null" for a null argument. A typed
			// placeholder such as {0,number} needs an argument of the matching kind, or formatting
			// throws.
			return MessageFormat.format(pattern, argument);
		}
		catch (Exception e)
		{
			// Fallback after any failure: the same pattern is formatted again with a blank String
			// in place of the argument. If the first call failed for a reason a blank argument
			// does not remove, such as an unparseable or null pattern, this second call throws as
			// well and the exception reaches the caller.
			String blank = new String("");
			return MessageFormat.format(pattern, blank);			
		}	
	}	
	
	/**
	 * Boxes the boolean so that a bare {0} prints "true" or "false". This overload has no
	 * fallback, so a format failure propagates.
	 */
	public static String translate(String pattern, boolean argument)
	{
		return MessageFormat.format(pattern, new Boolean(argument));
	} 
	
	/**
	 * Boxes the int. For a bare {0}, MessageFormat formats Numbers with the default locale's
	 * NumberFormat, so translate("{0} items", 1234) yields "1,234 items" in an English locale,
	 * grouping separator included.
	 */
	public static String translate(String pattern, int argument)
	{
		return MessageFormat.format(pattern, new Integer(argument));
	} 
	
	/**
	 * {0} takes first and {1} takes second, both boxed and subject to locale number formatting. A
	 * pattern that uses only {1} simply ignores first.
	 */
	public static String translate(String pattern, int first, int second)
	{
		return MessageFormat.format(pattern, new Integer(first), new Integer(second));
	} 	

	/**
	 * Unlike the single-Object overload, this one has no fallback: a format failure propagates to
	 * the caller. A null argument prints as "null" in a bare placeholder.
	 */
	public static String translate(String pattern, Object first, Object second)
	{
		return MessageFormat.format(pattern, first, second);
	} 	

	/**
	 * Passes the array itself as the argument list, so element i fills {i}. A placeholder whose
	 * index is past the array's end, or any placeholder when the array is null, is written out
	 * literally; translate("{0} of {2}", new Object[]{"a"}) gives "a of {2}". Single quotes in a
	 * pattern act as MessageFormat escapes, so a literal apostrophe must be written twice.
	 */
	public static String translate(String pattern, Object[] arguments)
	{
		return MessageFormat.format(pattern, arguments);
	}

	/**
	 * Loads a class by name for the field initializers; a failure surfaces as an Error, so callers
	 * need no try block.
	 */
	static Class loadClass(String name)
	{
		try
		{
			// Class.forName with one argument uses this class's own loader and initializes the
			// named class, so its static initializers run during this class's initialization.
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			// Converts the checked ClassNotFoundException into an Error that carries only its
			// message; the original exception is not attached as a cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// Reverses the XOR scrambling applied to the string constants
	private static String unscramble(String arg)
	{
	  // Works on a fresh copy of the characters, so the argument String is not altered; a null
	  // argument throws NullPointerException here.
	  char[]c = arg.toCharArray();
		// l holds the length. Each output character depends only on its own value and its index,
		// so the result always has the same length as the input.
		for (int b = 0, l = c.length; b < l; b++)
		{
			char d = c[b];
			int e;
			// Chooses the key from a cycle of five by position: index 0 uses 99, 1 uses 'f', 2
			// 'F', 3 '^', 4 'D', and index 5 starts over with 99. So index 12 uses 'F', because 12
			// % 5 is 2.
			switch (b % 5)
			{
				case 0 :
					e = 99;
					break;
				case 1 :
					e = 'f';
					break;
				case 2 :
					e = 'F';
					break;
				case 3 :
					e = '^';
					break;
				default :
					e = 'D';
					break;
			}
			// XOR with the same key undoes itself, so one routine both scrambles and unscrambles;
			// for 'A' (65) at index 0, 65 ^ 99 is 34, and 34 ^ 99 is 65 again. Every key is below
			// 128, so the high byte of each 16-bit char passes through unchanged.
			c[b] = (char) (d ^ e);
		}
		// Builds a new String from the changed array and returns it.
		return new String(c);
	}
}
