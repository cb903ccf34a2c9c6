package com.alvibex.dpg.nativex;

import java.io.File;

/**
 * Wraps a Windows shortcut file addressed by a base directory code, an optional subdirectory and a
 * file name; all file access goes through the native library.
 */
public class LxGUIShortcut
{
   // load the native library
	static {
		// Every native method below needs this library, so a failed load makes the class unusable
		// from its first use.
		System.loadLibrary("LxNative");
	}


   // constants for shortcut initial windows states
   public static final int   WIN_MINIMIZED  = 7;
   public static final int   WIN_NORMAL     = 1;
   public static final int   WIN_MAXIMIZED  = 3;
   
   // constants for shortcut parent directories
   public static final int   DIR_ALL_USERS_START      = 0;
   public static final int   DIR_CURRENT_USER_START   = 1;
   public static final int   DIR_ALL_USERS_PROGRAMS   = 2;
   public static final int   DIR_CURRENT_USER_PROGRAMS = 3;
   public static final int   DIR_ALL_USERS_DESKTOP    = 4;
   public static final int   DIR_CURRENT_USER_DESKTOP = 5;
   /**
    * DIR_ABSOLUTE is the highest valid code; setShortcutDir accepts only 0 through 6, since
    * DIR_UNDEFINED (7) is the upper bound it checks against.
    */
   public static final int   DIR_ABSOLUTE             = 6;

   /**
    * Marks a shortcut whose parent directory has not been set yet.
    */
   private static final int DIR_UNDEFINED = 7;

   // member variables
   private String m_name;   // full name of the shortcut, e.g. "My Shortcut.LNK"
   private String m_cmd;
   private String m_args;
   private String m_workDir;
   private String m_iconFile;
   private int m_iconIndex = 0;
   private String m_subDir; // if shortcut folder is not an OS start or program
   // folder, containing the sub directory, e.g. "Alvibex"


   private int m_baseDir = DIR_UNDEFINED;    // one of the DIR_* values
   private int m_initWinState = WIN_NORMAL;  // one of the WIN_* values

   /**
    * helper function to create a shortcut
    * @param baseDir should always be the value given by setShortcutDir(). This parameter  would be unneccessary
    *                 if the JNI API would be able to store global state information.
    */
	native private boolean AddGUIShortcut(int baseDir, String subDir, String name, String  cmd, String args, 
	  		                             String workDir, String iconFile, int iconIndex, int initWinState);

   
	/**
    * helper function to remove a shortcut
    * @param baseDir should always be the value given by setShortcutDir(). This parameter  would be unneccessary
    *                 if the JNI API would be able to store global state information.
    */
    native private boolean RemoveGUIShortcut(int baseDir, String subDir, String name);

    /**
     * Helper function to read the Command value from a shortcut
     * @param baseDir, subDir the same parameters as in the call of AddGUIShortcut
     * @param name the full name of the shortcut (e.g. "MyShortcut.LNK")
     * @return Command value or null
     */
    native private String ReadGUISCCmd(int baseDir, String subDir, String name);
    
    /**
     * Helper function to read the Arguments value from a shortcut
     * @param baseDir, subDir the same parameters as in the call of AddGUIShortcut
     * @param name the full name of the shortcut (e.g. "MyShortcut.LNK")
     * @return Arguments value or null
     */
    native private String ReadGUISCArgs(int baseDir, String subDir, String name);
    
    /**
     * Helper function to read the WorkDir value from a shortcut
     * @param baseDir, subDir the same parameters as in the call of AddGUIShortcut
     * @param name the full name of the shortcut (e.g. "MyShortcut.LNK")
     * @return WorkDir value or null
     */
    native private String ReadGUISCWorkDir(int baseDir, String subDir, String name);
    
    /**
     * Helper function to read the Icon Path value from a shortcut
     * @param baseDir, subDir the same parameters as in the call of AddGUIShortcut
     * @param name the full name of the shortcut (e.g. "MyShortcut.LNK")
     * @return Icon Path value or null
     */
    native private String ReadGUISCIconFile(int baseDir, String subDir, String name);
    
    /**
     * Helper function to read the Icon Index value from a shortcut
     * @param baseDir, subDir the same parameters as in the call of AddGUIShortcut
     * @param name the full name of the shortcut (e.g. "MyShortcut.LNK")
     * @return Icon Index value
     */
    native private int ReadGUISCIconIndex(int baseDir, String subDir, String name);
    
    /**
     * Helper function to read the initial WindowState value from a shortcut
     * @param baseDir, subDir the same parameters as in the call of AddGUIShortcut
     * @param name the full name of the shortcut (e.g. "MyShortcut.LNK")
     * @return initial WindowState value
     */
    native private int ReadGUISCInitWinState(int baseDir, String subDir, String name);
    
