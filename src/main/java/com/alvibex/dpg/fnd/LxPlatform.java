package com.alvibex.dpg.fnd;

import com.alvibex.dpg.debug.LxDebug;

import java.util.StringTokenizer;

/**
 * Static-only holder of executing and target platform facts. Executing data loads once during
 * class initialization; target data loads lazily on the first call that needs it.
 */
public final class LxPlatform {
    //
    // Platform ids
    //
    public static final int OS_UNKNOWN      = 0;    // Not supported
    public static final int OS_WINDOWS_NT   = 1;    // Microsoft Windows NT
    public static final int OS_WINDOWS_9X   = 2;    // Microsoft Windows 95/98
    public static final int OS_INTRANETWARE = 6;    // IntranetWare / NetWare
    public static final int OS_SOLARIS      = 10;   // Solaris
    public static final int OS_HPUX         = 11;   // HP-UX
    public static final int OS_OPENSERVER   = 12;   // OpenServer
    public static final int OS_UNIXWARE     = 13;   // UnixWare
    public static final int OS_AIX          = 14;   // AIX
    public static final int OS_OS2          = 15;   // OS/2
    public static final int OS_LINUX        = 16;   // Linux

    //
    // Platform group ids
    //
    public static final int GRP_UNKNOWN    = 0;     // Not supported
    public static final int GRP_NO_GROUP   = -1;    // Supported by itself
    public static final int GRP_WINDOWS    = -2;    // Microsoft Windows
    public static final int GRP_UNIX       = -3;    // Unix

    //
    // Version indexes
    //
    public static final int IDX_MAJOR_VER = 0;
    public static final int IDX_MINOR_VER = 1;
    public static final int IDX_POINT_VER = 2;

    //
    // System property names
    //
    private static final String OS_NAME      = "os.name";       // Operating System Name
    private static final String OS_ARCH      = "os.arch";       // Operating System Architecture
    private static final String OS_VERSION   = "os.version";    // Operating System Version
    private static final String JAVA_VERSION = "java.version";  // Java Version

    //
    // Executing platform information
    //
    private static String     s_execPlatformName;       // Full Platform Name
    private static String     s_execPlatformKey;        // String Key for the platform
    private static String     s_execPlatformArch;       // Platform architecture
    private static String     s_execPlatformVersion;    // Platform version
    private static String     s_execPlatformJavaVer;    // Full Platform Java Version
    private static int[]      s_execPlatformJavaInt;    // Encoded Java Version
    private static int        s_execPlatform;           // Code for platform
    private static int        s_execPlatformGroup;      // Code for Platform group
    /**
     * Running the loader in a static initializer means every exec field is set before any static
     * method runs. The fields declared above it carry no initializers, so the values it assigns
     * are not reset afterwards.
     */
    private static boolean    s_execPlatformLoaded = getExecPlatformInfo();
                                                        // Executing Platform information loaded flag

    //
    // Target platform information
    //
    private static String   s_targetPlatformName;       // Full Platform Name
    private static String   s_targetPlatformKey;        // String Key for the platform
    private static String   s_targetPlatformArch;       // Platform architecture
    private static String   s_targetPlatformVersion;    // Platform version
    private static String   s_targetPlatformJavaVer;    // Full Platform Java Version
    private static int[]    s_targetPlatformJavaInt;    // Encoded Java Version
    private static int      s_targetPlatform;           // Code for platform
    private static int      s_targetPlatformGroup;      // Code for Platform group

    //
    // TRUE when target platform is the exec. platform
    //
    private static Boolean  s_isExecTargetPlatform;

    //------------------------------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------------------------------

    /**
     * Prevent creation
     */
    private LxPlatform() {
    }

    //------------------------------------------------------------------------------------------------
    // Access
    //------------------------------------------------------------------------------------------------

    /**
     * Get the code for the Executing Platform
     *
     * @return the code for the Executing platform
     */
    public static int getExecPlatform() {
        return s_execPlatform;
    }

    /**
     * Get the group code for the Executing Platform
     *
     * @return the Executing platform group code
     */
    public static int getExecPlatformGroup() {
        return s_execPlatformGroup;
    }

    /**
     * Get the name for the Executing Platform
     *
     * @return the name of the Executing platform
     */
    public static String getExecPlatformName() {
        return s_execPlatformName;
    }

