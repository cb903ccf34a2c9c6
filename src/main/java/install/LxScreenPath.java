package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxDirectoryChooserUI;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Wizard screen where the user picks the install directory. The path field is refilled from the
 * current configuration on every show, while the upgrade text and the platform default directory
 * are applied only on the first show.
 */
public class LxScreenPath extends LxBaseNavScreen {

  /** flag indicating whether this screen has been shown once yet **/
  private boolean m_firstTimeShown = true;

  /** install dir text field **/
  private JTextField m_pathTF;

  /** description label **/
  private LxMultiLineLabel m_descriptionMLL;

  /** install dir change warn label **/
  LxMultiLineLabel m_dirChangeWarnMLL;

  /** Creates a new LxScreenPath object. **/
  public LxScreenPath(String cardName, JPanel cardPanel, CardLayout cardLayout) {
    // All layout work is deferred to initiate(); the constructor only registers the card with its
    // panel and layout.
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
    LxMultiLineLabel warnMLL;
    JSeparator separator;
    JLabel dirLabel;
    Font fixedFont;
    JButton browseButton;
    LxDecoratedComponent tfPanel;
    String text;

    // Product name, used as message argument
    String prodName = LxProductResources.rb.getString( 6 );
    Object[] resBundleArgs = {prodName};

    // Create a panel to hold the content.
    // Use a gridbag layout with a beveled border.
    gridbag = new GridBagLayout();
    contentPanel = new JPanel(gridbag);
    contentPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    // Define the gridbag constraints.
    gbc = new GridBagConstraints();
    // Add a little padding and set resizing.
    gbc.insets = new Insets(10,10,10,10);
    gbc.gridx = 0;
    // RELATIVE with gridx 0 stacks every component in one column in the order added, so the visual
    // order is the order of the add calls below.
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;

    // Add an empty spacer label at top
    warnMLL = new LxMultiLineLabel(
                        null,
                        50);
    // Constraints are reused and mutated between components, so every field a component relies on
    // must be set again before its setConstraints call.
    gbc.insets.top = 20;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    // Vertical weights 0.2, 0.1 and 0.8 share extra height, so the warning label at the bottom
    // takes most of the growth and the spacer pushes the content down a little.
    gbc.weighty = 0.2;
    gridbag.setConstraints(warnMLL, gbc);
    contentPanel.add(warnMLL);

    // description label below
    text = LxInstallResources.rb.getString( 153 );
    m_descriptionMLL = new LxMultiLineLabel(text,50);
    gbc.insets.top = 20;
    gbc.insets.bottom = 5;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 0.1;
    gridbag.setConstraints(m_descriptionMLL, gbc);
    contentPanel.add(m_descriptionMLL);

    // Add a small separator below
    separator = new JSeparator();
    gbc.insets.top = 0;
    gbc.insets.bottom = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weighty = 0.0;
    gridbag.setConstraints(separator, gbc);
    contentPanel.add(separator);

    // Add dir label
    text = LxInstallResources.rb.getString( 57 );
    dirLabel = new JLabel(text);
    gbc.insets.top = 10;
    gbc.insets.bottom = 3;
    gridbag.setConstraints(dirLabel, gbc);
    contentPanel.add(dirLabel);

    // Forty columns sets the preferred width only; longer paths still scroll inside the field.
    m_pathTF = new JTextField(40);
    // Change font for text
    fixedFont = LxSwingUtility.getFixedFont();
    m_pathTF.setFont(fixedFont);
    // Create "Browse" button
    text = LxBasicGuiResources.rb.getString( 16 );
    browseButton = new JButton(text);
    browseButton.addActionListener(new BrowseButtonListener());
    // Create decorated panel
    tfPanel = new LxDecoratedComponent(m_pathTF, browseButton, BorderLayout.EAST);
    tfPanel.setHgap(5);
    gbc.insets.top = 0;
    gbc.insets.bottom = 5;
    gridbag.setConstraints(tfPanel, gbc);
    contentPanel.add(tfPanel);

    // Add a dir change warning label at bottom
    text = MessageFormat.format(
            LxInstallResources.rb.getString( 150 ),
            resBundleArgs );
    m_dirChangeWarnMLL = new LxMultiLineLabel(text, 50);
    gbc.insets.top = 5;
    gbc.insets.bottom = 20;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.weighty = 0.8;
    gridbag.setConstraints(m_dirChangeWarnMLL, gbc);
    contentPanel.add(m_dirChangeWarnMLL);

    add(contentPanel, BorderLayout.CENTER);

    // Add the button panel below
    add(getButtonPanel(), BorderLayout.SOUTH);

    // Set up navigation buttons from inherited methods
    LxPathPrev prevAction = new LxPathPrev();
    LxNavButton prevNB = new LxNavButton(getPrevButton(), prevAction);
    // The next action receives this screen so it can read the path field through the package-level
    // getters.
    LxPathNext nextAction = new LxPathNext(this);
    LxNavButton nextNB = new LxNavButton(getNextButton(), nextAction);
    LxCancel cancelAction = LxCancel.getInstance();
    LxNavButton cancelNB = new LxNavButton(getCancelButton(), cancelAction);

    setPrevNavButton(prevNB);
    setNextNavButton(nextNB);
    setCancelNavButton(cancelNB);

    // Marked as initiated only after all components and navigation buttons exist.
    setInitiated(true);

    LxDebug.out( "initialize end" );

  }