    /**
     * helper function to check if a shortcut exists
     * @param baseDir should always be the value given by setShortcutDir(). This parameter  would be unneccessary
     *                 if the JNI API would be able to store global state information.
     * @return true or false
     */
    native private boolean GUIShortcutExists(int baseDir, String subDir, String name);
    
    /**
     * helper function to create full qualified file name to the shortcut
     * @param baseDir the same as in setShortDir() and GUIShortcutExists()
     * @param subDir the same as in setShortDir() and GUIShortcutExists()
     * @param name the same as in GUIShortcutExists()
     * @return full qualified file name
     */
    native public String GetFQShortcut(int baseDir, String subDir, String name);


    
    
   /**
    * Constructur that gets or creates the shortcut
    * @param baseDir one of the DIR_* static vars
    * @param subDir (optional) if baseDir is not DIR_ABSOLUTE,
    * 				the sub directory of baseDir or null
    * @param name the full shortcut name (e.g. "My shortcut.lnk")
    */
   public LxGUIShortcut(int baseDir, String subDir, String name)
   {
   	  // The name must be set before the directory, and both before exists() and read(), because
   	  // those calls do nothing while either is missing.
   	  setShortcutName(name);
   	  // An out-of-range baseDir is ignored silently, so the object keeps DIR_UNDEFINED and never
   	  // touches a file.
   	  setShortcutDir(baseDir, subDir);
   	  // optional: read the shortcut data from the file
   	  if(exists())
   	  	read();
   }


   public String getTargetCmd()    {  return m_cmd;  }
   public String getTargetArgs()   {  return m_args; }
   public String getWorkDir()      {  return m_workDir;  }
   public String getIconFile()     {  return m_iconFile;  }
   public int    getIconIndex()    {  return m_iconIndex;   }
   public int    getInitWinState() {  return m_initWinState;  }
   
   /**
    * @return the shortcut folder path (only useable after setShortcutDir() has been called)
    */
   public String getShortcutDir()
   {
   	  // Throws NullPointerException if the native call returns null, because File rejects a null
   	  // path.
   	  return (new File(GetFQShortcut(m_baseDir, m_subDir, m_name))).getParent();
   }
   
   /**
	* @return the full qualified shortcut path (only useable after setShortcutDir() has been called)
   **/
   public String GetFQShortcut()
   {
	   return GetFQShortcut(m_baseDir, m_subDir, m_name);
   }



   public void setShortcutName(String a_name)
   {
      // A null name is ignored and leaves the previous name in place.
      if(a_name != null)
         m_name = removeChar(a_name, '"');
   }


   /**
    * sets the target cmd path according to the passed relative
    * or absolute path and the set working directory
    */
   public void setTargetCmd(String a_cmd)
   {
      // A null command is ignored and leaves the previous command; double quotes are removed in
      // every case.
      if(a_cmd != null)
      {
         // strip out illegal chars
         String cmd = removeChar(a_cmd, '"');

         // determine if we have to make an absolute path from the given target cmd path and work dir path
         File f = new File(cmd);
         // A relative command is joined to the working directory, so setWorkDir must be called
         // first; for example, work dir "C:\App" and "run.exe" give "C:\App\run.exe".
         if(f.isAbsolute())
            m_cmd = cmd;
         else if(m_workDir != null  &&  !m_workDir.equals(""))
         {
         	// get the absolute file path
         	m_cmd = m_workDir + File.separator + cmd;
         }
         else
            m_cmd = cmd;     // this won't work because need a FQ path which can't be determined
      }
   }

   public void setTargetArgs(String a_args)
   {
      m_args = a_args;
   }

   /**
    * Joins the arguments with single spaces and adds no quoting, so an argument that contains a
    * space becomes two; a null array throws NullPointerException.
    */
   public void setTargetArgs(String[] a_args)
   {
      StringBuffer sb = new StringBuffer();
      for (int idx = 0; idx < a_args.length; idx++)
      {
         if(idx > 0)
            sb.append(" ");
         sb.append(a_args[idx]);
      }
      setTargetArgs(sb.toString());
   }


   /**
    * Sets the relative or absolute path of the shortcut
    * @param baseDir one of the DIR_* static class vars
    * @param a_subDir a subdirectory of baseDir or null
    */
   public void setShortcutDir(int baseDir, String a_subDir)
   {
      // Out-of-range codes change neither the base directory nor the subdirectory.
      if(baseDir >= 0  &&  baseDir < DIR_UNDEFINED)
      {
         m_baseDir = baseDir;

         if(a_subDir != null)
            m_subDir = removeChar(a_subDir, '"');
         else
            m_subDir = null;
      }
   }


