package com.lantelio.jintegra;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class ObjectExporter
{
  private Uuid objectId;
  private ObjRefBindings transport;
  private long exporterId;
  private PingManager pinger;
  private boolean released = false;

  private static boolean gcEnabled = Settings.isGcEnabled();

  // Reference counts keyed by interface id, by OXID, and those
  // waiting to be released in the next batch
  //
  private Hashtable strongRefs = new Hashtable();
  private Hashtable oxidRefs = new Hashtable();
  private Hashtable batchedRefs = new Hashtable();
  private final Object batchLock = new Object();

  AuthInfo authInfo;

  static boolean batchingEnabled = Dispatch.isBatchingEnabled();

  long getExporterId()
  {
    return exporterId;
  }

  int getMajorVersion()
  {
    return pinger.getMajorVersion();
  }

  int getMinorVersion()
  {
    return pinger.getMinorVersion();
  }

  //
  // Reference Tracking
  //

  void addRef(Uuid iid, long oxid, int count)
  {
    RefCount strongCount = new RefCount(count);
    RefCount oxidCount = new RefCount(count);

    int newIid = 0;
    int newOxid = 0;
    int iidTotal;
    int oxidTotal;
    String iidTrace = "";
    String oxidTrace = "";
    Long key = new Long(oxid);

    synchronized (this)
    {
      RefCount refs = (RefCount)strongRefs.get(iid);
      if (refs == null)
      {
        newIid = 1;
      }
      if (newIid != 0)
      {
        strongRefs.put(iid, strongCount);
        if (Dispatch.controlFlag != 0)
        {
          refs.increment(count);
        }
      }
      else
      {
        refs.increment(count);
      }
      iidTotal = newIid != 0 ? count : refs.count;

      refs = (RefCount)oxidRefs.get(key);
      if (refs == null)
      {
        newOxid = 1;
      }
      if (newOxid != 0)
      {
        oxidRefs.put(key, oxidCount);
        if (Dispatch.controlFlag != 0)
        {
          refs.increment(count);
        }
      }
      else
      {
        refs.increment(count);
      }
      oxidTotal = newOxid != 0 ? count : refs.count;
    }

    // Trace text is built but not logged
    iidTrace += decode("") + iid;
    iidTrace += decode("");
    iidTrace += iidTotal;

    oxidTrace += iidTrace;
    oxidTrace += decode("");
    oxidTrace += oxid;
    oxidTrace += decode("");
    oxidTrace += oxidTotal;
  }

  /**
   * Remove a reference to an object.
   * @param iid the interface id being released
   */
  void releaseRef(Uuid iid, long oxid, int count)
  {
    String iidTrace = "";
    String oxidTrace = "";
    Long key = new Long(oxid);

    int debugIidRef = 0;
    int debugOxidRef = 0;

    RefCount iidRefs;
    RefCount refs;
    synchronized (this)
    {
      iidRefs = (RefCount)strongRefs.get(iid);
      if (iidRefs != null)
      {
        iidRefs.decrement(count);
        debugIidRef = iidRefs.count;
        if (debugIidRef == 0)
        {
          strongRefs.remove(iid);
        }
      }

      refs = (RefCount)oxidRefs.get(key);
      if (refs != null)
      {
        refs.decrement(count);
        debugOxidRef = refs.count;
        if (debugOxidRef == 0)
        {
          oxidRefs.remove(key);
        }
      }

      if (gcEnabled && strongRefs.size() == 0 && oxidRefs.size() == 0)
      {
        pinger.removeExporter(exporterId);
      }
    }

    if (iidRefs == null)
    {
      Log.logInfo(ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_RELEASE_NON_EXISTENT, decode(""), iid));
    }
    if (iidRefs != null || Dispatch.controlFlag != 0)
    {
      iidTrace += decode("") + iid;
      iidTrace += decode("");
      iidTrace += debugIidRef;
    }

    if (debugIidRef < 0)
    {
      Log.logInfo(ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_RELEASE_TOO_MANY_TIMES, decode(""), iid));
    }
    if (refs == null)
    {
      Log.logInfo(ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_RELEASE_NON_EXISTENT, decode(""), Long.toString(oxid)));
    }
    if (refs != null || Dispatch.controlFlag != 0)
    {
      oxidTrace += iidTrace;
      oxidTrace += decode("");
      oxidTrace += key;
      oxidTrace += decode("");
      oxidTrace += debugOxidRef;
    }
    if (debugOxidRef < 0)
    {
      Log.logInfo(ErrorMessages.translate(ErrorMessages.ATTEMPT_TO_RELEASE_TOO_MANY_TIMES, decode(""), Long.toString(oxid)));
    }
  }

  /**
   * Release all the references held through this exporter and
   * mark the exporter as released.
   */
  synchronized void releaseAll()
  {
    ReleaseTask.setSuppressed(true);
    flushBatchedRefs();

    if (strongRefs.size() == 0)
    {
      // If there's nothing to do then get out quick
      //
      released = true;
      return;
    }

    ReleaseRequest request = new ReleaseRequest(strongRefs);
    request.setVersion(getMajorVersion(), getMinorVersion());

    try
    {
      ensureConnected();
      request.sendRequest(BindContext.create(transport, ComInterfaceIds.IID_IREM_UNKNOWN, null), objectId, exporterId, ComInterfaceIds.IID_IREM_UNKNOWN);
    }
    catch (IOException ieo)
    {
      Log.logInfo(ErrorMessages.translate(ErrorMessages.ERROR_RELEASING_ALL_OBJ_REFS, ieo));
    }

    // Set released to be true
    released = true;
  }

  /**
   * Add each OXID key held by this exporter to the vector, unless already present
   * @param keys vector to add the keys to
   */
  void collectMissingKeys(Vector keys)
  {
    Hashtable refs = (Hashtable)oxidRefs.clone();

    for (Enumeration e = refs.keys(); e.hasMoreElements(); )
    {
      Object current = e.nextElement();
      if (!keys.contains(current))
      {
        keys.addElement(current);
      }
    }
  }

  ObjectExporter(long exporterId, Uuid objectId, ObjRefBindings transport)
  {
    this.exporterId = exporterId;
    this.objectId = objectId;
    this.transport = transport;
  }

  ObjectExporter(long exporterId, PingManager pinger)
  {
    this.exporterId = exporterId;
    this.pinger = pinger;
  }

  void setEndpoint(Uuid objectId, ObjRefBindings transport)
  {
    this.objectId = objectId;
    this.transport = transport;
  }

  private void ensureConnected() throws IOException
  {
    if (transport == null)
    {
      // Double checked so that only one thread connects
      //
      synchronized (this)
      {
        if (transport == null)
        {
          // On-Demand connection
          //
          pinger.connect(this, authInfo);
        }
      }
    }
  }

  //
  // Remote Interface Invocation
  //

  void addRefRemote(Uuid iid, long oxid, int count, AuthInfo auth) throws IOException
  {
    AddRefRpc addRef = new AddRefRpc(iid, count);
    addRef.setVersion(getMajorVersion(), getMinorVersion());

    ensureConnected();
    addRef.sendRequest(BindContext.create(transport, ComInterfaceIds.IID_IREM_UNKNOWN, auth), objectId, exporterId, ComInterfaceIds.IID_IREM_UNKNOWN);

    addRef(iid, oxid, count);
  }

  //
  // Batched Release
  //

  void addBatchedRef(Uuid iid, long oxid, int count)
  {
    RefCount oxidCount = new RefCount(count);
    synchronized (batchLock)
    {
      RefCount refs = (RefCount)batchedRefs.get(iid);
      if (refs == null)
      {
        batchedRefs.put(iid, oxidCount);
        if (Dispatch.controlFlag != 0)
        {
          refs.increment(count);
        }
      }
      else
      {
        refs.increment(count);
      }
    }
  }

  void flushBatchedRefs()
  {
    Hashtable oldBatchedRefs;

    // Swap in a new table so refs added while the old
    // batch is being sent go into the next batch
    //
    Hashtable newBatchedRefs = new Hashtable();
    synchronized (batchLock)
    {
      oldBatchedRefs = batchedRefs;
      batchedRefs = newBatchedRefs;
    }

    if (oldBatchedRefs.size() == 0)
    {
      // Dont send an empty request
      //
      return;
    }

    ReleaseRequest request = new ReleaseRequest(oldBatchedRefs);
    request.setVersion(getMajorVersion(), getMinorVersion());
    try
    {
      ensureConnected();
      request.sendRequest(BindContext.create(transport, ComInterfaceIds.IID_IREM_UNKNOWN, null), objectId, exporterId, ComInterfaceIds.IID_IREM_UNKNOWN);
    }
    catch (IOException ieo)
    {
      Log.logInfo(ErrorMessages.translate(ErrorMessages.ERROR_RELEASING_BATCHED_OBJ_REFS, oldBatchedRefs, ieo));
    }
  }

  /**
   * Release references to the identified object, either by queueing a
   * release task or by releasing locally and informing the remote side.
   * @param iid interface id whose reference count is being changed
   */
  void releaseRemote(Uuid iid, long oxid, int count, boolean allowBatching, AuthInfo authinfo) throws IOException
  {
    if (batchingEnabled && !allowBatching)
    {
      ReleaseTask r = new ReleaseTask(this, iid, oxid, count);
      Dispatch.getExecutor().executeOnce(r, null, null);
    }
    else
    {
      // Do real release
      releaseRef(iid, oxid, count);

      ReleaseRequest request = new ReleaseRequest(iid, count);
      request.setVersion(getMajorVersion(), getMinorVersion());

      try
      {
        ensureConnected();
        request.sendRequest(BindContext.create(transport, ComInterfaceIds.IID_IREM_UNKNOWN, authinfo), objectId, exporterId, ComInterfaceIds.IID_IREM_UNKNOWN);
      }
      catch (IOException ioe)
      {
        // Errors sending the release are ignored
      }
    }
  }

  /**
   * Ask the remote object for another interface.  If the exporter has been
   * released then it throws a RuntimeException.
   */
  StdObjRef queryInterface(Uuid iid, Uuid toBeQueried, AuthInfo authInfo) throws IOException
  {
    checkNotReleased();

    if (toBeQueried == null)
    {
      throw new NullPointerException();
    }

    // Set up the request appropriately
    QueryInterfaceRequest query = new QueryInterfaceRequest(iid, toBeQueried);
    query.setVersion(getMajorVersion(), getMinorVersion());

    ensureConnected();
    query.sendRequest(BindContext.create(transport, ComInterfaceIds.IID_IREM_UNKNOWN, authInfo), objectId, exporterId, ComInterfaceIds.IID_IREM_UNKNOWN);

    if (query.getObjRef() == null)
    {
      Log.logInfo(ErrorMessages.translate(ErrorMessages.RESPONSE_FROM_REM_QUERY_INTERFACE_FOR_IID, toBeQueried, iid));
      return null;
    }

    StdObjRef stdref = query.getObjRef();
    stdref.attach(pinger.getResolver(), this, toBeQueried);
    return stdref;
  }

  /**
   * Send a request to the remote side.  If the exporter has been
   * released then it throws a RuntimeException.
   */
  void dispatchRpc(Uuid iid, Rpc rpc, Uuid toBeQueried, AuthInfo authInfo) throws IOException
  {
    checkNotReleased();

    ensureConnected();

    BindContext context = BindContext.create(transport, toBeQueried, authInfo);
    context.setInterfaceId(toBeQueried);
    // Set the version before sending the rpc
    rpc.setVersion(getMajorVersion(), getMinorVersion());
    // Do the Rpc sending
    rpc.sendRequest(context, iid, exporterId, toBeQueried);
  }

  //
  // Utility methods
  //

  private void checkNotReleased()
  {
    if (released)
    {
      String msg = ErrorMessages.translate(ErrorMessages.CANNOT_USE_COM_OBJS, decode(""));
      Log.logInfo(msg);
      throw new RuntimeException(msg);
    }
  }

  public String toString()
  {
    return ErrorMessages.translate(ErrorMessages.REM_OBJECT_EXPORTER_TO_STRING, Long.toHexString(exporterId), transport);
  }


  //
  // Decodes an encoded string literal
  //
  private static String decode(String s) {char ac[] = s.toCharArray(); for(int i = 0, l = ac.length; i < l; i++) ac[i] ^= (i % 5 == 0 ? 42 : i % 5 == 1 ? 24 : i % 5 == 2 ? 2 : i % 5 == 3 ? 1 : 107); return new String(ac);}
}
