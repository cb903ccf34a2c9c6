package com.alvibex.dpg.fnd;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.io.LxiInputStreamProducer;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxStringUtility;
import com.alvibex.dpg.utility.LxiJoinable;
import com.alvibex.dpg.utility.jar.LxJarDescription;
import com.alvibex.dpg.utility.jar.LxJarInfo;
import com.alvibex.dpg.utility.jar.LxManifestAwareClassLoader;
import com.alvibex.dpg.utility.jar.LxMessageHeader;
import com.alvibex.dpg.utility.jar.LxNullClassLoader;
import com.alvibex.dpg.utility.jar.LxPlugInJarLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class manages the presence of plug-in jars in a protected
 * area of the filesystem (the jar cache directory).
 * 
 */
public final class LxJarPlugInMgr {

    /** Manifest key that indicates names of classes to automatically load */
    public static final String AUTOLOAD_PROPNAME = "autoload";

    private static ClassLoader s_libDirClassLoader = null;

    private static ClassLoader s_systemClassLoader = null;

    private static Hashtable s_cachedClassLoaders = new Hashtable();

    private static Hashtable s_cachedJarVersions = new Hashtable();

    private static boolean s_isJarCachingEnabled = true;

    /**
     * @return true if jars can be cached by this factory
     */
    public static boolean isJarCachingEnabled() {
        return s_isJarCachingEnabled;
    }

    /**
     * @param jarCachingEnabled true if jars can be cached by this factory
     */
    public static void setJarCachingEnabled(boolean jarCachingEnabled) {
        s_isJarCachingEnabled = jarCachingEnabled;
    }

    /**
     * Return a classloader that contains local plugin jars found in
     * the library jar directory.
     */
    public static ClassLoader getLocalPlugInClassLoader() throws FileNotFoundException {
        if (s_libDirClassLoader == null) {
            // The lock is the LxJarPlugInMgr Class object, the same monitor the static
            // synchronized methods use. This block therefore also excludes isJarInCache and
            // cacheJars.
            synchronized (lxJarPlugInMgrClass == null ? lxJarPlugInMgrClass = classForName("com.alvibex.dpg.fnd.LxJarPlugInMgr") : lxJarPlugInMgrClass) {
                s_libDirClassLoader = LxPlugInJarLoader.loadJarsFromDir(LxFileUtility.getLibJarDir());

                try {

                    // Load classes that "autoload" as listed in the jar manifests.
                    getClassList(s_libDirClassLoader, AUTOLOAD_PROPNAME);
                } catch (ClassNotFoundException bad) {
                    // autoload failures are ignored here
                }
            }
        }

        return s_libDirClassLoader;
    }

    /**
     * Return the shared LxNullClassLoader used when jar caching is disabled.
     */
    public static ClassLoader getSystemClassLoader() throws FileNotFoundException {
        if (s_systemClassLoader == null) {
            synchronized (lxJarPlugInMgrClass == null ? lxJarPlugInMgrClass = classForName("com.alvibex.dpg.fnd.LxJarPlugInMgr") : lxJarPlugInMgrClass) {
                s_systemClassLoader = new LxNullClassLoader();
            }
        }

        return s_systemClassLoader;
    }

    /**
     * Find out if a jar is already on the client side.  No need to download it if so.
     */
    public static synchronized boolean isJarInCache(String jarName, int majorVersion, int minorVersion) {
        if (!isJarCachingEnabled()) {
            // With caching off, every jar counts as present, so nothing is fetched. cacheJars then
            // returns the shared LxNullClassLoader.
            return true;
        }

        File jar = buildName(jarName, majorVersion, minorVersion);

        return jar.exists();
    }

    /**
     * Load a jar into memory.
     */
    public static byte[] getJarContents(LxJarDescription jarDesc) throws IOException {
        File dir = LxFileUtility.getLibJarDir();
        // getName() drops any directory part, e.g. "../x/a.jar" becomes "a.jar" inside the library
        // directory.
        File jar = new File(dir, new File(jarDesc.getName()).getName());
        File safeDir = new File(jar.getParent());

        if (!safeDir.getAbsolutePath().equals(dir.getAbsolutePath())) {
            // Only jars directly inside the library directory may be read.
            throw new IOException("Illegal attempt to read " + jar.getAbsolutePath());
        }

        return LxFileUtility.getByteArray(jar);
    }

