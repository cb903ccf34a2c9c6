package com.alvibex.dpg.gui;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * This class represents a Window that displays a splash screen.
 * The splash screen is displayed until the observed frame is activated.
 */
public class LxSplashScreen extends Window {

    /**
     * This method returns the current splash screen.
     *
     * @return Current splash screen.
     */
    public static LxSplashScreen getSplashScreen() {
	return(s_splashScreen);
    }

    /**
     * This constructor that initializes the object.
     *
     * @param frame The owner Frame of the window.
     */
    public LxSplashScreen(
	final Frame frame
    )
    {
	super(frame != null ? frame : new Frame());

	// The most recently built splash screen replaces the static one; earlier instances are no
	// longer reachable through getSplashScreen.
	s_splashScreen = this;
	m_ownerFrame = frame;

	observeFrame(frame);
    }

    /**
     * This method ends the splash screen when the argument Frame is activated.
     *
     * @param frame Frame to observe.
     */
    public void observeFrame(
	final Frame frame
    )
    {
	// unobserve the old frame
	if (null != m_observedFrame) {
	    // Detaches the listener first so that the previously observed frame cannot end this splash
	    // screen any more.
	    m_observedFrame.removeWindowListener(m_windowListener);
	}

	// observe the new frame
	if (null != frame) {
	    frame.addWindowListener(m_windowListener);
	}
	m_observedFrame = frame;
    }

    /**
     * This method causes the splash screen to appear.
     */
    public void showSplashScreen()
    {
        // Centering uses the current size, so subclasses must have set their size before this
        // call.
        LxGuiUtility.centerWindowOnScreen(this);
	toFront();
	setVisible(true);
    }

    /**
     * This method ends the display of the splash screen.
     */
    public void endSplashScreen()
    {
	// Stops observing before disposing, so later activations of the frame do not call
	// endSplashScreen again.
	observeFrame(null);
	setVisible(false);
	dispose();
    }


    // this variable is used to access the current splash screen
    private static LxSplashScreen s_splashScreen = null;

    // This variable contains the owner Frame of this Window.
    private Frame m_ownerFrame = null;

    // This variable contains the Frame that may be activated to end the splash screen
    // display.
    private Frame m_observedFrame = null;

    /**
     * This class receives window activated events from the other frame.
     * When the notifying frame is activated, the splash screen is terminate
     * by calling the end method.
     */
    private WindowListener m_windowListener = new WindowAdapter() {
	// The first activation of the observed frame closes the splash screen.
	public void windowActivated(WindowEvent we) {
	    endSplashScreen();
	}
    };
}
