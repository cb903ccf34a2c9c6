package com.alvibex.dpg.license;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.log.LxLogSource;
import com.alvibex.dpg.utility.LxProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * Utility methods for reading, validating and querying the licensed capabilities.
 */
public class LxLicensedCapabilityUtils
{
    /**
     * The result is cached after the first call and readLicense clears the cache. Boolean.valueOf
     * gives true only for "true" in any letter case, so "yes" or "1" give false. The value is
     * written before the flag, so a thread that sees the flag also sees the value; two threads may
     * both compute it, with the same result.
     */
    public static boolean isAdvancedFeatureSetEnabled()
    {
        // If the value is not yet set, get it.  This approach avoids synchronization overhead
        // and only obtains it once.
        if (!s_advancedFeatureSetFlag)
        {
            // Set whether the advanced feature set is enabled or not.
            s_advancedFeaturesEnabled = Boolean.valueOf(LxLicensedCapability.ADVANCED_FEATURES.getValue());

            s_advancedFeatureSetFlag = true;
        }

        debug("INFO: Returning " + s_advancedFeaturesEnabled + " for Advanced Features!");

        return s_advancedFeaturesEnabled;
    }
    private static volatile boolean s_advancedFeaturesEnabled = false;
    private static volatile boolean s_advancedFeatureSetFlag = false;



    /**
     * Returns the licensed number of M1 targets, -1 for no limit, or 0 if the value is unreadable.
     * "5" gives 5 and "unlimited targets" gives -1. " 5" or "five" give 0 with an error logged,
     * since Integer.valueOf accepts no spaces.
     */
    public static int getMaxM1Targets()
    {
        if (!s_maxM1TargetsSetFlag)
        {
            // Get the return value setup to be a default of zero (0).
            int ret = 0;

            // Get the max number of targets.
            String targetsString = LxLicensedCapability.COMM_M1_TARGETS.getValue();
            try
            {
                // Use a try/catch in case the conversion has a problem.
                ret = Integer.valueOf(targetsString).intValue();
            }
            catch (NumberFormatException e)
            {
                // Check if the string indicates that unlimited capability is enabled.
                if (targetsString.indexOf("unlimited") != -1)
                {
                    // Unlimited connections enabled.
                    ret = -1;
                }
                else
                {
                    // Let me know if there was a problem converting the string for the number of targets.
                    logError("ERROR: Problem converting '" +
                            LxLicensedCapability.COMM_M1_TARGETS +
                            "'" +
                            " to an integer, setting max number to zero (0).",
                            "LxLicensedCapabilityUtils.getMaxM1Targets");
                }
            }

            // Set the static value for return.
            s_maxM1Targets = ret;

            // Set the flag.
            s_maxM1TargetsSetFlag = true;
        }

        // Return the value.
        debug("INFO: Returning " + s_maxM1Targets + " as max M1 targets!");

        return s_maxM1Targets;
    }
    private static volatile int s_maxM1Targets = 0;
    private static volatile boolean s_maxM1TargetsSetFlag = false;



    /**
     * Same value as getMaxDeviceSources, which reads DEVMGR_MONITOR_SOURCES;
     * COMM_DEVICE_MONITOR_SOURCES is not consulted here.
     */
    public static int getMaxMonitorSources()
    {
        return getMaxDeviceSources();
    }

