package com.lantelio.jintegra;

// Message texts, each decoded by unscramble when the class loads.
class ErrorMessages {
    static Class classRef;
    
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
    
}
