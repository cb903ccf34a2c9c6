/*
 * Runs as its own thread and coalesces bursts of publish() calls into one publication of a fixed
 * data object. publish() and stopWork() change a request count and a stop flag under m_pubLock and
 * notify doTask, which waits for a first request and then keeps waiting in windows of m_delay
 * until a whole window passes with no new request. It then hands the publication to the manager,
 * either on this thread or, when a work queue was given, through the queue, and loops back to wait
 * again.
 */
package com.alvibex.dpg.publish;

import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.log.LxLogMgr;

import java.io.Serializable;

// ======================================================================
class LxDelayedPublisher
extends LxThread {
    // ==================================================================
    // ==                     Member Variables                         ==
    // ==================================================================
    LxiPublicationMgr m_pubMgr;
    /**
     * Set once in the constructor and read on every publication, so each publication sends this
     * same data object.
     */
    LxPublicationId m_pubId;
    Serializable m_pubData;
    private LxWorkQueue m_workQueue;
    
    private long m_delay;
    
    private Object m_pubLock = new Object();
    /**
     * Requests seen since the last reset; read and written only while holding m_pubLock.
     */
    private int m_pubRequestCnt = 0;
    /**
     * Set by stopWork under m_pubLock and read through shouldStop inside that lock.
     */
    private boolean m_bStop = false;
    private boolean m_showDelayedPubMsg = false;
    
    // Minimum delay time.  If specified delay is less, use this
    private static final long s_minDelay = 500;
    
    // ==================================================================
    // ==                     Constructors                             ==
    // ==================================================================
    public LxDelayedPublisher(String name,
                              LxiPublicationMgr pubMgr,
                              LxPublicationId pubId,
                              Serializable pubData,
                              LxWorkQueue workQueue,
                              long delay) {
        super(name);
        
        if (null == pubMgr) {
            throw new IllegalArgumentException("PubMgr is null.");
        }
        if (null == pubId) {
            throw new IllegalArgumentException("PubId is null.");
        }
        if (null == pubData) {
            throw new IllegalArgumentException("PubData is null.");
        }
        
        m_pubMgr = pubMgr;
        m_pubId = pubId;
        m_pubData = pubData;
        // May be null, in which case doTask publishes on this thread instead of queueing.
        m_workQueue = workQueue;
        // Enforces the 500 ms floor: a delay of 100 becomes 500, while 2000 stays 2000.
        m_delay = Math.max(delay, s_minDelay);
        
    }
    
    // ==================================================================
    // ==                     Other Methods                            ==
    // ==================================================================
    
    // -----------------------------------------------------------------
    // ---- Accessors, public ----------------------------------------
    public Serializable getPubData() {
        return m_pubData;
    }
    
    // ==************************************************************
    // ==           State Control Methods                          ==
    // ==************************************************************
    public void stopWork() {
        // A stop during the first wait makes doTask return without publishing, but a stop during a
        // delay window ends that window early and one last publication still runs before the loop
        // exits.
        synchronized (m_pubLock) {
            m_bStop = true;
            m_pubLock.notifyAll();
        }
    }
    
    // ==************************************************************
    // ==             Publishing Methods                           ==
    // ==************************************************************
    public void publish() {
        synchronized (m_pubLock) {
            // Calls arriving while a delay window is open wake it early and start a new window,
            // postponing the publication.
            m_pubRequestCnt++;
            m_pubLock.notifyAll();
        }
    }
    
    protected void doTask() {
    
        while (true) {
        
            // Wake any thread waiting on this publisher.
            synchronized (this) {
                this.notifyAll();
            }
            
            try {
            
                synchronized (m_pubLock) {
                    if (shouldStop()) {
                        return;
                    }
                    
                    // -----------------------------------------------------
                    // ---- Wait here for the first publish request. -------
                    // ---- For each one we receive, reset m_pubRequestCnt.
                    // -----------------------------------------------------
                    if (m_pubRequestCnt < 1) {
                        while (interrupted()) {
                            ;
                        }
                        
                        try {
                            // Releases m_pubLock while waiting; whether or not a request arrived,
                            // a wake-up that is not a stop falls through to the delay windows, so
                            // a publication still follows a quiet window.
                            m_pubLock.wait();
                        }
                        catch (InterruptedException e) {
                        }
                        
                        if (shouldStop()) {
                            return;
                        }
                    }
                    
                    // -----------------------------------------------------
                    // ---- Wait up to m_delay for more publish requests.  ---
                    // -----------------------------------------------------
                    while (true) {
                    
                        // Remove any interrupt flag so it doesn't prevent the wait.
                        while (interrupted()) {
                            ;
                        }
                        
                        try {
                            // Resetting before each wait means a nonzero count after waking can
                            // only come from a request in this window. With a 500 ms delay and
                            // requests at 0, 300 and 700 ms, windows restart at 300 and 700 and
                            // publication happens near 1200 ms.
                            m_pubRequestCnt = 0;
                            m_pubLock.wait( m_delay );
                        }
                        catch (InterruptedException e) {
                        }
                        
                        if (m_pubRequestCnt >= 1) {
                            // Received another publish request within the delay - wait some more.
                        }
                        else {
                            break;
                        }
                    }
                }  // synchronized
                
                
                // The lock was released on leaving the block above, so publish() callers are not
                // blocked while the manager runs; requests arriving now are counted and skip the
                // first wait on the next pass.
                if (null != m_workQueue) {
                    queuePublish();
                }
                else {
                
                    // ------------------------------------------------------
                    // ---- Publish when the publish lock is not held.     ----
                    // ---- Hiding exceptions so the thread will not die.  ----
                    // ------------------------------------------------------
                    try {
                        m_pubMgr.publish(m_pubId, m_pubData);
                    }
                    catch (Exception e) {
                        LxLogMgr.logError("Error: Unable to publish \"" + 
                            m_pubId.getPublicationName() +
                            "\".  " + e, "LxDelayedPublisher.doTask", null, e);
                    }
                }
                
            }
            
            catch (Exception e) {
                LxLogMgr.logError("Error in delayed-action publisher for \"" + 
                    m_pubId.getPublicationName() +
                    "\".  " + e, "LxDelayedPublisher.doTask", null, e);
            }
            
        }  // while (true)
    }
    
    /**
     * doTask calls this only with a work queue set, so the invokeLater branch runs: the manager
     * call happens later on the queue and this thread goes back to waiting at once.
     */
    private void queuePublish() {
    
        if (null == m_workQueue) {
        
            new Thread("Delayed publisher thread") {
                public void run() {
                    try {
                        m_pubMgr.publish(m_pubId, m_pubData);
                    }
                    catch (Exception e) {
                        LxLogMgr.logError("Error: Unable to publish \"" + 
                            m_pubId.getPublicationName() +
                            "\".  " + e, "LxDelayedPublisher.doTask", null, e);
                    }
                }
            }.start();
            
        }
        else {
        
            m_workQueue.invokeLater(new Runnable() {
                public void run() {
                    try {
                        m_pubMgr.publish(m_pubId, m_pubData);
                    }
                    catch (Exception e) {
                        LxLogMgr.logError("Error: Unable to publish \"" + 
                            m_pubId.getPublicationName() +
                            "\".  " + e, "LxDelayedPublisher.doTask", null, e);
                    }
                }
            });
            
        }
        
    }
    
    /**
     * Called only inside m_pubLock in doTask, which makes this read of m_bStop see the write made
     * by stopWork.
     */
    private boolean shouldStop() {
        boolean stop = m_bStop;
        return stop;
    }
    
    
}
