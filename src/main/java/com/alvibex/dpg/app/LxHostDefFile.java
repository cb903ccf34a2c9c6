package com.alvibex.dpg.app;

import com.alvibex.dpg.beans.LxBaseBean;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.publish.LxPRL;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.util.Vector;

/**
 * A host-definition file stores host-definitions in a file based on the 
 * LxResources support methods.  There are methods to read and write the
 * bean to file.
 */
public class LxHostDefFile extends LxBaseBean
{
	//**********************************************************************************
	// property access
	//**********************************************************************************
	
	/**
	 * The name of the LxHostDef array property.  This property can be queried to
	 * determine if the installation has been modified.
	 */
	public static final String HOSTDEF_LIST_PROPNAME = "hostDefList";
	
	//**********************************************************************************
	// constructors
	//**********************************************************************************
	
	/**
	 * Construct a LxHostDefFile from the specified file
	 * @param dir  The location of the Hosts file.  If not specified, 
	 * the file is assumed to be in the configuration directory.
	 * @param fileName  The name of the hosts file.  Must have a value.
	 * @exception  IllegalArgumentException  if the fileName is null or empty.
	 * @see LxHostDefFile#createDefaultFileName()
	 */
	public LxHostDefFile(String dir, String fileName)
		throws IllegalArgumentException
	{
		//----- validate parameters		
		String errmsg = null;
		// Both null and empty names are rejected before any file is built.
		if (null == fileName)
		{
			errmsg = "The fileName is null.";
		}
		else if (fileName.length() < 1)
		{
			errmsg = "The fileName is empty.";
		}			
		
		if (null != errmsg)
		{
			throw new IllegalArgumentException(errmsg);
		}
		
		// Any exception while building the path is swallowed and leaves m_hostsFile null.
		try
		{
		//----- build the file
		if ((null == dir) || (dir.length() < 1))
		{			
			// With no directory given, the file is placed in the configuration directory.
			m_hostsFile = new File (LxFileUtility.getConfigDir(), fileName);
		}
		else
		{
			m_hostsFile = new File (dir, fileName);
		}
		}catch (Exception e){}
	}
	
	//**********************************************************************************
	// public methods
	//**********************************************************************************

	/**
	 * Creates and returns the default Hosts file name.
	 */
	public static String createDefaultFileName()
	{
		String processName = LxExecutor.getExecutor().getProcess();
		if ((null == processName) || (processName.length() < 1))
		{
			// The name comes from the product resource bundle when the executor has no process
			// name.
			processName = LxProductResources.rb.getString(13);
		}
		String fileName = createFileName(processName);
		return fileName;
	}
	
	/**
	 * Create a file name.
	 * @param fileBaseName  the base name of the file
	 * @return the base name followed by "Hosts.txt"
	 */
	public static String createFileName(String fileBaseName)
	{
		// For example, base "abc" gives "abcHosts.txt".
		String fileName = new StringBuffer()
			.append(fileBaseName)
			.append("Hosts.txt")
			.toString();
		
		return fileName;
	}

	/**
	 * Reads the contents from the installations file.
	 */
	public synchronized void readFile()
	{
		BufferedReader reader = null;
		
		clear();		
		
		//-----
		// A host definition for the local host is required.
		
		String lclhost = LxExecutor.getVirtualLocalHost();
		// The local host entry is added before reading the file, so it always comes first and a
		// file entry equal to it is dropped as a duplicate.
		LxPRL[] prlArray = new LxPRL[1];
		try 
		{			
			prlArray[0] = new LxPRL("pss://" + lclhost + "/");		// $NON-NLS-1$ //$NON-NLS-2$
		} catch (IllegalArgumentException e) {
			// Should never happen.
		} catch (ParseException e) {
			// Should never happen.
		}
		// If the PRL failed to parse, the array still holds a null element.
		m_hostDefsVec.addElement(new LxHostDef(lclhost, lclhost, prlArray));

		//-----
		// Open the file and read its entries.
		
		try
		{
			reader = new BufferedReader
				(new InputStreamReader
					(new FileInputStream(m_hostsFile)));
		}
		catch (FileNotFoundException e)
		{
			// A default host is always added, so no entries are required in the file. 
			return;
		}
		
		while (true)
		{
			LxHostDef hostDef = getNextHostDefFromFile (reader);
			if (null == hostDef)
			{
				break;	// no more
			}
			// Entries already present are skipped, so the first occurrence wins.
			if (LxHostDef.isMemberOf(hostDef, m_hostDefsVec)) continue;
			m_hostDefsVec.addElement(hostDef);
		}
		
		// Rebuilds the cached array so it matches the vector.
		getHostDefList(); // sets array
		
		//-----
		// Close the reader.
		
		if (null != reader)
		{
			try { reader.close(); } catch (IOException e) {};
			reader = null;
		}
	}
	
	/**
	 * Obtains the next host-def from the Hosts file.
	 * @return the next host definition.
	 */
	private LxHostDef getNextHostDefFromFile
		(BufferedReader reader)
	{
		LxHostDef nextHostDef = new LxHostDef();
		
		boolean gotNextHostDef = nextHostDef.readConfiguration(reader);
		if (false == gotNextHostDef)
		{
			nextHostDef = null;		// signal end of reading
		}
		return nextHostDef;
	}

