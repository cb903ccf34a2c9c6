package com.alvibex.dpg.fnd;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxQueue;
import com.alvibex.dpg.utility.LxiJoinable;
import com.alvibex.dpg.utility.LxiQueue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/** A pool of LxWorkQueue worker threads sharing one task queue.
 */
public final class LxThreadPoolQueue {

    // /////////////////////////////////////////////////////////////////////////
    //
    //		Attributes
    //
    // /////////////////////////////////////////////////////////////////////////

    /** Index of next created queue */
    private static int s_creationIndex = 0;
    
    /** Index of this queue */
    private final int m_creationIndex = s_creationIndex++;

    /** Queue name */
    private String m_name;

    /** Current thread count */
    private int m_threadCount;

    /** Maximum number of worker threads */
    private int m_maxThreadCount;

    /** (WorkQueue) Count of threads busy processing tasks */
    int m_activeThreadCount;

    /** Common queue instance */
    private static LxThreadPoolQueue s_commonPool = new LxThreadPoolQueue("Common", 3);

    /** Shared task list */
    LxiQueue m_queue;

    /** Worker threads for this queue */
    private LxWorkQueue[] m_threads = new LxWorkQueue[0];

    // /////////////////////////////////////////////////////////////////////////
    //
    //		Construction / Initialization
    //
    // /////////////////////////////////////////////////////////////////////////

    /** Class constructor.
     * @param queueName		Name of the queue
     * @param numberOfThreads	Number of threads in this queue's thread pool
     */
    public LxThreadPoolQueue(String queueName, int numberOfThreads) {
        // Each pool made this way owns a fresh, unshared task queue.
        this(queueName, numberOfThreads, new LxQueue());
    }

    /** Class constructor.
     * @param queueName		Name of the queue
     * @param numberOfThreads	Number of threads in this queue's thread pool
     * @param taskQueue         The queue to use
     */
    public LxThreadPoolQueue(String queueName, int numberOfThreads, LxiQueue taskQueue) {
        super();
        m_name = queueName;
        m_maxThreadCount = numberOfThreads;
        m_queue = taskQueue;
    }

    // /////////////////////////////////////////////////////////////////////////
    //
    //		Public Methods
    //
    // /////////////////////////////////////////////////////////////////////////

    /** Obtain the queue for the common thread pool.
     * @return The common thread pool.
     */
    public static synchronized LxThreadPoolQueue getQueue() {
        // This branch only runs if s_commonPool is null. The static field starts as a 3-thread
        // pool, so this 10-thread default applies only after that has happened.
        if (s_commonPool == null) {
            s_commonPool = new LxThreadPoolQueue("Common", 10);
        }

        return s_commonPool;
    }

    /** Wrap a task in a joinable task and submit it to this queue for immediate
     * execution.
     * @param task The task to be run.
     * @param subTaskName  A name suffix used to generate the full task name.  The task name will be created
     * by concatenating the current thread's name with the specified string.
     * @return The newly created task.
     */
    public LxiJoinable invokeLater(final Runnable task, String subTaskName) {
        final LxJoinableTask jTask = new LxJoinableTask(task, generateTaskName(subTaskName));
        submitTask(jTask);
        return jTask;
    }

