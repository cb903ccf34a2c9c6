package com.alvibex.dpg.fnd;

/**
 * Static-only holder of the Java system constants the product uses, and of the name of the
 * running process (e.g. "service", "mainViewer", "proxyServer").
 */
public final class LxSystem {

    /**
     * These values are read once, when the class loads, so a later System.setProperty call does
     * not change them.
     */
    public static final String FILE_SEPARATOR  = System.getProperty( "file.separator" );
    public static final String LINE_SEPARATOR  = System.getProperty( "line.separator" );
    public static final String PATH_SEPARATOR  = System.getProperty( "path.separator" );
    public static final String USER_DIR        = System.getProperty( "user.dir" );
    public static final String JAVA_HOME       = System.getProperty( "java.home" );
    public static final String JAVA_CLASS_PATH = System.getProperty( "java.class.path" );

    /** Vendor and version exactly as the JVM reports them */
    public static final String JAVA_REAL_VENDOR  = System.getProperty( "java.vendor" );
    public static final String JAVA_REAL_VERSION = System.getProperty( "java.version" );

    /** Short vendor name: the first word of the real vendor, e.g. "Sun", "IBM", "Microsoft" */
    public static final String JAVA_VENDOR = firstWord( JAVA_REAL_VENDOR );

    /**
     * Starts as an empty string rather than null, so getProcessName returns null only if a caller
     * sets null.
     */
    private static String s_processName = "";

    /**
     * Prevent creation
     */
    private LxSystem() {
    }

    /**
     * @return the name of the running process; empty until set
     */
    public static String getProcessName() {
        return s_processName;
    }

    /**
     * @param processName the name of the running process
     */
    public static void setProcessName( String processName ) {
        s_processName = processName;
    }

    /**
     * @return TRUE when running in the Microsoft JVM
     */
    public static boolean isMicrosoftJvm() {
        // JAVA_VENDOR is never null, because firstWord turns a null vendor into an empty string.
        return JAVA_VENDOR.equalsIgnoreCase( "Microsoft" );
    }

    private static String firstWord( String str ) {
        // Leading blanks are trimmed first, so " IBM Corp" gives "IBM" and not an empty string.
        String s = (str == null) ? "" : str.trim();
        int end = s.indexOf( ' ' );

        // With no space, the whole trimmed string is returned, so "Oracle" stays "Oracle".
        return (end < 0) ? s : s.substring( 0, end );
    }
}
