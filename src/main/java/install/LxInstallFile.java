package install;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.product.LxProductEnv;
import com.alvibex.dpg.storedInfo.LxResources;

import java.text.MessageFormat;
import java.util.StringTokenizer;

/**
 * Provides a common interface to manipulate files for install processes.
 * Configuration for file operations takes place in a
 * LxResources object in this format:
 * <pre>
 *   <i>configgroup</i>.operation=[copy,noreplace,move,remove]
 *   <i>configgroup</i>.files=filename1>destfilename1, filename2, ...
 *   <i>configgroup</i>.copy.srcpath=<i>subpath of distribution media</i>
 *   <i>configgroup</i>.copy.destpath=<i>subpath of installation area</i>
 * </pre>
 * In the example above, <i>configgroup</i> is an indentifier passed to the
 * runOperation() method of LxInstallFile.  That method takes all the filenames
 * specified in the "files" property and performs the specified operation
 * on them using the locations specified in the srcpath and destpath. The "files"
 * property lists the files in a source path which will be on the installation
 * media, and possible new destination names for those files. The ">" is used
 * as the delimeter between source and destination filenames. If only the source
 * file name is specified, the destination file name will be the same as the
 * source file name. Only one destination file name can be specified for each
 * source file name. Valid operations are copy, copyif, noreplace, move,
 * executeperm, remove and removedir.
 *
 * The arguments passed to the constructor of this class identify the root
 * locations of the installation media and the destination installation area.
 * The final file locations are derived by appending the relative path names
 * given by the runOperation() call to these locations.
 *
 * The public installGroup(String, String, String) method does not take
 * relative paths for the source and destination locations. Its source and
 * destination paths are interpreted as full paths according to the
 * conventions of the installation platform.
 */
public class LxInstallFile 
{
    /**
     * Character used for separation of keys in config file
     */
    public static final String KEYSEP = ".";

    /**
     * Character used for separation of groups in config files
     */
    public static final String GROUPSEP = ",";

    /**
     * Marker for file operation
     */
    public static final String OPERATIONCFG = "operation";

    /**
     * Marker for copy operation
     */
    public static final String COPY = "copy";

    /**
     * Marker for 'copy if' operation
     */
    public static final String COPYIF = "copyif";

    /**
     * Marker for 'copy but don't replace' operation
     */
    public static final String NOREPLACE = "noreplace";

    /**
     * Marker for move operation
     */
    public static final String MOVE = "move";

    /**
     * Marker for 'Remove a file' operation
     */
    public static final String REMOVE = "remove";

    /**
     * Marker for 'Remove a directory' operation
     */
    public static final String REMOVEDIR = "removedir";

    /**
     * Marker for setting execute permission on a file for the
     * current user
     */
    public static final String EXECUTEPERM = "executeperm";

    /**
     * Separator between source and destination file names
     */
    public static final String RENAME = ">";
    /**
     * Configuration element identifiers
     */
    public static final String FILESCFG  = "files";
    public static final String SRCPATHCFG = "srcpath";
    public static final String DESTPATHCFG = "destpath";
    public static final String PATHCFG = "path";

    private static final String FILESEP = LxSystem.FILE_SEPARATOR;
    
    // Install Resources
    private LxResources m_resources;
    
    // Relevant install paths.
    private String m_distRoot;
    private String m_installRoot;
    
    // Shortcut to the disk access methods for the platform we're installing on
    private LxBasePlatformInstall m_platform;

    /**
     * Boolean to determine if this object initialized ok
     */
    private boolean m_initialized;
    
    public LxInstallFile(String distroot, String destroot, LxResources res)
    {
        m_resources = res;
        m_distRoot = distroot;
        m_installRoot = destroot;
        m_initialized = false;
        
        Initialize();
    }
    

