package com.alvibex.dpg.app;

import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.fnd.LxProcess;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.nativex.LxRegKey;
import com.alvibex.dpg.nativex.LxRegistry;
import com.alvibex.dpg.nativex.LxWin32Process;
import com.alvibex.dpg.nativex.LxWin9xUtils;
import com.alvibex.dpg.net.LxiWebBrowsable;
import com.alvibex.dpg.svcCtrl.LxServiceException;
import com.alvibex.dpg.swing.LxBaseAppAction;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Menu action that launches a web browser on the URL of an LxiWebBrowsable, on a separate thread
 * so the caller is never blocked by the spawn.
 */
public class LxStartBrowserAction extends LxBaseAppAction {

	/** the name of this action */
	public final static String ACTION_NAME = "startWebBrowser";

	/** a URL string will replace any occurrence of the following keywords in the 
	 * cmdline arguments for them browser */
	private final static String[] URL_REPLACEMENT_STRINGS = { "%1" } ;

	/** the registry key holding the default web browser command */
	private final static String REGKEY_BROWSER_PATH =
	  "SOFTWARE\\Classes\\http\\shell\\open\\command";

	/** lower case of the opera executable name */
	private final static String OPERA_EXE_LC = "opera.exe";

	/** used when starting Opera in the win9x environment via a boot strap loader */
	private final static String OPERA_OPTION_REMOVE_LC = "/e";

	/** the object providing the URL to browse */
	private LxiWebBrowsable m_browsableObj;
	private Action m_cfgBrowserAction;

