/*
 * Starts one named process from the command line and runs the plug-in components configured for it
 * in executor.cfg. main builds the executor through getNewExecutor, which sets the static
 * instance, the home and config directories, the URL handler factory and, off the target platform,
 * the virtual local host connection. start() then loads, initializes and starts each plug-in in
 * config order, and for the "service" process publishes monitor and service status. stop()
 * publishes monitor stopped and stops the plug-ins in reverse order, each on its own thread with
 * an 18.5 s watchdog; m_stopping keeps a second stop, from exit or the shutdown hook, from
 * repeating this. Service executors on platform 6 or platform group -3 poll in main for a stop
 * signal before stopping and exiting the VM.
 */
package com.alvibex.dpg.app;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.feature.LxConditionFeature;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.feature.LxFeaturePublisher;
import com.alvibex.dpg.fnd.LxJarPlugInMgr;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.fnd.LxiGuiPlugIn;
import com.alvibex.dpg.fnd.LxiGuiPlugInClosingListener;
import com.alvibex.dpg.fnd.LxiPlugIn;
import com.alvibex.dpg.gui.LxImageSplashScreen;
import com.alvibex.dpg.gui.proxy.LxiProxyFrameMessageBox;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.license.LxLicensedCapabilityMgr;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.log.LxLoggerId;
import com.alvibex.dpg.log.LxPrintStreamCapture;
import com.alvibex.dpg.nativex.LxNWClient;
import com.alvibex.dpg.nativex.LxNWScreen;
import com.alvibex.dpg.nativex.LxNWUtils;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.net.LxSocketUtility;
import com.alvibex.dpg.net.LxURLStreamHandlerFactory;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxPublicationDef;
import com.alvibex.dpg.storedInfo.LxStoredInfoManager;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;
import com.alvibex.dpg.storedInfo.LxiStoredInfoTopic;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxServiceMessageBox;

import java.io.File;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Each constructor call replaces the static instance that getExecutor, stop, postMessage and the
 * shutdown hook all read.
 */
public class LxExecutor 
{
    /**
     * Key suffixes joined to a process or plug-in name with the stored-info root's delimiter to
     * form topic keys in executor.cfg, as in process + delimiter + "components".
     */
    public static final String COMPONENTKEY = "components";
    public static final String CONFIGFILEKEY = "configFile";
    public static final String CHECKPORTKEY = "checkport";
    /**
     * Unlike the other keys, this one is read as a top-level topic with no process-name prefix.
     */
    public static final String PLUG_IN_JAR_KEY = "plugInJarDir";
    public static final String THREADWARNCOUNT_KEY = "threadWarningCount";

    /**
     * Printed by main whenever an IllegalArgumentException escapes startup, which covers a wrong
     * argument count and a config path that cannot be made canonical.
     */
    private static String USAGE = "java LxExecutor process [prodHome] [RelativePath_cfg_file]\n";

    /**
     * A file of this name under <home>/bin tells a service executor on platform group -3 to stop.
     */
    private static final String SVC_STOP_FILE = "serviceStop";
    /**
     * Cache for getVirtualLocalHost; null until the first call computes it.
     */
    private static String s_virtualLocalHost = null;

    // Maps each plug in to its display name.
    @SuppressWarnings("unchecked")
    private Hashtable m_plugInNames = new Hashtable(6);
    private String m_process;
    private LxiPlugIn[] m_components;
    /**
     * Null unless getComponentPorts has read the checkport topic; checkComponentPorts returns at
     * once while it is null.
     */
    private int[] m_componentPorts;

    // Processes that may use the jar loader cache.
    public static final String[] JAR_CACHING_PROCESSES = {
        "mainViewer"
    };

    private static LxExecutor s_executor = null;
    private static LxThread m_restart;
    /**
     * Set only by getNewExecutor, for the "service" process on platform 6 or group -3; it makes
     * main poll for a stop signal and then end the VM.
     */
    private boolean m_serviceExecutor;
    /**
     * Built lazily by unixStopFileExists or deleteUnixStopFile as <home>/bin/serviceStop and
     * reused after that.
     */
    private File m_serviceStopFile;
    /**
     * Non-null only after start has registered the hook; a later stop call joins it and then
     * clears it.
     */
    private ShutdownHook m_shutdownHook;
    /**
     * Volatile because the shutdown hook thread and other threads read it. It is set once the stop
     * sequence begins and is never cleared.
     */
    private volatile boolean m_stopping;

    /**
     * Stores cache value of the threadWarningCount property.
     * A value of null implies that the property has not been retrieved.
     * A value of -1 is used when the property could not be read.
     * Will get property and fill in once when getThreadWarningCount
     * is called.
     */
    private Integer m_threadWarningCount = null;

