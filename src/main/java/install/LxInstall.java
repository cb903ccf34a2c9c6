/*
 * Runs the product's setup program. main checks the arguments, opens a log file, shows a splash
 * screen, finds the distribution directory and records the install type. It then loads the
 * installation configuration and calls loadPlatform to choose and check a platform-specific
 * installer before getInstance builds the frame. The frame's constructor reads the install type
 * and builds either a chain of install screens on a CardLayout or a single uninstall screen. Those
 * screens are held in static fields so other code can reach them through the static getters.
 * setArgs must run before getInstance, and any fatal problem goes through exitSetupError, which
 * ends the process.
 */
package install;

import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.device.snmp.LxSnmpEntity;
import com.alvibex.dpg.fnd.LxEMProperties;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.gui.LxImageSplashScreen;
import com.alvibex.dpg.gui.LxSplashScreen;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.nativex.LxNWClient;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.storedInfo.LxResources;
import com.alvibex.dpg.storedInfo.LxStoredInfoManager;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The single setup window. It is created lazily by getInstance and holds one card panel whose
 * cards are the screen objects below.
 */
public class LxInstall extends JFrame
{
  //===== Private constants
  private final static String USAGE = 
    "Usage: {java | jview} install.LxInstall {install | uninstall}" +
    " ./install/install.cfg <tempDir> [optDistDir]";

  //===== Private variables
  private static LxScreenSplash        s_splash;
  /**
   * These screens are static so the static getters can hand them to other code. Only the install
   * branch of the constructor assigns them, and the uninstall branch assigns only s_uninstall, so
   * the rest stay null there.
   */
  private static LxScreenLicense       s_license;
  private static LxScreenJreLicense    s_jreLicense;
  private static LxScreenServer        s_server;
  private static LxScreenSiteConfig    s_siteCfg;
  private static LxScreenPath          s_path;
  private static LxScreenDeviceType    s_devType;
  private static LxScreenCommPort      s_commPort;
  private static LxScreenUpsComms      s_upsComms;
  private static LxScreenNetworkDevice s_scrnNetDev;
  private static LxScreenPassword      s_scrnPassword;
  private static LxScreenStartInstall  s_startInstall;
  private static LxScreenEndInstall    s_endInstall;
  private static LxScreenUninstall     s_uninstall;

  /**
   * Stays null during the first pack in the constructor and afterwards holds the preferred size
   * raised to at least 600 by 450, which getPreferredSize then returns.
   */
  private        Dimension  m_prefSize;
  private        JPanel     m_parentPanel = new JPanel();
  protected      JPanel     m_cardPanel;
  protected      CardLayout m_cardLayout;

  /**
   * Lazily created singleton; its being non-null also tells getInstallCfg that errors can be
   * reported through the dialog instead of exiting.
   */
  private static LxInstall  s_frame = null;
  private static String     TITLE = "Setup";
  private static String     s_installArg;
  private static String     s_cfgFile;

  /**
   * Routes the window close button to the cancel action; the constructor sets DO_NOTHING_ON_CLOSE
   * so the frame is not closed by Swing itself.
   */
  static class ActionWindowListener extends WindowAdapter
  {
    private final LxInstall frame;

    ActionWindowListener(LxInstall jFrame)
    {
      frame = jFrame;
    }
    /**
     * Delegates to LxCancel, so whether setup actually stops on close is decided there.
     */
    public void windowClosing(WindowEvent e)
    {
      LxCancel.getInstance().perform();
    }
  }

  //##################################################
  // METHOD: getInstance
  public static synchronized LxInstall getInstance()
  {
    // Creation needs s_cfgFile and the install type to be set already by setArgs, because the
    // constructor picks its branch from LxInstallConf.getInstallType(). Holding the class lock
    // makes only one frame get built.
    if (s_frame == null)
    {
      s_frame = new LxInstall(TITLE, s_cfgFile);
      LxInstallDialog.initialize();
      LxSwingUtility.setRootJFrame(s_frame);
    }

    return(s_frame);
  }

