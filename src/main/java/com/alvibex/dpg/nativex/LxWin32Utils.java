package com.alvibex.dpg.nativex;

import java.io.IOException;

/**
 * Win32 file calls used by the Windows installer.
 */
public class LxWin32Utils {

	static {
		// If LxNative cannot be loaded, the first use of this class throws UnsatisfiedLinkError
		// and later uses throw NoClassDefFoundError.
		System.loadLibrary("LxNative");
	}

	// Do not allow class to be instantiated - use static methods
	private LxWin32Utils() {}

	/**
	 * Copies a file (CopyFile).
	 *
	 * @param failIfExists when true an existing destination is kept
	 * @return false if the destination existed and was kept
	 * @throws IOException if the copy failed for another reason
	 */
	public static native boolean copyFile(String source, String dest, boolean failIfExists)
		throws IOException;

	/**
	 * Renames or moves a file (MoveFile).
	 *
	 * @throws IOException if the file could not be moved
	 */
	public static native void moveFile(String source, String dest) throws IOException;

	/**
	 * Deletes a file (DeleteFile).
	 *
	 * @return false if there was no such file
	 * @throws IOException if an existing file could not be deleted
	 */
	public static native boolean deleteFile(String fileName) throws IOException;
}
