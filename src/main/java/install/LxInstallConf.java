package install;

import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.security.LxSecurityKey;
import com.alvibex.dpg.storedInfo.LxResources;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxStringUtility;

import java.io.File;
import java.util.Vector;

/**
 *  This class handles the setting and getting of the installation
 *  configuration parameters.
 */
public final class LxInstallConf {
    ///////////////////////////////////////////////////////////////////////////
    // Public class definition section.
    ///////////////////////////////////////////////////////////////////////////

    //
    //  Public data.
    //
    public static final String EXECUTOR_CLASS = "com.alvibex.dpg.app.LxExecutor";
    /**
     * Used as the broker port on every upgrade, whatever port the previous installation used.
     */
    public static final int DEF_BROKER_PORT   = 3028;
    public static final String DEF_POLL_RATE  = "4";
    public static final String DEF_CLIENT_LIST = "";
    public static final String ML_INSTALL_CFG = "install.cfg";
    public static final String INSTALL = "Install";
    public static final String UNINSTALL = "Uninstall";
    public static final String CFG_GROUP = "cfgs";

    //
    // Public methods begin.
    //

    /**
     *  Retrieves the host name of the host on which Lx is being
     *  installed.
     *
     *  @return the host name, or NULL if not set.
     *
     *  @see String
     */
    public static final String getHostName () {
        return s_hostName;
    }

    /**
     *  Returns the host name, enclosed in single quotes, as a message
     *  format argument array.
     *
     *  @return an array of objects making up the format arguments.
     */
    public static final Object[] getHostNameFmtArg () {
        // The quotes are added even when the host name is unset, so an unset name comes out as the
        // text 'null' in quotes.
        return new Object[] { ("'" + s_hostName + "'") };
    }

    /**
     *  Retrieves the Lx destination install path.
     *
     *  @return a string containing the destination path, or NULL if the
     *          destination install path cannot be retrieved.
     *
     *  @see String
     */
    public static final String getInstallPath () {
        return s_installPath;
    }

    /**
     *  Retrieves the Lx destination install path for the local DPG
     *  installation.  This may differ from the path returned by the
     *  <I>getInstallPath()</I> method.
     *
     *  @return a string containing the local destination path, or NULL if
     *          the installation cannot be retrieved.
     *
     *  @see String
     */
    public static final String getInstallLclPath () {
        return s_installLclPath;
    }

    /**
     *  Retrieves the Lx setup distribution path.
     *
     *  @return a string containing the distribution path, or NULL if
     *          the distribution path cannot be retrieved.
     *
     *  @see String
     */
    public static final String getDistPath () {
        return s_distPath;
    }

    /**
     *  Returns a boolean indicating whether or not installation is
     *  an upgrade.
     *
     *  @return a <code>boolean</code> indicating whether or not installation
     *          is an upgrade.
     */
    public static final boolean isUpgrade () {
        return s_upgrade;
    }

    /**
     *  Returns the upgrade object.  If this object is set, it represents a
     *  valid upgrade run.  The calling routine should check to see if this
     *  object is NULL.
     *
     *  @return the upgrade object.
     */
    public static final LxBaseUpgrade getUpgradeObj () {
        return s_upgradeObj;
    }

    /**
     *  Returns a boolean indicating whether or not use existing Lx
     *  configuration values from a previous install.
     *
     *  @return a <code>boolean</code> indicating whether or not use existing
     *          Lx configuration values from a previous install.
     */
    public static final boolean isUseExistingCfg () {
        return s_useExistingCfg;
    }

    /**
     *  Returns a boolean indicating whether or not site configuration values
     *  are being used.
     *
     *  @return a <code>boolean</code> indicating whether or not site
     *          configuration values are being used.
     */
    public static final boolean isUseSiteCfg () {
        return s_useSiteCfg;
    }

    /**
     *  Retrieves the directory of the distribution utility files used to
     *  load a site configuration.
     *
     *  @return the site configuration directory.
     */
    public static final String getSiteCfgDir () {
        return s_siteCfgDir;
    }

    /**
     *  Retrieves the device configuration properties.
     *
     *  @return the device configuration properties, or NULL if not set.
     */
    public static final LxDeviceProps getDeviceProps () {
        return s_devProps;
    }

