package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.swing.LxBaseServerList;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * Wizard screen for choosing the target server. Only target platform 6 builds a server list; any
 * other non-executing target ends setup with an error.
 */
public class LxScreenServer extends LxBaseNavScreen {

  /** server selector **/
  private LxBaseServerList m_serverSelector;

  /**
   * Keeps the server list initialization to the first show.
   */
  private boolean m_slbIsInitd = false;

  /** Creates a new LxScreenServer object. **/
  public LxScreenServer(String cardName, JPanel cardPanel, CardLayout cardLayout) {
    super(cardName, cardPanel, cardLayout);
  }

  /**
  * Initiates the screen.
  *
  */
  public void initiate() {

    LxDebug.out("initialize begin");

    GridBagLayout gridbag;
    GridBagConstraints gbc;
    JPanel contentPanel;

    LxBasePlatformInstall lxObj = LxInstallConf.getInstallPlatform();

    // Create a panel to hold the content.
    // Use a gridbag layout with a beveled border.
    gridbag = new GridBagLayout();
    contentPanel = new JPanel(gridbag);
    contentPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    // Define the gridbag constraints.
    gbc = new GridBagConstraints();
    // Add a little padding and set resizing.
    gbc.insets = new Insets(10,10,0,10);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridx = 0;
    gbc.gridy = GridBagConstraints.RELATIVE;

    // User prompt label
    JLabel promptLbl = new JLabel("Select the Server on which to install the application.");
    gridbag.setConstraints(promptLbl, gbc);
    contentPanel.add(promptLbl);

    // On any other platform m_serverSelector stays null, so getServerList returns null and
    // showScreen skips the list initialization.
    if (LxPlatform.getTargetPlatform() == 6) {

      // Get the server list object
      m_serverSelector = lxObj.getServerList();
      m_serverSelector.setBorder(BorderFactory.createEtchedBorder());

      // gbc still holds the prompt label's insets, so the list gets the same padding.
      gridbag.setConstraints(m_serverSelector, gbc);
      contentPanel.add(m_serverSelector);

      // Install directory
      String idString = new StringBuffer()
                        .append(LxInstallResources.rb.getString( 57 ))
                        .append(' ')
                        .append(lxObj.getDefInstallDir())
                        .toString();
      JLabel installDirLbl = new JLabel(idString);
      // A bottom inset is added only to the last row, leaving a gap above the button panel.
      gbc.insets.bottom = 10;
      gridbag.setConstraints(installDirLbl, gbc);
      contentPanel.add(installDirLbl);

    }

    else if ( !LxPlatform.isExecTargetPlatform() ) {
      String errMsg = LxInstallResources.rb.getString( 234 );
      // Setup exit is requested during initiate; the remaining layout and navigation steps still
      // run after this call returns.
      LxInstall.exitSetupError(errMsg);
    }

    add(contentPanel, BorderLayout.CENTER);

    // Add the button panel below
    add(getButtonPanel(), BorderLayout.SOUTH);

    // Set up navigation buttons from inherited methods
    LxServerPrev prevAction = new LxServerPrev();
    LxNavButton prevNB = new LxNavButton(getPrevButton(), prevAction);
    LxServerNext nextAction = new LxServerNext(this);
    LxNavButton nextNB = new LxNavButton(getNextButton(), nextAction);
    LxCancel cancelAction = LxCancel.getInstance();
    LxNavButton cancelNB = new LxNavButton(getCancelButton(), cancelAction);

    setPrevNavButton(prevNB);
    setNextNavButton(nextNB);
    setCancelNavButton(cancelNB);

    setInitiated(true);

    LxDebug.out( "initialize end" );

  }

  /**
  * Returns a handle to the server list.
  *
  * @return server selector
  */
  public LxBaseServerList getServerList() {
    return m_serverSelector;
  }

  /**
  * Customizes screen before showing it.
  *
  * @return  the selection result
  */
  public boolean showScreen() {

    //
    // Initialize the server list if not yet done
    //
    if (!m_slbIsInitd && m_serverSelector != null) {
      // The list is filled on the first show instead of in initiate, so the work happens only when
      // the screen is actually reached.
      m_serverSelector.initialize();
      m_slbIsInitd = true;
    }

    // Show the screen, then
    // return the value showScreen returns
    return super.showScreen();
  }

}
