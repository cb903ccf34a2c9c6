/*
 * Holds the global debug switches as public static volatile booleans and runs a background thread
 * that keeps them in step with a per-process properties file. startDebugFlagsCfgFileMonitor
 * creates the monitor thread once. The thread polls the file's modification time and, on each
 * change, loads the file and passes each key/value pair to setDebugFlag. setDebugFlag matches the
 * key against the public fields of this class by reflection and writes the new value. Because the
 * fields are volatile, other threads see updates without locking.
 */
package com.alvibex.dpg.debug;

import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.io.LxFileUtility;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Debug flags.
 */
public final class LxDebugFlags implements LxiFlags
{
   /**
    * All flags start from the DEBUG constant except s_showDebugLineNumbers, which starts true.
    */
   public static volatile boolean
   s_showAppHighMsg = DEBUG,
   s_showAppLowMsg = DEBUG,
   s_showCommsLowMsg = DEBUG,
   s_showCommsReallyLowMsg = DEBUG,
   s_useCommsDebugLogInterval = DEBUG,
   s_showDebugLineNumbers = true,
   s_showDeviceCommsMsg = DEBUG,
   s_showEsmConfigMsg = DEBUG,
   s_showFeatureUserMsg = DEBUG,
   s_showFrameMsg = DEBUG,
   s_showModemIoDialog = DEBUG,
   s_showPubSubHighMsg = DEBUG,
   s_showPubSubLowMsg = DEBUG,
   s_showPubSubTimeForSyncCall = DEBUG,
   s_showPubSubUserMsg = DEBUG,
   s_showRightPaneDisplayMsg = DEBUG,
   s_showStoredInfoMsg = DEBUG,
   s_showTreeSupportMsg = DEBUG,
   s_dumpWorkQueueList = DEBUG,
   s_redirectSystemOutErr = DEBUG;

   private static LxDebugFlagsCfgFileMonitor s_monitor;

   /**
   Cannot construct an instance of LxDebugFlags.
   */
   private LxDebugFlags()
   {
   }

   private static LxThread s_monitorThread = null;

   public static void startDebugFlagsCfgFileMonitor()
   {
      // A second call while a monitor exists does nothing.
      if (s_monitorThread != null)
         return;

      if (!LxSystem.isMicrosoftJvm())
      {
         // Debug line numbers are disabled outside the Microsoft JVM.
         LxDebugFlags.s_showDebugLineNumbers = false;
      }
      s_monitorThread = new LxDebugFlagsCfgFileMonitor("DebugFlags.cfg File Monitor");
      s_monitorThread.start();
   }

   public static void stopDebugFlagsCfgFileMonitor()
   {
      if (s_monitorThread != null)
      {
         s_monitorThread.requestStop();
         // Clearing the reference lets a later start call create a fresh monitor thread.
         s_monitorThread = null;
      }
   }


   static class LxDebugFlagsCfgFileMonitor extends LxThread
   {
      /**
       * Poll interval: the file is checked at most once every 10 seconds.
       */
      private int m_sleepTimeMS = 10000;
      File m_debugCfgFile;
      /**
       * Starting at 0 means the first poll that finds the file loads it.
       */
      long m_lastModified = 0;

      private LxDebugFlagsCfgFileMonitor(String theName)
      {
         super(theName);

         try
         {
            String processName = LxSystem.getProcessName();
            String fileName = processName + "_DebugFlags.cfg";
            String filespec = LxFileUtility.getHomeDir() + LxSystem.FILE_SEPARATOR + fileName;
            // If building the path throws, this field stays null.
            m_debugCfgFile = new File(filespec);
         }
         catch (Exception e)
         {
            LxDebug.out(e);
         }
      }

      public void doTask()
      {
         while (!isStopRequested())
         {
            try
            {
               if (m_debugCfgFile.exists())
               {
                  long currentLastMod = m_debugCfgFile.lastModified();
                  // Any difference counts, so a file replaced by one with an older timestamp is
                  // also reloaded.
                  if (currentLastMod != m_lastModified)
                  {
                     // Recorded before loading, so a file that fails to parse is not reread until
                     // its time changes again.
                     m_lastModified = currentLastMod;
                     Properties prop = new Properties();
                     FileInputStream fis = new FileInputStream(m_debugCfgFile);
                     prop.load(fis);
                     fis.close();

                     Enumeration propEnum = prop.keys();
                     while (propEnum.hasMoreElements())
                     {
                        String debugFlagName = (String)propEnum.nextElement();
                        String debugFlagValue = prop.getProperty(debugFlagName);
                        setDebugFlag(debugFlagName, debugFlagValue);
                     }

                     // This acts as a one-shot trigger. Setting it true in the file causes one
                     // dump, and the flag is then reset here. Another dump needs the file to be
                     // modified again.
                     if (s_dumpWorkQueueList)
                     {
                        LxWorkQueue.dumpWorkQueueList();
                        s_dumpWorkQueueList = false;
                     }
                  }
               }
               //Now, wait (aka sleep) for a little longer...
               Thread.sleep(m_sleepTimeMS);
            }
            catch (Exception e)
            {
               LxDebug.out(e);
            }
         }
      }

      private void setDebugFlag(String debugFlagName, String debugFlagValueStr)
      {
         boolean found = false;
         boolean changed = false;
         boolean debugFlagValueBool = false;

         // Only a case-insensitive "true" enables a flag. Any other text, such as "yes" or "1",
         // sets it false.
         if (debugFlagValueStr.equalsIgnoreCase("true"))
         {
            debugFlagValueBool = true;
         }

         try
         {
            // getFields also returns the inherited final constants DEBUG and ASSERTION_ENABLED. A
            // key naming one of them with a differing value makes setBoolean throw. The exception
            // is reported and the method returns early.
            Field[] fieldArray = Class.forName("com.alvibex.dpg.debug.LxDebugFlags").getFields();
            for (int i = 0; i < fieldArray.length; i++)
            {
               if (debugFlagName.equals(fieldArray[i].getName()))
               {
                  found = true;
                  // The field is written only when its value differs, which decides between the
                  // CHANGED and no-change messages.
                  if (fieldArray[i].getBoolean(null) != debugFlagValueBool)
                  {
                     fieldArray[i].setBoolean(null, debugFlagValueBool);
                     changed = true;
                  }
                  break;
               }
            }
         }
         catch (Exception e)
         {
            LxDebug.out(e);
            return;
         }

         if (!found)
            LxDebug.out("Invalid debug flag: " + debugFlagName);
         else if (changed)
            LxDebug.out("Set Debug Flag (CHANGED): " + debugFlagName + "=" + debugFlagValueBool);
         else
            LxDebug.out("Set Debug Flag (no change): " + debugFlagName + "=" + debugFlagValueBool);
      }

   }
}