    /**
     * Initializes the operation of this object.
     */
    private void Initialize() 
    {
        // Retrieve the appropriate platform interface
        m_platform = LxInstallConf.getInstallPlatform();
        // The distribution root must already exist; the install root is created if missing. Either
        // failure is reported once to the log and dialog and leaves the object uninitialized.
        boolean ok = true;
        boolean destOK = false;
        String err = null;

        // Verify distribution directory exists
        ok = m_platform.fileExists(m_distRoot);

        if (ok) {
            // Since the destination area is were we're actually going to
            // be installing stuff, its a little different
            destOK = m_platform.fileExists(m_installRoot);
            
            // If it doesn't exist, attempt to create the directory
            if (!destOK) {
                // If we couldn't create the directory...
                destOK = m_platform.createDir(m_installRoot);
                if (!destOK) {
                    err = MessageFormat.format(
                                LxInstallResources.rb.getString(253), 
                                new Object[] {m_installRoot});
                }
            }
        }
        else {
            // If we couldn't find the distribution area
            err = MessageFormat.format(
                        LxInstallResources.rb.getString(254), 
                        new Object[] {m_distRoot});
        }
        
        // If everything initialized ok, set the flag
        if (ok && destOK) {
            m_initialized = true;
        }
        else {
            // err is non-null here: each failing branch above sets it.
            LxInstallDialog.setMsg (err);
            LxInstallDialog.setSeverity(222);
            LxInstallLog.log(err);
        }
    }

    /**
     * Returns true if this object is intialized correctly, false otherwise
     */
    public boolean isInitialized()
    {
        return m_initialized;
    }

    /**
     * Runs each command found in a group ("configgroup.operation")
     * returns operation status - true if success, false if failure
     */
    public boolean runOperation(String cfgopertype)
    {
        // First, make sure we have been initialized correctly
        if (!isInitialized()) {
            LxInstallLog.log("LxInstallFile has not been initialized.");
            return false;
        }
        
        // runOperation always joins its paths to the roots given to the constructor; only the
        // public three-argument installGroup takes full paths.
        boolean relativePath = true;
        
        String operation = null;
        // The operation key must exist for this group, or trim() fails on the null property; its
        // value may name several operations separated by commas, run in order.
        operation = m_resources.getProperty(cfgopertype 
                                + LxInstallFile.KEYSEP
                                + LxInstallFile.OPERATIONCFG).trim();
        boolean status = false;
        String filelist = null;
        StringTokenizer opertypes = new StringTokenizer(operation, GROUPSEP);

        // Operations stop at the first one that fails, so later operations in the list are not
        // attempted. An empty operation list returns false.
        while (opertypes.hasMoreTokens()) {
            operation = opertypes.nextToken().trim();
        
            LxInstallLog.log("InstallFile: Starting operation: "
                                + cfgopertype + ' ' + operation);
            
            if (operation != null) {
                // The same "files" list is shared by every operation in the group, so for example
                // copy followed by executeperm acts on the same names.
                filelist = m_resources.getProperty(cfgopertype 
                                        + LxInstallFile.KEYSEP
                                        + LxInstallFile.FILESCFG);
                // An operation name matching none of the cases leaves status as it was, so an
                // unknown name after a successful one counts as success, and as the first one it
                // stops the loop.
                if (operation.equalsIgnoreCase(COPY)) {
                    status = installGroup(COPY, cfgopertype, filelist, relativePath);
                    LxDebug.out("COPY status: " + status);
                }
                else if (operation.equalsIgnoreCase(COPYIF)) {
                    status = installGroup(COPYIF, cfgopertype, filelist, relativePath);
                    LxDebug.out("COPYIF status: " + status);
                }
                else if (operation.equalsIgnoreCase(NOREPLACE)) {
                    status = installGroup(NOREPLACE, cfgopertype, filelist, relativePath); 
                    LxDebug.out("NOREPLACE status: " + status);
                }
                else if (operation.equalsIgnoreCase(MOVE)) {
                    status = installGroup(MOVE, cfgopertype, filelist, relativePath);
                    LxDebug.out("MOVE status: " + status);
                }
                else if (operation.equalsIgnoreCase(EXECUTEPERM)) {
                    status = executePermGroup(cfgopertype, filelist, relativePath);
                    LxDebug.out("EXECUTEPERM status: " + status);
                }
                else if (operation.equalsIgnoreCase(REMOVE)) {
                    status = removeGroup(cfgopertype, filelist, relativePath);
                    LxDebug.out("REMOVE status: " + status);
                }
                else if (operation.equalsIgnoreCase(REMOVEDIR)) {
                    // removedir reads its path from "configgroup.removedir.path" and deletes the
                    // listed files and then that directory, through the same code the uninstall
                    // mode uses.
                    String group = cfgopertype 
                                        + LxInstallFile.KEYSEP
                                        + LxInstallFile.REMOVEDIR
                                        + LxInstallFile.KEYSEP
                                        + LxInstallFile.PATHCFG;
                    String destpath = m_resources.getProperty(group);
                    status = uninstallGroup(destpath, filelist, relativePath);
                    LxDebug.out("REMOVEDIR status: " + status);
                }
            }

            // There was a problem processing at least one file
            if (!status) {
                LxInstallLog.log("InstallFile: Could not complete operation properly.");
                break;
            }

            LxInstallLog.log("InstallFile: Finished operation");
        }

        return status;
    }