    /**
     * Get the key for the Executing Platform
     *
     * @return the key for the Executing platform
     */
    public static String getExecPlatformKey() {
        return s_execPlatformKey;
    }

    /**
     * Get the version for the Executing Platform
     *
     * @return the version of the Executing platform
     */
    public static String getExecPlatformVersion() {
        return s_execPlatformVersion;
    }

    /**
     * Get the architecture for the Executing Platform
     *
     * @return the architecture of the Executing platform
     */
    public static String getExecPlatformArch() {
        return s_execPlatformArch;
    }

    /**
     * Get the java version for the Executing Platform
     *
     * @return the java version of the Executing platform
     */
    public static String getExecPlatformJava() {
        return s_execPlatformJavaVer;
    }

    /**
     * Get the OS name of the java VM's server
     *
     * @return the OS of the java VM's server
     */
    public static String getServerOsName() {
        String sn = null;

        // Returns null unless the OS name starts with "NetWare". In that case it returns the first
        // space-delimited word, e.g. "NetWare 5.00" gives "NetWare".
        if( s_execPlatformName.startsWith( "NetWare" ) ) {
            StringTokenizer strTok = new StringTokenizer( s_execPlatformName, " " );
            sn = strTok.nextToken();
        }

        return sn;
    }

    /**
     * Get the code for the Target Platform
     *
     * @return the target platform
     */
    public static int getTargetPlatform() {
        // Each target getter first makes sure the target fields are loaded, because they stay null
        // or zero until getTargetPlatformInfo runs.
        getTargetPlatformInfo();

        return s_targetPlatform;
    }

    /**
     * Get the group code for the Target Platform
     *
     * @return the target platform group
     */
    public static int getTargetPlatformGroup() {
        getTargetPlatformInfo();

        return s_targetPlatformGroup;
    }

    /**
     * Get the name for the Target Platform
     *
     * @return the name of the target platform
     */
    public static String getTargetPlatformName() {
        getTargetPlatformInfo();

        return s_targetPlatformName;
    }

    /**
     * Get the key for the Target Platform
     *
     * @return the key of the target platform
     */
    public static String getTargetPlatformKey() {
        getTargetPlatformInfo();

        return s_targetPlatformKey;
    }

    /**
     * Get the version for the Target Platform
     *
     * @return the version of the target platform
     */
    public static String getTargetPlatformVersion() {
        getTargetPlatformInfo();

        return s_targetPlatformVersion;
    }

    /**
     * Get the architecture for the target Platform
     *
     * @return the architecture of the target platform
     */
    public static String getTargetPlatformArch() {
        getTargetPlatformInfo();

        return s_targetPlatformArch;
    }

    /**
     * Get the java version string for the target platform
     *
     * @return the java version of the target platform
     */
    public static String getTargetPlatformJava() {
        getTargetPlatformInfo();

        return s_targetPlatformJavaVer;
    }

    //-----------------------------------------------------------------------------------------------------
    // Operations
    //-----------------------------------------------------------------------------------------------------

    /**
     * Is the OS version supported on the executing platform ?
     * An empty version means the executing platform's own version.
     *
     * @param  osVer  the OS version to check
     *
     * @return TRUE when supported
     */
    public static boolean isExecPlatformVersionSupported( String osVer ) {
        LxDebug.ASSERT( osVer != null, "Invalid OS version." );

        String usedOsVer = osVer;
        // An empty string means the executing platform's own version. The target variant has no
        // such fallback and asserts on an empty string.
        if( usedOsVer.equals( "" ) ) {
            usedOsVer = s_execPlatformVersion;
        }

        return isPlatformVersionSupported( s_execPlatform, usedOsVer );
    }

    /**
     * Is the OS version supported on the target platform ?
     *
     * @param  osVer  the OS version to check
     *
     * @return TRUE when supported
     */
    public static boolean isTargetPlatformVersionSupported( String osVer ) {
        LxDebug.ASSERT( osVer != null, "Invalid OS version." );
        LxDebug.ASSERT( !osVer.equals( "" ), "Invalid OS version." );

        getTargetPlatformInfo();

        return isPlatformVersionSupported( s_targetPlatform, osVer );
    }