  //##################################################
  // METHOD: LxInstall
  public LxInstall(String title, String cfgFile)
  {
    // The frame is built in this order: card panel, screens for the selected mode, title, close
    // handling, then sizing and centering. The size steps rely on the panels already being added.
    super(title);
    this.setIconImage(LxSetupImage.getImage());

    ///////////////////////////////////////

    // Content Pane layout
    m_parentPanel.setLayout(new BorderLayout());

    ///////////////////////////////////////

    // Cards Panel contains all screens
    m_cardLayout = new CardLayout();
    m_cardPanel = new JPanel();
    m_cardPanel.setLayout(m_cardLayout);

    ///////////////////////////////////////

    if (LxInstallConf.getInstallType().equals("Install"))
    {
      // The host name recorded here is the local computer's name; the uninstall branch may derive
      // it from a network path instead.
      LxInstallLog.log("Begin creating Install GUI.");

      // Recorded before the screens are created, so their initiate calls can use it.
      LxInstallConf.setHostName(LxInetAddress.getLocalComputerName());

      ///////////////////////////

      // Instantiate the Screen objects

      s_splash        = new LxScreenSplash       ("splash",       m_cardPanel, m_cardLayout);
      s_license       = new LxScreenLicense      ("license",      m_cardPanel, m_cardLayout);
      s_jreLicense    = new LxScreenJreLicense   ("jrelicense",   m_cardPanel, m_cardLayout);
      s_server        = new LxScreenServer       ("server",       m_cardPanel, m_cardLayout);
      s_siteCfg       = new LxScreenSiteConfig   ("siteCfg",      m_cardPanel, m_cardLayout);
      s_path          = new LxScreenPath         ("path",         m_cardPanel, m_cardLayout);
      s_devType       = new LxScreenDeviceType   ("devType",      m_cardPanel, m_cardLayout);
      s_commPort      = new LxScreenCommPort     ("commPort",     m_cardPanel, m_cardLayout);
      s_upsComms      = new LxScreenUpsComms     ("upsComms",     m_cardPanel, m_cardLayout);
      s_scrnNetDev    = new LxScreenNetworkDevice("netDevice",    m_cardPanel, m_cardLayout);
      s_scrnPassword  = new LxScreenPassword     ("password",     m_cardPanel, m_cardLayout);
      s_startInstall  = new LxScreenStartInstall ("startInstall", m_cardPanel, m_cardLayout);
      s_endInstall    = new LxScreenEndInstall   ("endInstall",   m_cardPanel, m_cardLayout);

      ///////////////////////////

      // Initialize screen objects so all is ready to display
      s_splash.initiate();
      s_license.initiate();
      s_jreLicense.initiate();
      s_server.initiate();
      s_siteCfg.initiate();
      s_path.initiate();
      s_devType.initiate();
      s_commPort.initiate();
      s_upsComms.initiate();
      s_scrnNetDev.initiate();
      s_scrnPassword.initiate();
      s_startInstall.initiate();
      s_endInstall.initiate();

      ///////////////////////////

      // Assign next screen objects

      getSplash().setNextScreenAndPrev(getLicense());
      // Only the splash and the last two links are set here; the screens in between are left to
      // set their own next screens, and setNextScreenAndPrev also gives the license screen its way
      // back.
      getStartInstall().setNextScreen(getEndInstall());
      // The end screen points at itself, so moving forward from it keeps showing the same card.
      getEndInstall().setNextScreen(getEndInstall());

      ///////////////////////////

      // Add all screens to the card panel

      m_cardPanel.add(s_splash.getScreenName(),       s_splash);
      m_cardPanel.add(s_license.getScreenName(),      s_license);
      m_cardPanel.add(s_jreLicense.getScreenName(),   s_jreLicense);
      m_cardPanel.add(s_server.getScreenName(),       s_server);
      m_cardPanel.add(s_siteCfg.getScreenName(),      s_siteCfg);
      m_cardPanel.add(s_path.getScreenName(),         s_path);
      m_cardPanel.add(s_devType.getScreenName(),      s_devType);
      m_cardPanel.add(s_commPort.getScreenName(),     s_commPort);
      m_cardPanel.add(s_upsComms.getScreenName(),     s_upsComms);
      m_cardPanel.add(s_scrnNetDev.getScreenName(),   s_scrnNetDev);
      m_cardPanel.add(s_scrnPassword.getScreenName(), s_scrnPassword);
      m_cardPanel.add(s_startInstall.getScreenName(), s_startInstall);
      m_cardPanel.add(s_endInstall.getScreenName(),   s_endInstall);

      ///////////////////////////

      // Append the cards panel to the parent panel center and show the first
      // card

      {
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout gbl      = new GridBagLayout();

        gbc.fill   = 100;
        gbc.anchor = GridBagConstraints.CENTER;

        gbl.setConstraints(m_parentPanel, gbc);
        m_parentPanel.add(m_cardPanel, BorderLayout.CENTER);
        // The splash card is shown first; CardLayout otherwise shows whichever card was added
        // first.
        m_cardLayout.show(m_cardPanel, s_splash.getScreenName());
      }

      ////////////////////////////

      LxInstallLog.log("Finished creating Install GUI.");
    }
    else if (LxInstallConf.getInstallType().equals("Uninstall"))
    {
      LxInstallLog.log("Creating Uninstall GUI.");

      // When setup runs on a different platform from the target, the host name comes from the home
      // directory path, and only target platform 6 is allowed in that case.
      if (!LxPlatform.isExecTargetPlatform())
      {
        if (LxPlatform.getTargetPlatform() == 6)
        {
          String lclPath = LxFileUtility.getHomeDir().getAbsolutePath();

          // A drive-letter path such as "F:\dir" has its drive part replaced with the path
          // LxNWClient maps for drive F, giving the form shown below. In "\\server\volume\dir" the
          // next separator after index 2 is at index 8, so substring(2, 8) gives "server".
          if (lclPath.charAt(1) == ':')
          {
            lclPath = new StringBuffer().
              append(LxNWClient.getPathForDrive(lclPath.charAt(0))).
              append(lclPath.substring(2)).
              toString();
          }

          // \\server\volume\path

          LxInstallConf.setHostName(
            lclPath.substring(2, lclPath.indexOf(LxSystem.FILE_SEPARATOR, 2)));
        }
        else
        {
          // exitSetupError ends the process, so no uninstall screen is built for any other
          // platform.
          LxInstall.exitSetupError("Unsupported platform!");
        }
      }
      else
      {
        LxInstallConf.setHostName(LxInetAddress.getLocalComputerName());
      }

      ////////////////////////////

      // Instantiate the Screen object(s)

      s_uninstall = new LxScreenUninstall("uninstall", m_cardPanel, m_cardLayout);
      s_uninstall.initiate();
      // The single uninstall screen is its own next screen, so forward navigation never leaves it.
      s_uninstall.setNextScreen(s_uninstall);

      ////////////////////////////

      m_cardPanel.add(s_uninstall.getScreenName(), s_uninstall);

      {
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout gbl      = new GridBagLayout();

        gbc.fill   = 100;
        gbc.anchor = GridBagConstraints.CENTER;

        gbl.setConstraints(m_parentPanel, gbc);
        m_parentPanel.add(m_cardPanel, BorderLayout.CENTER);
        m_cardLayout.show(m_cardPanel, s_uninstall.getScreenName());
      }

      ////////////////////////////

      LxInstallLog.log("Finished creating Uninstall GUI.");
    }

    this.getContentPane().
      add(m_parentPanel, BorderLayout.CENTER);

    // Product name and version come from resources and are combined with the install type into the
    // window title.
    String productName = LxProductResources.rb.getString(2);

    String productVersion = LxProductResources.rb.getString(11);

    this.setTitle(MessageFormat.format
      (LxInstallResources.rb.getString(9),
       new Object[]{productName, productVersion, LxInstallConf.getInstallType()}));

    ///////////////////////////////////////

    this.addWindowListener(new ActionWindowListener(this));
    // With DO_NOTHING_ON_CLOSE the close button only reaches ActionWindowListener; windowClosed
    // fires only once the frame is disposed.
    this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    this.pack();

    // Read after the first pack, while m_prefSize is still null, so this is the layout's natural
    // size; e.g. 520 by 480 becomes 600 by 480 after the checks below.
    m_prefSize = (this.getLayout()).preferredLayoutSize(this);
    LxDebug.out("preferredLayoutSize=" + m_prefSize);
    if (m_prefSize.width  < 600) { m_prefSize.width  = 600; }
    if (m_prefSize.height < 450) { m_prefSize.height = 450; }
    LxDebug.out("preferredLayoutSize=" + m_prefSize);

    // The second pack sizes the frame to the clamped value, because getPreferredSize now returns
    // m_prefSize.
    this.pack();

    LxGuiUtility.centerWindowOnScreen(this);
  }