    /**
     * If the config path cannot be made canonical, the IOException is rethrown as
     * IllegalArgumentException, so main prints the usage text and exits with 99.
     */
    public LxExecutor( String process, String relPath, String cfgFname )
    {
        // Assigned first, so the static instance is already this object if a later step in the
        // constructor throws; main's finally block reads it.
        s_executor = this;
        m_process = process;
        m_componentPorts = null;
        m_serviceExecutor = false;

        LxSystem.setProcessName( m_process );

        // Turn Jar Loader caching off.
        LxJarPlugInMgr.setJarCachingEnabled(false);

        // set the root directory for the application.
        File relFile = new File(relPath);
        // If relPath is not a directory, the home directory is left as it was, but the config file
        // is still resolved against relPath.
        if(relFile.isDirectory())
       {
         LxFileUtility.setHomeDir( relFile );
       }
        File cfgFile = new File(relFile, cfgFname );
        try
        {
            LxExecutorCfg.setConfigFile(cfgFile.getCanonicalPath());
        } catch (IOException e){
            // report a bad file path as a usage error
            throw new IllegalArgumentException( e.getMessage() );
        }
        // The config directory is the parent of the file LxExecutorCfg reports back, not of the
        // raw relPath/cfgFname pair.
        File fCfgFile = LxExecutorCfg.getConfigFile();
        String strCfgFile = fCfgFile.getParent();
        LxFileUtility.setConfigDir(new File(strCfgFile));

        // Log data about the JVM to the log file.
        String lineStart = "********************";
        LxLogMgr.log(lineStart,"LxExecutor<constructor>");
        String dumpStr = "Using "+LxSystem.JAVA_REAL_VENDOR+ " Java "
                +LxSystem.JAVA_REAL_VERSION+" on "+ LxPlatform.getExecPlatformName() +" "
                +LxPlatform.getExecPlatformVersion() + " ("
                +LxPlatform.getExecPlatformArch() + ")";
        LxLogMgr.log(dumpStr,"LxExecutor<constructor>"); 		
        dumpStr = "classpath = "+ LxSystem.JAVA_CLASS_PATH;
        LxLogMgr.log(dumpStr,"LxExecutor<constructor>");
        dumpStr = "java.compiler = " + System.getProperty("java.compiler");
        LxLogMgr.log(dumpStr,"LxExecutor<constructor>");
        dumpStr = "java.home = " + LxSystem.JAVA_HOME;
        LxLogMgr.log(dumpStr,"LxExecutor<constructor>");
        dumpStr = "user.dir = " + LxSystem.USER_DIR;
        LxLogMgr.log(dumpStr,"LxExecutor<constructor>");
        dumpStr = "config file = " + LxExecutorCfg.getConfigFile();
        LxLogMgr.log(dumpStr,"LxExecutor<constructor>");		
        dumpStr = "inetaddr.ttl = " + System.getProperty("sun.net.inetaddr.ttl");
        LxLogMgr.log(dumpStr,"LxExecutor<constructor>");

        // A target platform of 0 is treated as an unreadable product.properties; it is logged and
        // construction goes on.
        if ( LxPlatform.getTargetPlatform() == 0 ) 
        {
            String errMsg = "ERROR: unable to read product.properties file";
            LxLogMgr.logError(errMsg, "LxExecutor<constructor>");
        }

        // Configure classes to use our custom multi-protocol ability.
        // Setting factory once done, cannot be done again
        try 
        {
            // URL.setURLStreamHandlerFactory throws an Error when the JVM already has a factory;
            // that case is logged as a warning and construction continues.
            URL.setURLStreamHandlerFactory(new LxURLStreamHandlerFactory());
        } 
        catch (Error e)
        {
            LxLogMgr.logError("Warning: This application already has a StreamHandlerFactory set.  \nWe may not be able to support the Multilink protocols.",
                              "LxExecutor<constructor>");
        }

        // Runs last, after the home directory is set, because getVirtualLocalHost reads the home
        // directory path.
        connectToVlh();
    }

    /**
     * Call once, after construction. Components are read, then all of them are initialized, then
     * the feature factory is set up, and only then are they started. Any exception is logged and
     * rethrown, and the effects of earlier steps, such as the run file, stay in place.
     */
    public void start() throws Exception
    {
        try 
        {
            // The run file made here is deleted by stop only for the service process on platform
            // group -2.
            LxFileUtility.createProcessRunFile( getProcess(), !getIsServiceProcess() );			

            // Instantiate the license manager for the licenses directory.
            String licFileSpec = LxFileUtility.getHomeDir() + LxSystem.FILE_SEPARATOR + "licenses";
            LxLicensedCapabilityMgr.getLicenseManager(new File(licFileSpec));

            // Runs before the plug-ins are loaded. A missing, empty or unreadable plugInJarDir
            // entry leaves the lib jar directory unchanged.
            getPlugInJarDirectory();

            // initialize the component plug ins
            getComponentsToRun(); 
            initializeComponents();
            // getFeatureFile yields an empty string when no feature.zip is found.
            LxFeatureFactory.initialize(getFeatureFile());
            startComponents();
            // Both publish calls return at once unless the process name is exactly "service".
            publishMonitorRunning(true);

            // Only the service process publishes ServiceInfo.
            publishServiceInfo();

            // Register the ShutdownHook when the service process runs on
            // execution platform group -2, or when the Viewer is running.
            boolean installShutdownHook = false;
            // The hook is added for the service process on group -2 and for the viewer; in every
            // other case stop runs only when called directly.
            if ( getIsServiceProcess() 
                 && LxPlatform.getExecPlatformGroup() == -2 ) {
                installShutdownHook = true;
            } 

            if ( getIsViewerProcess() ) {
                installShutdownHook = true;
            }

            if ( installShutdownHook ) {
                m_shutdownHook = new ShutdownHook( this );
                Runtime.getRuntime().addShutdownHook( m_shutdownHook );
            }
        } 
        catch( Exception e ) 
        {
            LxLogMgr.lastChanceLogger( "Error starting the executor", e );
            throw e;
        }
    }

