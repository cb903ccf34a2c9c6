package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.log.LxLogMgr;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Works around a window manager reporting an incorrect window size.
 * <p>
 * This listener checks the size of the component, snapping it back to
 * the minimum size allowed if necessary. Otherwise it compares the
 * root pane size against the minimum and enlarges the window if the
 * root pane is too small.
 * <p>
 * The latter case is logged, but only one time.
 */
class LxMainWindowSizeListener
    extends ComponentAdapter
{
    /**
     * The window that owns this listener; resize events are taken from the event source instead.
     */
    private final LxMainViewerApp   owner;
    /**
     * Counts logged bad reports; only the first is logged since the counter is never reset.
     */
    private int              badWinMgrReports;
    
    LxMainWindowSizeListener(LxMainViewerApp parent)
    {
        owner = parent;
        badWinMgrReports = 0;
    }
    
    public void componentResized(ComponentEvent evt)
    {
        // early return if the event doesn't happen to be a window resize
        if (!(evt.getSource() instanceof LxMainViewerApp)) return;
        
        // Every setSize below raises another resize event on the window, so an enlarged size comes
        // back here and is checked again.
        LxMainViewerApp theWindow = (LxMainViewerApp)evt.getSource();
        
        Dimension windowSize = theWindow.getSize();
        boolean resizeWindow = false;
        
        // first enforce the minimum window size
        if (windowSize.width < 540)
        {
            // Only the short side is raised and the other keeps its reported value, e.g. 500 x 400
            // becomes 540 x 400.
            windowSize.width = 540;
            resizeWindow = true;
        }
        if (windowSize.height < 380)
        {
            windowSize.height = 380; 
            resizeWindow = true;
        }
        
        // did this report appear ok? now check the root pane
        if (!resizeWindow)
        {
            // The root pane is checked only when the window already meets 540 x 380. Its limits,
            // 490 x 290, sit 50 and 90 below the window minimum.
            Rectangle paneBounds = theWindow.getRootPane().getBounds();
            if (paneBounds.width < 490)
            {
                // A root pane narrower than 490 or shorter than 290 grows the window by a full
                // minimum, e.g. a 600-wide window becomes 1140.
                windowSize.width += 540;
                resizeWindow = true;
            }
            if (paneBounds.height < 290)
            {
                windowSize.height += 380;
                resizeWindow = true;
            }
            
            // if we had to resize the window on our own, let's complain
            if (resizeWindow && 0 == badWinMgrReports)
            {
                LxLogMgr.log("Window Mgr reporting incorrect window size!",
                        			"LxMainViewerApp");
                ++badWinMgrReports;
            }
        }
    
        // if necessary, resize the window to compensate for a bogus WinMgr report
        if (resizeWindow) theWindow.setSize(windowSize);
    }
}
