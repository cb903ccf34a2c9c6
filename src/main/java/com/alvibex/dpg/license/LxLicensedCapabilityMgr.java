package com.alvibex.dpg.license;

import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.utility.LxProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * This class manages the collection of LxLicensedCapability objects.
 * <p>
 * It reads the license file(s) at startup and holds the customer, platform,
 * host and support end data found in them.
 * <p>
 */
public class LxLicensedCapabilityMgr
{
    ///////////////////////////////////////////////////////////////////
    //  LxLicenseMgr collection management.
    
   /**
    * License file constants
    */
   public static final String DEFAULT_LICENSE_FILENAME = "license.key";
   public static final String OLD_DEFAULT_LICENSE_FILENAME = "license";


   /**
   * Get the single instance of the LxLicenseMgr.  This is a singleton class.
   * 
   * @return an instance of the LxLicensedCapabilityMgr.
   */
   public static final LxLicensedCapabilityMgr
   getLicenseManager( File licenseDir )
      throws LxLicensedCapabilityException
   {
      // Get the instance if it exists.
      // Otherwise, create it.
      if ( null == s_licenseMgr )
      {
         // Creating the instance automatically assigns itself to s_licenseMgr.
         new LxLicensedCapabilityMgr( licenseDir );
      }

      // licenseDir is used only when the first instance is created; later calls ignore it.
      // reloadLicenseManager clears the instance first so the constructor's duplicate check
      // passes. Capability values from the earlier load stay in place for names the new files
      // omit.
      return( s_licenseMgr );
   } // getLicenseManager


   /**
    * Regenerates the license manager instance by dropping 
    * the existing and recreating it.
    */
   public static final void reloadLicenseManager( File licenseDir )
      throws LxLicensedCapabilityException
   {
      // Drop the existing license manager.
      s_licenseMgr = null;

      // Construct the license manager which assigns itself to the static variable.
      new LxLicensedCapabilityMgr( licenseDir );
   }
   
   
   ///////////////////////////////////////////////////////////////////////////
   // Access operations.
    
    /** Return the customer name. */
    public final String getCustomer()
    {
        return m_customer;
    }
    
    /** Return the platform type. */
    public final String getPlatform()
    {
        return m_platform;
    }
    
    /** Return the host address from the incoming license file. */
    public final InetAddress getHost()
    {
       return m_host;
    }
    
    
    /** Return the support end date. */
    public final Date getSupportEnd()
    {
        return m_supportEnd;
    }
    
    
    public String toString()
    {
        String ret = "";
        
        ret += "Customer='" + getCustomer() + "'\n";
        ret += "Platform='" + getPlatform() + "'\n";
        ret += "IPAddress='" + getHost().getHostName() + "'\n";
        ret += "Support-Ends='" + getSupportEnd() + "'\n";
        
        return ret;
    }
        
        
    ///////////////////////////////////////////////////////////////////////////
    // Construction and initialization.
    
    // Hidden constructor (use a static method to get an LxLicensedCapabilityMgr to ensure singleton management).
    private LxLicensedCapabilityMgr( File licenseDir ) throws LxLicensedCapabilityException
    {
        // Throw an exception if there already exists an instance for this manager.
        if ( null != s_licenseMgr )
        {
            // Both static entry points check or clear s_licenseMgr before constructing, so this is
            // reached only if the constructor runs while an instance is registered.
            throw new LxLicensedCapabilityException(LxLicensedCapabilityException.MULTIPLE_INSTANCES_NOT_SUPPORTED, 
                                                    "LxLicensedCapabilityMgr.initialize");
        }

        // Assign self to the static instance.
        s_licenseMgr = this;
        
        // s_licenseMgr is set before any file is read, so a manager exists even when every file
        // fails; its fields then stay null.
        try
        {
            // Test to see if we should process a directory or a single file.

            // Use the default filename "license.key" if nothing specified
            if ( licenseDir != null &&
                  licenseDir.isDirectory() )
            {
               // Every regular file in the directory is read, in the order File.list returns,
               // which is unspecified. Capability values accumulate, a later file overriding names
               // an earlier one set. Customer, platform, host and support end come from the last
               // file processed.
               String licenseFiles[] = licenseDir.list();
               for (int i = 0; i < licenseFiles.length; i++)
               {

                  File licenseFile = new File(licenseDir +
                                     LxSystem.FILE_SEPARATOR +
                                     licenseFiles[i]);


                  if ( licenseFile.isFile() )
                  {
                     processLicenseFile( licenseFile );
                  }

               }
            }
            else if ( licenseDir != null &&
                        licenseDir.isFile() )
            {
               processLicenseFile( licenseDir );
            }
            else
            {
                // A null argument, or a path that is neither a directory nor a file, falls back to
                // "license.key" in the working directory.
                processLicenseFile( new File(DEFAULT_LICENSE_FILENAME));
            }
        }
        catch( LxLicensedCapabilityException lce )
        {
            LxLicensedCapabilityUtils.logError( "Licensed Capability Error " ,
                                                "LxLicensedCapabilityMgr.<new>",
                                                null,
                                                lce);
        }

    }
    