    /**
     * Needs a constructed executor, since it reads the static instance without a null check. The
     * first caller runs the full stop sequence; any later caller only waits for the hook thread
     * and returns.
     */
    public static void stop()
    {
        LxExecutor executor = getExecutor();

        // Repeat call: join the hook for at most 20 s, so a caller does not return while the hook
        // may still be running the first stop. The field is cleared, so only one caller waits.
        if ( executor.m_stopping ) 
        {
            if ( executor.m_shutdownHook != null ) 
            {
                try 
                {
                    executor.m_shutdownHook.join( 20000L );					
                } 
                catch( InterruptedException ignored )
                {
                }
                executor.m_shutdownHook = null;
            }
            return;
        }

        // Marked before any work is done, so the shutdown hook and any later stop call skip the
        // sequence below.
        executor.m_stopping = true;
        try 
        {
            // Publishes MONITOR_STOPPED (service process only), then waits 3 s before any plug-in
            // is stopped.
            executor.publishMonitorRunning(false);
            Thread.sleep( 3000L );

            executor.stopComponents();

            // wait 2 seconds for sockets to clean up
            Thread.sleep( 2000L );

            // Output capture ends only after the plug-ins have logged their shutdown.
            LxPrintStreamCapture.stopCapture();
        } 
        catch( Exception e ) 
        {
            LxLogMgr.lastChanceLogger( "Error stopping the executor", e );
        } 
        finally 
        {
            // Runs even when a step above failed. It mirrors the run file created in start, but
            // deletes it only for the service process on group -2.
            if ( executor.getIsServiceProcess() 
                 && LxPlatform.getExecPlatformGroup() == -2 ) 
            {
                LxFileUtility.deleteProcessRunFile();	
            }
        }
    }

    /**
     * Also the closing callback of GUI plug-ins. stop finishes before System.exit, so the hook
     * that runs during the exit finds m_stopping set and does nothing.
     */
    public void exit()
    {
        stop();
        System.exit( 0 );
    }
    /**
     * Executor entry point. Arguments: process [prodHome] [RelativePath_cfg_file].
     */
    public static void main( String[] args ) 
    {
        // Defaults the JVM's DNS cache lifetime to 10 seconds unless it was given on the command
        // line. It is set before any host lookup, and the constructor logs the value.
        if ( System.getProperty( "sun.net.inetaddr.ttl" ) == null ) {
            System.setProperty( "sun.net.inetaddr.ttl", "10" );
        }

        // From here on System.out and System.err go to the loggers; the usage path ends capture
        // first so that the usage text reaches the real console.
        LxDebug.out( "Remapping System.out and System.err..." );
        // Remap the System.out to our logger
        LxPrintStreamCapture.startOutputCapture( LxLoggerId.PROCESSOUT );
        // Remap the System.err to our logger
        LxPrintStreamCapture.startErrorCapture( LxLoggerId.PROCESSERR );

        // Non-zero when startup fails; identifies the failure.
        int exitCode = 0;

        // Exit codes: 99 for rejected arguments, 98 for any other startup failure, 9 when the
        // viewer splash screen cannot start, and 0 otherwise.
        try {
            // process the command line arguments
            LxExecutor executor = getNewExecutor( args );
            LxLogMgr.log("LocalHost=" + LxInetAddress.getLocalHost(), "LxExecutor.main");
            // The result is discarded. If the local host cannot be resolved, this throws and
            // startup ends with exit code 98.
            InetAddress.getLocalHost();

            executor.start();

            // A service executor waits here until it is told to stop.
            if ( executor.m_serviceExecutor ) {
                // Platform 6 asks LxNWUtils every 2 s whether to stop, and platform group -3
                // checks for <home>/bin/serviceStop every 2 s. m_serviceExecutor is set only on
                // these two, so one of the branches applies.
                if ( 6 == LxPlatform.getExecPlatform() ) {
                    while ( !LxNWUtils.isTimeToStop() ) {
                        try {
                            Thread.sleep( 2000L );
                        } catch( InterruptedException ignored ) {
                            // ignore this
                        }
                    }
                } else if ( -3 == LxPlatform.getExecPlatformGroup() ) {
                    while ( !executor.unixStopFileExists() ) {
                        try {
                            Thread.sleep( 2000L );
                        } catch( InterruptedException ignored ) {
                            // ignore this
                        }
                    }
                }
                // Only the static stop runs here; the VM is ended below with the exit code instead
                // of through exit().
                stop();
            }
        } catch( IllegalArgumentException e ) {
            LxPrintStreamCapture.stopCapture();
            System.out.println(USAGE);
            exitCode = 99;
        } catch( Throwable e ) {
            LxLogMgr.lastChanceLogger("Executor main exiting", e);
            exitCode = 98;
        } finally {
            // Marks the service stopped even if startup or stop failed. getExecutor is still null
            // if the arguments were rejected before construction.
            LxExecutor executor = getExecutor();
            if ( executor != null && executor.m_serviceExecutor ) {
                try {
                    if ( 6 == LxPlatform.getExecPlatform() ) {
                        LxNWUtils.setStopped();
                    } else if ( -3 == LxPlatform.getExecPlatformGroup() ) {
                        executor.deleteUnixStopFile();
                    }
                } catch( Throwable t ) {
                    LxLogMgr.lastChanceLogger("Error setting service to stopped state.", t);
                }
                LxDebug.out( "Exiting the VM..." );
            }
        }

        // Service executors and failed startups exit the VM here.
        LxExecutor executor = getExecutor();
        // Only a successful non-service start falls through. No System.exit is called then, so the
        // VM lives on while non-daemon threads run.
        if ( (executor != null && executor.m_serviceExecutor) || exitCode != 0 ) {
            System.exit( exitCode );
        }

        // If a dumpJMemStats file exists in the home directory, print the
        // Java memory use every 10 minutes.
        File dumpStatsFile = new File(LxFileUtility.getHomeDir() + "/dumpJMemStats");
        try {
            if ( dumpStatsFile.exists() ) {
                // Ten-digit zero padding, so 52428800 bytes prints as 0052428800.
                DecimalFormat myFormatter = new DecimalFormat("0000000000");
                String output;
                Runtime currentRT = Runtime.getRuntime();
                // Never ends: when the file exists, main's thread stays here and prints every
                // 600000 ms (10 minutes).
                while(true) { // Watch for memory
                    // Print used memory      
                    long totalmem = currentRT.totalMemory();
                    long freemem = currentRT.freeMemory();
                    java.util.Date date = new java.util.Date();
                    output = "INFO: used:" + myFormatter.format(totalmem - freemem)
                            + " free:" + myFormatter.format(freemem) + " total:" + myFormatter.format(totalmem)
                            + " bytes - Java Memory Stats @" + date;
                    System.out.println(output);
                    try {
                        Thread.sleep( 600000L );
                    } catch( InterruptedException e ) {
                        // ignore this
                    }
                }
            }
        } catch( java.lang.SecurityException e ) {
            // File.exists throws SecurityException when a security manager denies read access; the
            // memory loop is then skipped.
            System.out.println("ERROR: SecurityException thrown attempting to "
                    + " check existence of :'" + dumpStatsFile.getAbsolutePath() + "'!");      
        }
    }