  //##################################################
  // METHOD: getPreferredSize
  public Dimension getPreferredSize()
  {
    // Falls back to the default only before the constructor has measured the layout.
    return(m_prefSize != null ? m_prefSize : super.getPreferredSize());
  }

  //##################################################
  // METHOD: getSplash
  public static final LxScreenSplash getSplash()
  {
    // This and the getters below return null until the frame exists, and in uninstall mode every
    // one except getUninstall stays null.
    return(s_splash);
  }

  //##################################################
  // METHOD: getLicense
  public static final LxScreenLicense getLicense()
  {
    return(s_license);
  }

  //##################################################
  // METHOD: getJreLicense
  public static final LxScreenJreLicense getJreLicense()
  {
    return(s_jreLicense);
  }

  //##################################################
  // METHOD: getServer
  public static final LxScreenServer getServer()
  {
    return(s_server);
  }

  //##################################################
  // METHOD: getSiteConfig
  public static final LxScreenSiteConfig getSiteConfig()
  {
    return(s_siteCfg);
  }

  //##################################################
  // METHOD: getPath
  public static final LxScreenPath getPath()
  {
    return(s_path);
  }

  //##################################################
  // METHOD: getDeviceType
  public static final LxScreenDeviceType getDeviceType()
  {
    return(s_devType);
  }

