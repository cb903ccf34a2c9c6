package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.license.LxLicensedCapability;
import com.alvibex.dpg.license.LxLicensedCapabilityMgr;
import com.alvibex.dpg.license.LxLicensedCapabilityUtils;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.swing.LxDisplayLicenseDialog;
import com.alvibex.dpg.swing.LxJOptionPane;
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
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * LxUpgradeLicenseDialog displays a Dialog to help the user
 * upgrade <code>PowerSuite</code>.
 */
public class LxUpgradeLicenseDialog extends JDialog
{

  //*************************** Instance attributes ***************************

  /** The frame that displays this window. @see #showAgreement */
  Frame			m_owner;


  /** The path of the license file to install */
  private JTextField	m_filespecTF;

  /** The button to browse to select the license file */
  private JButton	m_browseButton;

  /** A progress bar that displays our progress */
  private JProgressBar	m_progressBar;

  /** The button to start the installation of the license file */
  private JButton	m_installButton;

  /** The button to close the dialog */
  private JButton	m_closeButton;


  /** Saves the root frame's cursor while the installation is running */
  Cursor		m_oldCursor;


  /** Horizontal spacing */
  private static final int INSETX = 10;
  /** Vertical spacing */
  private static final int INSETY = 20;


  //*************************** Constructors **********************************

  /**
   * Constructs a LxUpgradeLicenseDialog.
   * @param owner	Parent frame
   */
  public LxUpgradeLicenseDialog( Frame owner )
  {
    // The owner frame is also kept in m_owner so the license agreement dialog can be parented to
    // it.
    super( owner );

    setName( "LxUpgradeLicenseDialog" );
    // Modal, so the caller of show() blocks until the user closes the dialog with the Close
    // button.
    setModal( true );

    m_owner = owner;   // used later by showAgreement()

    // setup the window
    Container contentPane = getContentPane();
    contentPane.add( createMainPanel(), BorderLayout.CENTER );
    contentPane.add( createBottomButtonPanel(), BorderLayout.SOUTH );
    // pack() must come after both panels are added, or the dialog is sized without them.
    pack();
  }




  /*********************** GUI Components ***********************/

  /**
   * Creates the panel containing the main components in the Dialog:
   * the filespec of the new license file, and the progress bar.
   */
  private JPanel createMainPanel()
  {
    JPanel panel = new JPanel();
    panel.setBorder( BorderFactory.createRaisedBevelBorder() );

    LxMainViewerResources rb =
	(LxMainViewerResources) LxMainViewerResources.rb;

    // create the layout
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    panel.setLayout( layout );

    // create the label for the installation message
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.gridx = 0;
    constraints.gridy = GridBagConstraints.RELATIVE;
    constraints.gridheight = 1;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.insets.top = INSETY;
    constraints.insets.bottom = INSETY;
    constraints.insets.left = INSETX;
    constraints.insets.right = INSETX;

    // create the label
    Object args[] =                     // list of product names
	{ LxProductResources.rb.getString( 11 ) };
    String strMessage =			// instructions
	MessageFormat.format( rb.getString( 75 ), args );

    JLabel installMessage = new JLabel( strMessage );

    layout.setConstraints( installMessage, constraints );
    panel.add( installMessage );

    // create the sublabel for the dialog title
    JLabel subMessage =			// sub instruction
	new JLabel( rb.getString( 76 ) );

    // The sub label sits directly under the instruction label, so only the first label keeps the
    // bottom gap.
    constraints.insets.bottom = 0;

    layout.setConstraints( subMessage, constraints );
    panel.add( subMessage );

    // create the text field to hold the filespec of the new license file
    m_filespecTF = new JTextField( "", 50 );

    m_filespecTF.setFont(LxSwingUtility.getFixedFont());

    // The text field takes one cell so the browse button can sit to its right on the same row.
    constraints.gridwidth = 1;   // don't extend down the right edge
    constraints.insets.top = 0;
    constraints.insets.bottom = INSETY;
    constraints.insets.right = 0;

    layout.setConstraints( m_filespecTF, constraints );
    panel.add( m_filespecTF );

    // create the browse button
    m_browseButton = 
	new JButton( LxBasicGuiResources.rb.getString( 16 ) );

    // RELATIVE places the browse button just after the text field; REMAINDER then ends that row.
    constraints.gridx = GridBagConstraints.RELATIVE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.insets.left = 5;
    constraints.insets.right = INSETX;

    layout.setConstraints( m_browseButton, constraints );
    panel.add( m_browseButton );

    // create the Progress Bar
    m_progressBar = new JProgressBar( 0, 100 );

    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    // Setting gridx back to 0 starts the progress bar on a new row at the left edge, stretched
    // across the panel by the HORIZONTAL fill.
    constraints.gridx = 0;
    constraints.insets.top = INSETY;
    constraints.insets.left = INSETX;

    layout.setConstraints( m_progressBar, constraints );
    panel.add( m_progressBar );

    // add our listeners
    m_filespecTF.getDocument().
	addDocumentListener( new FileDocumentListener() );

    m_browseButton.addActionListener( new BrowseButtonListener() );

    return panel;
  }