    /**
     * Parses DEVMGR_MONITOR_SOURCES like getMaxM1Targets, except that unreadable text gives 1
     * rather than 0; "unlimited" anywhere in the text gives -1.
     */
    public static int getMaxDeviceSources()
    {
        // Get the instance controlling max monitor sources if not already set.
        if (!s_maxDeviceSourcesSetFlag)
        {
            // Get the return value setup to be a default of one (1).
            int ret = 1;

            // Set it using the property string.
            String monitorsString = LxLicensedCapability.DEVMGR_MONITOR_SOURCES.getValue();
            try
            {
                // Use a try/catch incase the conversion has a problem.
                ret = Integer.valueOf(monitorsString).intValue();
            }
            catch (NumberFormatException e)
            {
                // Check if the string indicates that unlimited capability is enabled.
                if (monitorsString.indexOf("unlimited") != -1)
                {
                    // Unlimited connections enabled.
                    ret = -1;
                }
                else
                {
                    // Let me know if there was a problem converting the string for the number of monitors.
                    logError("ERROR: Problem converting '" +
                            LxLicensedCapability.DEVMGR_MONITOR_SOURCES +
                            "'" +
                            " to an integer, setting max number to one (1).",
                            "LxLicensedCapabilityUtils.getMaxMonitorSources");
                }
            }

            // Set the static value for return.
            s_maxDeviceSources = ret;

            // Flag the value is set.
            s_maxDeviceSourcesSetFlag = true;
        }

        // Return the desired value.
        return s_maxDeviceSources;
    }
    private static volatile int s_maxDeviceSources = 1;
    private static volatile boolean s_maxDeviceSourcesSetFlag = false;



    /**
     * Parses PUBLISHER_SOURCES the same way: unreadable text gives 0, "unlimited" anywhere gives
     * -1.
     */
    public static int getMaxPublisherSources()
    {
        // Get the instance controlling max Publisher sources if not already set.
        if (!s_maxPublisherSourcesSetFlag)
        {
            // Get the return value setup to be a default of zero (0).
            int ret = 0;

            // Set it using the property string.
            String publisherSourcesString = LxLicensedCapability.PUBLISHER_SOURCES.getValue();
            try
            {
                // Use a try/catch incase the conversion has a problem.
                ret = Integer.valueOf(publisherSourcesString).intValue();
            }
            catch (NumberFormatException e)
            {
                // Check if the string indicates that unlimited capability is enabled.
                if (publisherSourcesString.indexOf("unlimited") != -1)
                {
                    // Unlimited connections enabled.
                    ret = -1;
                }
                else
                {
                    // Let me know if there was a problem converting the string for the number of publishers.
                    logError("ERROR: Problem converting '" +
                            LxLicensedCapability.PUBLISHER_SOURCES +
                            "'" +
                            " to an integer, setting max number to one (0).",
                            "LxLicensedCapabilityUtils.getMaxPublisherSources");
                }
            }

            // Set the static value for return.
            s_maxPublisherSources = ret;

            // Flag the value is set.
            s_maxPublisherSourcesSetFlag = true;
        }

        return s_maxPublisherSources;
    }
    private static volatile int s_maxPublisherSources = 1;
    private static volatile boolean s_maxPublisherSourcesSetFlag = false;
   