    /**
     * Does a generic verification that needs to take place to ensure things 
     * are all happy with the install dirs.
     */
    private boolean verifyPath(String path, String msg, boolean tryCreate)
    {
        boolean ok = true;

        if (!m_platform.fileExists(path)) {
            // The directory is only created when tryCreate is set, so source paths are checked for
            // existence and never created.
            if (!tryCreate || !m_platform.createDir(path)) {
                LxInstallLog.log(msg);
                LxInstallDialog.setMsg (msg);
                LxInstallDialog.setSeverity (222);
                ok = false;
            }
        }
        
        return ok;
    }

    /**
     * Generates the full path for the src and dest names
     */
    private String setPath(String root, String sp, String fn, boolean setDirs) 
    {
        // With setDirs false, sp is taken as a full path and root is ignored, e.g. ("C:\\inst",
        // "lib", "a.jar") gives "C:\\inst\\lib\\a.jar" with setDirs, otherwise "lib\\a.jar".
        if (setDirs) {
            return (root + FILESEP + sp + FILESEP + fn);
        }
        else {
            return (sp + FILESEP + fn);
        }
    }
    
    /**
     * Installs a group of files identified by a group name in an instance
     * of LxResources. The source and destination paths are read from the
     * "configgroup.action.srcpath" and "configgroup.action.destpath" keys.
     * filelist is a comma-separated list of file names which will be
     * transferred from the source path to the destination path.
     */
    private boolean installGroup(String action, String cfggroup, String filelist, boolean setDirs)
    {
        boolean ok = true;
        int count = 1;
        String msg;
        
        String fsrcpath = m_resources.getProperty(cfggroup 
                                    + LxInstallFile.KEYSEP
                                    + action 
                                    + LxInstallFile.KEYSEP
                                    + LxInstallFile.SRCPATHCFG);
        String fdstpath = m_resources.getProperty(cfggroup 
                                    + LxInstallFile.KEYSEP
                                    + action 
                                    + LxInstallFile.KEYSEP
                                    + LxInstallFile.DESTPATHCFG);
        String snam, dnam;

        // if we're in uninstall mode, then remove the group
        if (LxInstallConf.getInstallType().equals("Uninstall")) {
            // In uninstall mode every install-type action (copy, copyif, noreplace, move) deletes
            // the files from the group's destpath instead, and source paths are never checked.
            return uninstallGroup(fdstpath, filelist, setDirs);
        }

        // Verify the source path exists
        String srcpath = m_distRoot + FILESEP + fsrcpath;
        ok =  verifyPath( srcpath,
                            MessageFormat.format(
                                LxInstallResources.rb.getString(255), 
                                new Object[] {srcpath}),
                            false);
        if (!ok) {
            return ok;
        }
    
        // Verify the dest path exists
        String dstpath = m_installRoot + FILESEP + fdstpath;
        ok = verifyPath( dstpath,
                            MessageFormat.format(
                                LxInstallResources.rb.getString(253), 
                                new Object[] {dstpath}),
                            true);
        if (!ok) {
            return ok;
        }
        
        StringTokenizer filelisttok = new StringTokenizer(filelist, LxInstallFile.GROUPSEP);
        while(filelisttok.hasMoreTokens()) {
            String fstr = filelisttok.nextToken().trim();
            int renamepos = fstr.indexOf(LxInstallFile.RENAME);
            // Only a ">" after the first character splits the entry, so "a.dll>b.dll" copies a.dll
            // to b.dll, while a leading ">" leaves the whole entry, ">" included, as the source
            // name. Only the first ">" splits, so any later one stays in the destination name.
            if (renamepos > 0) {
                snam = fstr.substring(0, renamepos).trim();
                dnam = fstr.substring(renamepos+1, fstr.length()).trim();
            }
            else {
                snam = fstr;
                dnam = snam;
            }

            String sfile = setPath(m_distRoot, fsrcpath, snam, setDirs);
            String dfile = setPath(m_installRoot, fdstpath, dnam, setDirs);

            // copyif skips a missing source silently and keeps going; every other action fails the
            // whole group on the first missing source file.
            if (action.equalsIgnoreCase(COPYIF)) {
                // Check for existence of source file. If present, do the copy
                if (m_platform.fileExists(sfile)) {
                    ok = m_platform.copyFile(sfile, dfile);
                }
            }
            else {
                // Verify the existence of the source file 
                String errorMsg = MessageFormat.format(
                                    LxInstallResources.rb.getString(256), 
                                    new Object[] {sfile});
                // This return skips the loop's failure message; verifyPath has already logged and
                // shown the missing-file message.
                ok = verifyPath(sfile, errorMsg, false );
                if(!ok) {
                    return ok;
                }


                if(action.equalsIgnoreCase(COPY)) {
                    // COPY
                    ok = m_platform.copyFile(sfile, dfile);
                }
                else if(action.equalsIgnoreCase(NOREPLACE)) {
                    // NOREPLACE
                    ok = m_platform.copyFileNoReplace(sfile, dfile);
                }
                else if(action.equalsIgnoreCase(MOVE)) {
                    // MOVE
                    ok = m_platform.moveFile(sfile, dfile);
                }
                else {
                    // No such action...
                    ok = false;
                }
            }

            // The first failed transfer stops the group; files copied or moved before it stay in
            // place.
            if (!ok) {
                msg = MessageFormat.format(
                        LxInstallResources.rb.getString(249), 
                        new Object[] {sfile, dfile, action});
                LxInstallLog.log(msg);
                LxInstallDialog.setMsg (msg);
                LxInstallDialog.setSeverity(222);
                break;
            }
        } // while

        return ok;
    } // installGroup(String, String, String, boolean)

