/*
 * Dialog for changing the local security password and the remote-access setting. The user first
 * types the current password; MyOldPasswordField checks it against the stored key, and once it
 * matches, that field locks and the remote-access check box and new-password panel become usable.
 * checkEnable recomputes every enabled state after each edit, toggle or password-panel property
 * change, and enables OK only when the remote-access choice or a new password differs from the
 * saved settings. OK saves the config with a new key, restarts the service on a background thread
 * and closes the dialog.
 */
package com.alvibex.dpg.security;

import com.alvibex.dpg.app.LxExecutor;
import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;

public class LxLocalPasswordDialog extends JDialog implements ActionListener, PropertyChangeListener
{
	// Data members
	private JButton m_okButton;
	private JButton m_cancelButton;
	private MyOldPasswordField m_oldPassword;
    private LxDecoratedComponent m_oldPWLabel;
	private LxPasswordPanel m_passwordPanel;
	/**
	 * Checked means remote configuration is prevented; preventChanged compares this state with the
	 * saved setting.
	 */
	private MyCheckBox m_preventConfiguration;
	private LxMultiLineLabel m_preventConfigurationL;


	/** Ctor */
	public LxLocalPasswordDialog()
	{
		// JDialog's constructors call dialogInit, so all components are built and laid out by the
		// time this returns.
		super();
	}

	/** Ctor */
	public LxLocalPasswordDialog(Frame parent)
	{
		super(parent);
	}

	/**
	 * Shows the message in a modal error box parented to this dialog; the service-restart thread
	 * uses it when the restart fails.
	 */
	final void reportError( String message )
	{
		LxJOptionPane.showMessageDialogMLL( this,
										 	message,
										 	LxBasicGuiResources.rb.getString( 9 ),
										 	JOptionPane.ERROR_MESSAGE );
	}

	protected void dialogInit()
	{
		super.dialogInit();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// This field is checked against the currently configured local key, and it cannot report
		// valid until init has run.
		m_oldPassword = new MyOldPasswordField( this, "", LxPasswordField.PWMAXCHAR);
		m_oldPassword.init( LxExecutorCfg.getLocalSecurityKey() );

		String lbl = LxSwingResources.rb.getString( 65 );
		m_oldPWLabel = new LxDecoratedComponent( m_oldPassword, lbl, BorderLayout.NORTH );

		// The check box's action events go to actionPerformed, which calls checkEnable again.
		m_preventConfiguration = new MyCheckBox( this );
		m_preventConfiguration.addActionListener( this );
		boolean prevent = LxExecutorCfg.isRemoteAccessPrevented();
		// Starts from the saved setting, so preventChanged reports false until the user toggles
		// the box.
		m_preventConfiguration.setSelected( prevent );

		m_passwordPanel = new LxPasswordPanel();
		m_passwordPanel.init( true, true );
		// Property changes from the new-password panel reach propertyChange, which calls
		// checkEnable again.
		m_passwordPanel.addPropertyChangeListener( this );

        String localHost = LxExecutor.getExecutor().getVirtualLocalHost();
        String localIP = "";

		try
		{
			// The literal "localhost" is replaced with the machine's host name so the message
			// shows a real name; that name is then resolved to a dotted IP address.
			if ( localHost.equals( "localhost" ) ) localHost = LxInetAddress.getLocalHostName();
            //-- get the IP in dot notation
            localIP = LxInetAddress.getByName( localHost ).getHostAddress();
		}
		catch ( UnknownHostException uhe )
		{
			localIP = localHost; // best we can do now.
		}

		// Arguments fill placeholders {0}, {1} and {2} of resource string 63: product name, host
		// name and IP address.
		Object[] fmtArgs = new Object[3];
		fmtArgs[0] = LxProductResources.rb.getString( 11 );
        fmtArgs[1] = localHost;
        fmtArgs[2] = localIP;
		lbl = MessageFormat.format( LxSwingResources.rb.getString( 63 ), fmtArgs);

		m_preventConfigurationL = new LxMultiLineLabel( lbl, 40 );
		// Linking the label to the check box lets the box draw a dashed outline around the label
		// while it has focus.
		m_preventConfiguration.setMyLabel( m_preventConfigurationL );

		JPanel buttons = makeButtonPanel();

		// It also sets the initial states, so until the old password matches, everything except
		// the old-password field is disabled.
		checkEnable();	// must have button component

		JPanel main = new JPanel();
		main.setLayout( new GridBagLayout() );
		main.setBorder( BorderFactory.createEmptyBorder(5,5,5,5));

		// One constraints object is reused for all four containers. GridBagLayout copies the
		// constraints on add, so later changes do not move components already placed, but each add
		// must reset every field it relies on.
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 10;
		c.gridheight = 1;
		c.insets = new Insets(0,5,10,4);

		main.add( m_oldPWLabel, c );

		lbl = LxSwingResources.rb.getString( 75 );

		LxMultiLineLabel info = new LxMultiLineLabel( lbl, 16 );
		// The info text goes in the same row at column 13, to the right of the old-password field,
		// which spans columns 0 to 9.
		c.gridx = 13;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0,4,10,4);
		main.add( info, c );

