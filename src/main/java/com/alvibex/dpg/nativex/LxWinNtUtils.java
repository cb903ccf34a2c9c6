package com.alvibex.dpg.nativex;

import com.alvibex.dpg.svcCtrl.LxServiceException;

/**
 * Windows NT service control manager calls.
 */
public class LxWinNtUtils {

	static {
		// This class has static methods only, and every one of them calls native code in LxNative,
		// which is loaded here before any of them can run.
		System.loadLibrary("LxNative");
	}

	// Do not allow class to be instantiated - use static methods
	private LxWinNtUtils() {}

	/**
	 * @return true if the current user may install services (administrator rights)
	 */
	public static native boolean checkUserRights();

	/**
	 * Registers a service.
	 *
	 * @param autoStart true to start the service at boot, false to start it on demand
	 */
	public static native void addService(String serviceName, String filespec, String displayName,
	                                     String description, boolean autoStart)
		throws LxServiceException;

	public static native void deleteService(String serviceName) throws LxServiceException;

	public static native boolean isServiceConfigured(String serviceName) throws LxServiceException;

	/**
	 * @return the executable of the service, null if it has none
	 */
	public static native String getServiceFilespec(String serviceName) throws LxServiceException;

	public static native void startService(String serviceName) throws LxServiceException;

	public static native void stopService(String serviceName) throws LxServiceException;

	public static native boolean isServiceRunning(String serviceName) throws LxServiceException;
}