  /**
   * Creates the main button panel with its listeners.
   * Notice that the close button listener disposes this dialog.
   */
  private JPanel createBottomButtonPanel()
  {
    JPanel panelBtn = new JPanel( false );
    panelBtn.setBorder( BorderFactory.createRaisedBevelBorder() );

    // "Install" button
    m_installButton = 
	new JButton( LxBasicGuiResources.rb.getString( 18 ) );

    // don't enable until we have a filespec
    m_installButton.setEnabled( false );

    panelBtn.add( m_installButton );

    // "Close" button
    m_closeButton = 
	new JButton( LxBasicGuiResources.rb.getString( 4 ) );
    panelBtn.add( m_closeButton );

    // make the Close button the default button
    getRootPane().setDefaultButton( m_closeButton );

    // add the listeners to our installation buttons
    m_installButton.addActionListener( new InstallButtonListener() );

    m_closeButton.addActionListener( new ActionListener()
		{
		  public void actionPerformed( ActionEvent e )
		  {		    
		    dispose();
		  }
		} );

    return panelBtn;
  }




  // set focus to the Close button
  public void show()
  {
    // Focus is requested only before the first showing, so showing an already visible dialog
    // leaves focus where it is.
    if( !isVisible() )
      m_closeButton.requestFocus();

    super.show();
  }




  /*********************** Do all our work ***************************/

  /**
   * Display the license agreement so the user has a chance
   * to review and accept (or reject) it. The Agreement is
   * displayed in a modal dialog box, so it will return as
   * soon as the user presses the Agree or Don't Agree button.
   * @return	True if the user clicks on the Accept button
   */
  public boolean showAgreement()
  {
    LxDisplayLicenseDialog dlg;
    
    // create the dialog with an attached license file
    try
    {
      String licenseFilespec = m_filespecTF.getText();
      // The agreement is read from the chosen license file itself; an unreadable file shows an
      // error and counts as not accepted.
      dlg = new LxDisplayLicenseDialog(m_owner, licenseFilespec);
    }
    catch( IOException e )
    {
      LxLogMgr.logError("Error reading license agreement file",
				"LxUpgradeLicenseDialog.showAgreement", null, e);
      LxJOptionPane.showMessageDialogMLL( this,
		LxMainViewerResources.rb.getString( 82 ),
		LxBasicGuiResources.rb.getString( 9 ),
		JOptionPane.ERROR_MESSAGE);      
      return false;
    }
    
    // display the dialog and block until acceptance/non acceptance
    dlg.show();
    boolean accepted = dlg.getAcceptance();
    dlg = null;

    LxLogMgr.log("License agreement accepted=" + accepted,
			 "LxUpgradeLicenseDialog.showAgreement");

    return accepted;
  }




  //******************************* Listeners *********************************

  /** Listen for any changes in the filespec so we can update the Install button */
  private class FileDocumentListener implements DocumentListener
  {
    public void changedUpdate( DocumentEvent evt)
    {
      // attribute changes don't affect the filespec
    }