    /**
     *  Retrieves the local serial port name.
     *  
     *  @return the serial port name of the local comms portal if it is
     *          a serial portal, otherwise NULL.
     */
    public static String getSerialPort () {
        // Stays null when there are no device properties or the comms portal class is anything
        // other than 1.
        String serialPort = null;
        LxDeviceProps deviceProps = getDeviceProps();
        
        if (deviceProps != null) {
            // determine ports for local comms portal (class 1 is serial)
            if (deviceProps.getInt("commsPortalClass", 0) == 1) {
                // found it! retrieve the port allocation
                serialPort = (String)deviceProps.get("commsPortalName");
            }
        }
        return serialPort;
    }

    /**
     *  Returns the SNMP Agent PDU request (receive) port.
     *
     *  @return the SNMP Agent PDU request (receive) port.
     */
    public static final int getRequestPort () {
        return s_requestPort;
    }

    /**
     *  Returns the SNMP community for the SNMP agent PDU requests (receives).
     *
     *  @return the SNMP community string for the SNMP agent PDU requests
     *          (receives).
     */
    public static final String getRequestCommunity () {
        return s_requestCommunity;
    }

    /**
     *  Returns the executor's broker port.
     *
     *  @return the executor's broker port.
     */
    public static final int getBrokerPort () {
        return s_brokerPort;
    }

    /**
     *  Returns the SNMP Agent PDU trap (send) port.
     *
     *  @return the SNMP Agent PDU trap (send) port.
     */
    public static final int getTrapPort () {
        return s_trapPort;
    }

    /**
     *  Returns the remote access indicator.
     *
     *  @return the remote access indicator, or NULL if not set.
     */
    public static final Boolean isRemoteAccess () {
        return s_remoteAccess;
    }

    /**
     *  Returns the remote access prevention indicator.
     *
     *  @return a boolean indicating whether or not remote access shall be
     *          prevented.
     */
    public static final boolean isRemoteAccessPrevented () {
        // Prevention is the default; only an explicit TRUE turns it off, so a null indicator
        // counts as prevented.
        boolean result = true;

        if (Boolean.TRUE.equals(isRemoteAccess())) {
            //  Remote access is not prevented.
            result = false;
        }

        return result;
    }

    /**
     *  Retrieves the security password.
     *
     *  @return the security password, or NULL if not set.
     */
    public static final LxSecurityKey getPassword () {
        return s_password;
    }

    /**
     *  Returns the installation configuration file name.
     *
     *  @return the installation configuration file name.
     */
    public static final String getInstallCfgFile () {
        return s_installCfgFile;
    }

    /**
     *  Returns the resources from the installation configuration file.
     *
     *  @return the configuration resource object, or NULL if it hasn't been
     *          set
     */
    public static final LxResources getInstallCfgRes () {
        return s_installCfgRes;
    }

    /**
     *  Returns the configuration file name.
     *
     *  @return the configuration file name.
     */
    public static final String getCfgFile () {
        return s_cfgFile;
    }

    /**
     *  Returns the distribution configuration file path and name.
     *
     *  @return the configuration file name.
     */
    public static final String getDistCfgFile () {
        // The distribution path and file name are joined with no null check, so unset values show
        // up as the text "null" in the result.
        return (s_distPath + LxSystem.FILE_SEPARATOR + s_cfgFile);
    }

    /**
     *  Returns the SVC Control object.
     *
     *  @return the SVC Control object, or NULL if it hasn't been set.
     */
    public static final LxBaseSvcCtrl getSvcCtrl () {
        return s_svcCtrl;
    }

    /**
     *  Returns the execution environment type, e.g. client, windows, ...
     *
     *  @return the type of environment that Lx is being installed on.
     */
    public static final String getInstallType () {
        return s_installType;
    }

    /**
     *  Returns the system type, e.g. standalone, distributed, ...
     *
     *  @return the system type.
     */
    public static final String getSystemType () {
        return s_systemType;
    }

    /**
     *  Returns the platform-specific installation class object.
     *
     *  @return the platform-specific installation class object.
     */
    public static final LxBasePlatformInstall getInstallPlatform () {
        return s_installPlatform;
    }

    /**
     *  Returns the log file specification.
     *
     *  @return the name and complete path specification of the log file.
     */
    public static final String getLogFilespec () {
        return s_logFilespec;
    }

    /**
     *  Returns the log filename with NO path information.
     *
     *  @return the log filename with NO path information, or NULL if the
     *          log filespec hasn't been set up.
     */
    public static final String getLogFilename () {
        // A null filespec is checked here so that File is never built from null.
        if (s_logFilespec == null) {
            return null;
        }

        // Eliminate the path information from the log file specification.
        return new File(s_logFilespec).getName();
    }