    /**
     ****************************************************************************
     ** Validate a license file against its encoded CRC value.  Returns true if
     ** the license file's encoded CRC value is the same a the one calculated
     ** specifically for this file.
     **
     ** @param  fileName
     **         This is the complete path to, and name of, the license file.
     **
     ** @return boolean
     **         Whether or not the license file is valid.
     **
     ** @exception FileNotFoundException
     **            Thrown if the source is not present when accessed.
     **
     ** @exception IOException
     **            Thrown whenever an error occurs during a read.
     **
     ****************************************************************************
     */
    public static boolean
    validateLicense( String fileName )
      throws FileNotFoundException,
             IOException
    {
        // Same parsing and CRC check as readLicense, but capability values are left alone and a
        // mismatch returns false instead of throwing. A file with no key line has an empty stored
        // CRC, which never starts with the computed hex, so it is rejected.
        try
        {
           LineNumberReader licenseInput =
              new LineNumberReader( new FileReader( fileName ) );

           // Get the lines that start with LICENSE_CONTENT_PREFIX and move them
           // into the license information instance.
           String license_key = "";
           String storedCRC = "";
           String line = "";
           StringBuffer licenseInfo = new StringBuffer();
           StringBuffer licenseInfoProps = new StringBuffer();

           while ( null != line )
           {
              line = licenseInput.readLine();

              if ( null != line )
              {
                 // Only lines starting with "##" take part; every other line in the file is
                 // outside the checksum.
                 if ( line.startsWith( LICENSE_CONTENT_PREFIX ) )
                 {
                    // The key line itself is left out of the checksum text. If several key lines
                    // appear, the last one sets the stored CRC.
                    if ( line.startsWith( LICENSE_CONTENT_PREFIX +
                                          LICENSE_KEY_PREFIX ) )
                    {
                       // Grab the subset of the license file that represents
                       // the encoded license key. Only the characters at
                       // prime positions within the key carry the CRC value.
                       String encodedCRC = line.substring((LICENSE_CONTENT_PREFIX +
                                                   LICENSE_KEY_PREFIX).length());

                       StringBuffer encoded = new StringBuffer();

                       int encodedIndex = 0;
                       // isProbablePrime is false for 0 and 1, so positions 2, 3, 5, 7, 11, 13 and
                       // so on are kept. A 12-character key yields 5 characters, from positions 2,
                       // 3, 5, 7 and 11.
                       for (int i = 0; i < encodedCRC.length(); i++)
                       {
                          BigInteger testNumber = BigInteger.valueOf(i);

                          // Keep the character if its position is (probably) prime.
                          if (testNumber.isProbablePrime(8))
                          {
                              encoded.append(encodedCRC.charAt(i));
                              encodedIndex++;
                          }
                       }

                       storedCRC = encoded.toString();
                    }
                    else
                    {
                       // For "##Publisher_Sources=4", the properties text gets
                       // "Publisher_Sources=4\n" while the checksum text gets
                       // "\n##Publisher_Sources=4": the prefix stays and a newline precedes each
                       // line. The file's own line endings do not matter, since readLine drops
                       // them.
                       licenseInfoProps.append(line.substring(LICENSE_CONTENT_PREFIX.length()));
                       licenseInfoProps.append('\n');
                       licenseInfo.append('\n');
                       licenseInfo.append(line);
                    }

                 }
              }
           }

           // Get a byte array from the string.
           ByteArrayInputStream bais = new ByteArrayInputStream(licenseInfo.toString().getBytes());

           // Get a CheckedInputStream ready for getting the stored checksum value.
           CheckedInputStream cis = new CheckedInputStream(bais, new CRC32());

           // Get the current actual CRC value of the license file.
           cis.read(licenseInfo.toString().getBytes(),
                    0,
                    licenseInfo.toString().getBytes().length);

           // Get the correct CRC value as encoded.
           if (!storedCRC.startsWith(Long.toHexString(cis.getChecksum().getValue())))
           {
              // Long.toHexString prints lowercase without leading zeros, so a CRC of 0x0a1b2c3d
              // must appear as "a1b2c3d" at the start of the stored string.
              return false;
           }
           return true;
        }
        catch (NumberFormatException e)
        {
           return false;
        }
    } // validateLicense


    ///////////////////////////////////////////////////////////////////
    //  LxLicensedCapabilityUtils data and operations.
    
