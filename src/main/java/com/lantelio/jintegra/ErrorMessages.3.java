package com.lantelio.jintegra;

/**
 * Message texts, each decoded once by {@code unscramble} when the class loads.
 */
class ErrorMessages {

    static Class classRef;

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
}