    /**
     * Shutdown hook, registered by start().
     */
    private static class ShutdownHook extends Thread {
        private final LxExecutor executor;

        private ShutdownHook( LxExecutor executor ) {
            this.executor = executor;
        }

        /**
         * Runs on JVM shutdown and uses the static instance, not the stored field. It skips stop
         * if a stop has already begun; a repeat stop call made while this runs waits for it
         * through join.
         */
        public void run() {
            LxLogMgr.log( "ShutdownHook is running", "ShutdownHook.run" );
            if ( !LxExecutor.getExecutor().m_stopping ) {
                LxExecutor.stop();
            }
        }
    }

    /**
     * Null until the first constructor call.
     */
    public static LxExecutor getExecutor()
    {
        return s_executor;
    }

    /**
     * One argument gives the process, with user.dir as home and the default config file; two add
     * the home path; three add a config file name relative to that path. Zero or more than three
     * throw IllegalArgumentException, which main reports with the usage text.
     */
    public static LxExecutor getNewExecutor(String[] args) 
    {
        String process = null;
        String relPath = null;
        String cfgFname = null;

        if (args.length < 1) 
        {
            throw new IllegalArgumentException();
        }

        if(args.length == 1)
        {
            process = args[0];
            relPath = getCurrentPath();
            cfgFname = LxStoredInfoManager.DEFAULT_CONFIG_FILE;
        }
        else
        if (args.length == 2) 
        {
            process = args[0];
            relPath = args[1];
            cfgFname = LxStoredInfoManager.DEFAULT_CONFIG_FILE;
        } 
        else if (args.length == 3) 
        {
            process = args[0];
            relPath = args[1];
            cfgFname = args[2];
        } 
        else
        {
            throw new IllegalArgumentException();
        }

        // Only mainViewer shows the splash, and it does so before the executor is built. An
        // InternalError from AWT writes a localized message to System.err and ends the VM with
        // status 9.
        if ("mainViewer".equals(process))
        {
            try
            {
                // Start the splash screen
                LxImageSplashScreen splash = new LxImageSplashScreen(
                    null, "LogoSplash");
                splash.showSplashScreen();
            } catch (java.lang.InternalError e) {
                LxLogMgr.lastChanceLogger("Setup GUI initialization error", e);
                // Something is wrong with the AWT/GUI, we can't display the
                // message through the GUI, so print it on the command line
                // and exit
                String fmt = LxMainViewerResources.rb.getString(123);
                Object [] messageArgs = {e.getLocalizedMessage()};
                String message = MessageFormat.format(fmt, messageArgs);
                System.err.println(message);
                System.exit(9);
            }
        }

        LxExecutor executor = new LxExecutor(process, relPath, cfgFname);
        // Service mode needs the process name "service" together with platform 6 or group -3. On 6
        // the platform is told the service is running; on -3 a leftover stop file is removed so
        // main's poll does not end at once.
        if ( ((6 == LxPlatform.getExecPlatform())
            ||  (-3 == LxPlatform.getExecPlatformGroup()))
            && (args[0].equals( "service" )) ) {
            executor.m_serviceExecutor = true;
            if ( 6 == LxPlatform.getExecPlatform() ) {
                LxNWUtils.setRunning();
            } else if ( -3 == LxPlatform.getExecPlatformGroup() ) {
                executor.deleteUnixStopFile();
            }
        }
        return executor;
    }

    public String getProcess()
    {
        return m_process;
    }