		JPanel cpPanel = new JPanel();
		cpPanel.setLayout( new GridBagLayout() );
		cpPanel.setBorder( BorderFactory.createEtchedBorder() );

		JPanel cbPanel = new JPanel();
		cbPanel.setLayout( new GridBagLayout() );
		cbPanel.setBorder( BorderFactory.createEmptyBorder() );

		c.gridx = 0; c.gridy = 0;  c.gridwidth = 1; c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL; c.insets = new Insets(0,0,0,0);
		cbPanel.add( m_preventConfiguration, c );

		c.gridx = 13; c.fill = GridBagConstraints.HORIZONTAL; c.insets = new Insets(0,0,0,0);
		cbPanel.add( m_preventConfigurationL, c );

		c.gridx = 0; c.gridy = 0;  c.gridwidth = 1; c.gridheight = 1;
		c.fill = GridBagConstraints.HORIZONTAL;  c.insets = new Insets(2,4,4,2);
		cpPanel.add( cbPanel, c );

		c.gridy = 1; c.gridwidth = 2; c.gridheight = 3; c.fill = GridBagConstraints.NONE; c.insets = new Insets(0,4,4,2);
		cpPanel.add( m_passwordPanel, c );

		// The etched panel holding the check box and new-password panel goes one row down, spans
		// 23 columns and is anchored east.
		c.gridx = 1; c.gridy = 1; c.gridwidth = 23; c.fill = GridBagConstraints.NONE; c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(10,20,5,4);
		main.add( cpPanel, c );

		// The button row sits at row 4 across 24 columns, centered and stretched horizontally.
		c.gridx = 0; c.gridy = 4; c.gridheight = 1; c.gridwidth = 24; c.anchor = GridBagConstraints.CENTER; c.fill = GridBagConstraints.HORIZONTAL; c.insets = new Insets(10,5,2,4);

		main.add( buttons, c );

		Container pane = getContentPane();
		pane.setLayout( new GridBagLayout() );

		c.gridx = 0; c.gridy = 0; c.fill = GridBagConstraints.NONE; c.gridwidth = 1; c.gridheight = 1;
		c.insets = new Insets(20,10,10,10); c.anchor = GridBagConstraints.CENTER;
		pane.add( main, c );

		pack();

