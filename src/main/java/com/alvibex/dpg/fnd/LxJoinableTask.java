package com.alvibex.dpg.fnd;

import com.alvibex.dpg.utility.LxiJoinable;

/**
 * This class is one per task execution.  It wraps
 * the Runnable object and allows this Runnable object
 * to "block" until this task has been executed.
 * It also wakes up all threads waiting to join this task
 * when it has been executed.
 * 
 */
final class LxJoinableTask implements LxiJoinable, Runnable {

    private final Runnable m_task;

    // A name for a task transforms the name of the thread executing
    // the task.
    private String m_threadName;

    private boolean m_alreadyRan = false;

    /**
     * Create a task that will execute when posted to a thread pool.
     */
    public LxJoinableTask(Runnable task) {
        m_task = task;
    }

    /**
     * Create a task that will transform the name of the running thread pool
     * thread to its name value.
     */
    public LxJoinableTask(Runnable task, String threadName) {
        m_task = task;
        m_threadName = threadName;
    }

    /**
     * Runnable implementation that invokes the task
     */
    public void run() {
        String oldName = null;
        Thread t = Thread.currentThread();

        try {
            if (m_threadName != null) {
                oldName = t.getName();
                // With a name "poll" on thread "pool-1", the thread becomes "poll.pool-1" until
                // finally restores it.
                t.setName(m_threadName + '.' + oldName);
            }

            m_task.run();
        } finally {
            // This is set in finally so joiners wake even if the task throws.
            synchronized (this) {
                m_alreadyRan = true;
                notifyAll();
            }

            if (oldName != null) {
                // Restore the original thread name
                t.setName(oldName);
            }
        }
    }

    /**
     * Wait for the task to execute.
     */
    public synchronized void join() throws InterruptedException {
        // Reading the flag under the same monitor as run's notify means a join after completion
        // returns at once.
        if (m_alreadyRan) {
            return;
        }

        wait();
    }

    /**
     * @return the class name for the task being executed.
     */
    public String toString() {
        // This reports the wrapped Runnable's class, not the thread name.
        return m_task.getClass().getName();
    }
}