  //##################################################
  // METHOD: getCommPort
  public static final LxScreenCommPort getCommPort()
  {
    return(s_commPort);
  }

  //##################################################
  // METHOD: getUpsComms
  public static final LxScreenUpsComms getUpsComms()
  {
    return(s_upsComms);
  }

  //##################################################
  // METHOD: getScrnNetDev
  public static final LxScreenNetworkDevice getScrnNetDev()
  {
    return(s_scrnNetDev);
  }

  //##################################################
  // METHOD: getScrnPassword
  public static final LxScreenPassword getScrnPassword()
  {
    return(s_scrnPassword);
  }

  //##################################################
  // METHOD: getStartInstall
  public static final LxScreenStartInstall getStartInstall()
  {
    return(s_startInstall);
  }

  //##################################################
  // METHOD: getEndInstall
  public static final LxScreenEndInstall getEndInstall()
  {
    return(s_endInstall);
  }

  //##################################################
  // METHOD: getUninstall
  public static final LxScreenUninstall getUninstall()
  {
    return(s_uninstall);
  }

  //##################################################
  // METHOD: loadPlatform
  public static void loadPlatform()
  {
    // Load the product properties from the distribution path
    if (LxEMProperties.loadProperties(LxInstallConf.getDistPath(), null, null))
    {
      // The properties are loaded from the distribution path set earlier in main, so setDistPath
      // must run before this method.
      LxInstallLog.log("Product properties file exists.");
    }
    else
    {
      LxInstallLog.log("Could not access product properties file");

      String productFullName = LxProductResources.rb.getString(2);

      String errMsg = MessageFormat.format
        (LxInstallResources.rb.getString(186),
         new Object[]{productFullName});

      String cfgMsg = MessageFormat.format
        (LxInstallResources.rb.getString(264),
         new Object[]{LxInstallConf.getDistCfgFile()});

      // Exits with a message naming the distribution configuration file; the version read below is
      // reached only when loading succeeded.
      exitSetupError(MessageFormat.format
        (LxInstallResources.rb.getString(132),
         new Object[]{cfgMsg, errMsg}));
    }

    // The version is copied from the loaded product properties into the install configuration for
    // later screens and logging.
    LxInstallConf.setVersion(LxEMProperties.getVersion());
    LxInstallLog.log("Product version: " + LxInstallConf.getVersion());

    ////////////////////////////////////////////////////////////

LxInstallLog.log(LxPlatform.getExecPlatformInfoMsg());
LxInstallLog.log(LxPlatform.getTargetPlatformInfoMsg());

    ////////////////////////////////////////////////////////////

    // Installation platform not supported?
    if (LxPlatform.getTargetPlatform() == 0)
    {
      // A target platform code of 0 ends setup before any installer is chosen.
      String productFullName = LxProductResources.rb.getString(2);

      String errMsg = MessageFormat.format
        (LxInstallResources.rb.getString(186),
         new Object[]{productFullName});

      String platformMsg = MessageFormat.format
        (LxInstallResources.rb.getString(224),
         new Object[]{LxPlatform.getTargetPlatformName()});

      exitSetupError(MessageFormat.format
        (LxInstallResources.rb.getString(132),
         new Object[]{platformMsg, errMsg}));
    }

    // An executing platform code of 0 is reported through invalidPlatformExit with both platform
    // names.
    if (LxPlatform.getExecPlatform() == 0)
    {
      invalidPlatformExit(MessageFormat.format
        (LxInstallResources.rb.getString(231),
         new Object[]{LxPlatform.getTargetPlatformName(), LxPlatform.getExecPlatformName()}));
    }

    // Only a Novell client target may be installed from another
    // (Microsoft group) platform
    if (!LxPlatform.isExecTargetPlatform() &&
        !(LxPlatform.getExecPlatformGroup() == -2 &&
          LxPlatform.getTargetPlatform()    == 6))
    {
      // The run continues only if the executing and target platforms match, or if a group -2
      // platform is executing for target 6; every other mismatch exits here.
      invalidPlatformExit(MessageFormat.format
        (LxInstallResources.rb.getString(231),
         new Object[]{LxPlatform.getTargetPlatformName(), LxPlatform.getExecPlatformName()}));
    }

    ////////////////////

    if (!LxPlatform.getTargetPlatformArch().equals(LxPlatform.getExecPlatformArch()))
    {
      // Even on a matching platform, the architectures must be equal as strings, or setup exits
      // naming both platforms and architectures.
      invalidPlatformExit(MessageFormat.format
        (LxInstallResources.rb.getString(232),
         new Object[]{LxPlatform.getTargetPlatformName(), LxPlatform.getTargetPlatformArch(),
                      LxPlatform.getExecPlatformName(),   LxPlatform.getExecPlatformArch()}));
    }

    ////////////////////////////////////////////////////////////

    // Determine the appropriate installation platform implementation
    // instance
    LxBasePlatformInstall installPlatform = null;

    // Each supported target code maps to one installer class. A code with no case, or case 1 or 6
    // without the matching executing platform or group, leaves installPlatform null and is
    // reported below.
    switch (LxPlatform.getTargetPlatform())
    {
      case 1:
        // For target 1 the executing platform code chooses between the two installer variants, and
        // any other code leaves it null.
        if (LxPlatform.getExecPlatform() == 1)
          installPlatform = new LxWinNtPlatformInstall();
        else if (LxPlatform.getExecPlatform() == 2)
          installPlatform = new LxWin9xPlatformInstall();
        break;
      case 6:
        if (LxPlatform.getExecPlatformGroup() == -2)
        {
          installPlatform = new LxNovellClientPlatformInstall();

          try
          {
            // Loads the native client support. If the native library cannot be linked, setup exits
            // instead of failing on a later native call.
            LxNWClient.execInit();
          }
          catch(java.lang.UnsatisfiedLinkError le)
          {
           LxInstallLog.log("Netware load error:", le);
           exitSetupError(LxInstallResources.rb.getString(267));
          }
        }
        break;
      case 10:
        installPlatform = new LxSolarisPlatformInstall();
        break;
      case 11:
        installPlatform = new LxHpuxPlatformInstall();
        break;
      case 14:
        installPlatform = new LxAixPlatformInstall();
        break;
      case 16:
        installPlatform = new LxLinuxPlatformInstall();
        break;
      default:
        break;
    }

    ////////////////////////////////////////////////////////////

    // Installation platform not supported?
    if (installPlatform == null)
    {
      // Reaching this with null means no installer was chosen; exitSetupError exits, so the calls
      // after this block never see null.
      String productFullName = LxProductResources.rb.getString(2);

      String errMsg = MessageFormat.format
        (LxInstallResources.rb.getString(186),
         new Object[]{productFullName});

      String platformMsg = MessageFormat.format
        (LxInstallResources.rb.getString(224),
         new Object[]{LxPlatform.getTargetPlatformName()});

      exitSetupError(MessageFormat.format
        (LxInstallResources.rb.getString(132),
         new Object[]{platformMsg, errMsg}));
    }

    ////////////////////////////////////////////////////////////

    if (!installPlatform.initialize())
    {
      // initialize must succeed before the OS and Java version check, and both failures exit with
      // the installer's own error message.
      exitSetupError(installPlatform.getErrorMsg());
    }

    if (!installPlatform.isExecOsAndJavaVersionsOk())
    {
      invalidPlatformExit(installPlatform.getErrorMsg());
    }

    ////////////////////////////////////////////////////////////

    LxInstallConf.setInstallPlatform(installPlatform);
    // The chosen installer's default directory becomes the starting install path shown to the
    // user.
    LxInstallConf.setInstallLclPath(installPlatform.getDefInstallDir());
  }

