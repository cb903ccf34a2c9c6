package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.device.snmp.LxSnmpEntity;
import com.alvibex.dpg.fnd.LxEMProperties;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.storedInfo.LxResources;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;
import com.alvibex.dpg.svcCtrl.LxServiceException;
import com.alvibex.dpg.utility.LxStringUtility;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * This class keeps track of data and methods specific to the upgrade process for version 10 only.
 */
public class LxUpgrade10 extends LxBaseUpgrade {

    public static final String EM_DEFAULT_DIR;

    public static final String EM_CFG_FILENAME;

    public static final String EM_OLD_FILENAME;

    public static final String EM_INSTALL_DIRNAME;

    public static final String EM_INSTALL_CFG_FILENAME;

    public static final String EM_USER_LOG_FILENAME;

    public static final String EM_SCRIPTS_DIRNAME;

    public static final String KEY_SYSTEM_TYPE;

    public static final String KEY_M1_HOME;

    public static final String KEY_M1_COMM_PORT;

    public static final String KEY_M1_POLL_RATE;

    public static final String KEY_M1_REQUEST_PORT;

    public static final String KEY_M1_CLIENTS;

    public static final String KEY_M1_TRAP_PORT;

    public static final String KEY_M1_UIA_COMMUNITY;

    public static final String KEY_M1_USER_LOGFILE;

    /**
     *  The pathspec to the EM's jar file, relative to the installation directory.
     */
    public static final String EMJAR = "lib" + LxSystem.FILE_SEPARATOR + "em.jar";

    /** The properties file name constant. */
    public static final String PROPERTIES_FILE = "em.properties";

    /** The main monitor service name. */
    public static final String EM_SERVICE_NAME = "EM";

    /** UIA service name. */
    public static final String UIA_SERVICE_NAME = "UIA";

    /**
     *  Feature enable string for monitor configuration
     */
    public static final String MONITOR = "monitor";

    /**
     *  Feature enable string for client configuration
     */
    public static final String CLIENT = "client";

    /** The name of the class that implements the executor. */
    public static final String EXECUTOR_CLASS_SPEC = "com.alvibex.dpg.executor.LxM1Executor";

    /**
     * The UIA service controller object.
     */
    private LxBaseSvcCtrl m_uiaSvcCtrl;

    /**
     * Instantiates a new lx upgrade10 object
     *
     * @param installPath
     *            the pathspec to the existing installation
     *
     */
    public LxUpgrade10(String installPath) {
        this();
        setInstallPath(installPath);
    }

    /** Default constructor. */
    public LxUpgrade10() {
    }

    /**
     * Loads the existing version.
     *
     * @param installPath
     *            the installation path
     *
     * @return a String object containing the existing version
     */
    public static String loadExistingVersion(String installPath) {
        int found = 0;
        String version = null;

        // The shared property set is cleared first so that a version read from an earlier path
        // cannot be reported for this one.
        LxEMProperties.unloadPropertiesInstall();
        if (LxEMProperties.loadProperties(installPath, EMJAR, PROPERTIES_FILE)) {
            version = LxEMProperties.getVersion();
            String message = "Detected existing installation version: " + version;
            LxDebug.out(message);
            LxInstallLog.log(message);
            found = 1;
        }
        // Always reload the properties of the new distribution afterwards, found or not, so later
        // code reads the new product's values and not the old installation's.
        LxEMProperties.loadProperties(LxInstallConf.getDistPath(), null, null);

        if (found == 0) {
            String message = "Unable to get version of existing installation in " + installPath;
            LxDebug.out(message);
            LxInstallLog.log(message);
        }

        // Null when no em.properties could be read from the existing installation's em.jar.
        return version;
    }