    /**
     *  Returns the install's major version number.
     *
     *  @return the install's major version number.
     */
    public static final int getMajorVersion () {
        return s_majorVer;
    }

    /**
     *  Returns the install's minor version number.
     *
     *  @return the install's minor version number.
     */
    public static final int getMinorVersion () {
        return s_minorVer;
    }

    /**
     *  Returns the install's build number.
     *
     *  @return the install's build number.
     */
    public static final int getBuildNumber () {
        return s_buildNumber;
    }

    /**
     *  Returns the full dotted decimal version.
     *
     *  @return the full dotted decimal version.
     */
    public static final String getVersion () {
        return s_version;
    }

    /**
     *  Returns the directory name where the configuration file will
     *  be preserved on an upgrade.
     *
     *  @return the String containing the name of the directory.
     */
    public static final String getPreserveDir() {
        return s_preserveDir;
    }

    /**
     *  Returns the list of Lx configuration files.
     *
     *  @return a String[] of config file names.
     */
    public static final String[] getConfigFileList() {
        // The list is built once and cached; later changes to the install configuration resources
        // are not picked up.
        if (s_configFileList == null) {
            // Reads the "cfgs.files" property, which matches the CFG_GROUP prefix. Fails with
            // NullPointerException if the install configuration resources have not been set yet.
            String s_lxCfgFiles = getInstallCfgRes().getProperty("cfgs.files");

            if (s_lxCfgFiles == null) {
                LxInstallLog.log("UNABLE TO GET LIST OF CONFIGURATION FILES!");
                // Nothing is cached on this path, so each later call tries the lookup again.
                return null;
            }

            Vector configFiles = LxStringUtility.toVector(s_lxCfgFiles);
            // Passes the String class so that the resulting array is typed String[]; the field
            // caches it after the first lookup.
            s_configFileList = (String[]) LxCollectionUtility.toArray(
                (stringClass == null ? (stringClass = forClassName("java.lang.String")) : stringClass),
                configFiles);
        }

        return s_configFileList;
    }

    /**
     *  Checks to see if the given set of Lx configuration files exist
     *  in the given target directory.
     *
     *  @param targetDir the target configuration directory.
     *
     *  @return a boolean indicating whether or not all configuration
     *          files exist.
     *  @see Boolean
     */
    public static boolean configFilesExist (String targetDir) {
        boolean result = true;

        // A null result, which means the property is missing, makes the loop below throw
        // NullPointerException.
        String[] configFiles = getConfigFileList();

        for (int i=0; i < configFiles.length; i++) {
            String testFile =
                targetDir
                + LxSystem.FILE_SEPARATOR
                + configFiles[i];

            // Every file is checked and logged, rather than stopping at the first missing one, so
            // the log lists all missing files.
            if (! getInstallPlatform().fileExists(testFile)) {
                result = false;
                LxInstallLog.log("Missing configuration file: " + testFile);
            }
        }

        return result;
    }

    /**
     *  Loads a new Lx installation configuration.
     */
    public static void loadNewConf () {
        String defLclPath;

        //  Set the "use Configuration" indicators.
        setUseExistingCfg(false);
        setUseSiteCfg(false);

        //  Get the instance of the platform installation.
        LxBasePlatformInstall installObj = getInstallPlatform();

        //  Get the default installation directory.
        defLclPath = installObj.getDefInstallDir();

        //  Set the installation local path and the fully qualified
        //  installation path.
        setInstallLclPath(defLclPath);
        // The local path is set first and then fully qualified, so the two paths can differ.
        setInstallPath(installObj.getFullQualPathFor(defLclPath));

        //  Set the default values.
        setDeviceProps(null);
        // Default SNMP request port and community for a fresh install. The broker port and trap
        // port are not set here.
        setRequestPort(3027);
        setRequestCommunity("AlvibexEM");
        // On the exec target platform the indicator stays null, which isRemoteAccessPrevented
        // treats as prevented. Elsewhere remote access is allowed.
        setRemoteAccess(LxPlatform.isExecTargetPlatform() ? null : Boolean.TRUE);
        setPassword(null);

        //  Specify the path that is to be used to store the configuration
        //  file.
        setPreserveDir();
    }