    public void insertUpdate( DocumentEvent evt )
    {
      int length = evt.getDocument().getLength();
      // Insert and remove both recompute from the full document length, so clearing the field
      // disables Install again.
      m_installButton.setEnabled( length > 0 );
    }
  
    public void removeUpdate( DocumentEvent evt )
    {
      int length = evt.getDocument().getLength();
      m_installButton.setEnabled( length > 0 );
    }
  }




  /** Listen for browse button hits */
  private class BrowseButtonListener implements ActionListener
  {
    public void actionPerformed( ActionEvent evt )
    {
      // initialize the FileChooser 
      String strInitialFilespec = m_filespecTF.getText();
      // The current text is passed as the starting location; when it is empty the chooser opens at
      // its default directory.
      JFileChooser fc = new JFileChooser( strInitialFilespec );

      // select the file currently in the filespec
      if( strInitialFilespec.length() > 0 )
      {
	File f = new File(strInitialFilespec);
	fc.setSelectedFile(f);

      }

      // show the file dialog and extract the selected filespec
      JFrame mainFrame = LxSwingUtility.getRootJFrame();
      int rc = fc.showOpenDialog( mainFrame );

      // On cancel the text field keeps its old value.
      if( rc == JFileChooser.APPROVE_OPTION )
      {
	String filespec =
	      LxFileUtility.getFilespec( fc.getSelectedFile() );

	m_filespecTF.setText( filespec );
      }

      // set the initial focus to the Install button
      m_installButton.requestFocus();
    }
  }




  /** Listen for "Install" Button hits */
  private class InstallButtonListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      // if the user doesn't accept, don't install.
      if( !showAgreement() )  return;

      // disable the buttons and indicate that we're working
      m_browseButton.setEnabled( false );
      m_installButton.setEnabled( false );
      m_closeButton.setEnabled( false );

      JFrame mainFrame = LxSwingUtility.getRootJFrame();

      m_oldCursor = mainFrame.getCursor();
      // The wait cursor is set on the root frame; InstallLicense restores the saved cursor when it
      // finishes.
      mainFrame.setCursor( new Cursor(Cursor.WAIT_CURSOR) );

