package install;

/**
 * Holds keys and names used by the install program.
 */
public class LxInstallKeys
{
    /**
     * Key for storing install directory
     */
    public static final String INSTALL_DIR = "InstallDir";

    /**
     * Key for storing install platform
     */
    public static final String INSTALL_PLATFORM = "InstallPlatform";
    
    /**
     * Key for storing installed version
     */
    public static final String INSTALLED_VERSION = "InstalledVersion";

    /**
     * Key for storing system type
     */
    public static final String SYSTEM_TYPE = "SystemType";

    /**
     * Key for storing system type as "monitor"
     */
    public static final String MONITOR = "monitor";

    /**
     * Key for storing system type as "client"
     */
    public static final String CLIENT = "client";

    /**
     * Key for storing the name of the user's log file.
     */
    public static final String USER_LOGFILE_NAME = "user.log";

    /**
     * Key for storing the name of the user's action file.
     */
    public static final String ACTION_LOGFILE_NAME = "action.log";

    /**
     * Key for storing the name of the server for the client.
     */
    public static final String SERVER_NAME_KEY = "serverName";
}