    /**
     * Load a list of jars into the client-side library directory.
     */
    public static synchronized ClassLoader cacheJars(final Object key,
                                                     LxJarDescription[] jarDescription,
                                                     final LxiInputStreamProducer[] jars) throws IOException, InterruptedException {
    	
        if (!isJarCachingEnabled()) {
            return getSystemClassLoader();
        }

        LxDebug.ASSERT(jarDescription.length == jars.length);

        final LxiJoinable[] joinables = new LxiJoinable[jarDescription.length];
        final File[] files = new File[jarDescription.length];
        final IOException[] exes = new IOException[jarDescription.length];
        String[] buff = new String[jarDescription.length];

        for (int i = 0; i < jarDescription.length; i++) {
            files[i] = buildName(jarDescription[i].getName(),
                                 jarDescription[i].getMajorVersion(),
                                 jarDescription[i].getMinorVersion());

            // Only versioned file names such as "LxSomeaddon_0_1.jar" are compared with the
            // previous call for this key.
            buff[i] = files[i].getName();
        }

        Object oldBuff = s_cachedJarVersions.get(key);

        if (oldBuff != null) {
            // Both arrays are sorted, so the same jars given in a different order still match.
            LxStringUtility.sortInPlace(buff);

            if (LxCollectionUtility.equals(buff, oldBuff)) {
                // Same set of jar versions as before; reuse the cached classloader.
                return (ClassLoader) s_cachedClassLoaders.get(key);
            }
        }

        // Write each missing jar file on the thread pool
        for (int i = 0; i < jarDescription.length; i++) {
            // An existing file is reused as it is; only its presence is checked.
            if (!files[i].exists()) {
                final int j = i;

                joinables[i] = LxThreadPoolQueue.getQueue().invokeLater(new Runnable() {
                    public void run() {
                        try {
                            // Each task writes only its own index in files and exes, so the tasks
                            // share the arrays without overlap.
                            OutputStream outStream = new BufferedOutputStream(new FileOutputStream(files[j]));
                            InputStream is = jars[j].getInputStream();
                            byte[] bytes = new byte[1024 * 10];

                            try {
                                int count;

                                while ((count = is.read(bytes)) >= 0) {
                                    outStream.write(bytes, 0, count);
                                }

                                outStream.flush();
                            } catch (IOException ex) {
                                outStream.close();

                                // Something went wrong, delete the jar
                                files[j].delete();
                                // The outer catch records this exception and deletes the file
                                // again.
                                throw ex;
                            }

                            outStream.flush();
                            outStream.close();
                        } catch (IOException ex) {
                            exes[j] = ex;
                            files[j].delete();
                        }
                    }
                }, "Write JAR " + files[j]);
            }
        }

        for (int i = 0; i < jarDescription.length; i++) {
            if (joinables[i] != null) {
                // exes[i] is read only after its writer has finished. The first failure in index
                // order is the one thrown.
                joinables[i].join();

                if (exes[i] != null) {
                    throw exes[i];
                }
            }
        }

        // Add all of the jars to a plugin classloader
        ClassLoader s_classLoader = LxPlugInJarLoader.loadJars(files, getLocalPlugInClassLoader());

        // Both maps change under the class lock, so the classloader and the version list for a key
        // are stored together.
        s_cachedClassLoaders.put(key, s_classLoader);
        // The list is sorted before storing to match the sorted comparison at the next call.
        LxStringUtility.sortInPlace(buff);
        s_cachedJarVersions.put(key, buff);

        return s_classLoader;
    }
    