  /**
  * Customizes screen before showing it.
  *
  * @return  the selection result
  */
  public boolean showScreen() {

    LxBasePlatformInstall pObj;

    pObj = LxInstallConf.getInstallPlatform();

    // Show the currently configured install path
    getPathTF().setText( LxInstallConf.getInstallPath() );

    //
    // INITIATE SCREEN'S COMPONENTS
    //
    // Only do this the first time this screen is shown
    //
    if( m_firstTimeShown ) {

      if( LxInstallConf.isUpgrade() ) {
        // Describe the installation being upgraded
        String appName = LxProductResources.rb.getString( 6 );
        Object[] params = { appName,
                            LxInstallConf.getHostName(),
                            LxInstallConf.getUpgradeObj().getInstallPath() };
        String desc1 = MessageFormat.format(
                          LxInstallResources.rb.getString( 154 ),
                          params);
        String desc2 = LxInstallResources.rb.getString( 155 );
        String desc3 = MessageFormat.format(
                          LxInstallResources.rb.getString( 149 ),
                          params);
        // Example: desc1 "A." and desc2 "B." join as "A. B." followed by a blank line and desc3.
        String desc = desc1 + ' ' + desc2 + "\n\n" + desc3;
        getDescriptionMLL().setText( desc );
        // When upgrading from major version 1 with a loaded configuration,
        // use the platform's default install directory instead
        if( LxInstallConf.getUpgradeObj().getMajorVersion() == 1
            && !LxInstallConf.getUpgradeObj().getCfgLoadError() )
        {
          String defInstDir = pObj.getDefInstallDir();
          getPathTF().setText( defInstDir );
        }
      }

      else {
        // Clearing the warning on a fresh install leaves the label in the layout but empty; the
        // warning stays visible only for upgrades.
        getDirChangeWarnMLL().setText(null);
      }

      // Cleared only after the branch completes, so later shows skip the description and
      // default-directory setup.
      m_firstTimeShown = false;
    }

    // Show the screen, then
    // return the value showScreen returns
    return super.showScreen();
  }

  /**
  * Returns a handle to install path text field.
  *
  * @return install path text field
  */
  final JTextField getPathTF() {
    return m_pathTF;
  }

  /**
  * Returns a handle to description multi-line label.
  *
  * @return description multi-line label
  */
  final LxMultiLineLabel getDescriptionMLL() {
    return m_descriptionMLL;
  }

  /**
  * Returns a handle to directory change warning multi-line label.
  *
  * @return directory change warning multi-line label
  */
  final LxMultiLineLabel getDirChangeWarnMLL() {
    return m_dirChangeWarnMLL;
  }

  /**
  * Action listener for navigating to directory browse dialog.
  */
  class  BrowseButtonListener implements ActionListener {

    private BrowseButtonListener() {}

    /**
    * Listener for navigating to directory browse dialog.
    *
    * @param evt  the event causing this listener to be invoked
    */
    public void actionPerformed(ActionEvent evt) {
      String selectedDirPath;

      String dirPath = m_pathTF.getText();

      JFileChooser dirChooser;
      // Overriding setUI forces the directory chooser UI even when the look and feel reinstalls a
      // UI; the cast to LxDirectoryChooserUI below depends on this.
      dirChooser = new JFileChooser() {
        protected void setUI(javax.swing.plaf.ComponentUI ui) {
          super.setUI(LxDirectoryChooserUI.createUI(this));
        }
      };
      // Use last directory entered, or else "default" directory
      if (dirPath.length() > 0) {
        // If directory doesn't exist, use last existing parent
        File tmpDirFile = new File(dirPath);
        // Walks up to the nearest existing ancestor; if none exists the loop ends at null, and the
        // chooser then uses its default directory.
        while (tmpDirFile != null && !tmpDirFile.exists())
          tmpDirFile = tmpDirFile.getParentFile();
        dirChooser.setCurrentDirectory(tmpDirFile);
      }

      // Suggest a new subdirectory named after the release
      String releaseName = LxProductResources.rb.getString( 8 );
      ((LxDirectoryChooserUI) dirChooser.getUI()).setNewSubdir(releaseName);

      // A save dialog is used so a directory that does not exist yet can be entered.
      int result = dirChooser.showSaveDialog(LxInstall.getInstance());
      if (result == JFileChooser.APPROVE_OPTION) {
        selectedDirPath = LxFileUtility.getFilespec(dirChooser.getSelectedFile());
        m_pathTF.setText(selectedDirPath);
      }

      // Focus moves to Next whether or not the dialog was approved.
      getNextButton().requestFocus();

    }

  }

}