    /**
     * Copies the files listed under "action.files" from the full source
     * path to the full destination path.
     */
    public boolean installGroup(String action, String srcPath, String destPath)
    {
        boolean ok = true;
        int count = 1;
        String msg;
        
        String snam, dnam;

        if (!isInitialized()) {
            LxInstallLog.log("LxInstallFile has not been initialized.  " +
							"Could not install group " + action + ".");
            return false;
        }
        
        // Verify the source path exists
        ok =  verifyPath( srcPath, 
                            MessageFormat.format(
                                LxInstallResources.rb.getString(255), 
                                new Object[] {srcPath}),
                            false);
        if (!ok) {
            return ok;
        }
    
        // Verify the dest path exists
        ok = verifyPath( destPath, 
                            MessageFormat.format(
                                LxInstallResources.rb.getString(253), 
                                new Object[] {destPath}),
                            true);
        if (!ok) {
            return ok;
        }
        
        // The file list is read from "action.files", so here action is a group name in the
        // resources, not one of the operation markers; the copy is always a plain copy.
        String filelist = m_resources.getProperty(action 
                                + LxInstallFile.KEYSEP
                                + LxInstallFile.FILESCFG);
        StringTokenizer filelisttok = new StringTokenizer(filelist, LxInstallFile.GROUPSEP);
        while(filelisttok.hasMoreTokens()) {
            String fstr = filelisttok.nextToken().trim();
            int renamepos = fstr.indexOf(LxInstallFile.RENAME);
            if (renamepos > 0) {
                snam = fstr.substring(0, renamepos).trim();
                dnam = fstr.substring(renamepos+1, fstr.length()).trim();
            }
            else {
                snam = fstr;
                dnam = snam;
            }

            String sfile = srcPath + LxSystem.FILE_SEPARATOR + snam;
            String dfile = destPath + LxSystem.FILE_SEPARATOR + dnam; 

            // Verify the existence of the source file 
            String errorMsg = MessageFormat.format(
                                LxInstallResources.rb.getString(256), 
                                new Object[] {sfile});
            ok = verifyPath(sfile, errorMsg, false );
            if(!ok) {
                return ok;
            }

            // COPY
            ok = m_platform.copyFile(sfile, dfile);

            if (!ok) {
                msg = MessageFormat.format(
                        LxInstallResources.rb.getString(249), 
                        new Object[] {sfile, dfile, "copy"});
                LxInstallLog.log(msg);
                LxInstallDialog.setMsg (msg);
                LxInstallDialog.setSeverity(222);
                break;
            }
        } // while

        return ok;
    } // installGroup(String, String, String)


