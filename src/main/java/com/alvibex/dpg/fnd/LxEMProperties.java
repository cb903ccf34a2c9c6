package com.alvibex.dpg.fnd;

import com.alvibex.dpg.product.LxProductEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * System level properties manager.
 */
public class LxEMProperties {

    /** No version determined */
    public static final String UNKNOWN_VERSION = "?.?.?";

    public static final String MAJOR_VERSION_KEY = "majorVersion";
    public static final String MINOR_VERSION_KEY = "minorVersion";
    public static final String BUILD_KEY = "build";

    private static final String TARGET_OS_NAME = "target.os.name";
    private static final String TARGET_OS_ARCH = "target.os.arch";
    private static final String TARGET_OS_VERSION = "target.os.version";
    private static final String TARGET_JAVA_MINVERSION = "target.java.minversion";

    private static Properties s_propList;
    /**
     * This flag marks that loading was attempted, not that it succeeded. Once it is set, a null
     * list is not retried until unloadPropertiesInstall.
     */
    private static boolean s_propLoaded = false;

    /**
     * Constructor
     */
    private LxEMProperties() {
    }

    /**
     * Unload properties to reload during installation.
     */
    public static void unloadPropertiesInstall() {
        // Clearing both fields makes the next getProperty or getVersion search the class path
        // again.
        s_propList = null;
        s_propLoaded = false;
    }

    /**
     * Load properties during installation.
     * 
     * @param dir the installation directory where the jar is located.
     * @param jar the jar containing the properties.
     * @param propName the properties file name in the jar.
     * 
     * @return true once loading has been attempted.
     */
    public static boolean loadProperties(String dir, String jar, String propName) {
        // A null or empty jar falls back to LxProductEnv.EMJAR, and a null or empty propName falls
        // back to product.properties.
        if (jar == null || jar.equals("")) {
            jar = LxProductEnv.EMJAR;
        }

        if (propName == null || propName.equals("")) {
            propName = "product.properties";
        }

        File installDir = new File(dir);

        // If dir is not an existing directory, the current list is left as it is but still marked
        // loaded.
        if (installDir.exists() && installDir.isDirectory()) {
            File jarFile = new File(dir, jar);

            try {
                String path = jarFile.getPath();
                LxZipProperties lxZipProps = new LxZipProperties(path, propName);
                s_propList = lxZipProps.getProperties();
            } catch (Exception e) {
                s_propList = null;
            }
        }

        // This is set whether or not loading succeeded, so the method always returns true.
        s_propLoaded = true;

        return s_propLoaded;
    }

    /**
     * Loads product properties from the first java.class.path entry
     * (directory or *.jar file) that provides them.
     * 
     * @exception IOException if a properties file cannot be closed
     */
    private static void loadProperties() throws IOException {
        String path = LxSystem.JAVA_CLASS_PATH;

        // Entries are tried in class path order, and the first one that yields properties wins.
        StringTokenizer st = new StringTokenizer(path, LxSystem.PATH_SEPARATOR);

        while (st.hasMoreTokens()) {
            File classpath = new File(st.nextToken());

            if (classpath.exists() && classpath.isDirectory()) {
                File f1 = new File(classpath.getPath(), "product.properties");
                InputStream istr = null;

                try {
                    if (f1.exists()) {
                        path = f1.getPath();

                        istr = new FileInputStream(path);

                        s_propList = new Properties();
                        s_propList.load(istr);
                        // The finally block still closes the stream when leaving here.
                        break;
                    }
                } catch (Exception e1) {
                    // The list is cleared so a partly read one is not kept, and the search moves
                    // on to the next entry.
                    s_propList = null;
                } finally {
                    if (istr != null) {
                        // If close throws, the IOException escapes before s_propLoaded is set, so
                        // the next call loads again.
                        istr.close();
                    }
                }
            } else if (classpath.exists()) {
                try {
                    path = classpath.getPath();
                    LxZipProperties lxZipProps = new LxZipProperties(path, "product.properties");
                    s_propList = lxZipProps.getProperties();
                    break;
                } catch (Exception e) {
                    s_propList = null;
                }
            }
        }

        s_propLoaded = true;
    }

    /**
     * Convenience method that retrieves the value for a key from the properties
     * file
     * 
     * @return String value corresponding to the key, or null
     *         if there is no corresponding value
     */
    public static String getProperty(String key) {
        if (!s_propLoaded) {
            try {
                // The first caller triggers the lazy load, and load errors are ignored.
                loadProperties();
            } catch (IOException e) {
            }
        }

        if (s_propList == null) {
            return null;
        }

        return s_propList.getProperty(key);
    }

    /**
     * Generates version string based upon major, minor and build version properties
     * 
     * @return version string, UNKNOWN_VERSION if unable to formulate version string
     */
    public static String getVersion() {
        String version = UNKNOWN_VERSION;

        if (!s_propLoaded) {
            try {
                loadProperties();
            } catch (IOException e) {
            }
        }

        if (s_propList != null) {
            String majorString = s_propList.getProperty(MAJOR_VERSION_KEY);
            String minorString = s_propList.getProperty(MINOR_VERSION_KEY);
            String buildString = s_propList.getProperty(BUILD_KEY);

            // major and minor versions are required for formulation
            if ((majorString != null) && (minorString != null)) {
                // With major "3", minor "1" and build "7" this gives "3.1.7", or "3.1" without a
                // build. Missing major or minor keeps "?.?.?". The value 20 is only the initial
                // capacity.
                StringBuffer buffer = new StringBuffer(20);

                buffer.append(majorString).append('.').append(minorString);

                if (buildString != null) {
                    buffer.append('.').append(buildString);
                }
                
                version = buffer.toString(); 
            }
        }

        return version;
    }

    /**
     * Returns the internal Target Platform Name.
     * 
     * @return String representation of property
     */
    protected static String getTargetPlatformName() {
        // "??" is returned when the key is absent or no properties were loaded.
        String returnValue = "??";
        String propValue = getProperty(TARGET_OS_NAME);

        if (propValue != null) {
            returnValue = propValue;
        }

        return returnValue;
    }

    /**
     * Returns the internal full Target Platform Arch String.
     * 
     * @return String representation of value found in property file
     */
    protected static String getTargetPlatformArch() {
        String returnValue = "??";
        String propValue = getProperty(TARGET_OS_ARCH);

        if (propValue != null) {
            returnValue = propValue;
        }

        return returnValue;
    }

    /**
     * Returns the OS version.
     * 
     * @return String representation of value found in property file
     */
    protected static String getTargetPlatformVersion() {
        String returnValue = "??";
        String propValue = getProperty(TARGET_OS_VERSION);

        if (propValue != null) {
            returnValue = propValue;
        }

        return returnValue;
    }

    /**
     * Returns the internal full Target Platform Java String
     * 
     * @return String representation of property
     */
    protected static String getTargetPlatformJava() {
        String returnValue = "??";
        String propValue = getProperty(TARGET_JAVA_MINVERSION);

        if (propValue != null) {
            returnValue = propValue;
        }

        return returnValue;
    }

}