    /**
     * Loads all of the configuration information from the em.cfg file of the existing installation.
     * Also instantiates the UIA service controller.
     *
     * @return true if all required information was successfully loaded, otherwise false
     */
    public boolean load() {
        // Once set, later calls return true even if the first load failed; callers needing the
        // outcome should read the cfg load error flag recorded below.
        if (this.m_loaded) { // configuration has already been loaded, so skip
            return true;
        }

        boolean ok = true;

        // Local variables for loading values from the existing configuration
        String systemType = null;
        String m1Home = null;

        String cfgCommPort = null;
        String cfgPollRate = null;
        String cfgRequestPort = null;
        String cfgClients = null;
        String cfgTrapPort = null;
        String cfgCommunity = null;
        String cfgUserLogFile = null;

        // Other local variables to contain parsed and casted values
        int pollRate = 0;
        int requestPort = 0;
        int trapPort = 0;

        // Load the disk configuration file
        String pathSpec = this.getInstallPath() + LxSystem.FILE_SEPARATOR + EM_CFG_FILENAME;

        // Load from an actual configuration file
        if (!LxInstallConf.getInstallPlatform().fileExists(pathSpec)) {
            LxInstallLog.log("Configuration file '" + pathSpec + "' not found.");
            ok = false;
        }
        if (ok) {
            try {
                LxResources cfgResources = new LxResources(pathSpec);
                // A missing key falls back to its default here, so only an unreadable file or an
                // unparsable number triggers the full fallback below.
                systemType = cfgResources.getProperty(KEY_SYSTEM_TYPE, CLIENT);
                m1Home =
                        cfgResources.getProperty(KEY_M1_HOME, LxInstallConf.getInstallPlatform().getDefInstallDir());
                cfgCommPort = cfgResources.getProperty(KEY_M1_COMM_PORT, "");
                cfgPollRate = cfgResources.getProperty(KEY_M1_POLL_RATE, "4");
                // Missing request and trap port keys default to 161 and 162, while the full
                // fallback below uses 3027 and 3029, so the resulting ports depend on which way
                // loading failed.
                cfgRequestPort = cfgResources.getProperty(KEY_M1_REQUEST_PORT, "161");
                cfgClients = cfgResources.getProperty(KEY_M1_CLIENTS, "");
                cfgTrapPort = cfgResources.getProperty(KEY_M1_TRAP_PORT, "162");
                cfgCommunity = cfgResources.getProperty(KEY_M1_UIA_COMMUNITY, "AlvibexEM");
                cfgUserLogFile = cfgResources.getProperty(KEY_M1_USER_LOGFILE, "");
            } catch (IOException e) {
                LxInstallLog.log(e);
                ok = false;
            }
        }

        if (ok) {
            try {
                // Any one unparsable number discards every value read from the file, not just that
                // field.
                pollRate = Integer.parseInt(cfgPollRate);
                requestPort = Integer.parseInt(cfgRequestPort);
                trapPort = Integer.parseInt(cfgTrapPort);
            } catch (NumberFormatException e) {
                ok = false;
            }
        }

        // The user log file name is not reset here; after a missing file it stays null.
        if (!ok) {
            LxInstallLog.log("Error loading values from the existing installation. Continuing with defaults.");
            systemType = CLIENT;
            m1Home = LxInstallConf.getInstallPlatform().getDefInstallDir();

            cfgCommPort = "";
            pollRate = 4;
            requestPort = 3027;
            cfgClients = "";
            trapPort = 3029;
            cfgCommunity = "AlvibexEM";
        }

        // Only a monitor installation carries a local device, so the old comm port is kept only
        // for that system type.
        if (systemType.equals(MONITOR)) {
            // Set up the local device props with the existing comm port setting.
            LxDeviceProps localDeviceProps = LxDeviceProps.getDefaultPropsFor(3);
            localDeviceProps.put("commsPortalName", cfgCommPort);
            this.setDeviceProps(localDeviceProps);
        }
        this.setPollRate(pollRate);
        this.setRequestPort(requestPort);
        // The same community string serves both requests and traps, and is also given to every
        // target client.
        this.setRequestCommunity(cfgCommunity);
        this.setTrapPort(trapPort);
        this.setTrapCommunity(cfgCommunity);
        this.setTargetClients(getClientEntities(cfgClients, cfgCommunity, trapPort));
        this.setUserLogfile(cfgUserLogFile);

        // Get the service controllers
        LxBasePlatformInstall platformInstall = LxInstallConf.getInstallPlatform();
        try {
            // A failure here is recorded as a load error but the loaded values above are still
            // applied.
            this.setUiaSvcCtrl(platformInstall.createSvcCtrl(UIA_SERVICE_NAME));
        } catch (LxServiceException e) {
            LxInstallLog.log("Error instantiating UIA service controller");
            ok = false;
        }

        this.m_loaded = true; // set it to true in any case
        this.setCfgLoadError(!ok); // record the load status

        // The JVM accepts a URL stream handler factory only once and throws an Error on a second
        // call, so this flag must guard it across all upgrade objects.
        if (!s_urlStreamHandlerFactoryInstalled) {
            // Install the M1 URL stream handler factory in the JVM (only once)
            java.net.URL.setURLStreamHandlerFactory(new LxM1URLStreamHandlerFactory());
            s_urlStreamHandlerFactoryInstalled = true;
        }

        return ok;
    }