   /**
    * sets the working directory with double quotes removed
    */
   public void setWorkDir(String a_workDir)
   {
         // strip out illegal chars
         if(a_workDir != null)
            a_workDir = removeChar(a_workDir, '"');

      m_workDir = a_workDir;
   }


   /**
    * Sets the icon file path either absolute or relative to the workdir.
    * If iconFile paths are realtive and the workDir path is invalid, the icon path stays unchanged.
    * @param  iconIndex an file specific index of the icon in the icon file
    */
   public void setIcon(String  a_iconFile, int iconIndex)
   {
      // The index is stored even when the icon path is left unchanged below.
      m_iconIndex = iconIndex;

      // A null icon file clears the icon, while a relative path with no working directory keeps
      // the old value; the two cases differ.
      if(a_iconFile != null)
      {
      // strip out illegal chars
      String iconFile = removeChar(a_iconFile, '"');

      // determine if we have to make an absolute icon path from the given target cmd path and work dir path
      File f = new File(iconFile);
      if(f.isAbsolute())
      {
         m_iconFile = iconFile;
      }
      else if(m_workDir != null  &&  !m_workDir.equals(""))
      {
            // get the absolute file path
            m_iconFile = m_workDir + File.separator + iconFile;
      }
      // else: the icon path stays unchanged because we can't determine an absolute path
      }
      else
         m_iconFile = null;
   }


   /**
    * Sets the initial window state for the shortcut, one of the WIN_* static vars
    */
   public void setInitWinState(int state)
   {
      // Any value other than the three WIN_* codes is ignored and the current state is kept.
      if(state==WIN_MINIMIZED  ||  state==WIN_NORMAL  ||  state==WIN_MAXIMIZED)
         m_initWinState = state;
   }


   /**
    * Creates the shortcut in the given folder (the same as a shortcut can be created
    * in the windows explorer)
    */
   public boolean create()
   {
      boolean bResult = false;
      // The command is required only here; a shortcut without a name, a command or a base
      // directory is never created.
      if(m_name != null  &&  m_cmd != null  &&  m_baseDir != DIR_UNDEFINED)
	     bResult = (AddGUIShortcut(m_baseDir, m_subDir, m_name, m_cmd, m_args, m_workDir, m_iconFile,
                                    m_iconIndex, m_initWinState ));
      return bResult;
   }


   public boolean delete()
   {
   	  boolean bResult = false;
      if(m_name != null  &&  m_baseDir != DIR_UNDEFINED)
      {
         bResult = RemoveGUIShortcut(m_baseDir, m_subDir, m_name);
      }
      return bResult;
   }


   /**
    * Reads all shortcut data
    */
   private boolean read()
   {
      boolean bResult = false;
      // Overwrites every field with what is stored in the file, so earlier setter calls are lost;
      // success depends only on a non-null command.
      if(m_name != null  &&  m_baseDir != DIR_UNDEFINED)
      {
      	m_cmd = ReadGUISCCmd(m_baseDir, m_subDir, m_name);
      	m_args = ReadGUISCArgs(m_baseDir, m_subDir, m_name);
      	m_workDir = ReadGUISCWorkDir(m_baseDir, m_subDir, m_name);
      	m_iconFile = ReadGUISCIconFile(m_baseDir, m_subDir, m_name);
      	m_iconIndex = ReadGUISCIconIndex(m_baseDir, m_subDir, m_name);
      	m_initWinState = ReadGUISCInitWinState(m_baseDir, m_subDir, m_name);
        
        bResult = (m_cmd != null);
      }
      
      return bResult;
   }


   public boolean exists()
   {
      boolean bResult = false;
      if(m_name != null  &&  m_baseDir != DIR_UNDEFINED)
      {
         bResult = GUIShortcutExists(m_baseDir, m_subDir, m_name);
      }
      return bResult;
   }

   /**
    * helper Function to remove all chars <a_c> from the string <a_str>
    * @return a new string without the a_c chars
    * PRE: a_str != null
    */
   private String removeChar(String a_str, char a_c)
   {
   int idx;

      while(-1 != (idx = a_str.indexOf(a_c)) )
      {
         a_str = removeCharAt(a_str, idx);
      }
      return a_str;
   }


   /**
    * helper func for removeChar
    */
   private String removeCharAt(String a_str, int a_idx)
   {
   String sLeft = new String();
   String sRight = new String();


      // Both ends are handled explicitly so that removing the first or last character leaves an
      // empty string on that side.
      if(0 != a_idx)
         sLeft  = a_str.substring(0, a_idx);
      if((a_str.length()) != (a_idx + 1))
         sRight = a_str.substring(a_idx+1, a_str.length());


      a_str = sLeft + sRight;
      return a_str;
   }


}