  //##################################################
  // METHOD: invalidPlatformExit
  private static void invalidPlatformExit(String errMsg)
  {
    // Adds a second paragraph built from product resources to the platform error, joined with
    // template 132 just as the other setup errors are.
    String product        = LxProductResources.rb.getString(15);

    String platform_model = LxProductResources.rb.getString(18);

    String add1_nv        = LxProductResources.rb.getString(11);

    String addMsg = MessageFormat.format
      (LxInstallResources.rb.getString(187),
       new Object[]{product, platform_model, add1_nv});

    exitSetupError(MessageFormat.format
      (LxInstallResources.rb.getString(132),
       new Object[]{errMsg, addMsg}));
  }

  //##################################################
  // METHOD: exitSetupError
  public static void exitSetupError(String msg)
  {
    // A null message is neither printed nor logged, but it is still passed to the dialog before
    // exiting.
    if (msg != null)
    {
      System.out.println(msg);
      LxInstallLog.log(msg);
    }

    LxInstallDialog.displayExitSetupError(msg);
    // Ends the VM with status 99, so no caller continues after this call; main uses status 9 for a
    // GUI start failure.
    System.exit(99);
  }

  //##################################################
  // METHOD: setArgs
  public static void setArgs(String arg, String cfgFile)
  {
    // Matching ignores case and stores the canonical "Install" or "Uninstall". Any other value
    // leaves s_installArg unchanged, which is null on the first call.
    if (arg.equalsIgnoreCase("Install"))
      s_installArg = "Install";
    else if (arg.equalsIgnoreCase("Uninstall"))
      s_installArg = "Uninstall";

    // The install type must be stored here before getInstance, because the constructor chooses its
    // screens from it.
    LxInstallConf.setInstallType(s_installArg);
    LxSystem.setProcessName(s_installArg);
    s_cfgFile = cfgFile;
    LxInstallConf.setInstallCfgFile(s_cfgFile);
  }