    /**
     * Deletes the existing installation, but not before preserving only those items needed for
     * generating defaults in clone mode during the new installation. The EM and UIA services are
     * stopped and deleted.
     *
     * @return true if all service processes were stopped and all services were successfully
     *         deleted, otherwise false
     *
     */
    public boolean deleteExistingInstallation() {
        LxBasePlatformInstall installPlatform = LxInstallConf.getInstallPlatform();
        String svcNm = "";

        // first stop the services
        try {
            // Services are stopped before any file is touched, so the jar is no longer held open
            // when deletion starts.
            LxBaseSvcCtrl svcCtrl = getSvcCtrl();
            if (svcCtrl.isRunning()) { // just in case it's running
                svcNm = svcCtrl.getName();
                LxInstallLog.log("Stopping " + svcNm + " service.");
                svcCtrl.stop();
            }
            svcCtrl = getUiaSvcCtrl(); // need to stop and delete the UIA service
            // The UIA controller is null if it could not be created during load.
            if ((svcCtrl != null) && svcCtrl.isRunning()) {
                svcNm = svcCtrl.getName();
                LxInstallLog.log("Stopping " + svcNm + " service.");
                svcCtrl.stop();
            }
        } catch (LxServiceException sEx) {
            String msg = MessageFormat.format(LxInstallResources.rb.getString(262),
                            svcNm);
            LxInstallLog.log(msg, sEx);
            LxInstallDialog.setMsg(msg);
            LxInstallDialog.setSeverity(222);
            return false;
        }

        // Then make sure all file locks are gone and files deleted
        String jarPath = this.getInstallPath() + LxSystem.FILE_SEPARATOR + EMJAR;
        // A failed delete of em.jar is taken as the file still being locked by a service process
        // that is exiting.
        boolean locked = true;
        if (installPlatform.fileExists(jarPath)) {
            locked = !installPlatform.deleteFile(jarPath);
        } else {
            locked = false;
        }
        int maxAttempts = 14;
        int numAttempts = 0;
        while (locked) {
            // With a limit of 14, the loop sleeps 15 times, giving 16 delete attempts over about
            // 15 seconds before giving up.
            if (numAttempts > maxAttempts) {
                String productName = LxProductResources.rb.getString(6);
                // The service name here is the last one stopped, or empty if neither service was
                // running.
                String msg =
                        MessageFormat.format(LxInstallResources.rb.getString(282),
                                        productName, svcNm);
                LxInstallLog.log(msg);
                LxInstallDialog.setMsg(msg);
                LxInstallDialog.setSeverity(222);
                return false;
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ex) {
                LxInstallLog.log("Exception thrown while waiting for service to exit.", ex);
            }
            if (installPlatform.fileExists(jarPath)) {
                locked = !installPlatform.deleteFile(jarPath);
            } else {
                locked = false;
            }
            numAttempts++;
            LxDebug.out("numAttempts = " + numAttempts);
        }

        // Preserve select files and then delete the old installation
        String preserveDir = LxInstallConf.getPreserveDir();
        String existingInstallDir = this.getInstallPath();
        // Create the preserve dir if it doesn't exist yet
        if (!installPlatform.fileExists(preserveDir)) {
            installPlatform.createDir(preserveDir);
        }

        String srcPath = existingInstallDir + LxSystem.FILE_SEPARATOR + EM_CFG_FILENAME; // now
                                                                                         // preserve
                                                                                         // the em
                                                                                         // CFG file
        String tgtPath = preserveDir + LxSystem.FILE_SEPARATOR + EM_CFG_FILENAME;
        // A failed copy is only logged; the upgrade continues without that file.
        if (installPlatform.fileExists(srcPath) && !installPlatform.copyFile(srcPath, tgtPath)) {
            LxInstallLog.log("Unable to preserve cfg file: " + srcPath + " to " + tgtPath);
        }
        // ..and delete the em.old
        srcPath = existingInstallDir + LxSystem.FILE_SEPARATOR + EM_OLD_FILENAME;
        // em.old is removed rather than preserved.
        if (installPlatform.fileExists(srcPath)) {
            installPlatform.deleteFile(srcPath);
        }
        srcPath = existingInstallDir + LxSystem.FILE_SEPARATOR + EM_INSTALL_DIRNAME
                        + LxSystem.FILE_SEPARATOR + EM_INSTALL_CFG_FILENAME;
        tgtPath = preserveDir + LxSystem.FILE_SEPARATOR + EM_INSTALL_CFG_FILENAME;
        if (installPlatform.fileExists(srcPath) && !installPlatform.copyFile(srcPath, tgtPath)) {
            LxInstallLog.log("Unable to preserve cfg file: " + srcPath + " to " + tgtPath);
        }
        srcPath = existingInstallDir + LxSystem.FILE_SEPARATOR + EM_USER_LOG_FILENAME; // preserve
                                                                                       // the event
                                                                                       // log
        tgtPath = preserveDir + LxSystem.FILE_SEPARATOR + EM_USER_LOG_FILENAME;
        // The event log and its backup are copied without checking existence or result.
        installPlatform.copyFile(srcPath, tgtPath);
        srcPath = existingInstallDir + LxSystem.FILE_SEPARATOR + "user.bak"; // and the event log
                                                                             // backup
        tgtPath = preserveDir + LxSystem.FILE_SEPARATOR + "user.bak";
        installPlatform.copyFile(srcPath, tgtPath);
        // When the new installation goes elsewhere, the old directory is left in place and only
        // its scripts are carried over; when it is the same location, the replaced files are
        // removed instead.
        if (!installPlatform.equalsFilespec(LxInstallConf.getInstallPath(), this.getInstallPath())) {
            // Preserve the scripts dir when installing somewhere other
            // than the existing location
            srcPath = existingInstallDir + LxSystem.FILE_SEPARATOR + EM_SCRIPTS_DIRNAME;
            tgtPath =
                            LxInstallConf.getInstallPath() + LxSystem.FILE_SEPARATOR
                                            + EM_SCRIPTS_DIRNAME;
            if (!installPlatform.copyDir(srcPath, tgtPath)) {
                LxInstallLog.log("Unable to preserve scripts dir: " + srcPath + " to " + tgtPath);
            }
        } else {
            // delete the files that will be replaced by the new installation
            String pathSpec = existingInstallDir + LxSystem.FILE_SEPARATOR;
            installPlatform.deleteFile(pathSpec + EM_CFG_FILENAME);
            installPlatform.deleteFile(pathSpec + "Uninstall"
                            + installPlatform.getScriptFileExt());
            installPlatform.deleteFile(pathSpec + "user.log");
            installPlatform.deleteFile(pathSpec + "user.bak");
            installPlatform.deleteDirAll(pathSpec + "bin");
            installPlatform.deleteDirAll(pathSpec + "Install");
            installPlatform.deleteDirAll(pathSpec + "lib");
            installPlatform.deleteDirAll(pathSpec + "services");
        }

        // Finally delete the services
        try {
            // Services are deleted last, after their files have been preserved and removed.
            LxBaseSvcCtrl svcCtrl = getSvcCtrl();
            if (installPlatform.isServiceConfigured(svcCtrl)) {
                svcNm = svcCtrl.getName();
                LxInstallLog.log("Deleting " + svcNm + " service.");
                installPlatform.deleteService(svcCtrl);
            }
            svcCtrl = getUiaSvcCtrl(); // need to delete the UIA service
            if (installPlatform.isServiceConfigured(svcCtrl)) {
                svcNm = svcCtrl.getName();
                LxInstallLog.log("Deleting " + svcNm + " service.");
                installPlatform.deleteService(svcCtrl);
            }
        } catch (LxServiceException sEx) {
            String msg = MessageFormat.format(LxInstallResources.rb.getString(263),
                            svcNm);
            LxInstallLog.log(msg, sEx);
            LxInstallDialog.setMsg(msg);
            LxInstallDialog.setSeverity(222);
            return false;
        }
        return true;
    }

