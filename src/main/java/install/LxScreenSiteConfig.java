package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxDirectoryChooserUI;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Wizard screen that chooses between standard defaults and site deployment defaults. Site defaults
 * are preselected when a site_cfg directory holding configuration files is found below the
 * distribution path.
 */
public class LxScreenSiteConfig extends LxBaseNavScreen {

  /** flag indicating whether this screen has been shown once yet **/
  private boolean m_firstTimeShown = true;

  /** flag indicating whether to use site deployment defaults,
      which is set by the configuration file detection logic **/
  private boolean m_useSiteDefaults;

  /** use standard defaults radio button **/
  private JRadioButton m_stdDefaultsRB;

  /** use site deployment defaults radio button **/
  private JRadioButton m_siteDefaultsRB;

  /** site configuration file directory text field **/
  JTextField m_siteCfgDirTF;

  private JButton m_browseButton;

  private Color m_disableTFColor;

  /** Creates a new LxScreenSiteConfig object. **/
  public LxScreenSiteConfig(String cardName, JPanel cardPanel, CardLayout cardLayout) {
    super(cardName, cardPanel, cardLayout);
  }

  /**
  * Initiates the screen.
  *
  */
  public void initiate() {

    LxDebug.out( "initialize begin" );

    JPanel contentPanel;
    LxGridBag gridbag;
    GridBagConstraints gbc;
    String distDir;
    String siteCfgDir;

    // Create a panel to hold the content.
    contentPanel = new JPanel();
    gridbag = new LxGridBag(contentPanel);
    // Changes to gbc below affect every later addToGridEnd call, so the insets set before each add
    // carry over to later rows.
    gbc = gridbag.m_constraints;
    // Set the gridbag constraints.
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // Set the insets
    Insets defInsets = new Insets(6,5,6,5);
    gbc.insets = defInsets;

    // Description label
    String desc = LxInstallResources.rb.getString( 145 );
    LxMultiLineLabel desc_mll = new LxMultiLineLabel(desc, 50);
    gridbag.addToGridEnd(desc_mll);

    // Add a small separator
    JSeparator separator = new JSeparator();
    gbc.insets.bottom = 3;
    gridbag.addToGridEnd(separator);

    // Create radio buttons for user selection between
    // standard installation defaults and site deployment defaults
    //
    String btnLbl_sd = LxInstallResources.rb.getString( 33 );
    m_stdDefaultsRB = new JRadioButton(btnLbl_sd);
    String btnLbl_sc = LxInstallResources.rb.getString( 34 );
    m_siteDefaultsRB = new JRadioButton(btnLbl_sc);
    ButtonGroup group = new ButtonGroup();
    group.add(m_stdDefaultsRB);
    group.add(m_siteDefaultsRB);

    // Save disabled textfield color for later enabling/disabling
    m_disableTFColor = getBackground();

    // Create textfield to allow user to enter the configuration file directory
    m_siteCfgDirTF = new JTextField(40);
    // Change font for text
    Font fixedFont = LxSwingUtility.getFixedFont();
    m_siteCfgDirTF.setFont(fixedFont);
    // Set a left margin
    Insets mspc = m_siteCfgDirTF.getMargin();
    // Widens the left margin by one pixel; the margin object is changed and then set back.
    mspc.left++;
    m_siteCfgDirTF.setMargin(mspc);
    // Create "Browse" button
    String btnLbl = LxInstallResources.rb.getString( 17 );
    m_browseButton = new JButton(btnLbl);
    m_browseButton.addActionListener(new ActionListener() {
      public synchronized void actionPerformed(ActionEvent evt) {
        // The chooser opens at the typed directory.
        JFileChooser fc = new JFileChooser(m_siteCfgDirTF.getText()) {
          protected void setUI(javax.swing.plaf.ComponentUI ui) {
            super.setUI(LxDirectoryChooserUI.createUI(this));
          }
        };
        int result=fc.showOpenDialog(LxInstall.getInstance());
        if (result == JFileChooser.APPROVE_OPTION) {
          File selectedFile = fc.getSelectedFile();
          m_siteCfgDirTF.setText(LxFileUtility.getFilespec(selectedFile));
        }
      }
    });

    LxDecoratedComponent siteCfgDirCC =
      new LxDecoratedComponent(m_siteCfgDirTF, m_browseButton, BorderLayout.EAST);
    siteCfgDirCC.setHgap(5);

    // Default site configuration directory below the distribution path
    distDir = LxInstallConf.getDistPath();
    // Example: a distribution path /media/dist gives /media/dist/site_cfg.
    siteCfgDir = distDir + LxSystem.FILE_SEPARATOR + "site_cfg";
    LxDebug.out( "Default site-cfg dir: " + siteCfgDir );
    if (LxInstallConf.getInstallPlatform()
          .fileExists(siteCfgDir)
        && LxInstallConf.configFilesExist(siteCfgDir)) {
      // Indicate that site configuration was detected
      if (!LxSiteConf.load(siteCfgDir)) {
    	  LxInstallDialog.setMsg (LxInstallResources.rb.getString(230));
          LxInstallDialog.setSeverity(222);
          return;
      }
      // Site configuration goes into the install configuration only after LxSiteConf has loaded
      // it.
      LxInstallConf.loadSiteConf();
      m_siteDefaultsRB.setSelected(true);
      m_useSiteDefaults = true;
      m_siteCfgDirTF.setEnabled(true);
      m_siteCfgDirTF.setBackground(SystemColor.window);
      m_siteCfgDirTF.setText(siteCfgDir);
      m_browseButton.setEnabled(true);
    }
    else {
      // Site config not present - select default settings
      m_stdDefaultsRB.setSelected(true);
      m_useSiteDefaults = false;
      // Both detection results set the radio state and m_useSiteDefaults, but only this branch
      // turns site configuration off in the install configuration.
      LxInstallConf.setUseSiteCfg(false);
      m_siteCfgDirTF.setEnabled(false);
      m_siteCfgDirTF.setBackground(m_disableTFColor);
      m_browseButton.setEnabled(false);
    }

    // Listeners are added after the initial selection, so setting up the default state above does
    // not fire them; the field state was set directly instead.
    m_siteDefaultsRB.addItemListener(new ItemListener() {
      public synchronized void itemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
          m_siteCfgDirTF.setEnabled(true);
          m_siteCfgDirTF.setBackground(SystemColor.window);
          m_browseButton.setEnabled(true);
        }
        else {
          m_siteCfgDirTF.setEnabled(false);
          m_siteCfgDirTF.setBackground(m_disableTFColor);
          m_browseButton.setEnabled(false);
        }
      }
    });

    m_stdDefaultsRB.addItemListener(new ItemListener() {
      public synchronized void itemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
          m_siteCfgDirTF.setEnabled(false);
          m_siteCfgDirTF.setBackground(m_disableTFColor);
          m_browseButton.setEnabled(false);
        }
        else {
          m_siteCfgDirTF.setEnabled(true);
          m_siteCfgDirTF.setBackground(SystemColor.window);
          m_browseButton.setEnabled(true);
        }
      }
    });

    gbc.insets.top = 1;
    gbc.insets.bottom = 1;
    gridbag.addToGridEnd(m_stdDefaultsRB);
    gridbag.addToGridEnd(m_siteDefaultsRB);
    // The left inset of 22 indents the directory field under the radio buttons; it is set last so
    // the buttons keep the default inset.
    gbc.insets.left = 22;
    gridbag.addToGridEnd(siteCfgDirCC);

    // Add to a parent panel that has a beveled border
    JPanel borderPanel = new JPanel();
    borderPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    // A second grid bag centers the content panel inside the beveled border.
    gridbag = new LxGridBag(borderPanel);
    gbc = gridbag.m_constraints;
    gbc.anchor = GridBagConstraints.CENTER;
    gridbag.addToGridEnd(contentPanel);

    // Put the arrangement into the main panel
    add(borderPanel, BorderLayout.CENTER);

    // Add the button panel below
    add(getButtonPanel(), BorderLayout.SOUTH);

    // Set up navigation buttons from inherited methods
    LxSiteConfigPrev prevAction = new LxSiteConfigPrev();
    LxNavButton prevNB = new LxNavButton(getPrevButton(), prevAction);
    LxSiteConfigNext nextAction = new LxSiteConfigNext(this);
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
  * Customizes screen before showing it.
  * The first time, the pre-install checks are run before the screen is shown.
  *
  * @return  the selection result
  */
  public boolean showScreen() {

    //
    // INITIATE SCREEN'S COMPONENTS
    //
    // Only do this the first time this screen is shown
    //
    if( m_firstTimeShown ) {
      // Run the pre-install checks on the executing target platform
       if (LxPlatform.isExecTargetPlatform()) {
         LxInstall.preInstallChecks();
       }
      m_firstTimeShown = false;
    }

    // Show the screen, then
    // return the value showScreen returns
    return super.showScreen();

  }

  /**
  * Returns a handle to use standard defaults radio button.
  *
  * @return use standards defaults radiobutton object
  */
  public final JRadioButton getStdDefaultsRB() {
    return m_stdDefaultsRB;
  }

  /**
  * Returns a handle to use site defaults radio button.
  *
  * @return use site deployment defaults radiobutton object
  */
  public final JRadioButton getSiteDefaultsRB() {
    return m_siteDefaultsRB;
  }

  /**
  * Returns a handle to the site configuration file directory text field.
  *
  * @return site configuration directory text field
  */
  public final JTextField getCfgDirTF() {
    return m_siteCfgDirTF;
  }

}