    /**
     * Removes a file from the installation area in the path identified
     * by group<br>
     * group.remove.path=<i>path to the file within the installation area</i>
     */
    private boolean removeGroup(String group, String filelist, boolean useSubpath)
    {
        boolean ok = true;
        String errorStr = null;
        String dstpath = m_resources.getProperty(group 
                                + LxInstallFile.KEYSEP
                                + LxInstallFile.REMOVE
                                + LxInstallFile.KEYSEP
                                + LxInstallFile.PATHCFG);

        StringTokenizer filelisttok = new StringTokenizer(filelist, LxInstallFile.GROUPSEP);

        // Process each filename
        while(filelisttok.hasMoreTokens()) {
            String fstr = filelisttok.nextToken().trim();
            String dfile = setPath(m_installRoot, dstpath, fstr, useSubpath);
        
            // A file that is already gone counts as a failure for remove, unlike the uninstall
            // path, which only tries the delete.
            if (!m_platform.fileExists(dfile)) {
                // The file does not exist
                String errmsg1 = MessageFormat.format(
                                LxInstallResources.rb.getString(250), 
                                new Object[] {dfile});
                String errmsg2 = MessageFormat.format(
                                LxInstallResources.rb.getString(257), 
                                new Object[] {dfile});
                errorStr = MessageFormat.format(
                                LxInstallResources.rb.getString(132), 
                                new Object[] {errmsg1, errmsg2});
                ok = false;
            }
            else {
                if (!m_platform.deleteFile(dfile)) {
                    // The delete failed
                    errorStr = MessageFormat.format(
                                LxInstallResources.rb.getString(250), 
                                new Object[] {dfile});
                    ok = false;
                }
            }

            // The first failure ends the group and any later files in the list are left as they
            // are.
            if (!ok) {
                LxInstallLog.log(errorStr);
                LxInstallDialog.setMsg (errorStr);
                LxInstallDialog.setSeverity(222);
                return ok;
            }
        } // while

        return ok;
    } // removeGroup(String, String, boolean)