  //##################################################
  // METHOD: preInstallChecks
  public static boolean preInstallChecks()
  {
    // Needs loadPlatform to have stored the installer; each failed check exits, so the method
    // returns only true.
    LxBasePlatformInstall installPlatform = LxInstallConf.getInstallPlatform();

    if (!installPlatform.checkInstallPriv())
    {
      exitSetupError(installPlatform.getErrorMsg());
    }

    // Whether an existing installation is found decides between loading the upgrade configuration
    // and a fresh one.
    LxInstallConf.setUpgrade(installPlatform.detectExistingInstallation());

    if (LxInstallConf.isUpgrade())
    {
      if (!installPlatform.isUpgradeValid())
      {
        exitSetupError(installPlatform.getErrorMsg());
      }

      LxInstallConf.loadUpgradeConf();

      // A load error in the old configuration only brings up a warning; setup continues with
      // whatever the upgrade object holds. getInstance creates the frame here if it does not exist
      // yet.
      if (LxInstallConf.getUpgradeObj().getCfgLoadError())
      {
        String title = LxInstallResources.rb.getString(121);

        String productName = LxProductResources.rb.getString(5);

        String errMsg = MessageFormat.format
          (LxInstallResources.rb.getString(280),
           new Object[]{productName});

        LxJOptionPane.showConfirmDialogMLL
          (LxInstall.getInstance(), errMsg, title, JOptionPane.DEFAULT_OPTION,
           JOptionPane.WARNING_MESSAGE);
      }
    }
    else
    {
      LxInstallConf.loadNewConf();
    }

    // Every failure path exits through exitSetupError, so true is the only value returned.
    return(true);
  }

  //##################################################
  // METHOD: checkClients
  public static void checkClients()
  {
    // Only upgrades are checked, and only from versions whose major and minor numbers are both at
    // most 1.
    if (!LxInstallConf.isUpgrade())
    {
      return;
    }

    LxBaseUpgrade upgrade = LxInstallConf.getUpgradeObj();

    // For example 1.1 continues, while 1.2 or 2.0 returns here without a warning.
    if (upgrade.getMajorVersion() > 1 || upgrade.getMinorVersion() > 1)
    {
      return;
    }

    int numClients;
    LxSnmpEntity[] clients = upgrade.getTargetClients();

    // A null client array is counted as zero clients, so no warning is shown.
    if (clients != null)
    {
      numClients = clients.length;
    }
    else
    {
      numClients = 0;
    }

    ////////////////////////////////////////////////////////////

    if (numClients == 0)
    {
      return;
    }

    ////////////////////////////////////////////////////////////

    StringBuffer sb = new StringBuffer();
    // Five device resource strings are joined with spaces and one blank line to form a single
    // MessageFormat pattern for the arguments below.
    sb.append(LxDeviceResources.rb.getString(86));

    sb.append(" ");

    sb.append(LxDeviceResources.rb.getString(87));

    sb.append("\n\n");

    sb.append(LxDeviceResources.rb.getString(88));

    sb.append(" ");

    sb.append(LxDeviceResources.rb.getString(90));

    sb.append(" ");

    sb.append(LxDeviceResources.rb.getString(91));

    // The pattern gets five arguments: product name, product version, one device string, the
    // client count and a constant 0.
    Object args[] =
    {
      LxProductResources.rb.getString(2),
      LxProductResources.rb.getString(11),
      LxDeviceResources.rb.getString(85),
      new Integer(numClients), new Integer(0)
    };

    // For example, three target clients fill the fourth placeholder with 3.
    String content = MessageFormat.format(sb.toString(), args);

    LxJOptionPane.showMessageDialogMLL
      (LxSwingUtility.getRootJFrame(), content,
       LxBasicGuiResources.rb.getString(28),
       JOptionPane.WARNING_MESSAGE);
  }