    /**
     *  Loads the site installation configuration.
     */
    public static void loadSiteConf () {
        //  Set the "use site Configuration" indicator.
        setUseSiteCfg(true);

        //  Set the directory holding the site configuration files.
        setSiteCfgDir(LxSiteConf.getSiteCfgDir());

        //  Get the instance of the platform installation.
        LxBasePlatformInstall installObj = getInstallPlatform();

        //  Get the installation path of the site configuration.
        String defLclPath = LxSiteConf.getInstallPath();

        //  Set the installation local path and the fully qualified
        //  installation path.
        setInstallLclPath(defLclPath);
        // The site path is qualified the same way a new install path is.
        setInstallPath(installObj.getFullQualPathFor(defLclPath));

        //  Set the site configuration values.
        setDeviceProps(null);
        // Unlike loadNewConf, the ports, community and remote access keep whatever values they had
        // before.
        setPassword(null);

        //  Specify the path that is to be used to store the configuration
        //  file.
        setPreserveDir();
    }

    /**
     *  Loads the upgrade configuration.
     */
    public static void loadUpgradeConf () {
        LxBaseUpgrade upgradeObj = getUpgradeObj();

        // A missing upgrade object and a load error are handled the same way: the defaults for a
        // new install are used.
        if (upgradeObj == null || upgradeObj.getCfgLoadError()) {
            //  Old Lx config could not be loaded so load the defaults.
            LxInstallLog.log("A configuration load error occurred. " +
                             "Using the default installation settings.");
            // Falling back also clears the use-existing flag that loadNewConf resets.
            loadNewConf();
        }
        else {
            //  Set the "use Configuration" indicators.
            setUseExistingCfg(true);
            // The installation path must be set before setPreserveDir below, which builds on it.
            setUseSiteCfg(false);

            //  Set the installation directory value.
            setInstallPath(upgradeObj.getInstallPath());

            //  Set the installation local path, falling back to the
            //  installation path.
            String defLclPath;
            // Upgrade data from an older layout may have no local path, so the full install path
            // is used in its place.
            if (upgradeObj.getInstallLclPath() != null) {
                defLclPath = upgradeObj.getInstallLclPath();
            }
            else {
                defLclPath = upgradeObj.getInstallPath();
            }
            setInstallLclPath(defLclPath);

            //  Set the startup configuration values.
            setDeviceProps(upgradeObj.getDeviceProps());
            setRequestPort(upgradeObj.getRequestPort());
            setRequestCommunity(upgradeObj.getRequestCommunity());
            // The previous broker port is not carried over; the fixed default is always used.
            setBrokerPort(DEF_BROKER_PORT);
            setTrapPort(upgradeObj.getTrapPort());
            // Remote access and the password are reset on every upgrade rather than taken from the
            // previous installation.
            setRemoteAccess(LxPlatform.isExecTargetPlatform() ? null : Boolean.TRUE);
            setPassword(null);

            //  Specify the path that is to be used to store the configuration
            //  file.
            setPreserveDir();
        }
    }
    //
    // Public methods end.
    //
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // Protected class definition section.
    ///////////////////////////////////////////////////////////////////////////

    //
    // Protected methods begin.
    //
    /**
     *  Stores the host name of the host machine for this execution.
     *
     *  @param hostName the String containing the host name.
     */
    protected static void setHostName (String hostName) {
        s_hostName = hostName;
    }

    /**
     *  Stores the Lx destination installation Path.
     *
     *  @param path the String containing the install path.
     */
    protected static void setInstallPath (String path) {
        s_installPath = path;
    }

    /**
     *  Stores the local Lx destination installation Path.  This may be
     *  different from the install path.
     *
     *  @param path the String containing the local install path.
     */
    protected static void setInstallLclPath (String path) {
        s_installLclPath = path;
    }

    /**
     *  Stores the Lx setup distribution Path.
     *
     *  @param path the String containing the distribution path.
     */
    protected static void setDistPath (String path) {
        s_distPath = path;
    }

    /**
     *  Sets whether or not installation is an upgrade.
     *
     *  @param isUpgrade the indicator as to whether an upgrade has been
     *                   detected.
     */
    protected static void setUpgrade (boolean isUpgrade) {
        s_upgrade = isUpgrade;
    }

    /**
     *  Stores the upgrade object.  If this object is set, it represents a
     *  valid upgrade run.  The calling routine should check to see if this
     *  object is NULL.
     *
     *  @param upgrade the upgrade object handle.
     */
    protected static void setUpgradeObj (LxBaseUpgrade upgrade) {
        s_upgradeObj = upgrade;
    }

