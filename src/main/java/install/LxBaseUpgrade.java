/*
 * Holds the settings of a product installation found on the host, for use while upgrading it. The
 * setters are protected, so only subclasses and classes in this package can write the fields; the
 * getters are public. LxBaseUnixPlatformInstall.detectExistingInstallation sets the version,
 * service controller and install path, then calls the subclass's load. setVersion is the one
 * setter that fills several fields at once.
 */
package install;

import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.device.snmp.LxSnmpEntity;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl;

/**
 *Abstract base class for upgrades.  Holds the settings read from an
 *existing installation of the product.
 */
public abstract class LxBaseUpgrade {

   protected boolean m_loaded = false;
   // Properties including:  version, application properties, device properties, SNMP properties
   private String m_installPath;
   private String m_installLclPath;
   private String m_version;     // version read from an existing installation
   /**
    * Kept in step with m_version by setVersion, but the separate setters can change these three
    * without touching m_version.
    */
   private int m_majorVer;       // major version number for comparison purposes
   private int m_minorVer;       // minor version number for comparison purposes
   private int m_buildNumber;    // build number for comparison purposes
   private LxDeviceProps m_devProps;
   private int m_pollRate;
   private int m_requestPort;
   private String m_requestCommunity;
   private int m_trapPort;
   private String m_trapCommunity;
   /**
    * getTargetClients returns this same array reference, so a caller's changes to its elements
    * show up here.
    */
   private LxSnmpEntity[] m_targetClients;
   private String m_userLogfile;
   private boolean m_cfgLoadError;
   private LxBaseSvcCtrl m_svcCtrl;
   /**
    * Static, so one flag is shared by every instance of every subclass.
    */
   protected static boolean s_urlStreamHandlerFactoryInstalled = false;

   // Methods that should be implemented by derived class
   public abstract boolean load();

   public abstract boolean deleteExistingInstallation();

   public String getInstallPath() {
      return m_installPath;
   }

   /**
    * Returns m_installLclPath, the value given to setInstallLclPath.
    */
   public String getInstallLclPath() {
      return m_installLclPath;
   }

   public String getVersion() {
      return m_version;
   }

   /**
    * LxBaseUnixPlatformInstall.deleteExistingInstallation removes older scripts only when this
    * equals 1.
    */
   public int getMajorVersion() {
      return m_majorVer;
   }

   public int getMinorVersion() {
      return m_minorVer;
   }

   public int getBuildNumber() {
      return m_buildNumber;
   }

   public final LxDeviceProps getDeviceProps() {
      return m_devProps;
   }

   public int getPollRate() {
      return m_pollRate;
   }

   public int getRequestPort() {
      return m_requestPort;
   }

   public String getRequestCommunity() {
      return m_requestCommunity;
   }

   public int getTrapPort() {
      return m_trapPort;
   }

   public String getTrapCommunity() {
      return m_trapCommunity;
   }

   public LxSnmpEntity[] getTargetClients() {
      return m_targetClients;
   }

   protected String getUserLogfile() {
      return m_userLogfile;
   }

   public final boolean getCfgLoadError() {
      return m_cfgLoadError;
   }

   public final LxBaseSvcCtrl getSvcCtrl() {
      return m_svcCtrl;
   }

   /**
    * detectExistingInstallation passes either the directory read from the service script or the
    * default install directory.
    */
   protected void setInstallPath(String installPath) {
      m_installPath = installPath;
   }

   protected void setInstallLclPath(String installLclPath) {
      m_installLclPath = installLclPath;
   }

   protected void setVersion(String version) {
      m_version = version;
      // Reads indices 0 to 2 of the parsed array, so parseVersion must return at least three
      // elements. For example, a result of {2, 1, 5} gives major 2, minor 1 and build 5.
      // detectExistingInstallation rejects "?.?.?" before it calls this method.
      int[] versionParsed = LxPlatform.parseVersion(m_version);
      setMajorVersion(versionParsed[0]);
      setMinorVersion(versionParsed[1]);
      setBuildNumber(versionParsed[2]);
   }

   protected void setMajorVersion(int majorVer) {
      m_majorVer = majorVer;
   }

   protected void setMinorVersion(int minorVer) {
      m_minorVer = minorVer;
   }

   protected void setBuildNumber(int buildNumber) {
      m_buildNumber = buildNumber;
   }

   protected void setDeviceProps(LxDeviceProps devProps) {
      m_devProps = devProps;
   }

   protected void setPollRate(int pollRate) {
      m_pollRate = pollRate;
   }

   protected void setRequestPort(int requestPort) {
      m_requestPort = requestPort;
   }

   protected void setRequestCommunity(String requestCommunity) {
      m_requestCommunity = requestCommunity;
   }

   protected void setTrapPort(int trapPort) {
      m_trapPort = trapPort;
   }

   protected void setTrapCommunity(String trapCommunity) {
      m_trapCommunity = trapCommunity;
   }

   protected void setTargetClients(LxSnmpEntity[] targetClients) {
      m_targetClients = targetClients;
   }

   protected void setUserLogfile(String logfile) {
      m_userLogfile = logfile;
   }

   protected void setCfgLoadError(boolean cfgLoadError) {
      m_cfgLoadError = cfgLoadError;
   }

   /**
    * May be null, because detectExistingInstallation clears the controller after an
    * LxServiceException and still passes it here.
    */
   protected void setSvcCtrl(LxBaseSvcCtrl svcCtrl) {
      m_svcCtrl = svcCtrl;
   }
}