    /**
     * Sets the execute permission for the current user for files identified
     * by a config group of the following format.<br>
     * group.executeperm=X<br>
     * group.files=file1, file2, ... fileN<br>
     * group.executeperm.path=path relative to install dir
     */
    private boolean executePermGroup(String group, String filelist, boolean setDirs)
    {
        boolean ok = true;
        String errorStr = null;
        String dstpath = m_resources.getProperty(group 
                                + LxInstallFile.KEYSEP
                                + LxInstallFile.EXECUTEPERM
                                + LxInstallFile.KEYSEP
                                + LxInstallFile.PATHCFG);

        StringTokenizer filelisttok = new StringTokenizer(filelist, LxInstallFile.GROUPSEP);
        while(filelisttok.hasMoreTokens()) {
            String fstr = filelisttok.nextToken().trim();
            String dfile = setPath(m_installRoot, dstpath, fstr, setDirs);

            // The file must already exist in the install area; this step sets permissions only and
            // does not copy anything.
            if (!m_platform.fileExists(dfile)) {
                // The file does not exist
                String errmsg1 = MessageFormat.format(
                                LxInstallResources.rb.getString(248), 
                                new Object[] {dfile});
                String errmsg2 = MessageFormat.format(
                                LxInstallResources.rb.getString(257), 
                                new Object[] {dfile});
                errorStr = MessageFormat.format(
                                LxInstallResources.rb.getString(132), 
                                new Object[] {errmsg1, errmsg2});
                ok = false;
            }
            else {
                if (!m_platform.makeFileExecutable(dfile)) {
                    // Setting the permission failed
                    errorStr = MessageFormat.format(
                                LxInstallResources.rb.getString(248), 
                                new Object[] {dfile});
                    ok = false;
                }
            }

            if (!ok) {
                LxInstallLog.log(errorStr);
                LxInstallDialog.setMsg (errorStr);
                LxInstallDialog.setSeverity(222);
                return ok;
            }
        } // while

        return ok;
    } // executePermGroup(String, String, boolean)


    /**
        Uninstall - pass in the destpath for the group, then remove
        all the files
    */
    private boolean uninstallGroup(String destpath, String filelist, boolean setDirs)
    {
        boolean ok = true;
        String fstr, dbfile;

        StringTokenizer filelisttok = new StringTokenizer(filelist, LxInstallFile.GROUPSEP);
        while(filelisttok.hasMoreTokens()) {
            fstr = filelisttok.nextToken().trim();
            int renamepos = fstr.indexOf(LxInstallFile.RENAME);
            if (renamepos > 0) {
                fstr = fstr.substring(renamepos+1, fstr.length()).trim();
            }
            dbfile = setPath(m_installRoot, destpath, fstr, setDirs);
            ok = m_platform.deleteFile(dbfile);
            if(!ok) {
                String errmsg = MessageFormat.format(
                                    LxInstallResources.rb.getString(250), 
                                    new Object[] {dbfile});
                LxInstallLog.log(errmsg);
                LxInstallDialog.setMsg (errmsg);
                LxInstallDialog.setSeverity(222);
                // Failures on the extra Java files are not treated as errors
                if( LxProductEnv.EMJAR.indexOf( fstr) != -1) {
                    ok = true;
                }
                else {
                   return ok;
                }
            } // if
        } // while
    
        // The directory is always joined to the install root here, even when setDirs is false. A
        // failure to remove it is only logged and does not change the result.
        dbfile = m_installRoot + FILESEP + destpath;
        if(!m_platform.deleteDir(dbfile)) {
            LxInstallLog.log( "Could not delete directory " + dbfile);
        }
        return ok;
    } // uninstallGroup(String, String, boolean)

}
