package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.svcCtrl.LxServiceException;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog that shows whether the service is running and starts or stops it on a worker
 * thread, so the GUI stays responsive while the command runs.
 */
public class LxServiceCtrlDialog extends JDialog
{
	private LxMultiLineLabel m_statusLbl;
	private JButton m_startButton;
	private JButton m_stopButton;
	private JButton m_closeButton;

	// Other data members
	LxBaseSvcCtrl m_svcCtrl;
	Cursor m_oldCursor;

	// Allowed commands in the ControlService class
	private static final int START_SVC = 1;
	private static final int STOP_SVC = 2;

	/**
	 * Constructor.
	 */
	public LxServiceCtrlDialog(Frame owner) throws LxServiceException
	{
		super(owner);
		this.setName("LxServiceCtrlDialog");
		this.setModal(true);

		Container contentPane = this.getContentPane();
		contentPane.add(createMainPanel(), BorderLayout.CENTER);
		contentPane.add(createBottomButtonPanel(), BorderLayout.SOUTH);

		// The controller is fetched after the panels are built; if it throws, the constructor
		// fails and no dialog object is returned to the caller.
		m_svcCtrl = LxBaseSvcCtrl.getController();
	}

	private JPanel createMainPanel()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());

		m_statusLbl = new LxMultiLineLabel("", 30);
		m_statusLbl.setPreferredSize(new Dimension(120, 60));
		mainPanel.add(m_statusLbl);
		return mainPanel;
	}

	private JPanel createBottomButtonPanel()
	{
		// Create a panel without double buffering.
		JPanel bottomPanel = new JPanel(false);
		bottomPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		m_closeButton = new JButton(LxBasicGuiResources.rb.getString(4));
		bottomPanel.add(m_closeButton);
		m_startButton = new JButton(LxBasicGuiResources.rb.getString(20));
		bottomPanel.add(m_startButton);
		// Start and Stop stay disabled until displayStatus() has queried the service, so neither
		// can be pressed before the state is known.
		m_startButton.setEnabled(false);
		m_stopButton = new JButton(LxBasicGuiResources.rb.getString(21));
		bottomPanel.add(m_stopButton);
		m_stopButton.setEnabled(false);

		// Set key actions
		getRootPane().setDefaultButton(m_closeButton);
		m_closeButton.addActionListener( new ActionListener()
			{ public void actionPerformed(ActionEvent e) { dispose(); } });

		CtrlButtonListener cbl = new CtrlButtonListener();
		m_startButton.addActionListener(cbl);
		m_stopButton.addActionListener(cbl);

		return bottomPanel;
	}

	/**
	 * Overrides JDialog's version to eval the current service state.
	 */
	public void show()
	{
		// The button states and other GUI elements
		// MUST be set prior to calling super.show().
		if ( !this.isVisible() )
			displayStatus();

		// displayStatus() runs only on the hidden-to-visible transition, so a repeated show() on
		// an open dialog does not query the service again.
		super.show();
	}

	/**
	 * Evaluates the state of the service and updates the dialog panel
	 * with appropriate status strings and other GUI-related indications,
	 * such as the enabled/disabled states of the buttons.
	 *
	 * @return <code>true</code> if the service is running, <code>false</code>
	 *   otherwise.
	 */
	private boolean displayStatus()
	{
		LxMainViewerResources rb = (LxMainViewerResources) LxMainViewerResources.rb;
		String msg = null;
		String templateMsg;
		boolean rc = false;

		try
		{
			// If the status query fails, the status text shows the error string and both buttons
			// keep whatever enabled state they had.
			rc = m_svcCtrl.isRunning();
		}
		catch( Exception ex )
		{
			LxLogMgr.logError("Error getting service status",
				"LxServiceCtrlDialog.displayStatus", null, ex);
			m_statusLbl.setText( rb.getString(88) );
			return false;
		}

		if( rc )
		{
			templateMsg = rb.getString(86);
			m_closeButton.requestFocus();
		}
		else
		{
			templateMsg = rb.getString(87);
			m_startButton.requestFocus();
		}

		msg = MessageFormat.format( templateMsg, new String[]
			{ m_svcCtrl.getName() } );

		m_statusLbl.setText(msg);

		// Exactly one of Start or Stop is enabled, matching the opposite of the current running
		// state.
		m_startButton.setEnabled(!rc);
		m_stopButton.setEnabled(rc);
		pack();

		return rc;
	}

	/**
	 * Button handler.
	 */
	private class CtrlButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			JButton b = (JButton) e.getSource();
			int cmd = 0;
			if( b == m_startButton )
				cmd = START_SVC;
			else if( b == m_stopButton )
				cmd = STOP_SVC;

			// All three buttons are disabled before the worker starts, so the user cannot close
			// the dialog or issue a second command while one is running; ControlService relies on
			// only one running at a time.
			m_startButton.setEnabled(false);
			m_stopButton.setEnabled(false);
			m_closeButton.setEnabled(false);

			JFrame jf = LxSwingUtility.getRootJFrame();
			// The old cursor is kept in a field so the worker's finally block can restore it on
			// the root frame.
			m_oldCursor = jf.getCursor();
			jf.setCursor( new Cursor(Cursor.WAIT_CURSOR) );

			// The command is issued off the event thread so a slow start or stop does not freeze
			// the GUI; cmd is 0 if the source is neither button, and perform() then does nothing.
			new LxThread( new ControlService(cmd), "ControlService" ).start();
		}
	}

	/**
	 * Instances of this class perform the actual service starts and
	 * stops in a non-GUI thread. It is assumed that only one of these
	 * runnables will be active at the same time.
	 */
	private class ControlService implements Runnable
	{
		private int m_command;

		public ControlService(int command)
		{
			m_command = command;
		}

		public void run()
		{
			try
			{
				perform();
			}
			catch( Exception ex)
			{
				LxLogMgr.logError("Error controlling the service",
					"LxServiceCtrlDialog.ControlService", null, ex);
				// The return still runs the finally block, so the status, buttons and cursor are
				// restored after an error as well.
				reportError( LxMainViewerResources.rb.getString(88) );
				return;
			}
			finally
			{
				// Handed to the event thread; it re-reads the service state
				// and re-enables only the Start or Stop button that fits it.
				SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						displayStatus();
						m_closeButton.setEnabled(true);
						// After a stop, focus goes to Start as the likely next step; after a start, it
						// goes to Close.
						if( m_command == STOP_SVC )
							m_startButton.requestFocus();
						else
							m_closeButton.requestFocus();
						LxSwingUtility.getRootJFrame().setCursor(m_oldCursor);
						m_oldCursor = null;
					}
				});
			}
		}

		/**
		 * Executes the requested command.
		 * @return Always true.
		 * @exception LxServiceException if a command-execution problem was
		 *   encountered that warrants an error message box.
		 */
		private boolean perform()
				throws LxServiceException
		{
			boolean rc = true;

			if(m_command == START_SVC)
				m_svcCtrl.start();

			else if(m_command == STOP_SVC)
				m_svcCtrl.stop();

			return rc;
		}

		/**
		 * Displays a message dialog with the specified message and the
		 * generic title.
		 */
		private final void reportError(String msg)
		{
			LxJOptionPane.showMessageDialogMLL(
				LxServiceCtrlDialog.this, msg,
				LxBasicGuiResources.rb.getString(9),
				JOptionPane.ERROR_MESSAGE);
		}
	}
}