		// Focus goes to the first step not yet done: the old password if it does not match yet,
		// else the check box when remote access is prevented (the password panel is then
		// disabled), else the password panel.
		if ( !m_oldPassword.isValid() )
			m_oldPassword.requestFocus();
		else
			if ( m_preventConfiguration.isSelected() )
				m_preventConfiguration.requestFocus();
			else
				m_passwordPanel.requestFocus();
	}



    public final void actionPerformed( ActionEvent e )
    {
		Object trigger = e.getSource();

		if ( trigger == m_okButton )
		{
			handleOK();
        }
        else if ( trigger == m_cancelButton )
        {
        	// Detaching first stops the password panel from calling back into checkEnable after
        	// the dialog is gone.
        	m_passwordPanel.removePropertyChangeListener( this );
            dispose();
        }
		else if ( trigger == m_preventConfiguration )
		{
			// Toggling the box changes the results of both preventChanged and passwordChanged, so
			// the enabled states must be recomputed.
			checkEnable();
		}
    }

	public void propertyChange( PropertyChangeEvent e )
	{
		// Any property change from the password panel, whatever its name, triggers a full
		// re-check.
		checkEnable();
	}

	protected void checkEnable()
	{
		// Once the old password matches, its field and label are disabled so it cannot be edited
		// further.
		boolean pwValid = m_oldPassword.isValid();
		m_oldPassword.setEnabled( !pwValid );
		m_oldPWLabel.getDecoratorComponent().setEnabled( !pwValid );

		// Example: the saved setting is "not prevented" and the user checks the box, so
		// preventChanged is true and OK is enabled even without a new password.
		boolean permitOK =  pwValid &&
							( passwordChanged() || preventChanged() );


		m_okButton.setEnabled( permitOK );

		boolean prevent = m_preventConfiguration.isSelected();
		// The new-password panel is usable only while remote access is allowed, because
		// passwordChanged ignores a password typed while access is prevented.
		m_passwordPanel.setEnabled( pwValid && !prevent );
		m_preventConfiguration.setEnabled( pwValid );
		m_preventConfigurationL.setEnabled( pwValid );
	}

	protected void handleOK()
	{
		// gather password content if any.
		boolean prevent = preventChanged();
		boolean nu = passwordChanged();

		boolean apply = prevent || nu;

		if ( apply )
		{
			// A null key means validation failed or the key could not be built; returning leaves
			// the dialog open so the user can correct the input.
			LxSecurityKey newKey = getSecurityKey( nu );
			if ( null == newKey ) return;
			// The config stores "enabled", which is the inverse of the check box.
			boolean enable = !m_preventConfiguration.isSelected();
			LxExecutorCfg.saveRemoteAccessConfig( enable, newKey );
			// The restart runs asynchronously, and the dialog is disposed without waiting for it.
			stopStartService( newKey );
			m_passwordPanel.removePropertyChangeListener( this );
			dispose();
		}
	}

	private LxSecurityKey getSecurityKey( boolean changed )
	{
		LxSecurityKey nuKey = null;
		String nuPW = "";
		// When only the remote-access setting changed, nuPW keeps its initial empty value and a
		// key is still built from it.
		if ( changed )
		{
			// Failed validation sets nuPW to null, so no key is built and null is returned.
			if ( m_passwordPanel.validateInput() )
				nuPW = new String(m_passwordPanel.getPassword());
			else
				nuPW = null;
		}
		if ( null != nuPW )
		{
			try
			{
				nuKey = new LxSecurityKey( nuPW );
			}
			catch (NoSuchAlgorithmException nsae)
			{
				// A NoSuchAlgorithmException from the LxSecurityKey constructor is logged and
				// treated as failure, which also returns null.
				nuKey = null;
				LxLogMgr.log( "", "LxLocalPasswordDialog.actionPerformed", null, nsae );
			}
		}
		return nuKey;
	}

	private void stopStartService( final LxSecurityKey newKey )
	{
		// The stop and start calls run on a named thread of their own, so the dialog does not wait
		// through the two-second pause.
		Thread t =
			new Thread("LocalPasswordDialog:ServiceRestartT")
			{
				public void run()
				{
					try
					{
						LxBaseSvcCtrl svcCtrl = LxBaseSvcCtrl.getController();
						svcCtrl.stop();
						// The broker's publisher key changes only while the service is stopped,
						// two seconds after stop returns; start then runs with the new key in
						// place.
						Thread.currentThread().sleep( 2000 );
						LxBroker.getBroker().setPublisherSecurityKey( newKey );
						svcCtrl.start();
					}
					catch ( Exception any )
					{
						// A failure in stop, in the key change or in start is logged and reported
						// to the user in an error box.
						LxLogMgr.logError( "Error controlling the service",
										   "LxUpgradeLicenseDialog.InstallLicense", null, any );
						LxMainViewerResources rb = (LxMainViewerResources)LxMainViewerResources.rb;
						reportError(rb.getString(88));
					}
				}
			};
		t.start();
	}

	protected final boolean preventChanged()
	{
		boolean newPrevent = m_preventConfiguration.isSelected();
    	// Compared with the saved config on every call, so toggling the box back to the saved
    	// value makes this false again.
    	return( LxExecutorCfg.isRemoteAccessPrevented() != newPrevent );
	}

	protected final boolean passwordChanged()
	{
		boolean prevent = m_preventConfiguration.isSelected();
		boolean nu = m_passwordPanel.isChanged();
		// A changed new password counts only while remote access is not being prevented; typing a
		// password and then checking the box makes this false.
		return ( !prevent && nu );
	}


	private JPanel makeButtonPanel()
	{
		String text = LxBasicGuiResources.rb.getString( 2 );
		m_okButton = new JButton( text );
		m_okButton.addActionListener(this);

		text = LxBasicGuiResources.rb.getString( 5 );
		m_cancelButton = new JButton( text );
		m_cancelButton.addActionListener(this);

		Dimension okps = m_okButton.getPreferredSize();
		Dimension cps = m_cancelButton.getPreferredSize();

		// The narrower button takes the wider one's preferred size, e.g. OK at 60 and Cancel at 80
		// gives OK a width of 80; equal widths take the else branch with no visible change.
		if (okps.width < cps.width) m_okButton.setPreferredSize(cps);
		else m_cancelButton.setPreferredSize(okps);

		JPanel buts = new JPanel();
		buts.add(m_okButton);
		buts.add(m_cancelButton);
		return buts;
	}