    /**
     * Gets the value of this.m_uiaSvcCtrl
     *
     * @return the m_uiaSvcCtrl value
     */
    public LxBaseSvcCtrl getUiaSvcCtrl() {
        return this.m_uiaSvcCtrl;
    }

    /**
     * Sets the value of this.m_uiaSvcCtrl
     *
     * @param svcCtrl
     *            the service controller object to set
     */
    protected void setUiaSvcCtrl(LxBaseSvcCtrl svcCtrl) {
        this.m_uiaSvcCtrl = svcCtrl;
    }

    /**
     * Converts a String of comma-delimited target client names in to an array of LxSnmpEntity
     * objects.
     *
     * @param clientStr
     *            the comma-delimited list of target clients
     * @param community
     *            the community string to assign to each host
     * @param defaultPort
     *            the default port to use if the entry is not a URL
     *
     * @return an array of LxSnmpEntity objects, or null if there are no clients
     */
    private static LxSnmpEntity[] getClientEntities(String clientStr, String community,
                    int defaultPort) {
        // Returns null, not an empty array, when the list is null or empty.
        java.util.Vector clientVec = LxStringUtility.toVector(clientStr);
        if ((clientVec == null) || (clientVec.size() < 1)) {
            return null;
        }
        // Remove any entries from the client list that refer to this machine itself.
        clientVec.removeElement("localhost");
        clientVec.removeElement(LxHostCfgData.getComputerName());

        // Now convert the list of targets into array of LxSnmpEntity objects
        LxSnmpEntity[] dPgList = new LxSnmpEntity[clientVec.size()];
        URL uRl = null;
        String hostNm = null;
        int portNum = 0;
        for (int i = 0; i < clientVec.size(); ++i) {
            try {
                // An entry with a protocol is parsed as a URL; a bare host name has none and is
                // caught below to use the default port.
                uRl = new java.net.URL((String) clientVec.elementAt(i));
                hostNm = uRl.getHost();
                // URL.getPort returns -1 when the URL names no port; the default port is not
                // substituted in that case.
                portNum = uRl.getPort();
            } catch (MalformedURLException e) { // just accept it as sent
                hostNm = (String) clientVec.elementAt(i);
                portNum = defaultPort;
            }
            dPgList[i] = new LxSnmpEntity();
            // Every target gets the same device id.
            dPgList[i].setDeviceId("Lmd0"); // same default device id for every entity
            dPgList[i].setHostName(hostNm);
            dPgList[i].setCommunityString(community);
            dPgList[i].setTrapPort(portNum);
            // Each entity is activated as soon as it is built.
            dPgList[i].activate(true);
        }
        return dPgList;
    }

    static {

        EM_DEFAULT_DIR = "SiteNetML";
        EM_CFG_FILENAME = "em.cfg";
        EM_OLD_FILENAME = "em.old";
        EM_INSTALL_DIRNAME = "Install";
        EM_INSTALL_CFG_FILENAME = "emInstall.cfg";
        EM_USER_LOG_FILENAME = "user.log";
        EM_SCRIPTS_DIRNAME = "scripts";

        KEY_SYSTEM_TYPE = "SystemType";
        KEY_M1_HOME = "m1Home";
        KEY_M1_COMM_PORT = "localDevice.port";
        KEY_M1_POLL_RATE = "localDevice.rate";
        KEY_M1_REQUEST_PORT = "UIASnmp.requestPort";
        KEY_M1_CLIENTS = "FeatureManager.targets";
        KEY_M1_TRAP_PORT = "UIASnmp.trapSendPort";
        KEY_M1_UIA_COMMUNITY = "UIASnmp.defaultCommunity";
        KEY_M1_USER_LOGFILE = "user.fsp";
    }

}