    /**
     *  Sets whether or not to use existing Lx configuration values from a
     *  previous install.
     *
     *  @param useExistingCfg use existing config flag.
     */
    protected static void setUseExistingCfg (boolean useExistingCfg) {
        s_useExistingCfg = useExistingCfg;
    }

    /**
     *  Sets whether or not to use site configuration values.
     *
     *  @param useSiteCfg use site config flag.
     */
    protected static void setUseSiteCfg (boolean useSiteCfg) {
        s_useSiteCfg = useSiteCfg;
    }

    /**
     *  Sets the directory of the distribution utility files used to load a
     *  site configuration.
     *
     *  @param idleDir the site configuration directory.
     */
    protected static void setSiteCfgDir (String idleDir) {
        s_siteCfgDir = idleDir;
    }

    /**
     *  Sets the device configuration properties.
     *
     *  @param deviceProps the device configuration properties.
     */
    protected static void setDeviceProps (LxDeviceProps deviceProps) {
        LxInstallConf.s_devProps = deviceProps;
    }

    /**
     *  Sets the local snmp agent request port.
     *
     *  @param port the local snmp agent request port.
     */
    protected static void setRequestPort (int port) {
        LxInstallConf.s_requestPort = port;
    }

    /**
     *  Sets the snmp community for the local snmp agent.
     *
     *  @param community the snmp community for the local snmp agent.
     */
    protected static void setRequestCommunity (String community) {
        LxInstallConf.s_requestCommunity = community;
    }

    /**
     *  Sets the executor's broker port.
     *
     *  @param port the executor's broker port.
     */
    protected static void setBrokerPort (int port) {
        LxInstallConf.s_brokerPort = port;
    }

    /**
     *  Sets the snmp agent trap port.
     *
     *  @param port the snmp agent trap port.
     */
    protected static void setTrapPort (int port) {
        LxInstallConf.s_trapPort = port;
    }

    /**
     *  Sets the remote access indicator.
     *
     *  @param remoteAccess the remote access indicator.
     */
    public static final void setRemoteAccess (Boolean remoteAccess) {
        LxInstallConf.s_remoteAccess = remoteAccess;
    }

    /**
     *  Sets the security password.
     *
     *  @param password the security password.
     */
    protected static void setPassword (LxSecurityKey password) {
        LxInstallConf.s_password = password;
    }

    /**
     *  Sets the installation configuration file specification.
     *
     *  @param installCfgFile the installation configuration file name.
     */
    protected static void setInstallCfgFile (String installCfgFile) {
        // Eliminate possible file specification prefix.
        int startIndex = 0;
        // Strips a leading "./"-style prefix along with everything before it. For example,
        // "./install.cfg" becomes "install.cfg". The 2 skips the dot and the one-character
        // separator.
        int sepIndex   = installCfgFile.indexOf("." + LxSystem.FILE_SEPARATOR);
        if (sepIndex != -1) {
            // This assumes FILE_SEPARATOR is one character long.
            startIndex = sepIndex + 2;
        }

        //  Set the full configuration file specification.
        LxInstallConf.s_installCfgFile = s_distPath
                       + LxSystem.FILE_SEPARATOR
                       + installCfgFile.substring(startIndex, installCfgFile.length());
    }

    /**
     *  Sets the installation configuration resource object.
     *
     *  @param installCfgRes the installation configuration resource.
     */
    protected static void setInstallCfgRes (LxResources installCfgRes) {
        LxInstallConf.s_installCfgRes = installCfgRes;
    }

    /**
     *  Sets the configuration file name.
     *
     *  @param cfgFile the configuration file name.
     */
    protected static void setCfgFile (String cfgFile) {
        LxInstallConf.s_cfgFile = cfgFile;
    }

    /**
     *  Sets the SVC Control object.
     *
     *  @param svcCtrl the SVC Control object.
     */
    protected static void setSvcCtrl (LxBaseSvcCtrl svcCtrl) {
        LxInstallConf.s_svcCtrl = svcCtrl;
    }

    /**
     *  Sets the type of environment that Lx is being installed on.
     *
     *  @param installType the environment type, e.g. client, windows, ...
     */
    protected static void setInstallType (String installType) {
        LxInstallConf.s_installType = installType;
    }

    /**
     *  Sets the Lx system type, e.g. standalone, distributed, ...
     *
     *  @param systemType the Lx system type.
     */
    protected static void setSystemType (String systemType) {
        LxInstallConf.s_systemType = systemType;
    }

