/*
 * Reads configuration values by name from a property source that is looked up once, when the class
 * is initialized. String getters return the raw value or null; boolean getters are true whenever
 * the property exists, whatever its value; number getters parse the value and fall back to a
 * default when it is absent or unparseable. Each property name is built by a decode call at the
 * point of use.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Manager;
import com.lantelio.spi.PropertySource;

/**
 * Configuration values read from the installed property source.
 */

class Settings
{

  /**
   * Both class arguments are loaded on first use and cached in the static fields declared at the
   * end of the class; those fields have no initializers, so the values stored during this
   * expression are not reset afterwards. A failed load throws NoClassDefFoundError, which makes
   * the initialization of Settings fail.
   */
  static private PropertySource propertySource = (PropertySource)Manager.get(
      Settings.serviceClass != null ? Settings.serviceClass : (Settings.serviceClass = loadClass(decode(""))),
      Settings.implementationClass != null ? Settings.implementationClass : (Settings.implementationClass = loadClass(decode(""))));

  static String getBindingHostName()
  {
    return getProperty(decode(""));
  }
  static String getSecondaryString()
  {
    return getProperty(decode(""));
  }
  static boolean isPrefetchEnabled()
  {
    return hasProperty(decode(""));
  }
  static boolean isOldUuidFormat()
  {
    return hasProperty(decode(""));
  }
  static boolean isTertiaryEnabled()
  {
    return hasProperty(decode(""));
  }
  static boolean isTcpNoDelay()
  {
    return hasProperty(decode(""));
  }
  static int getMaxRetries()
  {
    return getIntProperty(decode(""), -1);
  }
  static int getMinRetries()
  {
    return getIntProperty(decode(""), -1);
  }
  /**
   * The value is read through getIntProperty, so a number outside int range fails to parse and
   * yields 0.
   */
  static long getCountZeroDelay()
  {
    return getIntProperty(decode(""), 0);
  }
  static int getBackoffFactor()
  {
    return getIntProperty(decode(""), 0);
  }
  /**
   * The default is 300000 when the property is missing or cannot be parsed as an int.
   */
  static long getIdleThreadTimeout()
  {
    return getIntProperty(decode(""), 300000);
  }
  static String getHostName()
  {
    return getProperty(decode(""));
  }
  static boolean isLoggingEnabled()
  {
    return hasProperty(decode(""));
  }
  static int getPoolSize()
  {
    return getIntProperty(decode(""), 20);
  }
  static boolean isKeyedMode()
  {
    return hasProperty(decode(""));
  }
  static boolean isPingEnabled()
  {
    return hasProperty(decode(""));
  }
  static boolean isSecureEnabled()
  {
    return hasProperty(decode(""));
  }
  static boolean isExtendedActivation()
  {
    return hasProperty(decode(""));
  }
  static boolean isGcEnabled()
  {
    return hasProperty(decode(""));
  }
  /**
   * A supplied port is only a default; a parseable property value overrides it.
   */
  static int getPortOrRandom(int port)
  {
    int defaultPort = port;

    // If the port is not supplied then choose a random high port
    //
    if (port == -1)
    {
      // With a random value in [0, 1), the result lies between 1025 and 4024; for example, 0.5
      // gives 1025 + 1500 = 2525.
      defaultPort = 1025 + (int)(3000 * Math.random());
    }

    return getIntProperty(decode(""), defaultPort);
  }
  static boolean isDebugEnabled()
  {
    return hasProperty(decode(""));
  }
  static String getUserName()
  {
    return getProperty(decode(""));
  }
  static int getLimit()
  {
    return getIntProperty(decode(""), 0);
  }
  static boolean isStrictEnabled()
  {
    return hasProperty(decode(""));
  }
  static boolean isMemoryLogged()
  {
    return hasProperty(decode(""));
  }
  static boolean isLogFileTimestamped()
  {
    return hasProperty(decode(""));
  }
  static String getLogFileName()
  {
    return getProperty(decode(""));
  }
  static int getLogLevel()
  {
    return getIntProperty(decode(""), 0);
  }
  static boolean isVerboseEnabled()
  {
    return hasProperty(decode(""));
  }
  static boolean isPooled()
  {
    return hasProperty(decode(""));
  }
  static boolean isTrustedEnabled()
  {
    return hasProperty(decode(""));
  }
  static boolean isBatchingEnabled()
  {
    return hasProperty(decode(""));
  }
  static boolean isMainThreadGroupUsed()
  {
    return hasProperty(decode(""));
  }
  static int getStubTimeoutMinutes()
  {
    return getIntProperty(decode(""), 6);
  }
  /**
   * The property name is a decoded prefix followed by the key. If the property is absent, the
   * result is 0. Nothing catches a parse or substring failure here, so it reaches the caller.
   */
  static int getIntPairFirst(String key)
  {
    String value = getProperty(decode("") + key);
    return value != null ? Integer.parseInt(value.substring(0, value.indexOf(""))) : 0;
  }
  /**
   * Reads the same property as getIntPairFirst, but parses the text after the separator; an absent
   * property gives 0.
   */
  static int getIntPairSecond(String key)
  {
    String value = getProperty(decode("") + key);
    return value != null ? Integer.parseInt(value.substring(value.indexOf("") + 1)) : 0;
  }
  /**
   * When the first property is absent, the second one is consulted, and null comes back only if
   * both are missing.
   */
  static String getLocalHostName()
  {
    String value = getProperty(decode(""));
    return value != null ? value : getProperty(decode(""));
  }
  static int getSoTimeout()
  {
    return getIntProperty(decode(""), 0);
  }
  static boolean isFailFast()
  {
    return hasProperty(decode(""));
  }
  /**
   * Unlike the other numeric getters, this one parses a long, so values beyond int range are kept.
   */
  static long getLogFlushInterval()
  {
    return getLongProperty(decode(""), 0);
  }
  static boolean isRetryEnabled()
  {
    return hasProperty(decode(""));
  }
  static boolean isMetricsEnabled()
  {
    return hasProperty(decode(""));
  }
  static boolean isHealthCheckEnabled()
  {
    return hasProperty(decode(""));
  }
  static boolean isCompactEnabled()
  {
    return hasProperty(decode(""));
  }

