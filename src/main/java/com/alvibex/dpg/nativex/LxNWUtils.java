package com.alvibex.dpg.nativex;

import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.svcCtrl.LxServiceException;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Holds one process-wide NetWare connection in static fields; it is not synchronized.
 */
public class LxNWUtils {
	
	static {
		System.loadLibrary("LxNative");
	}

	/**
	 * A value of 0 means not connected; exec and isServiceRunning still call native code with 0 on
	 * the exec target platform.
	 */
	private static long s_conn = 0;
	private static String s_name;
	private static String s_version;
	

	
	// Do not allow class to be instantiated - use static methods
	private LxNWUtils() {}
	
	
	/**
	 * Executes the specified command on the connected server.  Returns 0 upon success.
	 */
	private static native long execNCF(long lxConn, String commandIn);



	/**
	 * Opens a connection to the named server.
	 * 
	 * @throws  IOException if the connection could not be opened
	 */
	private static native long openConn(String serverName) throws IOException;



	/**
	 * Close a NetWare connection obtained by a call to openConn().
	 */
	private static native long closeConn(long lxConn);



	/**
	 * Check if the service is running on the connected NetWare machine.
	 * @param lxConn the connection obtained by openConn().
	 * @returns true if the service is running on the server, false otherwise.
	 */
	private static native boolean isRunning(long lxConn);
	


	/**
	 * Get the version of NetWare OS this machine is running.
	 */
	private static native String version(long lxConn);


	/**
	 * Get the version of the specified NLM.
	 */
	private static native String NLMversion(long lxConn, String nlmName);


	public static void startService(String serviceName) throws LxServiceException {
		long execResult = -1;
		String cmd;
		
		if (serviceName != null) {
			cmd = serviceName;

			// On the exec target platform the service name plus " START" is run; elsewhere a fixed
			// script is run and the name is ignored.
			if (LxPlatform.isExecTargetPlatform()) {
				cmd = serviceName + " START";
			}
			else {
				cmd = "sys:/system/ml/MLstart";
			}

			// Success is only a 0 result; any other result, including the 1 exec returns when not
			// connected, becomes an exception.
			execResult = exec(cmd);
			
			if (0 == execResult)
				return;
		}

		throw new LxServiceException("No start command for " + serviceName + " service.");
	}
		
	
	public static native void setRunning();	
	
	public static native void setStopped();
	
	public static native boolean isTimeToStop();
	

	
	public static void stopService(String serviceName) throws LxServiceException {
        long execResult = -1;
        String cmd;
        
		if (serviceName != null) {
			cmd = serviceName;

			// Same choice of command as startService, using " STOP" and the stop script.
			if (LxPlatform.isExecTargetPlatform()) {
				cmd = serviceName + " STOP";
			}
			else {
				cmd = "sys:/system/ml/MLstop";
			}

			execResult = exec(cmd);
			
			if (0 == execResult)
				return;
		}
		throw new LxServiceException("No stop command for " + serviceName + " service.");
	}
	
	

	public static boolean isServiceRunning(String serviceName) 
		throws LxServiceException {
        if (0 == s_conn && !LxPlatform.isExecTargetPlatform()) {
        	throw new LxServiceException("No command for " + serviceName + " service.");
        }
 
        else {
        	return isRunning(s_conn);
        }
	}

	

	public static void connect(String serverName) throws IOException  {
		int verNum = 0;
		
		// s_conn is assigned before the version check and is reset to 0 if the version is
		// rejected.
		s_conn = openConn(serverName);
		
		// only NetWare 4 and later is supported
		s_version = version(s_conn);
		// Only the major version is parsed: "5.70" gives 5, and an empty or non-numeric first
		// field gives 0, which is rejected.
		StringTokenizer st = new StringTokenizer(s_version, ".");
		if (st.hasMoreTokens()) {
			String tkn = st.nextToken();
			if (tkn.length() > 0) {
				try {
					verNum = Integer.parseInt(tkn);
				}
				catch (NumberFormatException e) {verNum = 0;}
			}
		}
		
		if (verNum < 4) {
			// s_version keeps the rejected version string after this failure.
			closeConn(s_conn);
			s_conn = 0;
			throw new IOException("NetWare version " + s_version + " on " + serverName + " not supported.");
		}
		
		s_name = serverName;
	}




	public static void disConnect() {
		if (s_conn != 0)  {
			closeConn(s_conn);
			s_conn = 0;
		}
	}



	public static long exec(String command) {
		
		// Returns 1, a non-zero failure code, instead of throwing when there is no connection off
		// the exec target platform.
		if (0 == s_conn && !LxPlatform.isExecTargetPlatform()) {
			return 1;
		}
 
        else {
        	return execNCF(s_conn,command);
        }
	}




	public static String getName() {
		if (s_conn != 0) 
			return s_name;
		else
			return null;
	}




	public static String getVersion() {
		// Fetches the version lazily and caches it; after disConnect the cached value is still
		// returned.
		if (null == s_version && 0 != s_conn) 
			s_version = version(s_conn);
		
		return s_version;
	}
	
	
	public static String getVersion(String module) {
		if (0 != s_conn) 
			return NLMversion(s_conn, module);
		else
			return null;
	}
	
	
}