    /**
     * Returns true only when the file passes the CRC check and every field below is read; each
     * failure is logged here and reported as false.
     */
    private boolean processLicenseFile( File licenseFile )
            throws LxLicensedCapabilityException
    {
        // Read the license file.
        try
        {
           // readLicense runs before any field is touched, so a file failing its check leaves the
           // fields from earlier files unchanged.
           LxLicensedCapabilityUtils.debug("Processing license: '" + licenseFile + "'");

           // Read the license file's content.
           LxLicensedCapabilityUtils.readLicense(licenseFile.getPath());

            // Extract out the customer and platform data from the license file into properties instance.
            LxProperties props = new LxProperties();
            // The whole file is loaded here, not only the "##" lines that readLicense checks.
            props.load(new FileInputStream(licenseFile));

            //////////////////////////////////////////////////////////////////
            // Fill the data members with values from the license file.

            // the customer name
            m_customer = props.getProperty("Customer", "Unknown");

            // the platform type
            m_platform = props.getProperty("Platform", "Unknown");

            // the host address
            String hostAddr = props.getProperty("Host Address", "localhost");

            // An unresolvable host leaves m_host null, so getHost() can return null.
            try
               { m_host = InetAddress.getByName(hostAddr); }
            catch ( UnknownHostException e )
               { m_host = null; }


            // the support end date
            String supportExpires = props.getProperty("Support Expires", "01/01/2000");

            // Parsed with the US short date format, month first: "01/01/2000" is January 1, 2000.
            // If parsing fails, customer, platform and host have already been replaced while the
            // support end keeps its previous value.
            m_supportEnd = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).parse(supportExpires);
            //////////////////////////////////////////////////////////////////

            return true;
        }
        catch( LxLicensedCapabilityException lce )
        {
            LxLicensedCapabilityUtils.logError( "Licensed Capability Error for file:'" + licenseFile.getPath() + "'",
                                                "LxLicensedCapabilityMgr.<new>",
                                                null,
                                                lce);
        }
        catch( FileNotFoundException le )
        {
            LxLicensedCapabilityUtils.logError( "Licensed Capability Error for file:'" + licenseFile.getPath() + "'",
                                                "LxLicensedCapabilityMgr.<new>",
                                                null,
                                                le);
        }
        catch( IOException io )
        {
            LxLicensedCapabilityUtils.logError( "Licensed Capability Error for file:'" + licenseFile.getPath() + "'",
                                                "LxLicensedCapabilityMgr.<new>",
                                                null,
                                                io);
        }
        catch( ParseException pe )
        {
            LxLicensedCapabilityUtils.logError( "Licensed Capability Error for file:'" + licenseFile.getPath() + "'",
                                                "LxLicensedCapabilityMgr.<new>",
                                                null,
                                                pe);
        }

        return false;
    }
    

    // *** singleton instance of LicenseMgr.
    private static LxLicensedCapabilityMgr s_licenseMgr = null;
    
    // *** internals versions of license file items ***
    private String m_customer;
    private String m_platform;
    private InetAddress m_host;
    private Date m_supportEnd;
    private java.lang.String m_formatVersion;

} // LxLicensedCapabilityMgr