  //##################################################
  // METHOD: getInstallCfg
  public static boolean getInstallCfg()
  {
    // The file's existence is only logged, and loading is attempted either way, so a missing file
    // fails inside LxResources.
    String cfgFile = LxInstallConf.getInstallCfgFile();

    if ((new File(cfgFile)).exists())
    {
      LxInstallLog.log(cfgFile + " exists.");
    }
    else
    {
      LxInstallLog.log(cfgFile + " does not exist.");
    }

    LxResources installCfg = null;

    try
    {
      // Load installation properties file
      installCfg = new LxResources(cfgFile);

      // The SystemType property and the whole resource set are stored only when the file loads
      // without an exception.
      LxInstallConf.setSystemType(installCfg.getProperty("SystemType"));
      LxInstallConf.setInstallCfgRes(installCfg);
    }
    catch (Exception e)
    {
      String errMsg = MessageFormat.format
        (LxInstallResources.rb.getString(228),
         new Object[]{cfgFile});

      LxInstallLog.log(errMsg, e);

      // With a frame open, the error goes to the install dialog and false is returned; main calls
      // this before the frame exists, so there a failure exits.
      if (s_frame != null)
      {
        LxInstallDialog.setMsg(errMsg);
        LxInstallDialog.setSeverity(222);

        return(false);
      }

      String productFullName = LxProductResources.rb.getString(2);

      String emMsg = MessageFormat.format
        (LxInstallResources.rb.getString(186),
         new Object[]{productFullName});

      String cfgError = LxInstallResources.rb.getString(229);

      // Template 133 combines the general configuration error, the message naming the file and the
      // product line.
      exitSetupError(MessageFormat.format
        (LxInstallResources.rb.getString(133),
          new Object[]{cfgError, errMsg, emMsg}));
    }

    // Reached only after a successful load, or after an exit that never returns.
    return(true);
  }

  //##################################################
  // METHOD: dumpProps
  private static void dumpProps()
  {
    // Logs every system property as name=value in ascending name order, using an insertion sort
    // into a Vector.
    Properties props = System.getProperties();
    int numProps;
    Vector names     = new Vector(20, 20);

    // Collect the property names in sorted order
    for (Enumeration en = props.propertyNames();
         en.hasMoreElements(); )
    {
      String enName = (String)en.nextElement();

      // The first name simply starts the list, and setting enName to null marks a name as already
      // placed.
      if (names.isEmpty())
      {
        names.addElement(enName);

        enName = null;
      }
      else
      {
        numProps = names.size();

        for (int i = 0; i < numProps; i++)
        {
          // Each name goes in before the first one that compares greater; e.g. inserting "b" into
          // [a, c] places it at index 1.
          if (enName.compareTo((String)names.elementAt(i)) < 0)
          {
            names.insertElementAt(enName, i);

            enName = null;

            break;
          }
        }

        // A name that sorts after every existing entry is still non-null here and is appended at
        // the end.
        if (enName != null)
        {
          names.addElement(enName);
        }
      }
    }

    numProps = names.size();

    LxInstallLog.log("========== System Properties ===========");

    // Values are looked up again by name, so the log shows the property values at the moment of
    // logging.
    for (int i = 0; i < numProps; i++)
    {
      LxInstallLog.log((String)names.elementAt(i) + "=" +
                       props.getProperty((String)names.elementAt(i)));
    }

    LxInstallLog.log("========================================");
  }