    /**
     * Build filename as follows:
     * LxSomeaddon.jar is used to create LxSomeaddon_0_1.jar
     * @return the name of the jar that'll be cached
     */
    static File buildName(String jarName, int majorVersion, int minorVersion) {
        jarName = new File(jarName).getName();

        // Separate the LxSpecialOne.jar into LxSpecialOne and .jar
        int pos = jarName.lastIndexOf('.');
        // The split is at the last dot, e.g. "lib/a.b.jar" with versions 2 and 10 gives
        // "a.b_2_10.jar". A name with no dot makes pos -1, and substring throws
        // StringIndexOutOfBoundsException.
        String base = jarName.substring(0, pos);
        String ext = jarName.substring(pos);

        // Create the new file name which is formed
        // by appending the version major and minor to
        // the base name and adding the extension
        return new File(LxFileUtility.getJarCacheDir(), base + '_' + majorVersion + '_' + minorVersion + ext);
    }

    /**
     * @return a listing of jars loaded by the local plug-in classloader chain
     */
    public static LxJarInfo[] getLocalPlugInJars() {
        try {
            Vector v = new Vector();

            ClassLoader cl = getLocalPlugInClassLoader();

            // The walk goes up through the parents and stops at the first loader that is not
            // manifest-aware.
            while (cl != null && cl instanceof LxManifestAwareClassLoader) {
                LxJarInfo ji = LxJarInfo.get(cl);

                if (ji != null) {
                    v.addElement(ji);
                }

                cl = ((LxManifestAwareClassLoader)cl).getManifestAwareParent();
            }

            return (LxJarInfo[])LxCollectionUtility.toArray(lxJarInfoClass == null ? lxJarInfoClass = classForName("com.alvibex.dpg.utility.jar.LxJarInfo") : lxJarInfoClass, v);
        } catch (FileNotFoundException ex) {
            // A missing library directory yields an empty array instead of an exception.
            return new LxJarInfo[0];
        }
    }

    /**
     * @return an array of LxJarDescriptions for server-side jars
     */
    public static LxJarDescription[] getLocalPlugInJarDescriptions() {
        LxJarInfo[] jarInfos = LxJarPlugInMgr.getLocalPlugInJars();
        LxJarDescription[] jd = new LxJarDescription[jarInfos.length];

        for (int i = 0; i < jd.length; i++) {
            jd[i] = new LxJarDescription(jarInfos[i]);
        }

        return jd;
    }

    /**
     * Find a list of classes managed by the classloader 
     * denoted by the manifest key.
     * 
     * @return a list of Class's as denoted by the manifest key
     * @exception ClassNotFoundException if an autoloadable class isn't found
     */
    static Class[] getClassList(ClassLoader cl, String keyName) throws ClassNotFoundException {
        if (cl == null) {
            try {
                cl = getLocalPlugInClassLoader();
            } catch (FileNotFoundException ex) {
            }
        }

        Vector v = new Vector();

        if (cl != null && cl instanceof LxManifestAwareClassLoader) {
            // Walk the manifest entries and load every class listed under the key.
            LxManifestAwareClassLoader mc = (LxManifestAwareClassLoader)cl;
            LxMessageHeader asciiList[] = mc.getCopyrightEntries();

            for (int i = 0; i < asciiList.length; i++) {
                String s = asciiList[i].findValue(keyName);

                if (s != null) {
                    String[] classNames = LxStringUtility.toStrings(s);

                    for (int j = 0; j < classNames.length; j++) {
                        // A class that cannot be loaded throws out of the method, and the
                        // remaining names are not loaded.
                        Class c = mc.loadClass(classNames[j]);
                        v.addElement(c);
                    }
                }
            }
        }

        return (Class[])LxCollectionUtility.toArray(classClass == null ? classClass = classForName("java.lang.Class") : classClass, v);
    }
    
    /** Dynamically load a class, converting ClassNotFound into NoClassDefFound */
    static Class classForName(String cl) {
        try {
            return Class.forName(cl);
        } catch (ClassNotFoundException bad) {
            throw new NoClassDefFoundError(bad.getMessage());
        }
    }
    
    static Class lxJarPlugInMgrClass;
    static Class lxJarInfoClass;
    static Class classClass;
}