// -----------------------------------------------------------------------------------------------
// private classes
// -----------------------------------------------------------------------------------------------

	private static class MyOldPasswordField extends LxPasswordField
	{
	    /**
	     * Stays false until init runs, and isValid returns false until then.
	     */
	    private boolean m_flagInit;
	    /**
	     * The key the typed password must match; when it is null, any well-formed input counts as
	     * valid.
	     */
	    private LxSecurityKey m_oldKey;
	    private final LxLocalPasswordDialog dialog;

	    MyOldPasswordField( LxLocalPasswordDialog d, String s, int maxLength)
	    {
	        super(s, maxLength);
	        dialog = d;
	        m_flagInit = false;
	        m_oldKey = null;
	    }

	    public boolean isValid()
	    {
	        boolean valid = false;
	        // getDocument is null while the field is still being constructed, before its document
	        // exists.
	        char[] candidate = (null == getDocument()) ? null : this.getPassword();
	        // Requires init to have run, the base-class check (at most 32 letters or digits) and
	        // LxSecurityKey.isValid on the typed characters.
	        if ( m_flagInit && (null != candidate) &&
	        	 super.isValid() && LxSecurityKey.isValid( candidate ) )
	        {
	            if (null == m_oldKey)
	            	valid = true;
	            else
	            {
		            try
		            {
		            	// The typed characters are built into a key and compared with the stored
		            	// key through equals.
		            	LxSecurityKey candKey = new LxSecurityKey( candidate );
		            	if (m_oldKey.equals(candKey))
		                	valid = true;
	                    candKey = null;
		            }
		            catch (NoSuchAlgorithmException nsae)
		            {
			            LxLogMgr.log( "", "LxLocalPasswordDialog.isValid", null, nsae );
		                valid = false;
		            }
	            }
	        }
	        candidate = null;
	        return valid;
	    }

	    public void init( LxSecurityKey key )
	    {
	        super.init();
			m_oldKey = key;
			m_flagInit = true;
	    }
	    /**
	     * Every document event runs checkEnable so the OK button and the other controls follow the
	     * typing.
	     */
	    public void removeUpdate(DocumentEvent doc)
		{
			super.removeUpdate(doc);
	        dialog.checkEnable();
		}
		public void insertUpdate(DocumentEvent doc)
		{
			super.insertUpdate(doc);

	        dialog.checkEnable();
	        // once the old password matches, move on to the remote access option
	        if (dialog.m_oldPassword.isValid())
	        {
		        dialog.m_oldPassword.setEnabled( false );
		        dialog.m_preventConfiguration.setEnabled( true );
	        	dialog.m_preventConfiguration.requestFocus();
	        }
		}
		public void changedUpdate(DocumentEvent doc)
		{
			super.changedUpdate(doc);
	        dialog.checkEnable();

		}
	}

	private static class MyCheckBox extends JCheckBox
	{
	    private LxMultiLineLabel m_mll;
	    private final LxLocalPasswordDialog dialog;

        /** Ctor */
	    public MyCheckBox( LxLocalPasswordDialog d )
	    {
	        super();
	        dialog = d;
	    }

	    public final void setMyLabel( LxMultiLineLabel comp )
	    {
	        m_mll = comp;
	        // Applied at once, so the label's border matches the box's current focus state.
	        displayMyLabel(hasFocus());
	    }

	    protected void processFocusEvent(FocusEvent e)
	    {
	        super.processFocusEvent(e);
	        // Gaining focus draws the dashed outline; any other focus event, including loss,
	        // clears it.
	        displayMyLabel( FocusEvent.FOCUS_GAINED == e.getID() );
	    }

	    protected void displayMyLabel( boolean on )
	    {
	        if ( null != m_mll )
	        {
	            Border permitEntryBorder =
	                on ? new MyFocusBorder( dialog ) : BorderFactory.createEmptyBorder( 1,1,1,1);

	            m_mll.setBorder( permitEntryBorder );
	        }
	    }

	} // end MyCheckBox

	static class MyFocusBorder extends LineBorder
	{
	    private final LxLocalPasswordDialog dialog;

	    public MyFocusBorder( LxLocalPasswordDialog d )
	    {
	        super( Color.black, 1);
	        dialog = d;
	    }

	    /**
	     * Each of the four edges is drawn on its own as a dashed line, with the bottom and right
	     * edges placed one pixel inside the width and height.
	     */
	    public void paintBorder( Component c, Graphics g, int x, int y, int w, int h )
	    {
	        drawHorizontal( x, y, w, g );
	        drawHorizontal( x, y + h - 1, w, g );
	        drawVertical( x, y, h, g );
	        drawVertical( x + w - 1, y, h, g );
	    }

	    private final void drawHorizontal( int x, int y, int w, Graphics g )
	    {
	        int i = x;
	        int max = x + w;
	        boolean draw = true;
	        // Trace from x = 0: pixels 0 to 4 are drawn (drawLine includes both ends), i steps to
	        // 4, the gap step moves it to 6, and pixels 6 to 10 are drawn next, giving 5-pixel
	        // dashes with 1-pixel gaps.
	        while ( i < max )
	        {
	           if ( draw ) {
	        	   g.drawLine( i, y, i + 4, y );
	        	   i += 4;
	           } else
	        	   i += 2;
	           draw = !draw;
	        }
	    }

	    private final void drawVertical( int x, int y, int h, Graphics g )
	    {
	        int i = y;
	        int max = y + h;
	        boolean draw = true;
	        // Uses the same dash-and-gap stepping as drawHorizontal, running down the y axis.
	        while ( i < max )
	        {
	           if ( draw ) {
	        	   g.drawLine( x, i, x, i + 4  );
	        	   i += 4;
	           } else
	        	   i += 2;
	           draw = !draw;
	        }
	    }

	} // end MyFocusBorder

} // end LxLocalPasswordDialog
