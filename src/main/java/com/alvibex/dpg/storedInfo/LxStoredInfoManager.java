package com.alvibex.dpg.storedInfo;

import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.log.LxLogMgr;

import java.io.File;
import java.util.Hashtable;

/**
 * Static utility class for managing LxiStoredInfoSource objects.
 * <p> 
 * This utility maps configuration names to their LxiStoredInfoSource roots
 * and caches the roots once created.
 * 
 */
public final class LxStoredInfoManager
{
   public static final String MAIN_CFG            = "executor.cfg";
   public static final String ADDRESS_BOOK_CFG    = "addressBook.cfg";
   public static final String VIEWER_CFG          = "mainViewer.cfg";
   public static final String VIEWER_FRAME_CFG    = "mainViewerFrame.cfg";
   public static final String LOG_CFG             = "log.cfg";
   public static final String PUB_SUBSCRIBE_COMM_CFG = "communications.cfg";
   public static final String FEATURE_MGR_CFG     = "featureMgr.cfg";
   public static final String EVENT_REACT_CFG    = "eventReact.cfg";
   public static final String SCHEDULER_CFG      = "scheduler.cfg";
   public static final String DEFAULT_CONFIG_FILE = 
	   ("cfg" + LxSystem.FILE_SEPARATOR + MAIN_CFG);

   /**
    * Roots are expected to be registered by name in this list; VIEWER_FRAME_CFG and
    * DEFAULT_CONFIG_FILE are not part of it.
    */
   private final static String[] WELL_KNOWN_ROOTS =
      new String[] { MAIN_CFG, 
                     ADDRESS_BOOK_CFG, 
                     VIEWER_CFG, 
                     LOG_CFG,
                     PUB_SUBSCRIBE_COMM_CFG, 
                     FEATURE_MGR_CFG, 
                     EVENT_REACT_CFG, 
                     SCHEDULER_CFG };
   
   /* Add other registered configuration roots above this line */
      
   /** Cached roots keyed by name. The cache is used by <code>getRoot()</code>
    *  to avoid re-creating the same root objects. */
   private final static Hashtable s_cachedRoots = new Hashtable<String, LxPropertyFile>(15);

   /** Indicates that the monitor thread for detecting root changes has been 
    * started. */
   private static boolean s_isMonitorStarted = false;   

   //------------------------------------------------------------------------
   // geters and seters
   //------------------------------------------------------------------------

   /**
    * Returns the root corresponding to a given location.  
    * <p>
    * The main executor configuration is taken from
    * <code>LxExecutorCfg</code>; other names are resolved against the
    * configuration directory.
    * 
    * @param location name value of the root location to obtain.
    * 
    * @return root corresponding to <code>location</code>, or 
    *         <code>null</code> if it could not be created.
    */   
    public static LxiStoredInfoSource getRoot(String location)
    {
      LxPropertyFile root;
      
      // A null location would fail in the table lookup, so callers must always pass a name.
      LxDebug.ASSERT(location != null);
      

      root = (LxPropertyFile)s_cachedRoots.get(location);
      
      if (root == null)
      {
         try
         {
            // Only the file-name part is compared, so a path ending in the main configuration name
            // also resolves to the executor configuration file.
            String cfgFName = new File(location).getName();
            File   cfgFile;
            
            if (cfgFName.equalsIgnoreCase(MAIN_CFG))
            {
               // The main configuration file comes from LxExecutorCfg and not from the
               // configuration directory.
               cfgFile = LxExecutorCfg.getConfigFile();
               root    = new LxPropertyFile(cfgFile.getCanonicalPath());               
            }
            else
            {
               // Other names, including ones with subdirectories, are resolved under the
               // configuration directory.
               cfgFile = new File(LxFileUtility.getConfigDir(), location);
               root    = new LxPropertyFile(cfgFile.getCanonicalPath());
            }
         }
         catch (Exception eX)
         {
            // Any failure is logged and leaves root null, so the caller receives null and nothing
            // is cached.
            LxLogMgr.logError("ERROR: Unable to get config file " + location,
                              "LxStoredInfoManager.getRoot",
                              null,
                              eX);
         }
               
         if (root != null)
         {
            // The cache key is the location string as passed, so two spellings of the same file
            // create two separate roots.
            s_cachedRoots.put(location, root);
         }
      }
      
      return root;               
    }
      
   //------------------------------------------------------------------------
   // constructors
   //------------------------------------------------------------------------
   
   /** 
    * Default constructor.
    * 
    */ 
   private LxStoredInfoManager ()
   {    
   }
}