    // Reads and validates the given license file, then updates each licensed
    // capability with the value found in the file.
    static void readLicense( String fileName )
        throws LxLicensedCapabilityException
    {
        LxLicensedCapabilityUtils.debug("Loading license: '" + fileName + "'");

        try
        {
           // Get the license content into a buffer.
           LineNumberReader licenseInput =
              new LineNumberReader( new FileReader( fileName ) );

           // Get the lines that start with LICENSE_CONTENT_PREFIX and move them
           // into the license information instance.
           String license_key = "";
           String storedCRCString = "";
           String line = "";
           StringBuffer licenseInfo = new StringBuffer();
           StringBuffer licenseInfoProps = new StringBuffer();

           while ( null != line )
           {
              line = licenseInput.readLine();
            
              if ( null != line )
              {
                 if ( line.startsWith( LICENSE_CONTENT_PREFIX ) )
                 {
                    if ( line.startsWith( LICENSE_CONTENT_PREFIX +
                                          LICENSE_KEY_PREFIX ) )
                    {

                       // Grab the subset of the license file that represents
                       // the encoded license key. Only the characters at
                       // prime positions within the key carry the CRC value.
                       String encodedCRC = line.substring((LICENSE_CONTENT_PREFIX +
                                                   LICENSE_KEY_PREFIX).length());

                       StringBuffer encoded = new StringBuffer();

                       int encodedIndex = 0;
                       for (int i = 0; i < encodedCRC.length(); i++)
                       {
                           BigInteger testNumber = BigInteger.valueOf(i);

                          // Keep the character if its position is (probably) prime.
                          if (testNumber.isProbablePrime(8))
                          {
                              encoded.append(encodedCRC.charAt(i));
                              encodedIndex++;
                          }
                       }

                       storedCRCString = encoded.toString();
                    }

                    else
                    {
                       licenseInfoProps.append(line.substring(LICENSE_CONTENT_PREFIX.length()));
                       licenseInfoProps.append('\n');
                       licenseInfo.append('\n');
                       licenseInfo.append(line);
                    }
                 }
              }
           }

           // ByteArrayInputStream returns all requested bytes in one read, so the single read
           // below feeds the whole content to the CRC. getBytes() uses the platform default
           // charset, so for non-ASCII content the checksum depends on the platform.
           debug("INFO: Read license content = " + licenseInfo);

           // Get a byte array from the string.
           ByteArrayInputStream bais = new ByteArrayInputStream(licenseInfo.toString().getBytes());
         
           // Get a CheckedInputStream ready for getting the stored checksum value.
           CheckedInputStream cis = new CheckedInputStream(bais, new CRC32());
         
           // Get the current actual CRC value of the license file.
           cis.read(licenseInfo.toString().getBytes(),
                    0,
                    licenseInfo.toString().getBytes().length);
         
           // Get the correct CRC value as encoded.
           if (!storedCRCString.startsWith(Long.toHexString(cis.getChecksum().getValue())))
           {  
              // A failed check throws before any capability value changes, so values from an
              // earlier load survive.
              throw new LxLicensedCapabilityException(LxLicensedCapabilityException.LICENSE_BAD,
                                                      "ERROR: License file is not valid.");
           }

           // Put the filtered properties in a ByteArrayInputStream instance.
           LxProperties props = new LxProperties();
           // Only the "##" lines, with the prefix removed and the key line excluded, become
           // properties.
           props.load(new ByteArrayInputStream(licenseInfoProps.toString().getBytes()));

           // Walk through each item in my collecion.  Updating the value with that in the props instance.
           Enumeration licenseItems = LxLicensedCapability.elements();
           // A capability missing from the file keeps its current value. That is its declared
           // default only if no earlier file set it.
           while (licenseItems.hasMoreElements())
           {
               LxLicensedCapability currentLicenseItem = (LxLicensedCapability)licenseItems.nextElement();

               // Set the new value.
               currentLicenseItem.setValue(props.getProperty(currentLicenseItem.getName(), currentLicenseItem.getValue()));
           }

           // Call method to set or reset certain values immediately following license read.
           initStatics();
        }

        catch( java.io.FileNotFoundException fnf )
        {
            // FileNotFoundException must be caught before IOException, its superclass. It is
            // reported as a load error; every other read failure is reported as LICENSE_BAD.
            throw new LxLicensedCapabilityException(LxLicensedCapabilityException.LICENSE_FILE_LOAD_ERROR,
                                                    "ERROR: License file read error - '" + fnf + "'.");
        }
        catch( java.lang.NumberFormatException nfe )
        {
            throw new LxLicensedCapabilityException(LxLicensedCapabilityException.LICENSE_BAD,
                                                    "ERROR: License file is not valid - '" + nfe + "'.");
        }
        catch ( java.io.IOException e )
        {
            throw new LxLicensedCapabilityException(LxLicensedCapabilityException.LICENSE_BAD,
                                                    "ERROR: License file is not valid - '" + e + "'.");
        }
    } // readLicense


