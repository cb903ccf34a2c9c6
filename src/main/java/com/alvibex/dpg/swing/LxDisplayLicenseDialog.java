/*
 * Modal dialog that shows a license agreement read from disk and records whether the user accepted
 * it. The constructor builds the text panel first, so a missing or unreadable license file makes
 * construction throw before the dialog can be shown. After show returns, getAcceptance tells the
 * caller which button closed the dialog.
 */
package com.alvibex.dpg.swing;

import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.log.LxLogMgr;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LxDisplayLicenseDialog extends JDialog
{
  private JButton m_acceptButton;
  private JButton m_cancelButton;
  /**
   * Set only once the whole file has been read into the text area.
   */
  private boolean m_readAgreement;
  /**
   * Stays false unless the accept button closes the dialog, so closing the window in any other way
   * counts as refusal.
   */
  private boolean m_accept;

  public LxDisplayLicenseDialog( Frame parent, String fromFile ) throws IOException {
    super( parent );
    setName( "LxDisplayLicenseDialog" );

    setResizable( true );
    setModal( true );
    setTitle( ((LxMainViewerResources)LxMainViewerResources.rb).getString( 81 ) );

    m_readAgreement = false;
    m_accept = false;

    Container contentPane = getContentPane();
    contentPane.add( createMainPanel(fromFile), BorderLayout.CENTER );
    contentPane.add( createBottomButtonPanel(), BorderLayout.SOUTH );

    // Packing before centering means the final size is known when the position is computed.
    pack();
    LxGuiUtility.centerWindowOnWindow( this, parent );
  }

  /**
   * Creates the main panel.
   *
   */
  private JPanel createMainPanel( String fromFile ) throws IOException {
    JPanel mainPanel = new JPanel();
    mainPanel.setBorder( BorderFactory.createRaisedBevelBorder() );

    LxInstallResources rb = (LxInstallResources)LxInstallResources.rb;
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    mainPanel.setLayout( gridbag );
    c.fill = GridBagConstraints.BOTH;
    c.insets.top = 10;
    c.insets.bottom = 10;
    c.insets.left = 10;
    c.insets.right = 10;

    JTextArea textArea = new JTextArea() {
      // Kept out of focus traversal so keyboard focus moves only between the buttons.
      public boolean isFocusTraversable () { return false; }
    };
    textArea.setFont( LxSwingUtility.getFixedFont() );
    textArea.setRows( 20 );
    textArea.setColumns( 75 );
    textArea.setEditable( false );

    // Copy agreement from the license file
    String resourceName = rb.getString( 7 );
    // Looks first under the install folder of the home directory; failing that, inside fromFile
    // when it is a directory, or in the folder containing it otherwise.
    File aboutFile = new File( LxFileUtility.getHomeDir() + LxSystem.FILE_SEPARATOR + "install", resourceName );
    if ( !aboutFile.exists() ) {
      File licArchive = new File ( fromFile );
      String licenseDir;
      if ( licArchive.isDirectory() )
        licenseDir = licArchive.getAbsolutePath();
      else
        licenseDir = licArchive.getParent();
      aboutFile = new File(licenseDir, resourceName);
    }
    if ( aboutFile.exists() ) {
      try {
        FileInputStream fis = new FileInputStream( aboutFile );
        // The file is decoded as ISO-8859-1, and each line gets the system line separator back
        // when appended.
        InputStreamReader isr = new InputStreamReader( fis, "ISO-8859-1" );
        BufferedReader reader = new BufferedReader( isr );
        String line;
        while( ( line = reader.readLine() ) != null )
        {
          textArea.append( line + LxSystem.LINE_SEPARATOR );
        }
        m_readAgreement = true;
        reader.close();
      }
      catch ( IOException e ) {
        LxLogMgr.logError( "Error reading license agreement file"
                           , "LxDisplayLicenseDialog.createMainPanel", null, e );
        // The error is logged and then rethrown, so the constructor fails.
        throw e;
      }
    }
    else
      throw new FileNotFoundException( "Cannot locate license agreement file " + resourceName );
    // Moving the caret to the start scrolls the view back to the top after all the appending.
    textArea.setCaretPosition( 0 );
    JScrollPane scrollPane = new JScrollPane( textArea );
    gridbag.setConstraints(scrollPane, c);
    mainPanel.add( scrollPane );

    return mainPanel;
  }


  /**
   * Creates the button panel.
   *
   */
  private JPanel createBottomButtonPanel() {
    JPanel buttonPanel = new JPanel( false );
    buttonPanel.setBorder( BorderFactory.createRaisedBevelBorder() );

    m_acceptButton = new JButton( LxBasicGuiResources.rb.getString( 26 ) );
    buttonPanel.add( m_acceptButton );
    m_cancelButton = new JButton( LxBasicGuiResources.rb.getString( 5 ) );
    buttonPanel.add( m_cancelButton );
    // Cancel is the default button, so pressing Enter declines.
    getRootPane().setDefaultButton( m_cancelButton );

    ButtonListener btnListener = new ButtonListener();
    m_acceptButton.addActionListener( btnListener );
    m_cancelButton.addActionListener( btnListener );

    return buttonPanel;
  }

  /**
   * Show method override to set cancel button's focus
   * after dialog is made visible.
   */
  public void show() {
    // Focus is requested only when the dialog is about to appear, not on repeated calls while it
    // is showing.
    if ( !isVisible() )
      m_cancelButton.requestFocus();
    super.show();
  }

  public final boolean getAcceptance() {
    return m_accept;
  }

  /**
   * Class for handling events on top-level buttons.
   *
   */
  private class ButtonListener implements ActionListener {

    /**
     * Called when one of the top-level buttons is pressed.
     *
     */
    public void actionPerformed( ActionEvent ae ) {
      // Any button other than accept records a refusal; dispose then ends the modal show call.
      JButton b = (JButton)ae.getSource();

      if ( b == m_acceptButton )
        m_accept = true;
      else
        m_accept = false;
      dispose();
    }
  }

}
