package com.alvibex.dpg.nativex;

import com.alvibex.dpg.log.LxLogMgr;

/**
 * Wrapper tool for writing a screen or portal object (dialog window) on a NetWare
 * screen.  A portal capable NetWare version must be running for this class to work.
 * 
 * This class does not support full usage of all NetWare Portal capabilities, but
 * current interface is sufficient to display messages on a server console.
 * 
 */
public class LxNWScreen {
	
	static {
		// The native library must be loaded before any portal call.
		System.loadLibrary("LxNative");
	}

	/**
	 * A value of 0 means no screen exists; the native create and display calls also report failure
	 * with 0.
	 */
	private static short s_screenID;
	private static LxNWScreen s_NWScreen;
	private static short s_displayArea = 0;
	
	private static native short consolePrint(String msg);
	
	private static native short createScreen(String portalName, short FlagBits);
	
	private static native short setDisplayArea(short screen, 					
			int line, 
			int column, 
			int height, 
			int width, 
			String portalName);
	
	private static native short setDisplayText(short caller, String text);
	
	private static native short displayScreen(short screen);
	
	private static native short destroyScreen(short screen);
	
	private static native short getPortalCount(short screen);
	
	private static native short createPortal(short screen, 
			int line,
		    int column,
		    int height,
		    int width,
		    String portalName);
	
	private static native short setPortalText(short portal, String text);
	
	private static native short resetPortal(short portal);
	
	private static native short disposePortal(short portal);
	
	private static native short getKeyInput(short caller);
	
	private static native short confirmPortal(short caller);
	
	
	/**
	 * Creates the native screen only once; a later instance reuses the existing screen ID.
	 */
	private LxNWScreen (String portalName) {
		if (0 == s_screenID)
			s_screenID = createScreen(portalName,(short)0);  // ScreenID link to create Screen
	}




	/**
	 * Return singleton instance of the screen.
	 */
	public static LxNWScreen getScreen() {
		// If creation fails, null is returned and the next call tries again, so callers must check
		// for null.
		if(null == s_NWScreen) {
			LxNWScreen ttmp = new LxNWScreen("Alvibex MultiLink");
			// Success is judged by the static screen ID, which the constructor has just set.
			if (0 != s_screenID) {
				s_NWScreen = ttmp;
			} else {	// error creating portal window
				LxLogMgr.log("Native call to createScreen in LxNWServ.nlm failed.", "LxNWScreen.getScreen");
			}
		}
		return s_NWScreen;
	}
	
	
	
	/**
	 * Explicit system console messaging method.
	 * Writes a message to the screen even if screen instance has not
	 * been programmatically opened.
	 * @param text The text to log on the NetWare system console.
	 */
	public void sysConsolePrint(String text) {
		consolePrint(text);
	}
	
	/**
	 * Removes text from the screen.
	 * @throws IllegalStateException when the object is in an invalid 
	 * state (has been disposed).
	 */
	public void clear() throws IllegalStateException {
		
		if (null == s_NWScreen)
			throw new IllegalStateException();
		
		// Does nothing until show() has created the display area.
		if (0 != s_displayArea) {		
			resetPortal(s_displayArea);
		
		}
	}
	
	/**
	 * Override of finalize() method.  Disposes of the screen portal's
	 * resources when the object is garbage collected if this has not
	 * been programmatically done through a call to dispose().
	 */
	public void finalize() {
		// dispose() is static, so only the current shared instance may release the shared screen.
		if (this == s_NWScreen)
			dispose();
	}
	
	
	/**
	 * Programmatic method of explicitly disposing of the resources used by
	 * the object immediately upon completion of the screen processing.
	 */
	public static void dispose() {

		// The display area is freed before the screen, and both IDs are reset to 0 so a second
		// call does nothing.
		if (0 != s_displayArea) {
			disposePortal(s_displayArea);
			s_displayArea = 0;
		}

		if (0 != s_screenID) {
			destroyScreen(s_screenID);
			s_NWScreen = null;
			s_screenID = 0;  
		}

		LxLogMgr.log("LxNWScreen.dispose invoked, object is no longer useable.", "LxNWScreen.dispose");

	}




	/**
	 * Logs the supplied text to the default client message area of the screen
	 * display region.
	 * @param text The message text to display.
	 * @throws IllegalStateException when the object is in an invalid 
	 *         state (has been disposed).
	 */
	public void print(String text) throws IllegalStateException {
		if (null == s_NWScreen)
			throw new IllegalStateException();

		// Text is dropped silently until show() has created the display area.
		if (0 != s_displayArea) {		
			resetPortal(s_displayArea);
			setDisplayText(s_displayArea,text);
		}  
	}
	