     /**
     ****************************************************************************
     ** copy the license file from a given directory in the environment to
     ** our DPG data directory.
     **
     ** @param source
     **        This is the source file for the copy operation.
     **
     ** @param target
     **        This is the target file for the copy operation.
     **
     ** @exception FileNotFoundException
     **            Thrown if either source or target files is not accessible.
     **
     ** @exception IOException
     **            Thrown whenever an error occurs during a read or write operation.
     **
     ****************************************************************************
     */
    public static void
    copyLicenseFile( File source, File target )
         throws FileNotFoundException,
                IOException
    {
        // Copies line by line, so line endings become the platform separator and a final newline
        // is added. The checksum still matches, because line breaks are not part of the text it
        // covers.
        BufferedReader br = null;
        PrintWriter outFile = null;

        // Use a try block to re-throw the exception.
        try
        {
            br = new BufferedReader(new FileReader(source));
            outFile = new PrintWriter(new BufferedWriter( new FileWriter (target)));

            // Loop to input all of the contents from the source into the target.
            for(String line = br.readLine(); line != null; line = br.readLine())
            {
                outFile.println(line);
            }
        }
        finally
        {
            // Close failures are ignored so they cannot replace an exception thrown by the copy
            // itself.
            try
            {
                if (outFile != null)
                    outFile.close();
                if (br != null)
                    br.close();
            }
            catch ( IOException e )
            {
            }
        }
    } // copyLicenseFile
   
    
    // Utility method to dynamically generate a new character for string padding.  Only valid
    // constant values for a Hex character are from the set [a-f0-9A-F].  The dynamic value
    // is restricted to those Hex constants.  All other values yield the letter 'x'.
    //
    // thie method is not currently used in the license utilities
    private static char getRandomHexChar()
    {
        int keyStringIndex = (int) (Math.random() * ("abcdef0123456789ABCDEF".length() - 1));

        try
        {
            return "abcdef0123456789ABCDEF".charAt(keyStringIndex);
        }
        catch (StringIndexOutOfBoundsException e)
        {
            // Return the letter x if a problem occurs.
            return 'x';
        }
    } // getRandomHexChar

    
    /**
     * Clears every cache flag so each getter parses its capability again on the next call.
     * readLicense calls this after applying the new values; calling it earlier would let a getter
     * cache the old ones.
     */
    private static void initStatics()
    {
       // Set these back to default values.
       s_advancedFeaturesEnabled = false;
       s_advancedFeatureSetFlag = false;

       s_maxM1Targets = 0;
       s_maxM1TargetsSetFlag = false;

       s_maxDeviceSources = 1;
       s_maxDeviceSourcesSetFlag = false;

       s_maxPublisherSources = 1;
       s_maxPublisherSourcesSetFlag = false;

    } // initStatics

    
    // Debugging methods.
    static void debug( String dbg )
    {
        // All debug and log output from this package goes through these wrappers to LxDebug and
        // LxLogMgr.
        LxDebug.out( dbg );
    }
    static void log( String msg, String where )
    {
        LxLogMgr.log( msg , where );
    } // log
    static void logError( String error , String where )
    {
        LxLogMgr.logError( error , where );
    } // logError
    static void logError( String txt, String msg, LxLogSource src, Throwable err )
    {
        LxLogMgr.logError( txt, msg, src, err );
    }
    
    // Constants used on a conditional basis.
    private static final String LICENSE_CONTENT_PREFIX = "##";
    /**
     * Key lines start with "##LicenseKey="; the text after it is what the prime-position filter
     * reads.
     */
    private static final String LICENSE_KEY_PREFIX = "LicenseKey=";

    // This is the minimum number of characters that can represent the encoded license key.
    private static final int LICENSE_KEY_MINIMUM_LENGTH = 24;
   

} // LxLicensedCapabilityUtils
