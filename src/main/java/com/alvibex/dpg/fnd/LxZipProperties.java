package com.alvibex.dpg.fnd;

import com.alvibex.dpg.debug.LxDebug;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/** The LxZipProperties is a wrapper around the java.util.Properties class which
 * can be being read out from within a zipfile.
 */
public class LxZipProperties {

    // /////////////////////////////////////////////////////////////////////////
    //
    //		Attributes
    //
    // /////////////////////////////////////////////////////////////////////////

    /** The opened ZipFile */
    private ZipFile m_zipFile;

    /** The ZipEntry of the properties file */
    private ZipEntry m_zipEntry;

    /** The InputStream to be read */
    private InputStream m_zipStream;

    /** The list of properties */
    private Properties m_propList;

    // /////////////////////////////////////////////////////////////////////////
    //
    //			Constructor
    //
    // /////////////////////////////////////////////////////////////////////////

    /**
     * ZipProperties constructor
     * 
     * @param zipFileName
     *            The name of the zip file containing the properties file to be
     *            read
     * @param propFileName
     *            The name (relative to zipfile) of the properties file to be
     *            read
     * @exception ZipException
     *                when the zipFileName does not describe a valid zip file
     * @exception IOException
     *                when I/O errors occur
     */
    public LxZipProperties(String zipFileName, String propFileName)
            throws ZipException, IOException, FileNotFoundException {
        LxDebug.ASSERT(zipFileName != null);
        LxDebug.ASSERT(propFileName != null);

        // A missing property entry throws before the zip is closed, and the zip stays open.
        m_zipFile = new ZipFile(zipFileName);
        m_zipEntry = m_zipFile.getEntry(propFileName);
        if (m_zipEntry == null) {
            throw new FileNotFoundException("Cannot find " + propFileName + " in " + zipFileName);
        }
        m_zipStream = m_zipFile.getInputStream(m_zipEntry);
        m_propList = new Properties();
        // All properties are read into memory before the zip closes, so later lookups never touch
        // the file.
        m_propList.load(m_zipStream);
        // The zip is closed here but the field is kept, because toString still uses its name.
        m_zipFile.close();
    }

    // /////////////////////////////////////////////////////////////////////////
    //
    //			Methods
    //
    // /////////////////////////////////////////////////////////////////////////

    /** Obtain a specific property value
     * @param propName The name of the property to obtain
     * @return The property value, or null if the property does not exist.
     */
    public String getProperty(String propName) {
        return m_propList.getProperty(propName);
    }

    /** Obtain the property list
     * @return The Properties object containing all the properties
     */
    public Properties getProperties() {
        return m_propList;
    }

    /** Convert this object to a descriptive, human readable string.
     * @return This object represented as a string.
     */
    public String toString() {
        // toString gives the zip name and the entry name, joined by "=>".
        return m_zipFile.getName() + "=>" + m_zipEntry.toString();
    }

}