    public boolean getIsViewerProcess()
    {
        // Exact, case-sensitive match; m_process must not be null.
        return m_process.equals( "mainViewer" );
    }

    public boolean getIsServiceProcess()
    {
        return m_process.equals("service");
    }

    /**
     * If not cached already, reads the process's threadWarningCount
     * from executor.cfg.
     * If not found, then return -1
     */
    public int getThreadWarningCount()
    {
        if ( null == m_threadWarningCount )
        {
            try
            {   
                LxiStoredInfoSource infoRoot = LxStoredInfoManager.getRoot(
                    "executor.cfg" );

                // The key is the process name, the root's delimiter, then threadWarningCount.
                String topicKey = getProcess() + infoRoot.getDelimiter() +
                    THREADWARNCOUNT_KEY;
                LxiStoredInfoTopic threadWarningTopic = infoRoot.getTopic(topicKey);
                m_threadWarningCount = new Integer(threadWarningTopic.getIntValue());
            }
            catch (Exception e)
            { 
                // Disable warnings if exception thrown.
                m_threadWarningCount = new Integer(-1);
            }
        }
        // Auto-unboxed, so a failed first read makes this and every later call return -1 without
        // reading again.
        return m_threadWarningCount;
    }

    // get an int value for the component key. If there was a problem, return defaultValue.
    public int getComponentIntValue(String componentName,
        String key, int defaultValue)
    {
        // Any exception while reading the topic leaves defaultValue as the result.
        int value = defaultValue;

        try
        {
            LxiStoredInfoSource infoRoot = LxStoredInfoManager.getRoot("executor.cfg" );
            value = 
                infoRoot.getTopic(componentName + infoRoot.getDelimiter() + key)
                .getIntValue();
        }
        catch( Exception ignoredException ) { /* ignore this */}
        return value;
    }

    /**
     * 
     * @param strName The name of the plugin for which the reference is to 
     * be fetched.
     * @return Always null; lookup by name is not supported.
     */
    public LxiPlugIn getPlugIn(String strName)
    {
        return null;
    }

    public static String getVirtualLocalHost()
    {
        // Computed once and then cached; the home directory must already be set.
        if(s_virtualLocalHost == null)
        {
            // On the target platform itself the host is always localhost.
            if(LxPlatform.isExecTargetPlatform())
            {
                s_virtualLocalHost = "localhost";
            }
            else
            {
                String path = LxFileUtility.getHomeDir().getAbsolutePath().trim();

                switch(LxPlatform.getTargetPlatform())
                {       
                    // Expects a path whose host name starts at index 2 and ends at the next
                    // separator. A drive-letter path is first rewritten with the drive's mapped
                    // path. For example, with a backslash separator, \\host\share\app gives
                    // substring(2, 6), that is host.
                    case 6:       
                    	// replace a leading drive letter with its mapped path
						if (path.charAt(1) == ':')
						{
							String drive = LxNWClient.
								getPathForDrive(path.charAt(0));
							path = drive + path.substring(2);
						}
						// host name runs from index 2 up to the next separator
                        s_virtualLocalHost = path.substring(2,
                            path.indexOf(LxSystem.FILE_SEPARATOR, 2));
                        break;

                    // Any other target platform logs an error and falls back to localhost.
                    default:
                        String msg = "LxPlatform.isExecTargetPlatform() " +
                            "returned 'false', but this is not supported " +
                            "for target platform '" + 
                            LxPlatform.getTargetPlatformName() +
                            "'! Returning: " + "localhost";
                        LxLogMgr.logError(msg, "LxExecutor.getVirtualLocalHost");
                        s_virtualLocalHost = "localhost";
                }
            }
        }

        return s_virtualLocalHost;
    }
	
    /**
     * Reports a message that the processs wants to get out. This could be
     * anything like:  already running.
     */
    public static void postMessage(String message, String title)
    {
        // Needs a constructed executor. The viewer drops messages. A headless server prints on the
        // platform-6 screen when one exists, or else logs to the console logger. Otherwise a
        // service message box is shown, and a failure to show it is only logged.
        LxExecutor executor = getExecutor();

        // messages are not displayed by the viewer process
        if ( executor.getIsViewerProcess() ) {
            return;
        }

        // display or log message as appropriate
        if ( LxExecutorCfg.isHeadlessServer() ) {
            if ( LxPlatform.getTargetPlatform() == 6 ) {
                LxNWScreen viewer = LxNWScreen.getScreen();
                if ( viewer != null ) {
                    viewer.print( message );
                }
            } else {
                LxLogMgr.log(LxLoggerId.CONSOLE, 0, 0, null, message );
            }
        } else {
            try {
                LxiProxyFrameMessageBox m = LxServiceMessageBox.createServiceMessageBox( message );
                m.show();
            } catch (Exception e) { 
                LxLogMgr.logError("Service message display failed", "LxExecutor.postMessage", null, e); 
            }
        }
    }

