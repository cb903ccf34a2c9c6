package com.alvibex.dpg.fnd;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxQueue;
import com.alvibex.dpg.utility.LxiQueue;

import java.util.WeakHashMap;

/** A class that provides a queue of tasks to be worked on in its own thread.
 */
public class LxWorkQueue extends LxThread {

    // /////////////////////////////////////////////////////////////////////////
    //
    //		Attributes
    //
    // /////////////////////////////////////////////////////////////////////////

    /** The list of worker tasks */
    protected LxiQueue m_queue;

    /** Flag to stop this queue (don't process any more tasks)*/
    private volatile boolean m_stop = false;

    /** Flag indicating we're processing a task */
    private volatile boolean m_processingTask = false;

    /** Lock held while a task runs */
    private final Object m_taskLock = new Object();

    /** Debugging Value: number of tasks queue for this WQ */
    private volatile int m_dbgMyWQTasksQueued;

    /** Debugging Value: number of tasks processed for this WQ */
    private volatile int m_dbgMyWQTasksProcessed;

    /** Debugging Value: number of total tasks queued for all WQs */
    private static int s_dbgAllWQsTasksQueued;

    /** Debugging Value: number of total tasks processed for all WQs */
    private static int s_dbgAllWQsTasksProcessed;

    /** Synchronization object for s_dbgAllWQsTasksQueued/s_dbgAllWQsTasksProcessed */
    private static byte[] s_updateQueueCountLock = new byte[0];

    /** Debugging Value: The list of all the work queues (WeakReferenced) */
    private static WeakHashMap s_dbgWorkQueueList = new WeakHashMap();

    /** Debugging Value: The UI interface for monitoring the workqueue. */
    private static LxiWorkQueueMonitor s_dbgWorkQueueMonitor;

    // /////////////////////////////////////////////////////////////////////////
    //
    //		Construction / Initialization
    //
    // /////////////////////////////////////////////////////////////////////////

    /** Class constructor.
     * @param queueName The name of the queue.
     */
    public LxWorkQueue(String queueName) {
        this(queueName, new LxQueue());
    }

    /** Class constructor.
     * @param queueName The name of the queue.
     * @param theQueue  The LxiQueue to use for this workqueue.
     */
    public LxWorkQueue(String queueName, LxiQueue theQueue) {
        super(queueName);
        m_queue = theQueue;
    }

    // /////////////////////////////////////////////////////////////////////////
    //
    //		Public Methods
    //
    // /////////////////////////////////////////////////////////////////////////

    /** Wrap a task in a joinable task and submit it to this queue for execution
     * at a later time.
     * @param workItem The task to be run.
     * @return true if the work item could be placed into the WorkQueue, or
     * false if the WorkQueue has been stopped.
     */
    public boolean invokeLater(Runnable workItem) {
        // An unlocked early check for a stopped queue. The check is repeated under the lock
        // because a stop can happen between the two.
        if (m_stop) {
            return false;
        }

        boolean queued = false;
        final LxJoinableTask jTask = new LxJoinableTask(workItem);
        synchronized (m_queue) {
            if (!m_stop) {
                m_queue.push(jTask);
                fireQueueSizeChange(m_queue.size());
                m_queue.notify();
                queued = true;
            }
        }
        return queued;
    }

    /** Flush all pending work items from the queue. */
    public void flush() {
        synchronized (m_queue) {
            m_queue.flush();
            fireQueueSizeChange(m_queue.size());
        }
    }

    /** Obtain the number of items currently in the queue. */
    public int size() {
        int ret;
        synchronized (m_queue) {
            ret = m_queue.size();
        }
        return ret;
    }

    /** (debugging)Set the queueMonitor for the workqueue. */
    public static void setWorkQueueMonitor(LxiWorkQueueMonitor wqMonitor) {
        s_dbgWorkQueueMonitor = wqMonitor;
    }

    /** (debugging)Dumps the contents of the work queue list; currently does nothing. */
    public static void dumpWorkQueueList() {
    }

    /** Callback for the queue size change (if necessary). Default does nothing. */
    protected void queueSizeChangeCb(int count) {
    }

    /** Fire the queue size change callback. */
    private void fireQueueSizeChange(int count) {
    	try {
    		queueSizeChangeCb(count);
    	} catch (Exception e) {
    		// Ignore callback failures
    	}
    }

    /** Callback for the task processed notification. Default does nothing. */
    protected void taskProcessedCb() {
    }

    /** Fire the task processed notification callback.  */
    private void fireTaskProcessed() {
    	try {
    		taskProcessedCb();
    	} catch (Exception e) {
    		// Ignore callback failures
    	}
    }

    /** Kill this queue.  Warning: This will immediately stop this queue and prevent the
     * thread from running or from ever running again.
     * @param timeToWait Maximum time in milliseconds to wait for the thread to
     * finish.  When zero (0) wait indefinitely.
     * @return true if the thread died, false if it did not die before the
     * interrupt/wait call timed out.
     */
    public boolean killQueue(long timeToWait) {
        // Flush the task list
        synchronized (m_queue) {
            // The stop flag is set under the queue lock so a concurrent invokeLater cannot slip a
            // task in after the flush.
            m_stop = true;
            flush();
        }

        // If we're trying to kill ourself, just bail
        if (Thread.currentThread() == this) {
            return false;
        }
        if (isAlive()) {
            try {
                // Notify the worker thread we're stopping. If it is not processing a task it
                // will wakeup, test the flag and die.
                interrupt();
                // A timeToWait of 0 waits with no time limit.
                join(timeToWait);
            } catch (InterruptedException intrptExcp) {
            } // Nothing to do
            catch (IllegalMonitorStateException monExcp) {
                // This can occur if the thread calls this on itself.  It can be ignored.
            }
        }
        return isAlive() == false;
    }

