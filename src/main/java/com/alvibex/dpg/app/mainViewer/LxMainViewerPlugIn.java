/*
 * Starts the main viewer as a GUI plug-in. Under the state transition lock it tries to set the
 * look and feel, creates the viewer window, and hooks its close event to notify every registered
 * closing listener before marking the plug-in STARTED. The add and remove methods reassign the
 * listener array field.
 */
package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.fnd.LxBaseExternalizablePlugIn;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.fnd.LxiGuiPlugIn;
import com.alvibex.dpg.fnd.LxiGuiPlugInClosingListener;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.swing.LxSwingUtility;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class LxMainViewerPlugIn
    extends LxBaseExternalizablePlugIn
    implements LxiGuiPlugIn
{
    /**
     * Starts empty, so closing the window with no listeners registered calls nothing.
     */
    LxiGuiPlugInClosingListener[] m_closeListeners = new LxiGuiPlugInClosingListener[0];
    
    private LxMainViewerApp m_app;
    
    @Override
    public void startPlugIn() throws IllegalStateException
    {
        synchronized (getStateTransitionLock()) {
            
            // Any failure setting the look and feel is only logged, and startup goes on with the
            // default.
            try {
                LxSwingUtility.setLookAndFeel();
            } catch (Throwable t) {
                LxLogMgr.log("INFO: unable to set L&F, continuing with default LookAndFeel",
                        "LxMainViewerPlugIn.startPlugIn",
                        null,
                        t);
            }
            
            m_app = new LxMainViewerApp();

            m_app.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    
                    // Loops over a copy, so listeners added or removed during a callback don't
                    // change this pass.
                    LxiGuiPlugInClosingListener[] listeners = m_closeListeners.clone();

                    for (int i = 0; i < listeners.length; i++) {
                        listeners[i].guiPlugInClosingCb(LxMainViewerPlugIn.this);
                    }
                    
                }
                
            });
            
            // Set only after the window and its close listener exist, still inside the lock.
            setPlugInState(LxPlugInState.STARTED);

        } // end synch section
        
    }
    
    public void addGuiPlugInClosingListener(LxiGuiPlugInClosingListener listener) {
        m_closeListeners = (LxiGuiPlugInClosingListener[])LxCollectionUtility.toArray(m_closeListeners, listener);
    }

    public void removeGuiPlugInClosingListener(LxiGuiPlugInClosingListener listener) {
        m_closeListeners = (LxiGuiPlugInClosingListener[])LxCollectionUtility.remove(m_closeListeners, listener);
    }

}
