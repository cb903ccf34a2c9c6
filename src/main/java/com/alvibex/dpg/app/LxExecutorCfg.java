/*
 * Keeps a process-wide static cache of settings read from one configuration file: the web-browser
 * choice, the remote-access flag with its security key, and the headless-server flag.
 * setConfigFile must be called before any other method, because every read asserts that the file
 * is set. Getters compare the file's current modification time with the one recorded at the last
 * successful read and reload all settings when they differ. The save methods write through
 * LxResources and then reload, so the cache follows what is on disk rather than the values passed
 * in.
 */
package com.alvibex.dpg.app;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxPlugInState;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.security.LxSecurityKey;
import com.alvibex.dpg.storedInfo.LxResources;

public class LxExecutorCfg
{
    //**********************************************************************************
    // other public symbols
    //**********************************************************************************

    public static final String USE_DEFAULT_BROWSER_KEY = "useDefaultBrowser";
    /**
     * The three web-browser keys are stored through getWebBrowserCfgKey and may carry a computer
     * name; the remote-access, password and headless keys are stored with only a trailing '|'.
     */
    public static final String WEB_BROWSER_KEY      	= "webBrowser";
    public static final String WEB_BROWSER_ARGS_KEY 	= "webBrowserArgs";
    public static final String REMOTE_ACCESS_KEY    	= "remoteAccess";
    public static final String PASSWORD_KEY         	= "secret";
    public static final String HEADLESS_KEY         	= "headlessServer";

    //**********************************************************************************
    // constructor
    //**********************************************************************************

    private LxExecutorCfg(){}   // to prevent direct instantiation

    //**********************************************************************************
    // public methods
    //**********************************************************************************

    public static void setConfigFile (String filePath)
        throws java.io.FileNotFoundException
    {
        setConfigFile(new java.io.File(filePath));
    }

    public static void setConfigFile (java.io.File configFile)
        throws java.io.FileNotFoundException
    {
        // The file is recorded before the existence check, so after a FileNotFoundException
        // getConfigFile still returns it and later reads still use it.
        s_cfgFile = configFile;
        if (!s_cfgFile.exists())
        {
            throw new java.io.FileNotFoundException(
            	"Unable to locate " + s_cfgFile.getAbsolutePath() + " configuration file.");
        }
    }

    public static java.io.File getConfigFile (){return (s_cfgFile);}

    public static boolean isUseDefaultBrowser()
    {
        // The recorded timestamp starts at 0, so for an existing file the first call sees a
        // difference and loads; a boolean has no null state to test as the string getters do.
        if (isCfgFileModified())
        	load();
        return (s_useDefWebBrowser);
    }

    public static String getWebBrowser()
    {
        // The null test forces a load before the first successful read even if the timestamps
        // happen to match.
        if ((s_webBrowser == null) || isCfgFileModified())
            load();
        return (s_webBrowser);
    }

    public static String getWebBrowserArgs()
    {
        if ((s_webBrowserArgs == null) || isCfgFileModified())
            load();
        return (s_webBrowserArgs);
    }

    static public boolean saveWebBrowserConfig
        (boolean useDefaultBrowser, String webBrowser, String webBrowserArgs)
    {
        boolean rc = false;
        LxResources cfgResources = getConfigFileResources();
        if (cfgResources != null)
        {
            // Boolean.toString yields "true" or "false", which getWebBrowserConfig reads back with
            // new Boolean(value).
            cfgResources.put(getWebBrowserCfgKey(USE_DEFAULT_BROWSER_KEY), new Boolean(useDefaultBrowser).toString());
            cfgResources.put(getWebBrowserCfgKey(WEB_BROWSER_KEY), webBrowser);
            cfgResources.put(getWebBrowserCfgKey(WEB_BROWSER_ARGS_KEY), webBrowserArgs);
            rc = saveConfigFileResources(cfgResources, new String("Updated web browser settings"));
            // The reload runs even when saving failed, so the cached values revert to the file's
            // contents instead of keeping the unsaved arguments.
            load();     // update global state to match file
        }
        return (rc);
    }

    public static boolean isRemoteAccess()
    {
        if (isCfgFileModified())
        {
        	load();
        }
        return (s_remoteAccess);
    }

    public static boolean isRemoteAccessPrevented()
    {
        return (!isRemoteAccess());
    }

    public static LxSecurityKey getLocalSecurityKey()
    {
        // The key stays null until a load stores one, so while the file's key string is rejected
        // this getter reloads on every call.
        if ((s_lclSecurityKey == null) || isCfgFileModified())
        	load();
        return (s_lclSecurityKey);
    }

