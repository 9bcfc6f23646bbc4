package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executable;
import com.lantelio.spi.Executor;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Thread pool that runs executables on daemon and worker threads,
 * keeping separate lists of idle and busy threads.
 */
public class ExecutorImpl implements Executor
{
    private boolean keyedMode;
    private Hashtable threadsByKey;
    private Hashtable keysByThread;
    private Vector busyDaemons;
    private Vector idleDaemons;
    private Vector busyWorkers;
    private Vector idleWorkers;
       
    private int keyedCount;
    private long idleTimeout;
    private int maxThreads;
    private long threadSeq;
    
    {
        this.keyedMode =  Settings.isKeyedMode();
        this.threadsByKey = new Hashtable();
        this.keysByThread = new Hashtable();
        this.busyDaemons = new Vector();
        this.idleDaemons = new Vector();
        this.busyWorkers = new Vector();
        this.idleWorkers = new Vector();
        
        this.maxThreads = Settings.getPoolSize();
        this.threadSeq = 0;
    }
    
    /**
     * Removes t from the pool's bookkeeping, unless it has been handed out
     * and its work is on the way; returns whether it was removed.
     */
    synchronized boolean discard(ExecutorThread t)
    {
        int flag = Dispatch.controlFlag;
        if (t.daemon)
        {
            if (keyedMode)
            {
                Object o = keysByThread.remove(t);
                if (o == null) return true;
                threadsByKey.remove(o);
                if (flag == 0) return true;
            }
            
            if (busyDaemons.contains(t)) return false;
            idleDaemons.removeElement(t);
            if (flag == 0) return true;
        }
        if (busyWorkers.contains(t)) return false;
        idleWorkers.removeElement(t);
        return true;
    }
    
    /**
     * Puts t back into the idle list of background threads. 
     * Waiting callers are notified when a daemon becomes idle.
     */
    void markIdle( ExecutorThread t)
    {
        if ( t.daemon )
        {
            synchronized( this )
            {
                if ( busyDaemons.removeElement( t ) )
                {
                    idleDaemons.addElement( t );
                    this.notify();
                }
            }
        } 
        else 
        {
            synchronized( this )
            {
                if (busyWorkers.removeElement( t ))
                    idleWorkers.addElement( t );
            }
        }
    }
    
    private synchronized ExecutorThread takeDaemon()
    {
        int flag = Dispatch.controlFlag;
        for( ;; )
        {
            if ((busyDaemons.size() == maxThreads) || flag != 0)
            {
                // all daemon slots taken: wait for one to become idle
                try
                {
                    wait();
                }
                catch (InterruptedException ex)
                {
                }
                continue;
            }
            
            ExecutorThread dt = null;
            if (idleDaemons.size() != 0)
            {
                dt = (ExecutorThread)idleDaemons.firstElement();
                idleDaemons.removeElementAt( 0 );
            } 
       
            if (dt == null)
            {
                dt = new ExecutorThread(idleTimeout,this,true);
                dt.setDaemon( true );
                dt.setName(decodeString("")
                                 + Long.toString(threadSeq++) );
            }
        
            busyDaemons.addElement( dt );
            return dt;
        }
    }
    
    private synchronized ExecutorThread takeWorker() {
        
        // Get a worker thread from the idle list of worker threads
        ExecutorThread wt = null;
        if ( idleWorkers.size() != 0 ) {
            wt = (ExecutorThread)idleWorkers.firstElement();
            idleWorkers.removeElementAt(0);
        }
    
        // No idle worker left. Create a new one.
        if ( wt == null ) {
            wt = new ExecutorThread(idleTimeout,this,false);
            wt.setDaemon(true);
            wt.setName(decodeString(""));
        }
    
        // Mark the worker busy and return to caller
        busyWorkers.addElement(wt);
        
        return wt;
    }
    

    /**
     * A pool execution request.
     * @param executable The executable request to execute.
     * @return true if the request was put for execution, false otherwise.
     */
    public boolean executeOnce( Executable executable, Object contextKey,
                                CallerCredentials callerCredentials ) {
    
        if (contextKey == null)
        {

            // no context key - just hand it to a worker thread
            ExecutorThread t = takeWorker();
            if (!t.isAlive()) t.start();
            t.submit(executable, callerCredentials);
            return true;
        }
        
        ExecutorThread dt = null;

        if (keyedMode)
        {
            // reserve a fixed daemon thread per context key

            synchronized (this)
            {
                dt = (ExecutorThread) threadsByKey.get(contextKey);
                if (dt == null)
                {
                    if (threadsByKey.size() >= maxThreads)
                    {
                        return false;
                    }

                    dt = new ExecutorThread(idleTimeout,this,true);
                    dt.setDaemon(true);
                    dt.setName(decodeString("")+ keyedCount++);
                    dt.start();
                    threadsByKey.put(contextKey, dt);
                    keysByThread.put(dt, contextKey);
                }

                // queue up the request for the context keyed daemon
                dt.enqueue(executable, callerCredentials);
            }

        } else
        {
            dt = takeDaemon();
            if (dt == null) return false;
            if (!dt.isAlive()) dt.start();
            dt.enqueue(executable, callerCredentials);
        }
        return true;
    }

    public Object getCurrentThreadContext()
    {
        return keysByThread.get(Thread.currentThread());
    }

    public void setCurrentThreadContext(Object contextKey)
    {
        keysByThread.put(Thread.currentThread(), contextKey);
    }

    public void clearCurrentThreadContext()
    {
        keysByThread.remove(Thread.currentThread());
    }

    /**
     * Schedule a repeating task.
    */
    public void executeRepeatedly(Executable e, long interval) {
        ExecutorThread t = null;
        t = new ExecutorThread(idleTimeout,this,false);
        t.setDaemon(true);
        t.setName(decodeString("")+ e );
        t.submitRepeating(e,interval,null);
        t.start();
    }

    public void releaseThreadContext(Object key)
    {

        ExecutorThread t = (ExecutorThread) threadsByKey.get(key);
        if (t != null) t.shutdown();
    }

    /**
     * Test if threading is available.
     */
    public boolean isThreadingAvailable()
    {
        try
        {
            Thread t = new Thread(decodeString(""));
            t.setDaemon(true);
            t.start();
            return true;
        } catch( Throwable x )
        {
            return false;
        } 
    }

    public void setIdleThreadTimeout(long timeout){
    this.idleTimeout=timeout;
    }
private static String decodeString(String s){char[] c = s.toCharArray();int n = c.length;for (int i=0;i<n;i++){int t;switch(i%5){case 0:t='1';break;case 1:t=57;break;case 2:t=107;break;case 3:t=29;break;default:t='Y';};c[i] = (char)(c[i]^t);};return new String(c);}}