    /**
     * Is the OS version supported for the given platform ?
     *
     * @param  platform the platform code
     * @param  osVer  the OS version to check
     *
     * @return TRUE when supported
     */
    public static boolean isPlatformVersionSupported( int platform, String osVer ) {
        LxDebug.ASSERT( osVer != null, "Invalid OS version." );
        LxDebug.ASSERT( !osVer.equals( "" ), "Invalid OS version." );

        boolean ret = false;
        // parseVersion always returns three slots, so the indexing below cannot go out of range.
        // Missing parts read as 0, so "5" is treated as 5.0.0.
        int[] opVerInt = parseVersion( osVer );

        // Minimum version checks per platform. Platforms with no case here (OpenServer, UnixWare,
        // OS/2, unknown) are never supported. Example: Solaris "5.8" passes and "5.6" fails; Linux
        // "2.4" passes.
        switch( platform ) {
            case OS_WINDOWS_NT :
                if( opVerInt[IDX_MAJOR_VER] >= 4 ) {
                    ret = true;
                }
                break;

            case OS_WINDOWS_9X :
                if( opVerInt[IDX_MAJOR_VER] == 4 && opVerInt[IDX_MINOR_VER] >= 1 ) {
                    ret = true;
                }
                break;

            case OS_INTRANETWARE :
                if( opVerInt[IDX_MAJOR_VER] >= 5 ) {
                    ret = true;
                }
                break;

            case OS_AIX :
                if( (opVerInt[IDX_MAJOR_VER] == 4 && opVerInt[IDX_MINOR_VER] >= 3)
                 || opVerInt[IDX_MAJOR_VER] >= 5 ) {
                    ret = true;
                }
                break;

            case OS_SOLARIS :
                if( (opVerInt[IDX_MAJOR_VER] == 5 && opVerInt[IDX_MINOR_VER] >= 7)
                 || opVerInt[IDX_MAJOR_VER] > 5 ) {
                    ret = true;
                }
                break;
            case OS_HPUX:
                if( opVerInt[IDX_MAJOR_VER] >= 11 ) {
                    ret = true;
                }
                break;
            case OS_LINUX :
                if( (opVerInt[IDX_MAJOR_VER] == 2 && opVerInt[IDX_MINOR_VER] >= 2)
                 || opVerInt[IDX_MAJOR_VER] >= 3 ) {
                    ret = true;
                }
                break;
        }

        return ret;
    }

    /**
     * Is the executing platform's Java compatible with the target platform's Java ?
     *
     * @return TRUE when supported
     */
    public static boolean isExecPlatformJavaSupported() {
        getTargetPlatformInfo();

        // Copies are passed so that the comparison cannot alter the cached version arrays.
        int[] javaVer = new int[s_execPlatformJavaInt.length];
        System.arraycopy( s_execPlatformJavaInt, 0, javaVer, 0, s_execPlatformJavaInt.length );

        int[] targetJava = new int[s_targetPlatformJavaInt.length];
        System.arraycopy( s_targetPlatformJavaInt, 0, targetJava, 0, s_targetPlatformJavaInt.length );

        return isPlatformJavaSupported( javaVer, targetJava );
    }

    /**
     * Is the Java version supported by the target platform's Java version ?
     *
     * @param  javaVer    the java version
     * @param  javaVendor the java vendor
     *
     * @return TRUE when supported
     */
    public static boolean isTargetPlatformJavaSupported( String javaVer, String javaVendor ) {
        LxDebug.ASSERT( javaVer != null, "Invalid Java version." );
        LxDebug.ASSERT( !javaVer.equals( "" ), "Invalid Java version." );
        LxDebug.ASSERT( javaVendor != null, "Invalid Java vendor." );
        LxDebug.ASSERT( !javaVendor.equals( "" ), "Invalid Java vendor." );

        getTargetPlatformInfo();

        // The vendor is only asserted non-empty and plays no part in the result.
        int[] opJavaInt = parseVersion( javaVer );

        int[] targetJava = new int[s_targetPlatformJavaInt.length];
        System.arraycopy( s_targetPlatformJavaInt, 0, targetJava, 0, s_targetPlatformJavaInt.length );

        return isPlatformJavaSupported( opJavaInt, targetJava );
    }