	/**
	 * The first call only creates the display area; only a later call redisplays the screen.
	 */
	public void show() throws IllegalStateException {
		if (null == s_NWScreen)
			throw new IllegalStateException();
		
		if (0 == s_displayArea) {
			// Row 21, height 4, at column 0 with width 0, on the current screen.
			s_displayArea = LxNWScreen.setDisplayArea(s_screenID, 21, 0, 4, 0, "Last UPS Status Alert received:");
			if (0 == s_displayArea)	// error display portal window
				LxLogMgr.log("Native call to setDisplayArea in LxNWServ.nlm failed.", "LxNWScreen.show");
			else 
				LxLogMgr.log("LxNWScreen.show invoked, object is ready for use.", "LxNWScreen.show");
				
		}
		else
			displayScreen(s_screenID);
	}


	
	// ********* methods for Screen Dialog ******************	
	
	/**
	 * Displays a modeless (non-blocking) dialog screen on a NetWare version
	 * that supports the NetWare Portal API.  The cancel/OK status of 
	 * the panel can be checked with the dialogCancelConfirm() method.  The
	 * text of the dialog can be updated by calling the dialogUpdate() method 
	 * using the short value of the point returned by the call to this method
	 * to identify the dialog that is to be updated.
	 * 
	 * @return a short value identifying the screen portal created by 
	 * 	       this method that can be passed to other dialog methods.
	 * @throws IllegalStateException when the object is in an invalid 
	 *         state (has been disposed).
	 */
	public short dialog(String title, String text) throws IllegalStateException {
		if (null == s_NWScreen)
			throw new IllegalStateException();
		
		int startColumn = 1;
		int startLine = 4;
		int height = 8;
		// With more than one portal open, every extra dialog still goes to the same second slot:
		// line 4 + 9 = 13.
		int width = 1;
		
		
		
		// place the dialog lower if other portals are already open
		if (LxNWScreen.getPortalCount(s_screenID) > 0)
			startLine = startLine + 9;
		
		short newPortal = LxNWScreen.createPortal(s_screenID, startLine, startColumn, height, width, title);
		
		// A 0 handle is returned to the caller as it is, and passing it on to other dialog calls
		// is not checked.
		if (0 == newPortal) { // error creating portal window
			LxLogMgr.log("Native call to createPortal in LxNWServ.nlm failed.", "LxNWScreen.dialog");
		}
		else {
			setPortalText(newPortal,text);
		}
		
		return newPortal;
	}
	
	
	 /**
	 * Checks to see if the OK (non-zero result) or Cancel (zero result)
	 * button was pressed on the supplied dialog portal screen.
	 * @param dlg a short ID value that identifies a previously created dialog.
	 * @throws IllegalStateException when the object is in an invalid 
	 * 	       state (has been disposed).
	 *
	 */
	public short dialogCancelConfirm(short dlg) throws IllegalStateException {
		if (null == s_NWScreen)
			throw new IllegalStateException();
		
		return confirmPortal(dlg);
	}
	
	
	/**
	 * Closes a dialog window previously opened by a call to the dialog
	 * method.
	 * @param dlg a short ID value that identifies a previously created dialog.
	 * @throws IllegalStateException when the object is in an invalid 
	 *         state (has been disposed).
	 */
	public void dialogDispose(short dlg) throws IllegalStateException {

		if (null == s_NWScreen)
			throw new IllegalStateException();
		
		disposePortal(dlg);
		
		LxLogMgr.log("LxNWScreen.dialogDispose invoked for dlg=" + dlg + ", referneces are no longer useable.", "LxNWScreen.dialogDispose");
		
	}
	
	
	/**
	 * Check to see if a user has pressed a key on the NetWare console.
	 * This only works on NetWare servers that support the Portal API.
	 * @param dlg a short ID value that identifies a previously created dialog.
	 * @return A 0 value if no key was pressed and a non-0 value, a key was entered. 
	 * @throws IllegalStateException when the object is in an invalid 
	 *         state (has been disposed).
	 */
	public short dialogKeyValue(short dlg) throws IllegalStateException {
		if (null == s_NWScreen)
			throw new IllegalStateException();
		
		return getKeyInput(dlg);
		
	}	
	
	/**
	 * Allows the displayed text of the supplied dialog to be updated.
	 * @param dlg a short ID value that identifies a previously created dialog.
	 * @throws IllegalStateException when the object is in an invalid 
	 *         state (has been disposed).
	 */
	public void dialogUpdate(short dlg, String newText) throws IllegalStateException {
		if (null == s_NWScreen)
			throw new IllegalStateException();
		
	    resetPortal(dlg);
		setPortalText(dlg, newText);		
		
	}  
}
