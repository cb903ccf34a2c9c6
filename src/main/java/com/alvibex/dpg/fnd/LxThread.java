package com.alvibex.dpg.fnd;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxiJoinable;

/**
 * Thread class with a cooperative stop-request flag.
 */
public class LxThread extends Thread implements LxiJoinable {
    //
    // Fields
    //
	private volatile boolean m_flagStopRequested;	// request for current task to quit as soon as possible

    //======================================================================================================================
    // Construction
    //======================================================================================================================

    /**
     * Creates a new thread that is assigned to the current thread's thread group.
     *
     * @param name the thread name
     */
    public LxThread( String name ) {
        this( currentThread().getThreadGroup(), name );
    }

    /**
     * Creates a new thread that is assigned to the specified thread group.
     *
     * @param threadGroup specified thread group
     * @param name        the thread name
     */
    public LxThread( ThreadGroup threadGroup, String name ) {
        super( threadGroup, name );

        LxDebug.ASSERT( name != null );
    }

    /**
     * Creates a new thread that is assigned to the current thread's thread group.
     *
     * @param runnable the runnable target for which the thread is built
     * @param name     the thread name
     */
    public LxThread( Runnable runnable, String name ) {
        this( currentThread().getThreadGroup(), runnable, name );
    }

    /**
     * Creates a new thread that is assigned to the specified thread group.
     *
     * @param threadGroup specified thread group
     * @param runnable target to be executed on this thread
     * @param name        the thread name
     */
    public LxThread( ThreadGroup threadGroup, Runnable runnable, String name ) {
        super( threadGroup, runnable, name );

        LxDebug.ASSERT( runnable != null );
        LxDebug.ASSERT( name != null );
    }

    //======================================================================================================================
    // Operations
    //======================================================================================================================

    /**
     * Interrupts this thread.
     */
    public synchronized void interrupt() {
        super.interrupt();
    }


    /**
     * Behaves like isAlive but can wait up to iTimeout milliseconds
     * 1. Returns true if isAlive() is true
     * 2. Returns false if isAlive() remains false after iTimeout ms of sleeping
     * 3. Polls isAlive() every 100ms
     * @return boolean indicating alive or not
     */
    public final boolean isAliveWithWait( int iTimeout ) {
        // Only a not-yet-alive thread triggers polling. The total wait is rounded up to whole 100
        // ms steps, e.g. a timeout of 250 ms gives 3 sleeps. A timeout of 0 or less returns false
        // at once.
        final int iSleepInterval = 100;
        boolean bRet = true;
        // start with what we know
        if( !isAlive() ) {
            // it is not alive
            //   WORK: alive normally is out-of-band change
            //   WORK: assume it is going to go alive or die... but it is not alive YET
            // assume going to fail
            bRet = false;
            // this method may sleep up to iTimeout ms waiting for a flip
            for( int iSlept = 0; iSlept < iTimeout; iSlept += iSleepInterval ) {
                try {
                    // sleep for one interval
                    sleep( iSleepInterval );
                } catch( InterruptedException e ) {
                }
                if( isAlive() ) {
                    // it FINALLY came alive, set return and break out of sleep loop
                    bRet = true;
                    break;
                }
            } // end of for loop
        }
        // return result
        return (bRet);
    } // isAliveWithWait


    /**
     * The method runs the user task.
     */
    public final void run() {
        // Ordinary failures from doTask are logged and the thread ends quietly. ThreadDeath is
        // rethrown so that stop() still terminates the thread.
        try {
            doTask();

        } catch( Throwable t ) {
            // inhibit from printing message for ThreadDeath
            if( t instanceof ThreadDeath ) {
                // We do not want to handle it -- throw
                throw (ThreadDeath)t;

            } else {
                LxLogMgr.log( "ThreadDeath error", "LxThread.run",
                              null, t );
            }
        }
    }


    /**
     * Determines whether the current task was externally requested to stop. Call is
     * made without any deadlock conditions.
     *
     * @return <i>true</i>   if the current task was externally requested to stop;
     * <i>false</i>  otherwise
     */
    public final boolean isStopRequested() {
        return (m_flagStopRequested);
    }


    /**
     * Requests the thread task to be ended. The default implementation is purely a flag switcher.
     * <p> NOTE: a REQUEST implies a mechanism to be worked out. There is no guarantee that the
     * mechanism will actually perform as requested by the calling thread.
     */
    public void requestStop() {
        // Make this a one-time operation ONLY
        if( !isStopRequested() ) {
            m_flagStopRequested = true;

            if( isAlive() ) {
                interrupt();
            }
        }
    }

    /**
     * Wait for the process thread to confirm that it has stopped. The thread is polled once per
     * second. In this case the request stop signal was sent and now we are simply
     * waiting for it to handle the interrupt processing.
     *
     * @param  lWaitTime the max number of one-second polls to spend waiting for confirmation
     *
     * @return TRUE if the process thread has stopped execution
     */
    public final boolean waitForStop( int lWaitTime ) {
        boolean bResult;

        // The total wait is at most lWaitTime seconds; 0 only checks isAlive once.
        LxDebug.ASSERT( 0 <= lWaitTime );                  // 0 time is accepted
        LxDebug.ASSERT( m_flagStopRequested );              // Must have sent the request
        LxDebug.ASSERT( this != Thread.currentThread() );  // Should be executed from different thread

        // Default to is not alive
        bResult = !isAlive();

        for( int i = 0; !bResult && i < lWaitTime; ++i ) {
            try {
                join( 1000 );   // Polling time of 1 second

            } catch( InterruptedException ie ) {
                // This is really unexpected
            }

            bResult = !isAlive();
        }

        return bResult;
    }

    //======================================================================================================================
    // Helpers
    //======================================================================================================================

    /**
     * User task to be executed until our request to stop is honored.
     *
     * @throws Exception if something went wrong during the process execution on this thread
     */
    protected void doTask() throws Exception {

        // currently calls default thread method for Java Thread.run()
        super.run();
    }

    /**
     * Set the flag indicating that a stop is requested.
     */
    protected void setStopRequested() {
        // Sets the flag without interrupting, unlike requestStop.
        m_flagStopRequested = true;
    }

}
