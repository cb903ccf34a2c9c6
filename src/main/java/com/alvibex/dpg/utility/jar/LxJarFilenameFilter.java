package com.alvibex.dpg.utility.jar;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This filename filter accepts only strings that have a ".jar" suffix
 * (matched case-insensitively) and something before it.
 */
final class LxJarFilenameFilter
implements FilenameFilter
{
	public final String JAR_SUFFIX = ".jar";
	final int JAR_SUFFIX_LENGTH = JAR_SUFFIX.length();

	/*
	 * Determines if a pathname matches our ".jar" suffix criteria.
	 */
	public boolean accept(File dir, String testPathname)
	{
		int stringLength = testPathname.length();
		// The strict greater-than rejects a bare ".jar". For example, "a.JAR" is length 5, longer
		// than 4, and its suffix matches case-insensitively, so it is accepted.
		return stringLength > JAR_SUFFIX_LENGTH
				&& testPathname.substring(stringLength - JAR_SUFFIX_LENGTH).equalsIgnoreCase(JAR_SUFFIX);
	}
}