    /**
     * Returns the feature file: feature.zip in the working directory if it
     * exists, else lib/feature.zip under the home directory if it exists,
     * else an empty string.
     */
    private String getFeatureFile()
    {
        String featureFile = "";

        try
        {
            // Attempt to use feature file from the working directory
            String featurefile = "feature.zip";
            // A relative File resolves against user.dir, so this checks the working directory, not
            // the home directory.
            if ( new File(featurefile).exists() )
            {
                featureFile = featurefile;                  
            }
            else
            {
            // no feature file found, see if we can pick one
            // off the lib directory of the home directory
                featurefile = LxFileUtility.getHomeDir() + LxSystem.FILE_SEPARATOR + "lib"
                    + LxSystem.FILE_SEPARATOR + "feature.zip";
                if ( new File(featurefile).exists() )
                {
                    featureFile = featurefile;
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, such as a SecurityException from exists, yields the empty string.
            featureFile = "";
        }
        return featureFile;
    }


    /**
     * Set the plug in jar directory from executor.cfg, if configured.
     */
    private void getPlugInJarDirectory()
    {
        try
        {
            LxiStoredInfoSource infoRoot = LxStoredInfoManager.getRoot( "executor.cfg" );
            LxiStoredInfoTopic streamTopic = infoRoot.getTopic(PLUG_IN_JAR_KEY);
            String jarDir = streamTopic.getStringValue();
            if ( jarDir != null && jarDir.length() > 0 ) {
                // Resolved relative to the home directory: a value of plugins gives
                // <home>/plugins. Any exception while reading the entry is swallowed.
                File libDir = new File(LxFileUtility.getHomeDir(), jarDir);
                LxFileUtility.setLibJarDir( libDir );
            }
        }
        catch( Exception e ) {}
    }

    /**
     * Get the array of integer components from the storedInfo.
     * If there was a problem, leave the member unchanged.
     */
    private void getComponentPorts()
    {
        try
        {
            LxiStoredInfoSource infoRoot = LxStoredInfoManager.getRoot( "executor.cfg" );
            // Key is the process name, the delimiter, then checkport; its value is read as a list
            // of ints.
            m_componentPorts = 
                infoRoot.getTopic(m_process + infoRoot.getDelimiter()
                    + CHECKPORTKEY).getIntValues();
        }
        catch(Exception ignoredException) {}
    }

    /**
     * Loop through each of the portnumbers references the member values.
     * If the portnumber in used, throw an exception
     */
    private void checkComponentPorts() {
    
        // Throws at the first port LxSocketUtility reports as not accessible for UDP; the ports
        // after it are not checked.
        if (m_componentPorts == null) {
            return;
        }
		
        int portNumber = 0;

        for (int componentIndex = 0;
             componentIndex < m_componentPorts.length; componentIndex++) {
            portNumber = m_componentPorts[componentIndex];

            if (!LxSocketUtility.udpPortAccessible(portNumber)) {
                throw new RuntimeException("ERROR: Port #" + portNumber
	            + " not available on host system!");
            }
        }
    }
	
    /**
     * get the plug in references from the config file
     */
    @SuppressWarnings("unchecked")
    private void getComponentsToRun()
    throws ObjectStreamException, java.io.IOException {
		
        // Reads the topic <process><delim>components as the list of plug-in names. A plug-in with
        // a <name><delim>configFile entry is read from that other stored-info root under its own
        // name. If reading configFile throws, the object is read directly from executor.cfg under
        // the plug-in name.
        LxiStoredInfoSource infoRoot = LxStoredInfoManager.getRoot( "executor.cfg" );
        String componentList = m_process + infoRoot.getDelimiter() + 
            COMPONENTKEY;
        LxiStoredInfoTopic componentTopic = 
            infoRoot.getTopic(componentList);
        String[] plugIns = componentTopic.getStringValues();

        // A missing list aborts start; an empty list gives zero components, and every later loop
        // then does nothing.
        if (plugIns == null) {
            throw new RuntimeException("The executor could not get the components : no config entry " + componentList);
        }
        m_components = new LxiPlugIn [plugIns.length];

        // now iterate for each of the plug ins get the
        // class reference from the config file.
        for( int i=0; i<plugIns.length; i++ ) {			
            try {
                String showTopicKey = plugIns[i] + infoRoot.getDelimiter()
                    + CONFIGFILEKEY;
                String localRootName = null;
                // True means the plug-in came straight from executor.cfg. A failure there too
                // reaches the outer catch and aborts loading.
                boolean typeTopicKeyValueObjException = false;
                try {
                    LxLogMgr.log("Loading config file topic " + (i + 1) + " of "
                        + plugIns.length + ", \"" + showTopicKey + "\"", "LxExecutor.getComponentsToRun");
                    localRootName = infoRoot.getTopic(showTopicKey).getStringValue().trim();
                } catch( Exception e ) {
                    LxLogMgr.log("Loading topic " + (i + 1) + ", \"" + plugIns[i] + "\"", "LxExecutor.getComponentsToRun");
                    m_components[i] = 
                        (LxiPlugIn)infoRoot.getTopic(plugIns[i]).getValue();
                    typeTopicKeyValueObjException = true;
                }
				
                if (!typeTopicKeyValueObjException) {
                    LxiStoredInfoSource localInfoRoot = LxStoredInfoManager.getRoot(localRootName);
                    LxiStoredInfoTopic localTopic = localInfoRoot.getTopic(plugIns[i]);
                    m_components[i] = (LxiPlugIn)localTopic.getValue();
                    // Self-saving plug-ins are told the root and topic they were read from.
                    if ( m_components[i] instanceof LxiSelfSavingPlugIn ) {
                        LxiSelfSavingPlugIn saver = (LxiSelfSavingPlugIn) m_components[i];
                        saver.setTopic( localInfoRoot, plugIns[i] );
                    }
                }
				
                // With no name, the simple class name is used: a.b.FooPlugIn has its last dot at
                // 3, so pos is 4 and the name becomes "anonymous FooPlugIn". A class name with no
                // dot gives pos 0 and keeps the whole name.
                String plugInName = m_components[i].getName();
                if ((plugInName == null) || (plugInName.length() == 0)) {
                    // get the last part of the class name
                    String className = m_components[i].getClass().getName();
					
                    int pos = className.lastIndexOf('.');
                    pos++;
					
                    if ((pos != -1) && (pos < className.length())) {
                        className = className.substring(pos);
                    }
					
                    plugInName = "anonymous " + className;
                }
				
                // Keyed by the plug-in object; the name is used in log messages and thread names
                // during start and stop.
                m_plugInNames.put(m_components[i], plugInName);
            } catch( Exception e ) {
                // The first plug-in that fails ends loading; the slots after it in m_components
                // stay null.
                String errString = "The executor could not get the components "
                        + ": error loading " + plugIns[i] + ": ";
                LxLogMgr.lastChanceLogger( errString, e );
                throw new RuntimeException(errString + e);
            }
        }
    }

    private void initializeComponents()
    throws Exception
    {
        LxiPlugIn component = null;
        String plugInName = null;

        // Initializes in config order. The first failure is logged and rethrown, so later plug-ins
        // are never initialized and none has been started.
        for( int i=0; i<m_components.length; i++ )
        {
            component = m_components[i];
			
            LxLogMgr.log("Initializing " + m_plugInNames.get(component), "LxExecutor.initializeComponents");
            try
            {
                component.initPlugIn();
            }
            catch (Exception e)
            {
                plugInName = component + " failed to initialize : ";
                LxLogMgr.lastChanceLogger( plugInName, e );
                throw e;					
            }
        }
    }

    /**
     * Start the components in order.
     * If any of this fails, the exception is logged and rethrown.
     */
    private void startComponents() throws Exception
    {
        // Starts in config order. The first failure is logged and rethrown; plug-ins started
        // before it are not stopped here.
        for( int i=0; i<m_components.length; i++ )
        {
            try
            {
                runStart(i);
            }
            catch( Exception e )
            {
                LxLogMgr.lastChanceLogger(m_components[i] + " failed to start : ", e );
                throw e;					
            }
        }
        boolean isGuiRunning = false;
        for( int j=0; j < m_components.length; j++ )
        {
            if ( m_components[j] instanceof LxiGuiPlugIn ) 
            {
                isGuiRunning = true;
                break;
            }
        }
    }


    private void stopComponents()
    {
        LxLogMgr.log("Stopping all " + m_components.length + " plugins."
            , "LxExecutor.stopComponents");
        // Reverse of start order. Each plug-in is waited on for up to about 18.5 s before the next
        // one is stopped.
        for (int i = m_components.length - 1; i >= 0; i--)
        {
            runStop(i);
        }
    }

    private void runStart( final int i )
    {
        final LxiPlugIn plugIn = m_components[i];

        // closing a GUI plug in exits the executor
        if ( plugIn instanceof LxiGuiPlugIn ) {
            LxLogMgr.log("Starting GUI component " + m_plugInNames.get(plugIn), "LxExecutor.runStart");
            ((LxiGuiPlugIn)plugIn).addGuiPlugInClosingListener(
                new LxiGuiPlugInClosingListener()
                {
                    public void guiPlugInClosingCb( LxiGuiPlugIn comp )
                    {
                        LxExecutor.this.exit();
                    }
                }
            );
        } else { 
            LxLogMgr.log("Starting " + m_plugInNames.get(plugIn), "LxExecutor.runStart");		
        }
        plugIn.startPlugIn();
    }

    /**
     * The monitor thread sleeps 18500 ms and then logs a warning. The stop thread calls stopPlugIn
     * and then interrupts the monitor. The caller joins only the monitor, so it returns when the
     * plug-in stops or after 18.5 s, whichever comes first. A plug-in that hangs leaves its stop
     * thread running while shutdown goes on.
     */
    private void runStop(final int i)
    {
        final LxiPlugIn plugin = m_components[i];

        // the monitor logs a warning if the plug in has not stopped in time
        final int maxWaitTimeMS = 18500;
        final Thread monitor = new LxThread(
            new Runnable()
            {
                public void run()
                {
                    try
                    {
                        Thread.currentThread();
                        Thread.sleep( maxWaitTimeMS );

                        runItAnyway();
                    } 
                    catch (InterruptedException ignored) {}
                }

                private void runItAnyway()
                {
                    // The monitor holds its own lock while logging, and the stop thread takes the
                    // same lock to interrupt it, so the interrupt cannot arrive partway through
                    // the warning.
                    synchronized( Thread.currentThread() )
                    {
                        String shortWaitMsg = " did not stop in " + maxWaitTimeMS
                        + " ms. Continuing with shutdown. ";
                        String msg = m_plugInNames.get( plugin ) + shortWaitMsg
                        + "LxExecutor.runStop";
                            LxLogMgr.lastChanceLogger( msg, null );
                    }
                }
            },
            "Shutdown Monitor of " + m_plugInNames.get(plugin) );
        Thread stopThread = new LxThread(
            new Runnable()
            {
                public void run()
                {
                    try
                    {
                        LxLogMgr.log("Stopping component " + m_plugInNames.get(plugin), "LxExecutor.runStop");
                        plugin.stopPlugIn();
                    }
                    catch (Throwable e) 
                    {
                        // Any Throwable from stopPlugIn is logged without its stack trace; the
                        // finally block still releases the waiting caller.
                        LxLogMgr.lastChanceLogger("Error stopping component " + m_plugInNames.get(plugin) + ". LxExecutor.runStop", null);
                    } 
                    finally
                    {
                        synchronized ( monitor )
                        {
                            // The interrupt wakes the monitor from its sleep, so it ends without a
                            // warning and the caller's join returns.
                            monitor.interrupt();
                        }
                    }
                }
            },
            "Shutdown of " + m_plugInNames.get(plugin) );

        // The monitor starts first, so it is already alive when the stop thread interrupts it. If
        // the interrupt comes before the sleep begins, the sleep still throws at once because the
        // flag is set.
        monitor.start();
        stopThread.start();

        try
        {
            monitor.join();
        }
        catch (InterruptedException ignore)
        {
        }
    }

    /**
     * Only the service process publishes. The feature id tells running from stopped; the condition
     * value is true in both cases.
     */
    private void publishMonitorRunning(boolean isRunning) {
        if(!m_process.equals("service"))
        {
            return;
        }

        LxFeatureId featureId;
        if(isRunning)
        {
            featureId = LxFeatureId.MONITOR_STARTED;
        }
        else
        {
            featureId = LxFeatureId.MONITOR_STOPPED;
        }

        LxConditionFeature feature = new LxConditionFeature(featureId, "",
            new Boolean( true ));

        LxFeaturePublisher.getPublisherFor("workstation").doPublication(
            "status", feature);
    }
	
    /**
     * Only the service process registers. A failure is logged and not thrown, so start goes on.
     */
    private void publishServiceInfo() {

        if(!m_process.equals("service"))
        {
            return;
        }

        try
        {
            LxServiceInfo serviceInfo =
            LxServiceInfo.getLocalExecPlatformServiceInfo();
            LxBroker.getPublicationMgr().registerPublication(
            new LxPublicationDef("serviceInfo"), serviceInfo);
        }
        catch( Exception e )
        {
            LxLogMgr.logError("ERROR: Unable to register publication for "
            + "\"serviceInfo\"", "LxExecutor.publishServiceInfo", null, e );
        }
    }

    private static String getCurrentPath()
    {
        // Used as the home path when only the process name is given.
        return System.getProperty("user.dir");
    }

    private boolean unixStopFileExists() {
        // The path <home>/bin/serviceStop is built on the first call and reused by later polls.
        if ( m_serviceStopFile == null ) {
            String stopFileName = LxFileUtility.getHomeDir().getAbsolutePath() 
                + LxSystem.FILE_SEPARATOR +  "bin" + LxSystem.FILE_SEPARATOR 
                + SVC_STOP_FILE;
            m_serviceStopFile = new File(stopFileName);
        }
        return m_serviceStopFile.exists();
    }
    
    /**
     * Called both when a service executor is set up and when main ends; the result of delete is
     * ignored.
     */
    private void deleteUnixStopFile() {
        if ( m_serviceStopFile == null ) {
            String stopFileName = LxFileUtility.getHomeDir().getAbsolutePath()
                + LxSystem.FILE_SEPARATOR + "bin" + LxSystem.FILE_SEPARATOR
                + SVC_STOP_FILE;
            m_serviceStopFile = new File(stopFileName);
        }
        if ( m_serviceStopFile.exists() ) {
            m_serviceStopFile.delete();
        }
    }

    // Connects to the Virtual Local Host when not running on the
    // target platform.
    private static void connectToVlh()
    {
        // Only runs off the target platform. Platform 6 connects and then resolves the host name.
        // An UnknownHostException is logged and shown in a localized dialog, while any other
        // IOException is only logged. Other target platforms just log an error.
        if ( !LxPlatform.isExecTargetPlatform() )
        {
            // Get the name of the mounted Vlh for this target platform, if any
            String vlh = LxExecutor.getVirtualLocalHost();
            switch(LxPlatform.getTargetPlatform()) 
            {       
                case 6:       
                    try {
                        LxNWUtils.connect(vlh);
                        String msg = "Connection to Virtual Local"
                            + " Host '" + vlh + "' succeeded!";
                        LxLogMgr.log( msg, "LxExecutor.connectToVlh" );
                        InetAddress.getByName( vlh );
                    } catch ( UnknownHostException e ) {
                        LxLogMgr.logError( "Error connecting to "
                            + "Virtual Local Host '" + vlh + "'!",
                            "LxExecutor.connectToVlh" );
                        String title = LxDeviceResources.rb.getString(167);
                        String message =  LxDeviceResources.rb.getString(157);
                        String [] msgArgs = { vlh };
                        LxJOptionPane.showConfirmDialogMLL(
                            null, MessageFormat.format( message, msgArgs), title,
                                -1, 2);
                    } catch ( IOException e ) {  
                        LxLogMgr.logError( "Error connecting to "
                            + "Virtual Local Host '" + vlh + "'!",
                            "LxExecutor.connectToVlh" );
                    }
                    break;
                default:
                    String msg = "Target Platform '" 
                        + LxPlatform.getTargetPlatformName()
                        + "' does not support Virtual Local Host!";
                    LxLogMgr.logError( msg, "LxExecutor.connectToVlh" );    
            }
        }
    }
}