      // do all of our work in a separate thread
      new LxThread( new InstallLicense(), "InstallLicense" ).start();
    }
  }




  /** Do all our work in another thread */
  private class InstallLicense implements Runnable
  {
    public void run()
    {
      try
      {
	// do the work
        install();

      }
      catch( Exception e )
      {
	LxLogMgr.logError(
		"Unknown error upgrading license file",
		"LxUpgradeLicenseDialog.InstallLicense", null, e );
	// The finally block still runs after this return, so the buttons and cursor are restored on
	// any failure.
	return;
      } finally  {
	// okay to re-enable the buttons now
	m_browseButton.setEnabled( true );
	m_closeButton.setEnabled( true );
	m_closeButton.requestFocus();

	LxSwingUtility.getRootJFrame().setCursor( m_oldCursor );

	m_oldCursor = null;
      }
    }


    /**
     * Install the license file automatically into PowerSuite.
     * @return	if the installation was successful
     */
    private boolean install()
    {
      LxMainViewerResources rb =
	  (LxMainViewerResources) LxMainViewerResources.rb;
      String newLicenseFilespec = m_filespecTF.getText();

      // Read the filespec out of the dialog box, then read the license
      LxLogMgr.log( "Begin to install new license file: " + newLicenseFilespec,
				"LxUpgradeLicenseDialog.InstallLicense" );

      // The current license is logged before anything changes, so the log records both the old and
      // new value.
      LxLogMgr.log( "Old license: " + LxLicensedCapability.LICENSED_FOR.getValue(),
				"LxUpgradeLicenseDialog.InstallLicense" );

      // validate the license
      boolean bStatus = false;
      String message = "";

      try
      {
	bStatus = LxLicensedCapabilityUtils.validateLicense(
			newLicenseFilespec);
      }
      catch(Exception e)
      {
	LxLogMgr.logError(
		"Error reading license file",
		"LxUpgradeLicenseDialog.InstallLicense", null, e );
	message = rb.getString( 77 );
	reportError( message );
	return false;
      }

      // A file that reads without error but fails validation gets its own message, listing product
      // names.
      if( !bStatus )
      {
        LxLogMgr.logError( "Invalid license file",
        	"LxUpgradeLicenseDialog.InstallLicense" );

	Object args[] =			// list of product names
	  { LxProductResources.rb.getString( 1 ),
	    LxProductResources.rb.getString( 10 ) };

        message = rb.getString( 78 );
	String strMessage = MessageFormat.format(message, args);

	reportError( strMessage );
	return false;
      }

      m_progressBar.setValue( 10 );

      // copy the license file to the license directory
      File prodDir = LxFileUtility.getHomeDir();
      File newLicenseFile = new File( newLicenseFilespec );
      // The copy is named after the source file in lower case, placed under the home directory's
      // licenses folder.
      File destLicenseFile =
	new File( prodDir.getPath()+LxSystem.FILE_SEPARATOR+"licenses",
					newLicenseFile.getName().toLowerCase() );

      LxLogMgr.log( "Copying license file to " + destLicenseFile.getPath(),
				"LxUpgradeLicenseDialog.InstallLicense" );

      try
      {
	LxLicensedCapabilityUtils.copyLicenseFile(
			newLicenseFile, destLicenseFile);
      }
      catch( Exception e)
      {
	LxLogMgr.logError(
		"Error copying license file",
		"LxUpgradeLicenseDialog.InstallLicense", null, e );
	message = rb.getString( 79 );
	reportError( message );
	return false;
      }

      m_progressBar.setValue( 20 );

      // reload the new license
      try
      {
	String licenseDirName  = prodDir.getPath()+
					LxSystem.FILE_SEPARATOR+"licenses";
	File licenseDir = new File(licenseDirName);
        // The license manager is reloaded from the whole licenses directory, not only from the
        // copied file.
        LxLicensedCapabilityMgr.reloadLicenseManager(licenseDir);
      }
      catch( Exception e)
      {
        LxLogMgr.logError("Error loading new license file",
		"LxUpgradeLicenseDialog.InstallLicense", null, e );
	message =
	  rb.getString( 80 );
	reportError( message );
	return false;
      }

      m_progressBar.setValue( 30 );

      // stop the service
      try
      {
	// Stop then start restarts the service. If stop fails, start is not attempted and the progress
	// bar stays at 30 until reportError resets it.
	LxBaseSvcCtrl controller = LxBaseSvcCtrl.getController();
	controller.stop();
      m_progressBar.setValue( 60 );

      // now start the service
	controller.start();
      m_progressBar.setValue( 100 );
      }
      catch(Exception e)
      {
        LxLogMgr.logError("Error controlling the service",
		"LxUpgradeLicenseDialog.InstallLicense", null, e );
	message =
	  rb.getString( 88 );
	reportError( message );

	return false;
      }

      // tell the user that the upgrade was successful
      LxLogMgr.log( "License upgraded to: " +
      			LxLicensedCapability.LICENSED_FOR.getValue(),
				"LxUpgradeLicenseDialog.InstallLicense" );

      message = rb.getString( 119 );

      LxJOptionPane.showMessageDialogMLL( 
	  LxUpgradeLicenseDialog.this,
	  message,
	  LxBasicGuiResources.rb.getString( 19 ),
	  JOptionPane.INFORMATION_MESSAGE);

      return true;
    }



    /** Report an error, then reset the progress bar */
    private final void reportError( String message )
    {
      LxJOptionPane.showMessageDialogMLL( 
	  LxUpgradeLicenseDialog.this,
	  message,
	  LxBasicGuiResources.rb.getString( 9 ),
	  JOptionPane.ERROR_MESSAGE);

      // Resetting to 0 shows that the attempt did not complete.
      m_progressBar.setValue( 0 );
    }
  }
}
