package com.alvibex.dpg.gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;

/**
 * This class represents a Window that displays a Panel based splash screen.
 */
public class LxPanelSplashScreen extends LxSplashScreen {

    /**
     * This constructor that initializes the object.
     *
     * @param frame The owner Frame of the window.
     */
    public LxPanelSplashScreen(final Frame frame) {
	super(frame);
    }

    /**
     * This constructor that initializes the object.
     *
     * @param frame The owner Frame of the window.
     * @param panel Panel representing the principal widget in the splash screen.
     */
    public LxPanelSplashScreen(final Frame frame, final Panel panel) {
	super(frame);
	setSplashPanel(panel);
    }

    /**
     * This method specifies the Panel that represents the principal widget in the
     * splash screen.
     * 
     * @param panel Panel to set.
     */
    private void setSplashPanel(final Panel panel) {
        // Replaces any earlier content; a null panel leaves the window empty.
        removeAll();
	if(null != panel) {
	    setLayout(new BorderLayout(2,2));
	    add(panel, BorderLayout.CENTER);
	}
	m_splashPanel = panel;
	// pack sizes the window to the panel, which must happen before showSplashScreen centres it.
	pack();
    }

    private Panel m_splashPanel = null;
}
