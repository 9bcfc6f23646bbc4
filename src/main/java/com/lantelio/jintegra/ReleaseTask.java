package com.lantelio.jintegra;

import com.lantelio.spi.Executable;

class ReleaseTask implements Executable
{
  private ObjectExporter exporter;
  private Uuid objectId = null;
  private long refId;
  private int refCount;
  static boolean suppressed = false;

  ReleaseTask(ObjectExporter exporter, Uuid objectId, long refId, int refCount)
  {
    this.exporter = exporter;
    this.objectId = objectId;
    this.refId = refId;
    this.refCount = refCount;
  }

  static void setSuppressed(boolean value)
  {
    ReleaseTask.suppressed = value;
  }

  public void execute()
  {
    try
    {
      // All release tasks share one class lock
      //
      synchronized (lockClass != null ? lockClass : (lockClass = loadClass(decode(""))))
      {
        // When suppressed the task does nothing
        //
        if (!suppressed)
        {
          // Now release the reference and then immediately add it
          // to the set of batched refs for the exporter
          //
          exporter.releaseRef(objectId, refId, refCount);
          exporter.addBatchedRef(objectId, refId, refCount);
        }
      }
    }
    catch (Exception e)
    {
      Log.logInfo(ErrorMessages.translate(ErrorMessages.RELEASER_GOT_EXCEPTION, e, objectId));
    }
  }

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
  private static String decode(String s) {char ac[] = s.toCharArray(); for(int i = 0, l = ac.length; i < l; i++) ac[i] ^= (i % 5 == 0 ? 57 : i % 5 == 1 ? 43 : i % 5 == 2 ? 96 : i % 5 == 3 ? 98 : 61); return new String(ac);}

  static Class lockClass;
}
