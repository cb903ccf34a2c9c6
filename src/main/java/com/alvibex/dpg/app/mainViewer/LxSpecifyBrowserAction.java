package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.swing.LxBaseAppAction;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Action that allows the user to specify the web browser that is
 * to be invoked when the user desires to see web page contents.
 *
 * @see LxSpecifyWebBrowserDialog
 */

public class LxSpecifyBrowserAction extends LxBaseAppAction
{
	/** This action's name */
	public static final String ACTION_NAME = "specifyWebBrowser";

	/** Parent Frame */
	private final Frame m_owner;
	/** Text for the title of the web browser dialog */
	private final String m_dialogTitle;

	/**
	 * Creates an action that will allow the user to specify the web browser.
	 *
	 * @param owner The parent frame to use for dialogs etc.
	 */
	public LxSpecifyBrowserAction(Frame owner)
	{
		// The visible name, tooltip and dialog title come from the main viewer resource bundle.
		super(ACTION_NAME);
		LxMainViewerResources rb = (LxMainViewerResources)LxMainViewerResources.rb;
		putValue( NAME, rb.getString(126) );
		putValue( SHORT_DESCRIPTION, rb.getString(127) );
		m_dialogTitle = rb.getString(128);

		// The owner is required, both as the dialog parent and for centering the dialog.
		LxDebug.ASSERT(owner != null);
		m_owner = owner;
	}

	/**
	 * Implements the abstract parent class' method.
	 */
	public void actionPerformed(ActionEvent e)
	{
		// A new dialog is built on each invocation, so its fields always start from the saved
		// configuration.
		LxSpecifyWebBrowserDialog dlog = new LxSpecifyWebBrowserDialog(m_owner);
		dlog.setModal(true);
		dlog.setTitle(m_dialogTitle);
		dlog.pack();
		LxGuiUtility.centerWindowOnWindow(dlog, m_owner);
		dlog.show();
	}

}