	/**
	 * Writes the host definitions to the file.
	 */
	public void writeFile()
	{
		LxHostDef hostDef;		
		
		//-----
		// Open the file.
		
		File tmpFile = new File(m_hostsFile.getPath() + ".tmp");
		boolean failed = false;
		BufferedWriter writer = null;
		try {
		writer = new BufferedWriter
			(new OutputStreamWriter
				(new FileOutputStream(tmpFile)));
		} catch (FileNotFoundException e) {
			return;			// Ignore
		} catch (SecurityException e) {
			return;			// Ignore
		} catch (IOException e) {
			return;			// Ignore		
		}
		
		try {
		//-----
		// Write the header lines.
	
		writeLine(writer, "# Host Definition File");
		writeLine(writer, "#");
		writeLine(writer, "# Usage:");
		writeLine(writer, "# A name within square brackets starts a host definition.  A leading ");
		writeLine(writer, "# minus sign disables the host definition.  Additional lines of the");
		writeLine(writer, "# form name=value further define the host definition.  The following");
		writeLine(writer, "# keywords are supported:");
		writeLine(writer, "#");
		writeLine(writer, "#	Channel - A PRL that defines a communications channel to ");
		writeLine(writer, "#		the host.");
		writeLine(writer, "#	Description - A text description of the host.");
		writeLine(writer, "#	DisplayName - The display name for the host.");

		//-----
		// Write host names.
		
		LxHostDef[] hostDefs = getHostDefList();
		for (int i = 0; i < hostDefs.length; i++)
		{
			hostDef = hostDefs[i];
			if (null == hostDef)
			{
				continue;
			}
			
			//----- Filter specific local host-defs.  The user does not have 
			// to remember that the default local host exists but the 
			// host-def format requires that a local host exist, so use
			// this knowledge to filter it out.

			boolean filterEntry = false;
			// Local entries on port 3028 or on an unspecified port (-1) are left out, since
			// readFile adds the local host again. One matching PRL is enough to drop the whole
			// entry.
			if (hostDef.isLocalHost() && hostDef.hasEnabledPrl())
			{
				// Skip local entries with a PRL on port 3028 or
				// with an unspecified port.
				
				LxPRL[] prls = hostDef.getPrlList();
				for (int p = 0; p < prls.length; p++)
				{
					LxPRL prl = prls[p];
					if (prl.getPort() == 3028 ||
						prl.getPort() == -1)
					{
						filterEntry = true;	// do not output this entry
					}
				}
				if (filterEntry) continue;
			}
			
			writeLine(writer, "");
			hostDef.writeConfiguration(writer);
		}
		} catch (IOException e) { failed = true; }

		//-----
		// Close the file.
		
		if (null != writer)
		{
			try { writer.flush(); writer.close(); } catch (IOException e) { failed = true; };
			writer = null;
		}
		
		//-----
		// Replace the hosts file only when everything was written.
		
		if (failed)
		{
			tmpFile.delete();
		}
		else if (!tmpFile.renameTo(m_hostsFile))
		{
			m_hostsFile.delete();
			tmpFile.renameTo(m_hostsFile);
		}
	}
	
	/**
	 * Write a line to the file.
	 * @param writer
	 * @param line
	 * @throws IOException
	 */
	private void writeLine(BufferedWriter writer, String line) 
		throws IOException
	{		
		writer.write(line, 0, line.length());
		writer.newLine();		
	}
	
	/**
	 * Clear the host-definition data.
	 */
	private void clear()
	{
		m_hostDefsVec.removeAllElements();
		// Clearing the array makes the next getHostDefList rebuild it from the vector.
		m_hostDefsArray = null;
	}
	
	//**********************************************************************************
	// property accessors
	//**********************************************************************************

	/**
	 * Get the array of host-definitions.
	 * @return the host-definitions
	 */
	public synchronized LxHostDef[] getHostDefList()
	{
		// The array is cached until clear() resets it; callers share the same array instance.
		if (null == m_hostDefsArray)
		{
			Class nodeArrayCls;
	        if (lxHostDefClass == null)
	        {
	            lxHostDefClass = classForName("com.alvibex.dpg.publish.LxHostDef");
	        }
	        nodeArrayCls = lxHostDefClass;
	        m_hostDefsArray = (LxHostDef[]) 
	        	LxCollectionUtility.toArray (nodeArrayCls, m_hostDefsVec);
		}
		return m_hostDefsArray;
	}
	
	/**
	 * Set the hostDefList property.  This bean-property is bound.
	 */
	void setHostDefList(LxHostDef[] newList)
	{
		final String propName = HOSTDEF_LIST_PROPNAME;
		LxHostDef[] oldList = null;
		
		synchronized (this)
		{
			oldList = getHostDefList();
			
			clear();
			// A null list leaves the list empty, and null elements are dropped.
			if (null != newList)
			{
				for (int i = 0; i < newList.length; i++)
				{
					if (null == newList[i]) continue;
					m_hostDefsVec.addElement(newList[i]);
				}
			}
			
			getHostDefList(); // sets array
		}
	
		// Fired outside the lock so listeners cannot deadlock against this bean; the event carries
		// newList as passed, nulls included.
		firePropertyChange(propName, oldList, newList);
	}
		
	//**********************************************************************************
	// variables
	//**********************************************************************************
	
	private File			m_hostsFile;
	private Vector			m_hostDefsVec = new Vector();
	private LxHostDef[]		m_hostDefsArray = null;

    // cached class lookup
    static Class lxHostDefClass;
    /**
     * A missing class is turned into an Error rather than a checked exception.
     */
    static Class classForName(String param) {
        try {
            return Class.forName(param);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
             }
    }
}