    /**
     * Enable/disable remote access to this <tt>server</tt>. The  
     * caller should verify proper authorization, if any, prior to
     * invoking this method.
     * @param enable  <tt>true</tt> if the server should allow remote
     * access. 
     * @param secretKey  also known as the "control password", which must
     * be provided by a remote client in order to access the server.
     */
    public static boolean saveRemoteAccessConfig
        (boolean enable,  LxSecurityKey secretKey)
    {
        boolean rc = false;
        LxResources cfgResources = getConfigFileResources();
        if (cfgResources != null) 
        {
            cfgResources.put(REMOTE_ACCESS_KEY + '|', new Boolean(enable).toString());
            // With a null key the stored password entry is left as it is, and only the flag
            // changes.
            if (secretKey != null)
            {
                cfgResources.put(PASSWORD_KEY + '|', secretKey.toPersistableString());
            }    
            rc = saveConfigFileResources
                (cfgResources, "Updated remote-access settings");
            load();     // update global state to match file
        }
        return (rc);
    }

	public static boolean isHeadlessServer()
	{
		if (isCfgFileModified())
		{
			load();	
		}
		return s_headlessServer;
	}
	
	public static boolean saveHeadlessConfig(boolean enable)
	{
		boolean rc = false;
		LxResources cfgResources = getConfigFileResources();
		
		if (cfgResources != null) 
		{
			// The value is saved on any platform, but on target platform 6 getHeadlessServerConfig
			// still forces the loaded flag to true.
			cfgResources.put(HEADLESS_KEY + '|', new Boolean (enable).toString());
			rc = saveConfigFileResources(cfgResources, "Updated headless-server setting");
			load();	// update global state to match file
		}
		
		return rc;
	}


    //**********************************************************************************
    // private methods
    //**********************************************************************************

    private static void load()
    {
        // If the file cannot be read this is null, and the cached values are kept.
        LxResources cfgResources = getConfigFileResources();
        // getConfigFileResources records the timestamp only after a successful read, so a failed
        // read leaves the file marked modified and the next getter tries again.
        if (cfgResources == null)
            return;

        // Each extractor overwrites only its own statics, so their order does not matter.
        getRemoteAccessConfig(cfgResources);
        getWebBrowserConfig(cfgResources);
        getHeadlessServerConfig(cfgResources);
    }

    private static LxResources getConfigFileResources()
    {
        // Guards the precondition that setConfigFile ran first; without it getAbsolutePath would
        // fail on null.
        LxDebug.ASSERT(s_cfgFile != null);
        LxResources rc = null;
        String filePath = s_cfgFile.getAbsolutePath();
        try
        {
            rc = new LxResources (filePath);
            // The timestamp is taken only after LxResources has read the file, so
            // isCfgFileModified reports unchanged only for a version that was actually loaded.
            s_cfgFileLastModifiedDate = s_cfgFile.lastModified();
        }
        catch (java.io.IOException e)
        {
            String annotation = "ERROR opening " + filePath;
            // Before the log plug-in reaches STARTED, errors go to the last-chance logger, so they
            // are still recorded when normal logging is not running.
            if (LxLogMgr.getPlugIn().getPlugInState() == LxPlugInState.STARTED)
                LxLogMgr.logError(annotation, "LxExecutorCfg.getConfigFileResources", null, e);
            else
                LxLogMgr.lastChanceLogger(annotation, e);
        }
        return (rc);
    }

    private static boolean saveConfigFileResources (LxResources cfgResources, String comment)
    {
        boolean rc = false;

         try
         {
             // Saving rewrites the file and changes its timestamp; the load that each of the three
             // save methods runs next rereads it and records the new time.
             cfgResources.save(comment);
             LxLogMgr.log(comment, "LxExecutorCfg.saveConfigFileResources");
             rc = true;
         }
         catch (java.io.IOException e)
         {
             String annotation = "ERROR updating " + cfgResources.getFile() + " with '" + comment + "'.";
             if (LxLogMgr.getPlugIn().getPlugInState() == LxPlugInState.STARTED)
                 LxLogMgr.logError(annotation, "LxExecutorCfg.saveConfigFileResources", null, e);
             else
                 LxLogMgr.lastChanceLogger(annotation, e);
         }
         return (rc);
    }

    private static boolean isCfgFileModified()
    {
        LxDebug.ASSERT(s_cfgFile != null);
        // Any difference, earlier or later, counts as modified, so a file replaced by an older
        // copy is also reloaded.
        return (s_cfgFileLastModifiedDate != s_cfgFile.lastModified());
    }