  //
  // Utility methods
  //
  private static String getProperty(String name)
  {
    return propertySource.getStringProperty(name);
  }
  /**
   * Catching Throwable means a parse failure and any error thrown by the property source both
   * yield the default.
   */
  private static int getIntProperty(String name, int defaultValue)
  {
    try
    {
      String value = getProperty(name);
      return value != null ? Integer.parseInt(value) : defaultValue;
    }
    catch (Throwable t)
    {
      // If there is a problem then return the default value instead
      //
      return defaultValue;
    }
  }
  private static long getLongProperty(String name, long defaultValue)
  {
    try
    {
      String value = getProperty(name);
      return value != null ? Long.parseLong(value) : defaultValue;
    }
    catch (Throwable t)
    {
      // If there is a problem then return the default value instead
      //
      return defaultValue;
    }
  }
  private static boolean hasProperty(String name)
  {
    // A flag counts as set when the property has any value
    return getProperty(name) != null;
  }
  /**
   * Wrapping the checked ClassNotFoundException in an Error lets this call appear inside the
   * static field initializer above.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  //
  // Decodes an encoded string literal
  //
  private static String decode(String s) {char ac[] = s.toCharArray(); for(int i = 0, l = ac.length; i < l; i++) ac[i] ^= (i % 5 == 0 ? 43 : i % 5 == 1 ? 68 : i % 5 == 2 ? 14 : i % 5 == 3 ? 12 : 121); return new String(ac);}

  /**
   * Cache for the service class passed to Manager.get; null until the first load.
   */
  static Class serviceClass;
  static Class implementationClass;
}
