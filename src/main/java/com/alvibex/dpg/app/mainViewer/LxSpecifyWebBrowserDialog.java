/*
 * Lets the user choose between the machine's default browser and an explicit program path with
 * arguments, and saves that choice through LxExecutorCfg. The constructor builds a form panel
 * seeded from the stored configuration, plus a bottom OK/Cancel panel. evalComponentStates greys
 * out the path and argument fields while the default checkbox is ticked. The checkbox exists only
 * when the platform check passes, so each use of it either tests for null or repeats that check.
 * OK validates the path, writes the configuration only when something changed, and closes the
 * dialog only after a successful save; Cancel closes without saving.
 */
package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog used to allow the user to specify the program that is to be
 * invoked as the web browser. In some cases, the choice may be
 * "machine default".
 *
 * @see LxExecutorCfg
 */

public class LxSpecifyWebBrowserDialog extends JDialog
{
	/** Main owner frame */
	Frame m_owner;

	/**
	 * Null unless the platform check in createMainPanel created it.
	 */
	private JCheckBox m_winDefault;
	private JLabel m_fileLbl;
	private JTextField m_filespecTF;
	private JButton m_browseButton;
	private JLabel m_argsLbl;
	private JTextField m_argsTF;
	private JButton m_okButton;
	private JButton m_cancelButton;

	Cursor m_oldCursor;

	/** Horizontal inset for the layout. */
	private static final int INSETX = 10;
	/** Vertical inset for the layout. */
	private static final int INSETY = 20;

	/**
	 * Constructs a new dialog object to be used for specifying the
	 * external web browser to use.
	 *
	 * @param owner The owner frame, required.
	 */
	public LxSpecifyWebBrowserDialog(Frame owner)
	{
		super(owner);
		this.setName("LxSpecifyWebBrowserDialog");
		this.setResizable(true);
		this.setModal(true);

		m_owner = owner;
		Container contentPane = this.getContentPane();
		contentPane.add(createMainPanel(), BorderLayout.CENTER);
		contentPane.add(createBottomButtonPanel(), BorderLayout.SOUTH);

		// Sizes the dialog from the preferred sizes of the two panels just added.
		pack();
	}

