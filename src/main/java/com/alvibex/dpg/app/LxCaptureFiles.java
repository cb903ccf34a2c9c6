/*
 * Command-line tool that packs a product directory's configuration, install, log and user-activity
 * files into one zip archive. main creates the instance, queues files on the shared zip manager
 * through the addFile and addFiles helpers, then calls create once to write everything.
 */
package com.alvibex.dpg.app;

import com.alvibex.dpg.fnd.LxZipMgr;

import java.io.File;
import java.io.IOException;

public class LxCaptureFiles
{
	private LxZipMgr 		m_zipMgr;
	private String		m_prodDir;

	private LxCaptureFiles (String zipName, String prodDir)
	{
		m_zipMgr = new LxZipMgr (zipName, 30);
		m_prodDir = prodDir;
	}

	/**
	 * Add the specified file to the archive.
	 */
	private void addFile(File file)
	{
		// A file the zip manager rejects with IllegalArgumentException is skipped after its
		// "Adding" line was already printed, so one bad path does not stop the capture.
		try
		{
			System.out.println ("* Adding: " + file.getPath());
			m_zipMgr.addFile (file);
		}
		catch (IllegalArgumentException e)
		{
		}		
	}

	/**
	 * Add the specified product relative file to the archive.
	 */
	private void addFile(String prodRelFileName)
	{
		File file = new File (m_prodDir, prodRelFileName);
		
		addFile (file);
	}

	/**
	 * Add all files in the specified product relative directory to the archive.
	 */
	private void addFiles(String prodRelDirName)
	{
		File dir = new File (m_prodDir, prodRelDirName);
		
		// A missing cfg or log directory is not an error; the archive simply holds no files from
		// it.
		if ((dir.exists() == false) || (dir.isDirectory() == false))
		{
			return;
		}

		String dirPathName = dir.getPath();
		// list returns bare names, so each is rejoined with the directory path; the scan is not
		// recursive, and subdirectory entries go to addFile like plain files.
		String files[] = dir.list();

		for (int i=0; i<files.length; i++)
		{
			addFile (new File (dirPathName, files[i]));
		}
	}

	public static void main (String args[])
	{
		if (args.length < 2)
		{
			System.err.println ("Usage: java com.alvibex.dpg.app.LxCaptureFiles <zip_file> <prod_dir>");
			// Without this exit, reading args[1] below would throw.
			System.exit (9);
		}

		LxCaptureFiles lxcf = new LxCaptureFiles (args[0], args[1]);
		
		lxcf.m_zipMgr.setComment ("Created by LxCaptureFiles");
		lxcf.m_zipMgr.setBaseDir (args[1]);
		lxcf.addFiles ("cfg");
		lxcf.addFile ("install/MultiLink_install.log");
		lxcf.addFiles ("log");
		lxcf.addFile ("user/user.log");
		lxcf.addFile ("user/user.bak");
		lxcf.addFile ("user/action.log");
		lxcf.addFile ("user/action.bak");

		try
		{
			lxcf.m_zipMgr.create();
			System.out.println ("Created file " + args[0]);
		}
		catch (IOException e)
		{
			// A failed write is only reported; the process still ends normally.
			System.err.println ("Error creating Zip file: " + e);
		}
	}
}