	/**
	 * LxStartBrowserAction - constructor
	 */
	public LxStartBrowserAction(LxiWebBrowsable browsableObj, Action cfgBrowserAction) {
		super(ACTION_NAME);
		// don't think about L10N here: the LxiGuiAction interface is not prepared to
		// deal with the action name as being something else than an internal name
		putValue(NAME, LxMainViewerResources.rb.getString(140));
		m_browsableObj = browsableObj;
		m_cfgBrowserAction = cfgBrowserAction;
	}

// public methods from LxBaseAppAction

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * actionPerformed
	 */
	public void actionPerformed(ActionEvent ae) {
		// get the current browser configuration
		boolean configDlgOkaId = true;
		// Only an explicit "custom browser" choice with an empty path opens the configuration
		// action; a default-browser setup goes straight on.
		if (!LxExecutorCfg.isUseDefaultBrowser() &&
		  LxExecutorCfg.getWebBrowser().trim().length() == 0) {
		  // user _explicitely_ did this - we need bring up the configuration dialog
		  if (null != m_cfgBrowserAction)
		  {
		    // Runs synchronously here, so the configuration is re-read right after it returns to
		    // see whether a browser was set.
		    m_cfgBrowserAction.actionPerformed(ae);
		    // verify that the user really configured a browser
		    configDlgOkaId = LxExecutorCfg.isUseDefaultBrowser() ||
		      LxExecutorCfg.getWebBrowser().trim().length() != 0;
		  }
		  else // we don't have a configuration action and the user didn't configure
		    // a browser app. Nothing we can do
		    configDlgOkaId = false;
		}
		if (configDlgOkaId) // the web browser is properly configured - let's run it
		{
			// The spawn and its logging run off the calling thread; nothing waits for or joins
			// this thread.
			LxThread browserStartThread = new LxThread(new Runnable() {
				public void run() {
					startBrowser();
				}
			}, "Browser Starting Thread");
			browserStartThread.start();
		}
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * startBrowser -
	 */
	private void startBrowser() {
		String cmdLine[] = getCmdLine();
		LxLogMgr.log("Spawning: '" + LxStringUtility.toString(cmdLine, " ") + "'",
		  "LxStartBrowserAction.startBrowser");
		boolean procSpawnedId = true;
		// Platform group -2 is handled through the native shell-exec call, which takes the
		// executable and one argument string separately.
		if (LxPlatform.getExecPlatformGroup() == -2) {
			// we do win32 - we will use our native shell exec thing
			// build the argument list
			StringBuffer argList = new StringBuffer();
			// Index 0 is the executable, so only tokens from 1 on go into the argument string;
			// null tokens still get a separating space.
			for (int tokenIdx = 1; tokenIdx < cmdLine.length; ++tokenIdx) {
				if (cmdLine[tokenIdx] != null) {
					String argStr = LxStringUtility.quoteIfNecessary(cmdLine[tokenIdx]);
					// we still need to check and quote if the string starts with a quote!!!
					if (argStr.charAt(0) == '\"') {
						// A token that is still quoted after quoteIfNecessary gets an extra pair
						// of quotes on each side, e.g. "a b" becomes """a b""".
						argList.append('\"').append('\"');
					} // if
					argList.append(argStr);
					if (argStr.charAt(0) == '\"') {
						argList.append('\"').append('\"');
					} // if
				}//if
				if (tokenIdx + 1 < cmdLine.length) {
					argList.append(' ');
				}// if
			}// for
      // An all-blank argument list is passed as null instead of an empty string.
      String args = (argList.toString().trim().length() == 0 ?
			  null : argList.toString().trim());
			LxWin32Process win32Proc = new LxWin32Process();
			procSpawnedId = win32Proc.shellExec(
			  cmdLine[0],
			  args,
			  false);
		} else {
			// We do anything but win32; the cmdLine has been
			// processed with LxStringUtility.parseWords()
			LxProcess browser = new LxProcess();
			// Other platforms get the token array from parseWords as is, with no extra quoting.
			procSpawnedId = browser.exec(cmdLine);
		}//if
		LxLogMgr.log("Browser start status = " + procSpawnedId,
		  "LxStartBrowserAction.startBrowser");
	}//startBrowser

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * getCmdLine - called to insure that we include the quotes if necessary
	 */
	private String[] getCmdLine() {
		// Stays empty when no browser string can be found, so parseWords gets "" and the token
		// array may hold nothing to run.
		String cmdLine = "";
		// The registry default is only read on platform group -2; elsewhere the configured browser
		// is used even when the default is selected.
		if (LxExecutorCfg.isUseDefaultBrowser() &&
		  LxPlatform.getExecPlatformGroup() == -2) {
			// use the default browser
			// get the registry entry
			String registryStr = getBrowserFromRegistry();
			if (registryStr != null) {
				cmdLine = substituteUrl(registryStr, getUrlArgument());
			} else {
			  // nothing we can do
		    LxLogMgr.log("Error retrieving browser from registry!",
		      "LxStartBrowserAction.getCmdLine");
			}//if
		} else {
			// OK, we are to use a custom browser
			// get the cfg args
			String argStr = substituteUrl(
			  LxExecutorCfg.getWebBrowserArgs(), getUrlArgument());
			String webBrowserStr = LxExecutorCfg.getWebBrowser();
			if (webBrowserStr != null) {
				// The executable is quoted if needed so a path with spaces stays one token after
				// parseWords.
				cmdLine = LxStringUtility.quoteIfNecessary(webBrowserStr) +
				  ' ' + argStr;
			} else {
			  // nothing we can do
		    LxLogMgr.log("Error retrieving browser from the configuration!",
		      "LxStartBrowserAction.getCmdLine");
			}//if
		}// if
		// Splits on whitespace, treating double-quoted runs as single tokens.
		return (LxStringUtility.parseWords(cmdLine, "\"", false));// breaks into tokens
	}// getCmdline

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * getUrlArgument
	 */
	private String getUrlArgument() {
		// Never returns null: a missing browsable object or a null URL gives "", which still
		// yields a trailing empty argument.
		String urlString = null;
		if (null != m_browsableObj)
		  urlString = m_browsableObj.getUrlString();
		if (null == urlString)
		  urlString = "";
		return urlString;
	}// getUrlArgument

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * getBrowser - win95 only and later
	 */
	private static String getBrowserFromRegistry() {
		String browserStr = null;
		LxRegistry r = new LxRegistry();
		// Reads the default command value of the http open-command key; null comes back when the
		// registry cannot be opened or the key is absent.
		if (r.open(2)) {
			LxRegKey key = r.getRegKey(REGKEY_BROWSER_PATH);
			if (key != null) {
				browserStr = key.getString("");
			}// if
			r.close();
		}// if
		// some browsers can leave white space at the end
		if (browserStr != null) {
			browserStr = browserStr.trim();
		}// if
		// OK, we got to find out if Opera is trying to stupidly launch us
		// But first we got to find out if the executable of the browser and if we
		// can figure it out then check if it is opera
		String exec = null;
		try {
			// Pulls the executable part out of the command string; unmatched quotes throw and
			// leave exec null, so the string is returned unchanged.
			exec = LxWin9xUtils.getCmdVal(browserStr);
		} catch (LxServiceException ex) {// we did not find a match
			LxLogMgr.logError("Browser string from registry contains unmatched quotes!",
			  "LxStartBrowserAction.getBrowserFromRegistry");
		}// try
		if (exec != null) {
			// Only an Opera command ending in "/e" (case-insensitive) loses that suffix, e.g.
			// "...opera.exe" /e becomes "...opera.exe".
			if ((exec.toLowerCase().indexOf(OPERA_EXE_LC) != -1) &&
			  (browserStr.toLowerCase().endsWith(OPERA_OPTION_REMOVE_LC))) {
				// This is Opera and it is present as it has been installed with the
				// bootstrap loader - so let's remove the option - it is only bogus
				browserStr = browserStr.substring(0, browserStr.length() -
				  OPERA_OPTION_REMOVE_LC.length()).trim();
			} // if
		}// if
		return browserStr;
	}// getBrowserFromRegistry

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * substituteUrl
	 *
	 * this method also makes sure we append an argument if necessary
	 */
	private static String substituteUrl(String cmdLine, String urlArg) {
		// First pass only decides whether any placeholder occurs; the second pass replaces every
		// one of them with the URL.
		boolean didWeFindTheString = false;
		for (int i = 0; i < URL_REPLACEMENT_STRINGS.length; i++) {
			if (cmdLine.indexOf(URL_REPLACEMENT_STRINGS[i]) != -1) {
				didWeFindTheString = true;
				break;
			}// if
		}// for
		if (didWeFindTheString) {
			// some of the keywords were found in the cmd args
			for (int i = 0; i < URL_REPLACEMENT_STRINGS.length; i++) {
				cmdLine = LxStringUtility.substitute(
				  cmdLine, URL_REPLACEMENT_STRINGS[ i], urlArg);
			}// for
		} else {
			// none of the key words has been found - append the url
			cmdLine = cmdLine + ' ' + urlArg;
		}// if
		return cmdLine;
	}// substituteUrl

}// class LxStartBrowserAction