    /** Tell the worker thread to finish processing the queue and then exit, but
     * don't wait.  The thread will exit after it empties the queue.
     */
    public void finishQueueAsync() {
        synchronized (m_queue) {
            m_stop = true;
            m_queue.notifyAll();
        }
    }

    /** Tell the worker thread to finish processing the queue and then exit.
     * After finishing processing all queue entries, and if the worker thread
     * is waiting for another entry to be placed in the queue, it will resume and
     * bale out.
     * @param timeToWait Maximum time in milliseconds to wait for the thread to
     * finish.  When zero (0) wait indefinitely.
     * @return true if the thread died, false if it did not die before the
     * interrupt/wait call timed out.
     */
    public boolean finishQueue(long timeToWait) {
        // TODO: If the finishQueue is called while we're dealing with an
        // invokelater, the invokelater will fail because we set the flag to
        // true.
        synchronized (m_queue) {
            m_stop = true;
        }

        // If we're trying to kill ourself, just bail
        if (Thread.currentThread() == this) {
            return false;
        }
        if (isAlive()) {
            try {
                // If nothing's queued and we're not processing anything,
                // notify the worker thread so he can stop. If it is not processing a task it
                // will wakeup, test the flag and die.  
                if (this.peek() == null && m_processingTask == false) {
                    interrupt();
                }
                join(timeToWait);
            } catch (InterruptedException intrptExcp) {
            } // Nothing to do
            catch (IllegalMonitorStateException monExcp) {
                // This can occur if the thread calls this on itself.  It can be ignored.
            }
        }
        return isAlive() == false;
    }

    /** Tell the worker thread to finish processing the queue and then
     * exit.  If the queue has not finished after a specified amount of
     * time then the queue is killed.
     * @param finishTimeToWait Maximum time in milliseconds to wait for the thread to
     * finish.  When zero (0) wait indefinitely.
     * @param killTimeToWait Maximum time in milliseconds to wait for the thread to
     * be killed.  When zero (0) wait indefinitely.
     * @return true if the thread died, false if it did not die within the
     * timeouts.
     * @see finishQueue
     * @see killQueue
     */
    public boolean finishAndKillQueue(long finishTimeToWait, long killTimeToWait) {
        // A kill is attempted only if the graceful finish did not end the thread within
        // finishTimeToWait.
        return finishQueue(finishTimeToWait) == false
                ? killQueue(killTimeToWait)
                : true;
    }

    /** Peek at what the next object in the stack is.
     * @return The next object on the stack.
     */
    public final Runnable peek() {
        // Reads the queue without taking its lock, unlike size().
        return (Runnable) m_queue.peek();
    }

    // /////////////////////////////////////////////////////////////////////////
    //
    //		Protected Methods
    //
    // /////////////////////////////////////////////////////////////////////////

    /** This method blocks waiting for queue entries to arrive and then
     * processes them.
     * @exception InterruptedException If the thread is interrupted before
     * processing finishes.
     */
    protected void doTask()
            throws InterruptedException {
        try {
            // The stop flag is cleared on entry, so a stop requested before the thread runs is
            // lost.
            m_stop = false;
            while (true) {
                Runnable workItem;
                synchronized (m_queue) {
                    // Done waiting or does the queue have some entries
                    while (m_queue.peek() == null) {
                        // Should we stop?  Note that this does not process any
                        // queued items, it just ends the thread.
                        if (m_stop) {
                            return;
                        }
                        try {
                            // Wait for entries in the queue
                            m_queue.wait();
                        } catch (InterruptedException excp) {
                            // An interrupt without a stop request is treated as an error and
                            // propagated; with one, the thread exits quietly.
                            if (m_stop == false) {
                                throw excp;
                            }
                            return;
                        }
                    }
                    // The flag is set under the queue lock so that finishQueue does not interrupt
                    // a worker that has just taken an item.
                    m_processingTask = true;
                    workItem = (Runnable) m_queue.pop();
                    fireQueueSizeChange(m_queue.size());
                }

                // Execute the item
                try {
                    // The task runs while holding a private lock rather than this thread's own
                    // monitor, so callers of join() are not blocked by a running task.
                    synchronized (m_taskLock) {
                        workItem.run();
                        m_processingTask = false;
                    }
                } catch (Throwable excp) {
                    m_processingTask = false;

                    // Pass along thread death
                    if (excp instanceof ThreadDeath) {
                        // ThreadDeath is rethrown so the thread really dies. Every other failure
                        // is logged and the loop goes on to the next item.
                        throw (ThreadDeath) excp;
                    }
                    // Just like above
                    if (excp instanceof InterruptedException && m_stop == true) {
                        return;
                    }
                    // Log instead of passing along
                    LxLogMgr.logError("Error in WorkQueue thread '" + this.getName() + "'", "LxWorkQueue.doTask", null, excp);
                }

                fireTaskProcessed();

                // Let others have a chance
                yield();
            }
        } catch (InterruptedException excp) {
            m_processingTask = false;
        }

    }

} // End class.