    /**
     *  Sets the platform-specific installation class.
     *
     *  @param installObj the platform-specific installation class.
     */
    protected static void setInstallPlatform (LxBasePlatformInstall installObj) {
        LxInstallConf.s_installPlatform = installObj;
    }

    /**
     *  Sets the log file specification.
     *
     *  @param logFilespec the log file specification.
     */
    protected static void setLogFilespec (String logFilespec) {
        LxInstallConf.s_logFilespec = logFilespec;
    }

    /**
     *  Sets the install's major version number.
     *
     *  @param majorVer the major version number.
     */
    protected static void setMajorVersion (int majorVer) {
        LxInstallConf.s_majorVer = majorVer;
    }

    /**
     *  Sets the install's minor version number.
     *
     *  @param minorVer the minor version number.
     */
    protected static void setMinorVersion (int minorVer) {
        LxInstallConf.s_minorVer = minorVer;
    }

    /**
     *  Sets the install's build number.
     *
     *  @param build the build number.
     */
    protected static void setBuildNumber (int build) {
        LxInstallConf.s_buildNumber = build;
    }

    /**
     *  Sets the install's version.
     *
     *  @param version the full version in dotted decimal form.
     */
    protected static void setVersion (String version) {
        LxInstallConf.s_version = version;
        // Assumes parseVersion returns at least three parts: major, minor and build.
        int[] dvs = LxPlatform.parseVersion(version);
        setMajorVersion(dvs[0]);
        setMinorVersion(dvs[1]);
        setBuildNumber(dvs[2]);
    }

    /**
     *  Constructs the directory path where the configuration files will
     *  be saved.  On an upgrade the directory name includes the major and
     *  minor version of the upgraded installation; otherwise it is "old"
     *  under the install path.
     */
    protected static void setPreserveDir() {
        // This relies on the upgrade flag and the upgrade object agreeing. If the flag is set
        // while the object is null, this throws NullPointerException.
        if (isUpgrade()) {
            // For example, an upgrade from 5.2 produces <installPath>/old_5_2.
            s_preserveDir = getInstallPath()
                + LxSystem.FILE_SEPARATOR
                + "old_"
                + Integer.toString(getUpgradeObj().getMajorVersion())
                + "_"
                + Integer.toString(getUpgradeObj().getMinorVersion());
        }
        else {
            // Call this only after the installation path is set; otherwise the directory starts
            // with "null".
            s_preserveDir = getInstallPath()
                + LxSystem.FILE_SEPARATOR
                + "old";
        }
    }
    //
    // Protected methods end.
    //
    ///////////////////////////////////////////////////////////////////////////
    //  Protected class definition end.
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // Private class definition section.
    ///////////////////////////////////////////////////////////////////////////

    //
    //  Private data.
    //
    private static String s_preserveDir;

    private static String s_hostName;
    private static String s_installPath;
    private static String s_installLclPath;
    private static String s_distPath;
    private static boolean s_upgrade;
    private static LxBaseUpgrade s_upgradeObj;
    private static boolean s_useExistingCfg;
    private static boolean s_useSiteCfg;
    private static String s_siteCfgDir;

    //  Configuration values.
    private static LxDeviceProps s_devProps;
    private static int s_requestPort;
    private static String s_requestCommunity;
    private static int s_brokerPort;
    private static int s_trapPort;
    private static Boolean s_remoteAccess;
    private static LxSecurityKey s_password;
    private static String s_installCfgFile;
    private static LxResources s_installCfgRes;
    private static String s_cfgFile;
    private static LxBaseSvcCtrl s_svcCtrl;

    //  Installation type values.
    private static String s_installType;
    private static String s_systemType;

    //  Installation platform specific encapsulation.
    private static LxBasePlatformInstall s_installPlatform;

    //  Log and version values.
    private static String s_logFilespec;
    private static String s_version;
    private static int s_majorVer;
    private static int s_minorVer;
    private static int s_buildNumber;

    //  Cached list of Lx configuration file names.
    public static String[] s_configFileList = null;

    /**
     * Filled in lazily by getConfigFileList.
     */
    static Class stringClass;

    //
    //  Private data end.
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // Static method section.
    ///////////////////////////////////////////////////////////////////////////

    static Class forClassName(String name) {
      try {
        return Class.forName(name);
      } catch (ClassNotFoundException e) {
        // A missing core class is reported as a linkage error, so callers do not have to handle
        // the checked exception.
        throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
