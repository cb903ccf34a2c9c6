package com.alvibex.dpg.nativex;

import com.alvibex.dpg.svcCtrl.LxServiceException;

/**
 * Windows 95/98 service calls (RegisterServiceProcess style services).
 */
public class LxWin9xUtils {

	static {
		System.loadLibrary("LxNative");
	}

	// Do not allow class to be instantiated - use static methods
	private LxWin9xUtils() {}

	public static native void startService(String serviceName) throws LxServiceException;

	public static native void stopService(String serviceName) throws LxServiceException;

	public static native boolean isServiceRunning(String serviceName) throws LxServiceException;

	/**
	 * Returns the program part of a command line: the text inside a leading pair of double
	 * quotes, else the text up to the first blank. A null command line gives null.
	 *
	 * @throws LxServiceException if the leading quote is not closed
	 */
	public static String getCmdVal(String cmdLine) throws LxServiceException {
		if (cmdLine == null) {
			return null;
		}
		// Blanks around the line are dropped first, so "  app.exe -x " gives "app.exe".
		String cmd = cmdLine.trim();

		if (cmd.startsWith("\"")) {
			int end = cmd.indexOf('"', 1);
			if (end < 0) {
				throw new LxServiceException("Unmatched quote in " + cmdLine);
			}
			// With the path in quotes, such as "c:\my app\run.exe" -x, the result is c:\my
			// app\run.exe with its blank kept; an empty quoted pair gives an empty string.
			return cmd.substring(1, end);
		}

		// Only a space ends an unquoted program name, not a tab; a line with no space is returned
		// whole.
		int end = cmd.indexOf(' ');
		return (end < 0) ? cmd : cmd.substring(0, end);
	}
}
