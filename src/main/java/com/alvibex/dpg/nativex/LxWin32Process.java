package com.alvibex.dpg.nativex;

/**
 * Windows counterpart of fnd.LxProcess: starts programs through CreateProcess or ShellExecute.
 * A hidden process runs without showing a window.
 */
public class LxWin32Process {

	static {
		// Loads the same LxNative library as the other nativex classes; a repeat load in the same
		// class loader has no further effect.
		System.loadLibrary("LxNative");
	}

	/** Set by the native code when a waited-for process ends. */
	private int m_exitValue;

	public LxWin32Process() {
	}

	/**
	 * Runs a command line and waits for it to end.
	 *
	 * @return true if the process ran to its end; its exit code is then in getExitValue()
	 */
	public native boolean execAndWait(String cmdLine, boolean hidden);

	/**
	 * Opens a file (program, batch file, document, URL) through the Windows shell.
	 *
	 * @param args the arguments, may be null
	 * @return true if the shell started it
	 */
	public native boolean shellExec(String file, String args, boolean hidden);

	/**
	 * As shellExec, then waits for the started process to end.
	 *
	 * @return true if the process ran to its end; its exit code is then in getExitValue()
	 */
	public native boolean shellExecAndWait(String file, String args, boolean hidden);

	/**
	 * @return the exit code of the last process waited for
	 */
	public int getExitValue() {
		// Starts at 0 and keeps its value until a later wait sets it, so read it only after a wait
		// that returned true.
		return m_exitValue;
	}
}