    /**
     * Is the java version compatible ?
     *
     * @param  opJavaInt     the java version
     * @param  targetJavaVer the minimum java version
     *
     * @return TRUE when supported
     */
    public static boolean isPlatformJavaSupported( int[] opJavaInt, int[] targetJavaVer ) {

        // By default return FALSE for Java version
        boolean ret = false;

        // A different Java major version is not accepted
        if( opJavaInt[IDX_MAJOR_VER] > targetJavaVer[IDX_MAJOR_VER] ) {
            ret = false;

        } else if( opJavaInt[IDX_MAJOR_VER] == targetJavaVer[IDX_MAJOR_VER] ) {

            // If Java major versions are equal, check Java minor and point versions
            if( opJavaInt[IDX_MINOR_VER] > targetJavaVer[IDX_MINOR_VER] ) {
                ret = true;

            } else if( opJavaInt[IDX_MINOR_VER] == targetJavaVer[IDX_MINOR_VER] ) {

                if( opJavaInt[IDX_POINT_VER] >= targetJavaVer[IDX_POINT_VER] ) {
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Is Target Platform equal to executing platform
     *
     * @return TRUE if so
     */
    public static boolean isExecTargetPlatform() {
        // The result is computed once and cached. Any two Windows codes count as the same platform
        // because they share the Windows group.
        if( s_isExecTargetPlatform == null ) {
            boolean ret = false;

            getTargetPlatformInfo();

            if( (s_execPlatform == s_targetPlatform)     // Same platform
             || (s_targetPlatformGroup == GRP_WINDOWS && s_execPlatformGroup == GRP_WINDOWS) ) {
                ret = true;
            }

            s_isExecTargetPlatform = new Boolean( ret );
        }

        return s_isExecTargetPlatform.booleanValue();
    }

    //-----------------------------------------------------------------------------------------------------
    // Internal Helpers
    //-----------------------------------------------------------------------------------------------------

    /**
     * Get the Executing Platform information.
     * <p> NOTE: Could be run only once since the executing platform is constant
     *
     * @return TRUE when successful
     */
    private static boolean getExecPlatformInfo() {
        boolean ret = true;

        // The null-name guard makes repeated calls no-ops.
        if( s_execPlatformName == null ) {
            // Platform name
            s_execPlatformName = System.getProperty( OS_NAME );
            // The key replaces spaces with underscores, e.g. "Windows 2000" becomes
            // "Windows_2000". Known platforms are remapped again after classification further
            // down.
            s_execPlatformKey = s_execPlatformName.replace( ' ', '_' );

            // Platform architecture
            s_execPlatformArch = System.getProperty( OS_ARCH );

            // Platform version
            s_execPlatformVersion = System.getProperty( OS_VERSION );

            // Platform Java version
            s_execPlatformJavaVer = LxSystem.JAVA_REAL_VERSION;
            s_execPlatformJavaInt = parseVersion( s_execPlatformJavaVer );

            // Attempt to standardize 'Intel' architectures
            if( s_execPlatformArch.startsWith( "i" ) && s_execPlatformArch.endsWith( "86" )
             || s_execPlatformArch.equalsIgnoreCase( "ia32" ) ) {
                s_execPlatformArch = "x86";
            }

            // Attempt to standardize 'IBM' architectures
            if( s_execPlatformArch.equals( "POWER_RS" ) ) {
                s_execPlatformArch = "POWER_PC";
            }

            // Attempt to standardize 'Hewlett-Packard' architectures
            if( s_execPlatformArch.startsWith( "PA_RISC" ) ) {
                s_execPlatformArch = "PA_RISC";
            }

            // Platform code
            s_execPlatform = getPlatform( s_execPlatformName, s_execPlatformVersion );
            s_execPlatformGroup = getPlatformGroup( s_execPlatform );

            //
            // Remap platform key for some platforms
            //
            if( s_execPlatform == OS_WINDOWS_NT ) {
                s_execPlatformKey = "Windows_NT";
                
            } else if( s_execPlatform == OS_WINDOWS_9X ) {
                s_execPlatformKey = "Windows_9X";
                
            } else if( s_execPlatform == OS_SOLARIS ) {
                s_execPlatformKey = "SunOS";
            }

        }

        return ret;
    }

    /**
     * Get the platform information as a formatted string.
     * Minimal information for potential field debugging.
     *
     * @return the platform information as a formatted string.
     */
    public static String getExecPlatformInfoMsg() {
        StringBuffer strBuf = new StringBuffer();

        strBuf.append( "Executing Platform Information:" ).append( LxSystem.LINE_SEPARATOR );
        strBuf.append( "  PlatformName:       " ).append( s_execPlatformName ).append( LxSystem.LINE_SEPARATOR );
        strBuf.append( "  PlatformKey:        " ).append( s_execPlatformKey ).append( LxSystem.LINE_SEPARATOR );
        strBuf.append( "  PlatformArch:       " ).append( s_execPlatformArch ).append( " [" );
        strBuf.append( System.getProperty( OS_ARCH ) ).append( "]" ).append( LxSystem.LINE_SEPARATOR );
        strBuf.append( "  PlatformVersion:    " ).append( s_execPlatformVersion ).append( LxSystem.LINE_SEPARATOR );
        strBuf.append( "  PlatformJavaVer:    " ).append( s_execPlatformJavaVer ).append( " [" );
        strBuf.append( s_execPlatformJavaInt[IDX_MAJOR_VER] ).append( "." );
        strBuf.append( s_execPlatformJavaInt[IDX_MINOR_VER] ).append( "." );
        strBuf.append( s_execPlatformJavaInt[IDX_POINT_VER] ).append( "]" ).append( LxSystem.LINE_SEPARATOR );
        strBuf.append( "  Platform Code:      " ).append( s_execPlatform );
        strBuf.append( LxSystem.LINE_SEPARATOR );
        strBuf.append( "  PlatformGroup Code: " ).append( s_execPlatformGroup );

        return strBuf.toString();
    }

    /**
     * Set the Target Platform information.
     */
    private static void getTargetPlatformInfo() {
        // Loaded only once, keyed on the name being null. The Windows rename below happens after
        // classification, so the key keeps the original name.
        if( s_targetPlatformName == null ) {

            // Platform name
            s_targetPlatformName = LxEMProperties.getTargetPlatformName();
            s_targetPlatformKey = s_targetPlatformName.replace( ' ', '_' );

            // Platform architecture
            s_targetPlatformArch = LxEMProperties.getTargetPlatformArch();

            // Platform version
            s_targetPlatformVersion = LxEMProperties.getTargetPlatformVersion();

            // Platform Java version
            s_targetPlatformJavaVer = LxEMProperties.getTargetPlatformJava();
            s_targetPlatformJavaInt = parseVersion( s_targetPlatformJavaVer );

            // Platform code
            s_targetPlatform = getPlatform( s_targetPlatformName, s_targetPlatformVersion );
            s_targetPlatformGroup = getPlatformGroup( s_targetPlatform );

            // Remap platform name to 'Microsoft Windows' for the group
            if( s_targetPlatformGroup == GRP_WINDOWS ) {
                s_targetPlatformName = "Microsoft Windows";
            }
        }
    }

    /**
     * Get the Target platform information as a formatted string.
     * Minimal information for potential field debugging.
     *
     * @return the Target platform information as a formatted string.
     */
    public static String getTargetPlatformInfoMsg() {

        // Ensure Target Platform information is retrieved
        getTargetPlatformInfo();

        StringBuffer strBuf = new StringBuffer();

        strBuf.append( "Target Platform Information:" ).append( LxSystem.LINE_SEPARATOR );
        strBuf.append( "  PlatformName:       " ).append( s_targetPlatformName ).append( LxSystem.LINE_SEPARATOR );
        strBuf.append( "  PlatformKey:        " ).append( s_targetPlatformKey ).append( LxSystem.LINE_SEPARATOR );
        strBuf.append( "  PlatformArch:       " ).append( s_targetPlatformArch ).append( LxSystem.LINE_SEPARATOR );
        strBuf.append( "  PlatformVersion:    " ).append( s_targetPlatformVersion ).append( LxSystem.LINE_SEPARATOR );

        strBuf.append( "  PlatformJavaVer:    " ).append( s_targetPlatformJavaVer ).append( " [" );
        strBuf.append( s_targetPlatformJavaInt[IDX_MAJOR_VER] ).append( "." );
        strBuf.append( s_targetPlatformJavaInt[IDX_MINOR_VER] ).append( "." );
        strBuf.append( s_targetPlatformJavaInt[IDX_POINT_VER] ).append( "]" ).append( LxSystem.LINE_SEPARATOR );

        strBuf.append( "  Platform Code:      " ).append( s_targetPlatform ).append( LxSystem.LINE_SEPARATOR );
        strBuf.append( "  PlatformGroup Code: " ).append( s_targetPlatformGroup );

        return strBuf.toString();
    }

    /**
     * Internal converter : System Property --> Platform code
     *
     * @param platform      Platform System Property value
     * @param platformVer   Platform Version Property value
     *
     * @return the platform code
     */
    private static int getPlatform( String platform, String platformVer ) {
        int ret;

        // Order matters. An exact "Windows NT" wins first; otherwise Windows with version 5.x maps
        // to NT and 4.x maps to 9x. Windows with any other version falls through to unknown.
        if( platform.equalsIgnoreCase( "Windows NT" ) ) {
            ret = OS_WINDOWS_NT;

        } else if( platform.startsWith( "Windows" ) && platformVer.startsWith( "5." ) ) {
            ret = OS_WINDOWS_NT;

        } else if( platform.startsWith( "Windows" ) && platformVer.startsWith( "4." ) ) {
            ret = OS_WINDOWS_9X;

        } else if( platform.regionMatches( true, 0, "NetWare", 0, 7 ) ) {
            ret = OS_INTRANETWARE;

        } else if( platform.equalsIgnoreCase( "SunOS" )
                || platform.equalsIgnoreCase( "Solaris" ) ) {
            ret = OS_SOLARIS;

        } else if( platform.equalsIgnoreCase( "HP-UX" ) ) {
            ret = OS_HPUX;

        } else if( platform.equalsIgnoreCase( "OpenServer" ) ) {
            ret = OS_OPENSERVER;

        } else if( platform.equalsIgnoreCase( "UnixWare" ) ) {
            ret = OS_UNIXWARE;

        } else if( platform.equalsIgnoreCase( "AIX" ) ) {
            ret = OS_AIX;

        } else if( platform.equalsIgnoreCase( "OS/2" ) ) {
            ret = OS_OS2;

		} else if( platform.equalsIgnoreCase( "Linux" ) ) {
            ret = OS_LINUX;

        } else {
            ret = OS_UNKNOWN;
        }

        return ret;
    }

    /**
     * Internal converter : Platform code --> Platform group code
     *
     * @param platformCode  platform code
     *
     * @return the platform group code
     */
    private static int getPlatformGroup( int platformCode ) {
        int ret;

        // Anything not listed here, including OS_UNKNOWN, maps to GRP_UNKNOWN.
        switch( platformCode ) {
            case OS_INTRANETWARE:
            case OS_OS2:
                ret = GRP_NO_GROUP;
                break;

            case OS_WINDOWS_NT:
            case OS_WINDOWS_9X:
                ret = GRP_WINDOWS;
                break;

            case OS_AIX:
            case OS_HPUX:
            case OS_OPENSERVER:
            case OS_SOLARIS:
            case OS_UNIXWARE:
			case OS_LINUX:
                ret = GRP_UNIX;
                break;

            default:
                ret = GRP_UNKNOWN;
        } // end switch

        return ret;
    }

    /**
     * Utility to turn a version string into an array of integers.
     * A version string is assumed to be of the form :
     * [n1]<separator>[n2]<separator>[n3]... where [nx] is an optional number.
     *
     * @param  platformVer  version string to parse
     *
     * @return an int[3] with the first three numbers (non-numeric tokens are ignored)
     */
    public static int[] parseVersion( String platformVer ) {
        int  idx = 0;
        
        int[] ret = new int[3];

        // Letters, punctuation and whitespace all act as separators, so only digit runs become
        // tokens. Example: "1.4.2_05" gives {1,4,2}, and "1.3.1-b24" gives {1,3,1}.
        StringTokenizer strTok = new StringTokenizer( platformVer, 
                                                      ".:-_ ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\t\n\r" );

        while( strTok.hasMoreTokens() && idx < ret.length ) {
        	String token = strTok.nextToken();

            if( token.length() > 0 ) {
	            try {
	                // A token that still does not parse, such as a digit run too large for an int,
	                // is skipped without using up a slot.
	                ret[idx] = Integer.parseInt( token );
	                idx++;
	            } catch( NumberFormatException e ) {
	            }
            }
        }

        return ret;
    }
}