  //##################################################
  // METHOD: main
  public static void main(String[] args)
  {
    // Startup runs in order: argument check, log, splash, distribution path, setArgs, install
    // configuration, loadPlatform, service control, temp dir, frame. The finally block exits if no
    // frame was made, and the window is shown only at the end.
    LxSplashScreen screen = null;
    LxInstall      setup  = null;

    try
    {
      ////////////////////////////////////////////////////////////

      // Checking # of command line args
      if (args == null || args.length < 3)
      {
        // Fewer than three arguments exits with the usage text; args[0] is the mode, args[1] the
        // config file and args[2] the temp directory.
        String errMsg = LxInstallResources.rb.getString(246);

        exitSetupError(errMsg + USAGE);
      }

      // The log goes into the temp directory, named from a product resource, an underscore, the
      // mode and ".log"; with args[0] "install" it ends in "_install.log".
      String logFile = new File(args[2],
        new StringBuffer().
          append(LxProductResources.rb.getString(8)).
          append('_').
          append(args[0]).
          append(".log").
          toString()).getAbsolutePath();

      try
      {
        LxInstallLog.open(logFile);
        LxLogMgr.setUseInstallLogger(true);
      }
      catch(IOException ioe)
      {
        // A log that cannot be opened is only reported on stderr, and setup goes on without it.
        String errMsg = MessageFormat.format(LxInstallResources.rb.getString(259),
          new Object[]{logFile});

        System.err.println(errMsg);
        System.err.println(ioe);
      }

      // The log file path is also stored in the install configuration so later code can find it.
      LxInstallLog.log("*************** Starting ***************");
      LxInstallConf.setLogFilespec(logFile);

      ////////////////////////////////////////////////////////////

      for (int i = 0; i < args.length; i++)
      {
        LxInstallLog.log(new StringBuffer().
          append("args[").
          append(i).
          append("]=<").
          append(args[i]).
          append(">").toString());
      }

      ////////////////////////////////////////////////////////////

      try
      {
        // An InternalError here exits with status 9. Any other Throwable is only logged, which
        // leaves screen null so the splash is skipped at the end.
        LxSwingUtility.setLookAndFeel();

        screen = new LxImageSplashScreen(null, "LogoSplash");
        screen.showSplashScreen();
      }
      catch(InternalError ie)
      {
        LxInstallLog.log("Setup GUI initialization error", ie);

        String errMsg = MessageFormat.format(LxInstallResources.rb.getString(237),
          new Object[]{ie.getLocalizedMessage()});

        System.err.println(errMsg);

        System.exit(9);
      }
      catch(Throwable t)
      {
        LxInstallLog.log("GUI initialization error: ", t);
      }

      ////////////////////////////////////////////////////////////

      dumpProps();
// Logs the local host as LxInetAddress reports it, together with the system properties above, for
// diagnosis.
LxInstallLog.log("LocalHost=" + LxInetAddress.getLocalHost());
InetAddress.getLocalHost();

      ////////////////////////////////////////////////////////////

      // Product installation directory (where contents of the
      // distribution are located)
      if (args.length > 3)
      {
        LxInstallConf.setDistPath(args[3]);
      }
      else
      {
        String userDir = LxSystem.USER_DIR;

        // Without args[3], the distribution path is the working directory cut at the last
        // separator-plus-"bin", e.g. "/opt/prod/bin" gives "/opt/prod".
        int ndx = userDir.lastIndexOf(
          new StringBuffer().
            append(LxSystem.FILE_SEPARATOR).
            append("bin").
            toString());

        // If there is no such match, the working directory is used unchanged.
        if (ndx != -1)
        {
          userDir = userDir.substring(0, ndx);
        }

        LxInstallConf.setDistPath(userDir);
      }

      // Must run before getInstallCfg and getInstance, since both read the install type and config
      // file it stores.
      setArgs(args[0], args[1]);

      ////////////////////////////////////////////////////////////

      // Load the GUI installation configuration
      LxInstallConf.setCfgFile(LxStoredInfoManager.DEFAULT_CONFIG_FILE);

      // The executor configuration is looked for under the distribution path, which is why the
      // path is set first.
      LxExecutorCfg.setConfigFile
        (new File(LxInstallConf.getDistPath(), LxStoredInfoManager.DEFAULT_CONFIG_FILE));

      // Called while no frame exists, so a load failure exits inside the call rather than
      // returning false.
      boolean installCfgStatus = getInstallCfg();
      LxInstallLog.log("installCfgStatus: " + installCfgStatus);

      ////////////////////////////////////////////////////////////

      // Post configuration initialization

      loadPlatform();

      ////////////////////////////////////////////////////////////

      LxInstallConf.setSvcCtrl(LxInstallConf.getInstallPlatform().
        createSvcCtrl());

      // createSvcCtrl and setTempDir need the installer that loadPlatform stored, which is why
      // they come after it.
      LxInstallConf.getInstallPlatform().setTempDir(args[2]);

      ////////////////////////////////////////////////////////////

      // Create the setup frame

      LxInstallLog.log("Creating frame...");

      // Building the frame constructs every screen; an exception thrown here leaves setup null for
      // the finally block.
      setup = getInstance();

      LxInstallLog.log("UI LookAndFeel=" + UIManager.getLookAndFeel().toString());
    }
    catch(Throwable t)
    {
      LxInstallLog.log("Setup initialization error", t);
    }
    finally
    {
      // Any Throwable from the steps above leaves setup null, and this turns it into a cancel
      // message and exit status 99, so code below never sees a null frame.
      if (setup == null)
      {
        String cancelSetup    = LxInstallResources.rb.getString(209);

        String productFullName = LxProductResources.rb.getString(2);

        String errMsg = MessageFormat.format
          (LxInstallResources.rb.getString(186),
           new Object[]{productFullName});

        exitSetupError(MessageFormat.format
          (LxInstallResources.rb.getString(132),
           new Object[]{cancelSetup, errMsg}));
      }

      LxInstallLog.log("Frame created.");
    }

    ////////////////////////////////////////////////////////////

    // Register window event listener to orchestrate runtime exit
    setup.addWindowListener(new WindowAdapter()
    {
      // Runs only after the frame is disposed; it ends the runtime with status 0 even if other
      // threads are still running.
      public void windowClosed(WindowEvent we)
      {
        LxInstallLog.log("Exiting runtime in 3 seconds...");

        try
        {
          // The three-second pause comes before the exit, and an interrupt only shortens it.
          Thread.currentThread().sleep(3000L);
        }
        catch (InterruptedException ie)
        {
        }

        LxInstallLog.log("...Exiting runtime now");
        Runtime.getRuntime().exit(0);
      }
    });

    ////////////////////////////////////////////////////////////

    LxInstallLog.log("Display GUI");
    // The frame is shown before the splash ends, so the two never leave the screen empty between
    // them.
    setup.setVisible(true);
    if (screen != null)
    {
      screen.endSplashScreen();
    }
    LxInstallLog.log("LxInstall.main() exiting");
  }
}
