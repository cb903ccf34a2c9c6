package com.alvibex.dpg.swing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 *  Base class for most dialog boxes.  Provide some convenient health services from
 *    the user to the developer.
 **/
public class LxDialog extends JDialog {
	
    /** Used to indicate an invalid button id value. */
    public static final int BTN_UNKNOWN = -1;
    /** Button ID used to indicate an "OK" button. */
    public static final int BTN_OK = 1;
    /** Button ID used to indicate a "Cancel" button. */
    public static final int BTN_CANCEL  = 2;
    /** Button ID used to indicate a "Yes" button. */
    public static final int BTN_YES = 3;
    /** Button ID used to indicate a "No" button. */
    public static final int BTN_NO = 4;
    /** Button ID used to indicate a "Close" button. */
    public static final int BTN_CLOSE = 5;

    /** Indicates which button was pressed as defined by the identifiers above. */
    protected int m_returnCode = BTN_UNKNOWN;
    /**
     * Counter kept for asynchronous showing.
     */
    private static int m_showAsyncThreadCount = 0;
    /** Maps button identifiers to their buttons. */
    private final Hashtable m_buttons = new Hashtable(5);
    /** Stores the components currently in modal ownership of a dialog. */
    private static Vector s_modalOwner = new Vector();
    /** Original component used to display glass pane. */
    private Component m_origGlassPane;
    /** Used when an operation is performed that calls for a modal cursor. */
    private LxWaitGlassPane m_waitGlassPane;

    public LxDialog(Frame owner, String title) {
	this(owner, title, false);
    } // Constructor(java.awt.Frame,String)
    
    public LxDialog(Frame owner, String title, boolean modal) {
	super(owner, title, modal);
    } // Constructor(java.awt.Frame,String,boolean)
    
    public LxDialog(Dialog owner, String title) {
	this(owner, title, false);
    } // Constructor(java.awt.Dialog,String)
    
    public LxDialog(Dialog owner, String title, boolean modal) {
	super(owner, title, modal);
    } // Constructor(java.awt.Dialog,String,boolean)

    // Overrides java.awt.Dialog.
    public void show() {
	// The result is reset before every show so a stale button id from an earlier showing is not
	// returned.
	m_returnCode = BTN_UNKNOWN;
	super.show();
    } // show()

    /**
     *  Calls <code>Dialog.setModal(true)</code> and <code>Dialog.show()</code>.
     *  The method does not return until the dialog is no longer visible, usually
     *  when the modal owner of the dialog has terminated.  The method returns which
     *  of the system's known dialog buttons was pressed.
     *
     *  @return The id of the one of the button enumerated by <code>BTN_</code> constants.
     **/
    public int doModal() {
	setModal(true);
	// Because doModal forces modal mode, the call blocks until the dialog is hidden.
	setVisible(true);  // This call doesn't return until the dialog disappears.
	return getButton();
    } // doModal()
    
    /**
     * Performs the same operations as <code>doModal()</code> but ensures that only one
     *   instance of <code>owner</code> can call this method at any time.
     *
     * @param owner The modal owner.
     * @return The id of the pressed button.
     * @exception java.lang.IllegalStateException Generated when <code>owner</code>
     *   is already in modal ownership of another dialog.
     **/
    public int doModal(Component owner) throws IllegalStateException {
	int viewPosition;
	// Don't allow the same component to own this dialog more than one time.
	//   This prohibits the user from double-clicking on pop-up menu items that map
	//   to modal dialogs.
	if (s_modalOwner.indexOf(owner) >= 0) {
	    throw new IllegalStateException(
		"doModal() called twice by the same owner." +
		"  User may have double-clicked on a button.");
	}
	// Register the owner and remember its position.
	synchronized(s_modalOwner) {
	    // The index is stored so the same slot can be removed afterward; this assumes entries
	    // registered later are removed first, as nested modal calls do.
	    viewPosition = s_modalOwner.size();
	    s_modalOwner.addElement(owner);
	}
	try {
	    return doModal();
	}
	finally {
	    // Removal runs in finally so the owner is freed even if showing throws.
	    s_modalOwner.removeElementAt(viewPosition);
	}
    } // doModal(java.awt.Component)
    
    /**
     *  Returns the button enumerated by <code>BTN_</code> constants indicating
     *    which button was pressed to dismiss the dialog.  The method can be called
     *    at any time.
     *
     *  @return The id of one of the buttons enumerated by <code>BTN_</code> constants.
     **/
    public int getButton() {
	return m_returnCode;
    } // getButton()

    /**
     *  Returns the gui component that represents the requested button type.
     *
     *  @param btnId One of the enumerated button types.
     *  @return The gui component that represents the requested button.
     **/
    public JButton getButton(int btnId) {
	// Returns null for an id with no registered button.
	return (JButton)m_buttons.get(new Integer(btnId));
    } // getButton(int)

    /**
     *  Sets indicator showing whether wait cursor is shown in dialog.
     *
     *  @param bShow <code>true</code> to show wait cursor; <code>false</code>
     *    otherwise.
     **/
    public void showWaitCursor(final boolean bShow) {
        //Make sure we are in the event dispatch thread.
        if(!SwingUtilities.isEventDispatchThread()) {
            // Glass pane changes must happen on the event dispatch thread, so other callers are
            // rescheduled there and return at once.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showWaitCursor(bShow);
                }
            });
            return;
        }
        if(bShow) {
            if(null == m_waitGlassPane) m_waitGlassPane=new LxWaitGlassPane();
            // The current glass pane is saved so hiding can restore it; calling show twice in a
            // row would save the wait pane itself.
            m_origGlassPane=this.getGlassPane();
            setGlassPane(m_waitGlassPane);
            m_waitGlassPane.setVisible(true);
        } else {
            // Hiding before any show throws here because the wait pane is created only when
            // showing.
            m_waitGlassPane.setVisible(false);
            setGlassPane(m_origGlassPane);
        }
    } // showWaitCursor(boolean)

    /** Stores the button registered under the given identifier. */
    protected void setButton(int btnId, JButton jb) {
        m_buttons.put(new Integer(btnId), jb);
    } // setButton(int,JButton)

} // class LxDialog
