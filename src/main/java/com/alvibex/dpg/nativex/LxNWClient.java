package com.alvibex.dpg.nativex;

import com.alvibex.dpg.fnd.LxEmptyStringException;

import java.io.IOException;
import java.util.Vector;

/**
 * Static facade over the native NetWare client calls; the server name it caches is shared by every
 * caller.
 */
public class LxNWClient {

	/**
	 * Cache for getPreferredServerName; getPrimaryServerName keeps its own in s_primaryServer.
	 */
	private static String s_preferredServer;

	private static String s_primaryServer;
	
	static {
		System.loadLibrary("LxNative");
	}


	/**
	 * Attempts to get all server names known to this client trough NetWare
	 * Bindery Protocol.
	 * 
	 * Returns a Vector with the server names at index 0 to n-1.
	 * Throws LxNwApiException if the list could not be retrieved.
	 */
	private static native Vector binderyServerList() throws LxNwApiException;



	/**
	 * Like binderyServerList but using NetWare Directory Service protocol.
	 * 
	 * Takes a tree and context parameter, and returns a list of server
	 * names located relative to the supplied context (branch in the tree).
	 */
	private static native Vector ndsServerList(String tree, String context) 
		throws LxNwApiException;


	/**
	 * Attempt to get the name of the NetWare client's preferred server.
	 * This is the server that will be the default connection unless 
	 * explicitly stated otherwise.
	 */
	private static native String preferredServer();



	/**
	 * Like preferredServer but the best guess at the current 
	 * primary connection.
	 */
	private static native String primaryConnection();

	private static native String getPathForDriveLetter(char driveLetter);

	
	public static void execInit() {}




	public static void closeConnection() {
	    // Closes the one connection held by LxNWUtils, which also serves every other caller.
	    LxNWUtils.disConnect();
	}


	/**
	 * Returns a vector of string object containing the names of all
	 * servers detectable by the client
	 */
	public static Vector getAllServerNames() throws LxNwApiException {
		return binderyServerList();
	}

	public static Vector getAllServerNames(String tree, String context) 
		throws LxNwApiException {
		return ndsServerList(tree, context); 		
	}

	public static native String getDefaultTree() throws LxNwApiException;
	public static native String getDefaultContext() throws LxNwApiException;




	/**
	 * Gets the preferred server name.  This is it a best guess method based
	 * on the preferred server setting in the client configuration at the time
	 * of the call.  The result is cached after the first successful call.
	 * 
	 * Throws an IllegalStateException with the string "Cannot access NetWare Client."
	 * if no preferred server name could be obtained.
	 */
	public static String getPreferredServerName() throws IllegalStateException {     
		// Relies on preferredServer never returning null; an empty string means failure and resets
		// the cache so the next call tries again.
		if (null == s_preferredServer)
		{
			s_preferredServer = preferredServer();
			if (s_preferredServer.equals(""))
			{
				s_preferredServer = null;
				throw new IllegalStateException("Cannot access NetWare Client.");
			}
		}
     
		return s_preferredServer; 
	}



	/**
	 * Gets the primary connection server name.  This is a best guess method
	 * based on the primary connection of the client at the time of call.
	 * 
	 *  Throws an IllegalStateException with the string "Cannot access NetWare Client."
	 *  if no primary connection could be obtained.
	 * */
	public static String getPrimaryServerName() throws IllegalStateException {
		// Failure is detected here by null rather than by an empty string, unlike the
		// preferred-server path.
		if (null == s_primaryServer)
		{
			s_primaryServer = primaryConnection();
			if (null == s_primaryServer)
				throw new IllegalStateException("Cannot access NetWare Client.");
		}
     
		return s_primaryServer;  
	}




	/**
	 * Attempts to establish a connection to a NetWare server.
	 */
	public static void openConnection(String serverName) throws 
	IOException, LxEmptyStringException {

		// Only null is rejected; an empty name is passed on to connect.
		if (null == serverName)
			throw new LxEmptyStringException("Illegal server name.");

		LxNWUtils.connect(serverName);
	}



	public static String getPathForDrive(char driveLetter) {
		return getPathForDriveLetter(driveLetter);
	}

}
