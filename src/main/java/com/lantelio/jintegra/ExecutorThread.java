/*
 * Runs work for ExecutorImpl in one of two modes, chosen when run starts: a repeating executable
 * every interval until shutdown, or a queue fed by enqueue. In queue mode the thread waits up to
 * the idle timeout for work, asks the pool under the pool's lock whether to leave, and marks
 * itself idle once the queue is empty.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executable;

import java.util.Vector;

/**
 * A thread of the ExecutorImpl pool.  It runs the executables queued to it,
 * goes back to the pool's idle list when its queue is empty and leaves the
 * pool once it has been idle for the idle timeout.
 */
class ExecutorThread extends Thread
{
    boolean daemon;
    private long idleTimeout;
    private ExecutorImpl pool;
    /**
     * Guarded by this thread object's monitor; enqueue notifies the waiting run loop.
     */
    private Vector queue = new Vector();
    /**
     * Must be set before start, since run checks it once.
     */
    private Executable repeating;
    private long interval;
    private boolean stopped;

    private static ThreadGroup mainGroup;

    ExecutorThread(long idleTimeout, ExecutorImpl pool, boolean daemon)
    {
        this.idleTimeout = idleTimeout;
        this.pool = pool;
        this.daemon = daemon;
    }

    /** The thread group of the application's main thread. */
    static synchronized ThreadGroup getMainThreadGroup()
    {
        if (mainGroup == null)
        {
            ThreadGroup group = Thread.currentThread().getThreadGroup();
            // Climbs until the group's parent is the root group, so the cached group is the child
            // of the root above the first caller; later calls return it whatever thread they run
            // on.
            while (group.getParent() != null && group.getParent().getParent() != null)
                group = group.getParent();
            mainGroup = group;
        }
        return mainGroup;
    }

    void submit(Executable e, CallerCredentials credentials)
    {
        enqueue(e, credentials);
    }

    synchronized void enqueue(Executable e, CallerCredentials credentials)
    {
        queue.addElement(e);
        notify();
    }

    synchronized void submitRepeating(Executable e, long interval, CallerCredentials credentials)
    {
        this.repeating = e;
        this.interval = interval;
    }

    synchronized void shutdown()
    {
        stopped = true;
        notify();
    }

    public void run()
    {
        if (repeating != null)
        {
            while (!stopped)
            {
                execute(repeating);
                try
                {
                    Thread.sleep(interval);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
            return;
        }
        while (true)
        {
            Executable work;
            synchronized (this)
            {
                // The timed wait ends early on enqueue or shutdown; an interrupt is ignored and
                // the loop goes on.
                if (queue.isEmpty() && !stopped)
                {
                    try
                    {
                        wait(idleTimeout);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
            // under the pool's lock, so that the pool can't hand the thread out as it ends
            synchronized (pool)
            {
                // The lock order is the pool, then this thread; enqueue takes only this thread's
                // lock.
                synchronized (this)
                {
                    if (stopped || queue.isEmpty())
                    {
                        // discard decides whether the idle thread leaves; when it returns false
                        // the loop waits again, and a stopped thread always ends.
                        if (pool.discard(this) || stopped)
                            return;
                        continue;
                    }
                    work = (Executable) queue.firstElement();
                    queue.removeElementAt(0);
                }
            }
            execute(work);
            boolean idle;
            synchronized (this)
            {
                idle = queue.isEmpty();
            }
            // markIdle is called only when nothing is left queued.
            if (idle)
                pool.markIdle(this);
        }
    }

    private void execute(Executable e)
    {
        try
        {
            e.execute();
        }
        catch (Throwable t)
        {
            // Every Throwable is logged, so one failing executable does not end the thread.
            Log.logInfo(ErrorMessages.translate(ErrorMessages.EXECUTOR_UNEXPECTED_ERROR, t));
        }
    }
}