    /** Wrap a task in a joinable task and submit it to this queue for execution
     * after a certain delay.
     * @param task The task to be run.
     * @param delay The delay in milliseconds.
     * @param subTaskName  A name suffix used to generate the full task name.  The task name will be created
     * by concatenating the current thread's name with the specified string.
     * @return The newly created task.
     */
    public LxiJoinable invokeLater(final Runnable task, int delay, String subTaskName) {
        final LxJoinableTask jTask = new LxJoinableTask(task, generateTaskName(subTaskName));
        // The Swing Timer fires on the event dispatch thread after delay ms, and only then pushes
        // the task. The caller gets the task handle at once, before it is queued.
        Timer timer = new Timer(delay, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                submitTask(jTask);
            }
        });
        // A single firing, so the task is submitted once.
        timer.setRepeats(false);
        timer.start();
        return jTask;
    }

    /** Obtain the number of active threads for this queue.
     * @return The number of active threads of this queue.
     */
    public final int getActiveThreadCount() {
        return m_activeThreadCount;
    }

    /** Obtain the maximum number of threads for this queue.
     * @return The maximum number of threads of this queue.
     */
    public final int getMaxThreadCount() {
        return m_maxThreadCount;
    }

    /** Set the maximum number of threads for this queue.
     * @param newMax The new maximum number of threads.
     */
    public final void setMaxThreadCount(int newMax) {
        // Lowering the limit stops new workers from being added but does not remove ones already
        // running.
        LxDebug.ASSERT(newMax > 0);
        m_maxThreadCount = newMax;
    }

    /** Obtain the name of this queue.
     * @return The name of the queue.
     */
    public final String getName() {
        return m_name;
    }

    /** Peek at what object will be popped off the queue next.
     * @return Next object in the queue.
     */
    public final Runnable peek() {
        synchronized (m_queue) {
            return (Runnable) m_queue.peek();
        }
    }

    /** After finishing and killing all the threads of this queue stop the
     * queue.  On completion there are no threads associated with this queue.
     * @exception InterruptedException If any of the thread kill calls caused
     * an interruption.
     */
    public final synchronized void stop()
            throws InterruptedException {
        // Loops until no worker thread remains, whether busy or idle.
        while (m_threads.length > 0) {
            // The loop walks a copy because m_threads shrinks as each worker is removed below.
            LxWorkQueue[] threads = m_threads.clone();
            for (int i = 0; i < threads.length; i++) {
                // Each worker gets 3000 ms to drain the queue, then 500 ms to die after being
                // killed.
                threads[i].finishAndKillQueue(3000, 500);
                synchronized (m_queue) {
                    m_threads = (LxWorkQueue[]) LxCollectionUtility.remove(m_threads, threads[i]);
                    m_threadCount--;
                }
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    //
    //		Private Methods
    //
    // /////////////////////////////////////////////////////////////////////////

    /** Add a thread to this queue. */
    private void addThread() {
        synchronized (m_queue) {
            // Worker names join this pool's creation index with a running thread number, so the
            // 3rd worker of the 2nd pool made is "1.2". Note that generateTaskName treats the text
            // before the first '.' as the parent name.
            LxWorkQueue thread = new LxWorkQueue(m_creationIndex + "." + m_threadCount++, m_queue) {

                // Wraps each doTask run in a count of busy workers, kept under the queue lock,
                // which submitTask compares against m_threadCount.
                protected void doTask()
                        throws InterruptedException {
                    synchronized (m_queue) {
                        m_activeThreadCount++;
                    }
                    try {
                        super.doTask();
                    } finally {
                        synchronized (m_queue) {
                            m_activeThreadCount--;
                        }
                    }
                }
            };
            thread.start();
            // The worker is started before it is added to the array. Both steps happen under the
            // queue lock, so stop() cannot see a half-added worker.
            m_threads = (LxWorkQueue[]) LxCollectionUtility.toArray(m_threads, thread);
        }
    }

    /** Helper method to generate task names.
     * @param subTaskName  A name suffix used to generate the full task name.  The task name will be created
     * by concatenating the current thread's name with the specified string.
     */
    private String generateTaskName(String subTaskName) {
        // By stripping off the first subtask name in the parent task name,
        // we can group tasks by their parent much more easily.
        String parentName = Thread.currentThread().getName();
        // Keeps only the part of the caller's thread name before the first '.', so "A.x.y" with
        // suffix "z" gives "A.z". A name with no '.' is kept whole.
        int firstSeparator = parentName.indexOf('.');
        if (firstSeparator != -1) {
            parentName = parentName.substring(0, firstSeparator);
        }

        StringBuffer newBuf = new StringBuffer(parentName);
        newBuf.append('.');
        newBuf.append(subTaskName);
        return newBuf.toString();
    }

    /** Submit a task to this queue for immediate execution.
     * @param task The task to be run.
     */
    private void submitTask(Runnable task) {
        synchronized (m_queue) {
            // Add the task to our queue
            m_queue.push(task);

            // If all our threads are busy test whether we need to add a new thread.
            if (m_activeThreadCount == m_threadCount && m_threadCount < m_maxThreadCount) {
                // This is reentrant, since addThread takes only the queue lock, which is already
                // held here.
                addThread();
            }

            // Activate the threads
            m_queue.notify();
        }
    }

}
