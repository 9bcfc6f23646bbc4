/*
 * Keeps one process-wide logger that writes timestamped, level-filtered lines, plus the output it
 * writes to. The logger comes from Manager.get using two classes loaded by name. Loading the class
 * runs the static initializer, which reads Settings and hands a file or System.err to
 * logImmediately. logImmediately(level, filename) opens the file and passes the stream on to
 * logImmediately(level, stream), which sets logLevel, points the logger at the stream and writes a
 * header of runtime details. log drops messages above logLevel, and when flushInterval is non-zero
 * it reopens the log file every flushInterval messages.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Logger;
import com.lantelio.spi.Manager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Log {
  /**
   * Each looked-up class is cached in its static field. Those fields are declared later without
   * initializers, so the values stored here are not reset when their declarations are reached.
   */
  private static Logger logger = (Logger) Manager.get(Log.primaryLoggerClass == null
          ? (Log.primaryLoggerClass = loadClass(decodeString(""))) : Log.primaryLoggerClass,
          Log.fallbackLoggerClass == null
          ? (Log.fallbackLoggerClass = loadClass(decodeString(""))) : Log.fallbackLoggerClass); //static
  static Class primaryLoggerClass;

  /**
   * A message passes only when logLevel >= its level, so logLevel 2 lets levels 1 and 2 through
   * and drops level 3.
   */
  static final int LEVEL_SILENT = 0;
  static final int LEVEL_ERROR = 1;
  static final int LEVEL_WARNING = 2;
  static final int LEVEL_DEBUG = 3;

  static final String levelPrefixes[] = { "", decodeString(""), decodeString(""),
				        decodeString("")
  };

  static final String levelNames[] = { decodeString(""), decodeString(""), decodeString(""),
			               decodeString("")
  };

  static SimpleDateFormat timestampFormat = new SimpleDateFormat(decodeString(""));


  static final boolean debugFlag = false;
  static final boolean traceFlag = false;

  static int logLevel = LEVEL_DEBUG; //static

  static long flushInterval = 0; //static
  static long messageCount = 0; //static
  static String logFileName; //static

  static boolean includeMemory = Settings.isMemoryLogged(); //static

  public static boolean logFlag;

  /**
   * "Verbose" means debugging enabled.
   */
  static boolean isVerbose() {
    return logLevel >= 3;
  }

  static Class fallbackLoggerClass;
  static {
    String fileName = Settings.getLogFileName();
    int level = Settings.getLogLevel();
    // The else binds to the inner null check. A silent level opens nothing, a file name opens that
    // file, and no file name falls back to System.err.
    if (level != LEVEL_SILENT)
      if (fileName != null) {
	logImmediately(level, fileName);
	if (Dispatch.debugLevel != 0)
	  logImmediately(level, System.err);
      } else
	logImmediately(level, System.err);

    // The first logImmediately call has already run with flushInterval still 0, so only the
    // timestamp setting could have renamed that first file.
    flushInterval = Settings.getLogFlushInterval();
  }


  public static void logImmediately(int level, String filename) {
    // The undecorated name is kept so that flushIfDue can reopen it and add a fresh timestamp each
    // time.
    logFileName = filename;

    try {
      if (flushInterval != 0 || Settings.isLogFileTimestamped()) {
        int p = filename.lastIndexOf('.');
        if (p >= 0) {
          String suffix = filename.substring(p);
          // "app.log" becomes "app" + timestamp + ".log"; a name with no dot is used unchanged.
          filename = filename.substring(0,p) + currentTimestamp() + suffix;
        }
      }
      writeDebugOutput(decodeString("") + filename);
      PrintStream out = new PrintStream(new FileOutputStream(filename));
      logImmediately(level, out);
    } catch (IOException e) {
      // On failure, logLevel and the logger's output stay as they were.
      System.err.println(ErrorMessages.translate(ErrorMessages.CANNOT_CREATE_LOG_FILE, e));
    }
  }

  private static String currentTimestamp() {
    SimpleDateFormat fmt = new SimpleDateFormat(decodeString(""));
    return fmt.format(new Date());
  }

  public static synchronized void logImmediately(int level, PrintStream stream) {
    // The range check keeps the levelNames[logLevel] lookup in bounds.
    if (level < LEVEL_SILENT || level > LEVEL_DEBUG)
      throw new RuntimeException(ErrorMessages.LOG_IMMEDIATELY_INVALID_LOG_LEVEL);

    if (stream == System.err)
      writeDebugOutput(decodeString(""));
    if (stream == System.out)
      writeDebugOutput(decodeString(""));

    logLevel = level;
    logger.suggestOutput(stream);
    logger.println(LEVEL_WARNING, decodeString("")+DebugFlags.versionString + decodeString("")+new Date()+
            decodeString("")+logLevel+ ""+decodeString("")+levelNames[logLevel]+ "");
    logger.println(LEVEL_WARNING, decodeString("")+Dispatch.runtimeInfo);

    try {
      // Object is loaded by the bootstrap loader, whose getClassLoader returns null, so the
      // alternative text is normally printed.
      ClassLoader loader = new Object().getClass().getClassLoader();
      logger.println(LEVEL_WARNING, decodeString("") + (loader != null ? (Object)loader
                                                                  : decodeString("")));
    } catch (Throwable t) {
      logger.println(LEVEL_WARNING, decodeString(""));
    }

    try {
		logger.println(LEVEL_WARNING, decodeString("")+System.getProperty(decodeString("")));
		logger.println(LEVEL_WARNING, decodeString("")+System.getProperty(decodeString("")));
		logger.println(LEVEL_WARNING, decodeString("")+System.getProperty(decodeString("")));
		logger.println(LEVEL_WARNING, decodeString("")+System.getProperty(decodeString("")));
		logger.println(LEVEL_WARNING, decodeString("")+System.getProperty(decodeString(""))+ ""+
			 System.getProperty(decodeString(""))+ ""+
			 System.getProperty(decodeString("")));

	}  catch (Throwable t) {
	  logger.println(LEVEL_WARNING, decodeString(""));
	}
  }

  static void logInfo(String message) {
    log(LEVEL_ERROR, message);
  }

  static void writeDebugOutput(String message) {
  }

  /**
   * Write the current stack trace to the debugging sink.
   */
  public static void printStackTrace() {
    try {
      throw new Exception(ErrorMessages.DELIBERATE_EXCEPTION);
    } catch (Exception e) {
      StringWriter out = new StringWriter();
      PrintWriter pw = new PrintWriter(out);
      e.printStackTrace(pw);
      pw.flush();
      writeDebugOutput(out.toString());
    }
  }

  /**
   * Write a throwable to the debugging sink
   */
  public static void printStackTrace(Throwable t) {
    StringWriter out = new StringWriter();
    PrintWriter pw = new PrintWriter(out);
    t.printStackTrace(pw);
    pw.flush();
    writeDebugOutput(out.toString());
  }

  private static synchronized void flushIfDue() {
    ++ messageCount;
    // With flushInterval 3, the third message resets the count and reopens the file, which
    // replaces the logger's stream and writes the header again.
    if (messageCount >= flushInterval) {
      messageCount = 0;
      if (logFileName != null)
        logImmediately(logLevel, logFileName);
    }
  }


  public static void log(int level, String message) {
    if (logger != null && logLevel >= level) {
      if (flushInterval != 0) flushIfDue();

      String info = includeMemory ? decodeString("")
          + Runtime.getRuntime().freeMemory()+ "" : "";

      // level must lie in 0..3 to index levelPrefixes; a negative level passes the filter but
      // fails here.
      logger.println(level, System.currentTimeMillis()+info+ " "+
                     levelPrefixes[level]+ message);
    }
  }

  public static void flush() {
    logger.flush();
  }
  

  /**
   * Turns the checked exception into an Error so it can be used inside field initializers.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
private static String decodeString(String encoded) {
  char chars[] = encoded.toCharArray();
  for (int i = 0, n = chars.length; i < n; i++) {
    // XORs each character with one of five constants, chosen by its index modulo 5.
    chars[i] ^= (i%5>1)?(i%5>2?(i%5>3?57:104):85):(i%5>0?7:75);
  }
  return new String(chars);
}
}