	private JPanel createMainPanel()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());

		LxMainViewerResources rb = (LxMainViewerResources) LxMainViewerResources.rb;

		GridBagLayout gbl = new GridBagLayout();
		// This one constraints object is reused for every component; setConstraints and add take a
		// copy, so each later step changes only the fields that differ, and any field not reset
		// carries over to the next component.
		GridBagConstraints gbc = new GridBagConstraints();
		mainPanel.setLayout(gbl);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridheight = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets.top = INSETY;
		gbc.insets.bottom = INSETY;
		gbc.insets.left = INSETX;
		gbc.insets.right = INSETX;

		String title = LxProductResources.rb.getString(11);
		Object[] formatKeys = new Object[] { title };
		String text = MessageFormat.format(
			rb.getString(129),
			formatKeys);
		LxMultiLineLabel helpLbl = new LxMultiLineLabel(text, 45);
		// The help text spans the whole row; its bottom inset is zeroed so the next row sits close
		// beneath it.
		gbc.insets.bottom = 0;
		gbl.setConstraints(helpLbl, gbc);
		mainPanel.add(helpLbl);

		String wbExec = LxExecutorCfg.getWebBrowser();
		String wbArgs = LxExecutorCfg.getWebBrowserArgs();

		// The default-browser option exists only on Windows.
		if(LxPlatform.getExecPlatformGroup() == -2)
		{
			boolean batDefault = LxExecutorCfg.isUseDefaultBrowser();
			m_winDefault = new JCheckBox(
				rb.getString(132));
			// The box starts ticked when the stored configuration asks for the default browser or
			// no program path is stored; for example, an empty stored path with the flag false
			// still starts ticked.
			m_winDefault.setSelected(batDefault || wbExec.equals(""));
			gbc.fill = GridBagConstraints.NONE;
			gbc.insets.top = INSETY/2;
			// This add overload takes the constraints directly; fill NONE keeps the checkbox at
			// its natural width, with a top inset of 10.
			mainPanel.add(m_winDefault, gbc);
		}

		m_fileLbl = new JLabel( rb.getString(130) );
		m_filespecTF = new JTextField(wbExec);
		// Use a fixed-width font.
		m_filespecTF.setFont(LxSwingUtility.getFixedFont());
		LxDecoratedComponent filenamePanel = new LxDecoratedComponent(
			m_filespecTF, m_fileLbl, BorderLayout.NORTH);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// A width of 1 and a zero right inset leave room on the same row for the browse button,
		// which takes the remainder.
		gbc.gridwidth = 1;
		gbc.insets.top = INSETY/2;
		gbc.insets.right = 0;
		gbl.setConstraints(filenamePanel, gbc);
		mainPanel.add(filenamePanel);

		m_browseButton = new JButton( LxBasicGuiResources.rb.getString(16));
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets.left = INSETX/2;
		gbc.insets.right = INSETX;
		// With weightx 0 the button takes none of the extra width, so widening the dialog
		// stretches only the path field; SOUTH anchoring lines the button up with the field below
		// its label.
		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbl.setConstraints(m_browseButton, gbc);
		mainPanel.add(m_browseButton);

		m_argsLbl = new JLabel( rb.getString(139) );
		m_argsTF = new JTextField(wbArgs);
		// Use a fixed-width font.
		m_argsTF.setFont(LxSwingUtility.getFixedFont());
		LxDecoratedComponent argsPanel = new LxDecoratedComponent(
			m_argsTF, m_argsLbl, BorderLayout.NORTH);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Resetting gridx to 0 starts a new row for the arguments, and the bottom inset of 20
		// separates it from the button panel.
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.insets.top = INSETY/2;
		gbc.insets.left = INSETX;
		gbc.insets.bottom = INSETY;
		gbc.insets.right = 0;
		gbl.setConstraints(argsPanel, gbc);
		mainPanel.add(argsPanel);

		m_browseButton.addActionListener( new BrowseButtonListener() );

		if(LxPlatform.getExecPlatformGroup() == -2)
		{
			m_winDefault.addActionListener( new ActionListener()
				{ public void actionPerformed(ActionEvent e) { evalComponentStates();} } );
		}
		// This must run after every field and the browse button exist, since it touches them all;
		// it sets the initial enabled states to match the checkbox.
		evalComponentStates();

		return mainPanel;
	}

	/**
	 * Gets the button panel that appears at the bottom of the dialog.
	 */
	private JPanel createBottomButtonPanel()
	{
		// Create a panel without double buffering.
		JPanel bottomPanel = new JPanel(false);
		bottomPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		m_okButton = new JButton( LxBasicGuiResources.rb.getString(2) );
		bottomPanel.add(m_okButton);
		m_cancelButton = new JButton(LxBasicGuiResources.rb.getString(5));
		bottomPanel.add(m_cancelButton);

		// Set key actions
		getRootPane().setDefaultButton(m_cancelButton);
		m_okButton.addActionListener( new OkButtonListener() );
		m_cancelButton.addActionListener( new ActionListener()
			{ public void actionPerformed(ActionEvent e) { dispose(); } });

		return bottomPanel;
	}

	/**
	 * Overrides JDialog's version to set the initial focus.
	 */
	public void show()
	{
		// Focus is requested only on the first display, before super.show makes the dialog
		// visible; calls made while it is already visible skip it.
		if( !this.isVisible() )
		{
			// Set up focus
			m_okButton.requestFocus();
		}

		super.show();
	}

	private void evalComponentStates()
	{
		// Without the checkbox the fields are always enabled; with it, they are enabled only while
		// it is unticked.
		boolean enable = (m_winDefault == null ? true : !m_winDefault.isSelected());
		m_browseButton.setEnabled(enable);
		m_fileLbl.setEnabled(enable);
		m_filespecTF.setEnabled(enable);
		m_argsLbl.setEnabled(enable);
		m_argsTF.setEnabled(enable);
	}

	/**
	 * Checks for existence of the file.
	 * @return <code>true</code> if the file exists, <code>false</code> if
	 *   a user-alert message was displayed to indicate that it does not.
	 */
	private boolean validateFileSpec()
	{
		boolean fileOk = false;
		String fs = m_filespecTF.getText();
		// An empty field fails without touching the file system; otherwise the raw, untrimmed text
		// is checked for existence, and either failure shows the error message before returning
		// false.
		if(fs.length() > 0)
		{
			File f = new File(fs);
			if(f.exists())
				fileOk = true;
		}

		if( !fileOk )
		{
			LxJOptionPane.showMessageDialog(this,
				LxMainViewerResources.rb.getString(131),
				LxBasicGuiResources.rb.getString(9),
				JOptionPane.ERROR_MESSAGE);
		}

		return fileOk;
	}


	/**
	 * Browse button handler.
	 */
	private class BrowseButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			String fs = m_filespecTF.getText();
			// The chooser opens at the typed path, and a non-empty field is also preselected; if
			// the user cancels, the field is left as it was.
			JFileChooser ds = new JFileChooser(fs);

			if(fs.length() > 0)
				ds.setSelectedFile( new File(fs) );

			JFrame jf = LxSwingUtility.getRootJFrame();
			int rc = ds.showOpenDialog(jf);
			if(rc == JFileChooser.APPROVE_OPTION)
			{
				fs = LxFileUtility.getFilespec( ds.getSelectedFile() );
				m_filespecTF.setText(fs);
			}
			m_okButton.requestFocus();
		} // actionPerformed()
	} // inner class BrowseButtonListener


	/**
	 * OK button handler.
	 */
	private class OkButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			boolean defBrowser = false;
			// Re-checks the platform instead of testing for null, matching the condition under
			// which the checkbox was created.
			if(LxPlatform.getExecPlatformGroup() == -2)
				defBrowser = m_winDefault.isSelected();

			boolean preDefBrowser = LxExecutorCfg.isUseDefaultBrowser();
			String exec = LxExecutorCfg.getWebBrowser();
			String args = LxExecutorCfg.getWebBrowserArgs();
			boolean saveOk = true;

			if(defBrowser)
			{
				// Only the default flag changes here; the previously stored program and arguments
				// are written back unchanged, and nothing is saved if the flag was already set.
				if(defBrowser != preDefBrowser)
				{
					saveOk = LxExecutorCfg.saveWebBrowserConfig(
						defBrowser, exec, args);
				}
			}
			else
			{
				if( !validateFileSpec() )
				{
					// Validation has failed and an error message has been displayed.
					// Set focus to the filespec text field and return without
					// closing.
					m_filespecTF.requestFocus();
					return;
				}

				// The trimmed values are compared with the stored ones, so a change in surrounding
				// spaces alone causes no save. For example, if the stored flag is true and the
				// user unticks with identical path and arguments, the flag differs and a save
				// occurs.
				String execUpd = m_filespecTF.getText().trim();
				String argsUpd = m_argsTF.getText().trim();

				if(defBrowser != preDefBrowser || !execUpd.equals(exec)
						|| !argsUpd.equals(args))
				{
					saveOk = LxExecutorCfg.saveWebBrowserConfig(
						defBrowser, execUpd, argsUpd);
				}
			}

			// A failed save shows an error and keeps the dialog open, so the user can retry or
			// cancel.
			if(saveOk == false)
			{
				LxJOptionPane.showMessageDialog(LxSpecifyWebBrowserDialog.this,
					LxMainViewerResources.rb.getString(93),
					LxBasicGuiResources.rb.getString(9),
					JOptionPane.ERROR_MESSAGE);
				return;
			}

			dispose();
		}
	}

}
