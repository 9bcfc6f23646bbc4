package com.lantelio.jintegra;

/**
 * This class is used to keep track of the number of connections
 */
class ConnectionCounter implements Unreferenced {
  
  private static Integer activeCount = new Integer(0);
  private static Object lock = new Object();
  private static ConnectionCounter instance = null;
  
  static {
    instance = new ConnectionCounter();
    Cleaner.addUnreferencedListener(instance);
  }

  private ConnectionCounter() { 
  }
  
  /**
   * Called when an object is unreferenced
   */
  public void objectUnreferenced(Object o) {

    if(!o.getClass().getName().startsWith(decodeString(""))) {
      removeConnection();
    }    
  }

  /**
   * Gets the current active count
   * 
   * @return the active count
   */
  protected static int getCurrenyActiveObjects() {
    synchronized (lock) {
      return activeCount.intValue();
    }
  }
  
  /**
   * Returns true if a client is allowed to connect
   * 
   * @param maxClients the max number of clients
   * @return true if a client is allowed to connect
   */
  protected static boolean canIAllowClient(int maxClients) {
    synchronized (lock) {
      boolean result = false;

      try {
        int value = activeCount.intValue();
        if (value < maxClients) {
          result = true;
          value++; 
          activeCount = new Integer(value);
        } else {
          value++;
          activeCount = new Integer(value);
        }
      } catch (Exception e) {
      }
      return result;
    }
  }

  /**
   * Removes a connection from the count
   */
  protected static void removeConnection() {
    synchronized (lock) {
      try {
        // decrement connection counter
        int value = activeCount.intValue();
        value--;
        if (value >= 0) {
          activeCount = new Integer(value);
        }
      } catch (Exception e) {
      }
    }  
  }
  
  private static String decodeString(String string) {
    char c[] = string.toCharArray();
    for (int i = 0, j = c.length; i < j; i++ ) {
      int cipherIndex = i % 5;
      int cipherChar; 
      switch (cipherIndex) {
      case 0: cipherChar = 'z'; break;
      case 1: cipherChar = '\r'; break;
      case 2: cipherChar = 'u'; break;
      case 3: cipherChar = 'D'; break;
      default: cipherChar = '3';
      }
      c[i] = (char)(c[i] ^ cipherChar);
    }
    return new String(c);
  }
}