    /**
     * Extract web-browser values from <tt>cfgResources</tt> and
     * place them into global state.
     */
    private static void getWebBrowserConfig (LxResources cfgResources)
    {
        String keyAlias = USE_DEFAULT_BROWSER_KEY;
        String key = getWebBrowserCfgKey(keyAlias);
        String value = cfgResources.getProperty(key);
        if (value == null)    // prepare for first-time run
        {           
        	// This applies only when the file has no entry yet: the default browser is turned on
        	// when the exec platform group is -2 and off otherwise.
        	if (LxPlatform.getExecPlatformGroup() == -2)
            {
                value = Boolean.TRUE.toString();       
            }
            else
            {                
                value = Boolean.FALSE.toString();       
            }    
        }
        // new Boolean(String) is true only for "true" with case ignored; any other stored text
        // reads as false.
        s_useDefWebBrowser = new Boolean(value);

        keyAlias = WEB_BROWSER_KEY;
        key = getWebBrowserCfgKey(keyAlias);
        // A missing browser path or argument list loads as an empty string.
        value = cfgResources.getProperty(key, "");
        s_webBrowser = value;

        keyAlias = WEB_BROWSER_ARGS_KEY;
        key = getWebBrowserCfgKey(keyAlias);
        value = cfgResources.getProperty(key, "");
        s_webBrowserArgs = value;

    }  // end of 'getWebBrowserConfig' method

    /**
     * Builds the resource key for a web-browser setting; off the target
     * platform the key also carries the local computer name.
     */
    private static String getWebBrowserCfgKey (String resourceKeyBase)
    {
        String cfgKey;

        // Example: on the target platform the key is "webBrowser|"; elsewhere, on a computer named
        // ws1, it is "webBrowser.ws1|", so each computer name gets its own browser entries.
        if (LxPlatform.isExecTargetPlatform())
        {
        	cfgKey = new StringBuffer(resourceKeyBase).append('|').toString();	
        }
        else
        {
            String computerName = LxInetAddress.getLocalComputerName();
            cfgKey = (new StringBuffer(resourceKeyBase).append('.')).append(computerName).append('|').toString();
        }
        return (cfgKey);

    }  // end of 'getWebBrowserCfgKey' method

    /**
     * Extract remote-access value from <tt>cfgResources</tt> and
     * place it into global state.
     */
    private static void getRemoteAccessConfig (LxResources cfgResources)
    {
        String key = REMOTE_ACCESS_KEY + '|';
        // Any value other than "true" (case ignored) also disables remote access.
        String remoteAccessValue = cfgResources.getProperty(key, "false");  // default is false if Property not available
        key = PASSWORD_KEY + '|';
        String securityKeyValue = cfgResources.getProperty(key);
        if (securityKeyValue == null)
        {
            // A missing password entry is passed on as an empty string, leaving
            // fromPersistableString to accept or reject it.
            securityKeyValue = "";
        }
        // If the key string is rejected, neither the key nor the remote-access flag is updated and
        // earlier values stay, except that remote access disabled in the file is always applied.
        if (!new Boolean(remoteAccessValue).booleanValue())
            s_remoteAccess = false;
        try
        {
            s_lclSecurityKey = LxSecurityKey.fromPersistableString(securityKeyValue);
            s_remoteAccess = new Boolean(remoteAccessValue).booleanValue();
        }
        catch (com.alvibex.dpg.security.LxSecurityKeyException e)
        {
            LxLogMgr.log("Invalid security key", "LxExecutor.getRemoteAccessConfig", null, e);
        }
    }

	/**
	 * Extract the headless-server value from <tt>cfgResources</tt> and
	 * place it into global state.
	 * @param cfgResources
	 */
	private static void getHeadlessServerConfig(LxResources cfgResources)
	{
		// On target platform 6 the server is always headless, and the stored headless entry is
		// ignored.
		if (LxPlatform.getTargetPlatform() == 6)
		{
			s_headlessServer = true;
		}
		else
		{
			String key = HEADLESS_KEY + '|';
			String value = cfgResources.getProperty(key, "false");  // default is false if property not available
			s_headlessServer = new Boolean(value).booleanValue();			
		}		
	}

	//**********************************************************************************
    // variables
    //**********************************************************************************

    private static java.io.File 	s_cfgFile;
    /**
     * Modification time recorded at the last successful read; it is 0 before any read.
     */
    private static long 			s_cfgFileLastModifiedDate;
    private static boolean 			s_useDefWebBrowser;
    private static String 			s_webBrowser;
    private static String 			s_webBrowserArgs;
    private static boolean 			s_remoteAccess;
    private static LxSecurityKey 	s_lclSecurityKey;
    private static boolean 			s_headlessServer;

}
