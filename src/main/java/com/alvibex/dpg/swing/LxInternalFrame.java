package com.alvibex.dpg.swing;

import javax.swing.JInternalFrame;
import javax.swing.JRootPane;

public class LxInternalFrame extends JInternalFrame
{
    public LxInternalFrame()
    {
        // An empty title, not resizable, closable, maximizable or iconifiable.
        this( "", false, false, false, false );
    }

    public LxInternalFrame( String title, boolean resizable, 
                            boolean closable, boolean maximizable, boolean iconifiable )
    {
        super( title, resizable, closable, maximizable, iconifiable );
    }


    /**
     * Create the root pane that manages the content pane, menu bar, and
     * the glass pane. Returns an LxRootPane that will provide the
     * LxInternalFrame with a place for the status bar.
     */
    protected JRootPane createRootPane() { return new LxRootPane(); }

    /**
     * Return the LxRootPane we're going to use for the status bar.
     */
    public LxRootPane getLxRootPane() { return (LxRootPane) super.getRootPane(); }

    /**
     * Return a reference to the status bar panel.
     */
    public LxStatusBar getStatusBar() { return getLxRootPane().getStatusBar(); }

    /**
     * Provides the status bar panel.
     */
    public void setStatusBar( LxStatusBar statusBar ) { getLxRootPane().setStatusBar( statusBar ); }


    /**
     * Post-increment on a static counter shared by all internal frames, starting at 1. The number
     * is handed out, not reserved for one frame.
     */
    public int getNextFrameNumber()
    {
        // number I'd like to assign next, but someone else may take it
        return m_nextFrameNumber++;
    }

    private static int m_nextFrameNumber = 1;

    private static int m_frameOffset = 30;
}
