package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

////////////////////////////////////////////////////////////////////////////
//
// Class LxEsmConfig
//
// Loads and saves the configuration property files of the event state
// machines. Default property files are read from an ESM zip file chosen by
// the device BIOS type; modified property files are kept per device and
// profile and merged over the defaults. Loaded property sets are cached.
//
////////////////////////////////////////////////////////////////////////////


public class LxEsmConfig
{
/**
   Constants
*/
	public static final String UPS_CC_ZIP_FILE =
		"ups_cc.zip";
	public static final String UPS_SERIAL_ZIP_FILE =
		"ups_serial.zip";
	public static final String WORKSTATION_ZIP_FILE =
		"ws.zip";
	public static final String ESM_CONFIG_FILE_EXT =
		".cfg";  // file name format is "<esmTypeNam>.cfg

/**
   Private Constants
*/
	private static final byte LF                                 = 10; // line feed character


/**
   Instance Variables
*/
	// cache of loaded property sets
	private static Hashtable s_esmLoadedProperties = new Hashtable();
	private LxProperties m_esmProperties = null;

	public LxEsmConfig(LxProperties defaultProps)
	{   	
		m_esmProperties = defaultProps;
	}

	// create the cache key from the devNamId, bios type, profile name and fileName.
	private static String getCacheKey(String devNamId, int devBiosType, String profileName, String fileName) {
		// Example key: device "d1", BIOS type 3, profile "p", file "f" gives "d1:3:p:f". A ':'
		// inside a part can make two different requests share a key.
		return new StringBuffer()
			.append(devNamId)
			.append(":")
			.append(devBiosType)
			.append(":")
			.append(profileName)
			.append(":")
			.append(fileName)
			.toString();		
	}
	/**
	 * This method gets the configuration properties for the specified ESM file.
	 * 
	 * First check if the requested esm property file already exists in cache.
	 * If not then read the defaults and merge any modified properties over them.
	 * 
	 * Note: This method returns null if the default config file is not found.
	 * 
	 * @param devNamId the unique id of the device
	 * @param devBiosType the bios type
	 * @param profileName the profile name
	 * @param fileName the esm file name without extension
	 * @return the merged properties, or null if no default properties are available
	 */
	static LxProperties getEsmProperties(String devNamId, int devBiosType, String profileName, String fileName) {

		// The whole lookup, load and insert runs under the cache lock, so concurrent first
		// requests for one key load the files only once.
		synchronized (s_esmLoadedProperties) {
			// properties loaded and cached
			LxProperties existingProperties = (LxProperties) s_esmLoadedProperties.get(getCacheKey(devNamId, devBiosType, profileName, fileName));
			if (existingProperties != null) {
				return existingProperties;
			}
			
			// get the default esm properties for the input file name from the esm zip file.
			LxProperties defaultProperties = getDefaultEsmProperties(devBiosType, fileName);
			// A missing or empty default file returns null and is not cached, so it is retried on
			// the next call.
			if (defaultProperties == null) {
				return null;
			}
			// now get the modified esm from the user config path, if any.
			LxProperties modProperties = getModifiedEsmProperties(devNamId, devBiosType, profileName, fileName);
			// merge both properties if any, otherwise use the default one only.
			LxProperties finalProperties = (modProperties != null) ? LxProperties.mergeProperties(defaultProperties, modProperties)
					: defaultProperties;

			// cache this property set
			s_esmLoadedProperties.put(getCacheKey(devNamId, devBiosType, profileName, fileName), finalProperties);
			return finalProperties;
		}
	}
	
	/**
	 * This method saves the specified properties to the modified property file.
	 * The modified property file is saved in: {$HOME}/cfg/ws_<devNamId>/<profileName>_<suffix>
	 * <p>
	 * The difference between the inputProperties and the default ESM properties are saved only.
	 * If there is no difference and no modified property file exists yet, nothing is written.
	 * <p>
	 * Note: always use this method to save all modified ESM property files, so that the
	 * cache stays up to date.
	 * 
	 * @param devNamId the unique name id of the device 
	 * @param devBiosType the device BIOS type
	 * @param profileName the user profile name
	 * @param fileName the file name (without the extension .cfg)
	 * @param inputProperties the properties to be saved 
	 * @param header the header written to the property file
	 * @return null if save failed, otherwise the saved properties merged with the default properties
	 */
	static LxProperties saveEsmProperties(String devNamId, int devBiosType, String profileName, String fileName, LxProperties inputProperties, String header)
	{
		return saveEsmProperties(devNamId, devBiosType, profileName, fileName, inputProperties, header, false);
	}
	/**
	 * This method saves the specified properties to the modified property file.
	 * The modified property file is saved in: {$HOME}/cfg/ws_<devNamId>/<profileName>_<suffix>
	 * <p>
	 * Unless saveDefaults is set, only the difference between the inputProperties and the
	 * default ESM properties is saved. If there is no difference and no modified property
	 * file exists yet, nothing is written.
	 * <p>
	 * Note: always use this method to save all modified ESM property files, so that the
	 * cache stays up to date.
	 * 
	 * @param devNamId the unique name id of the device 
	 * @param devBiosType the device BIOS type
	 * @param profileName the user profile name
	 * @param fileName the file name (without the extension .cfg)
	 * @param inputProperties the properties to be saved 
	 * @param header the header written to the property file
	 * @param saveDefaults if true the inputProperties are saved as they are
	 * @return null if save failed, otherwise the saved properties merged with the default properties
	 */
	static LxProperties saveEsmProperties(String devNamId, int devBiosType, String profileName, String fileName, LxProperties inputProperties, String header, boolean saveDefaults)
	{
		// finalProperties starts as the input, so the early return below hands the input back
		// unchanged.
		LxProperties finalProperties = inputProperties;

		String configDir = getModifiedCfgDir(devNamId,devBiosType,profileName);
		String fileAndPath = new StringBuffer()
			.append(configDir).append(LxSystem.FILE_SEPARATOR).append(fileName).append(ESM_CONFIG_FILE_EXT).toString();

		synchronized (s_esmLoadedProperties) {
			LxProperties defModProperties = null;
			
			// With saveDefaults the input is written whole and becomes the cached set without
			// merging over the defaults.
			if (saveDefaults) {
				defModProperties = inputProperties;
			} else {
				// get the default esm properties from the esm zip file
				LxProperties defaultProperties = getDefaultEsmProperties(devBiosType, fileName);
				// An empty default set means the whole input counts as the difference.
				defaultProperties = (defaultProperties != null) ? defaultProperties : new LxProperties();
	
				// get the difference between input properties and the default properties
				defModProperties = LxProperties.diffProperties(inputProperties, defaultProperties);
				// get the already modified esm properties 
				LxProperties modProperties = getModifiedEsmProperties(devNamId, devBiosType, profileName, fileName);
	
				// nothing to do if no differences and no modified property file exists.
				if (defModProperties.isEmpty() && (modProperties == null)) {
					return finalProperties;
				}
	
				// merge the differences over the default properties.
				finalProperties = LxProperties.mergeProperties(defaultProperties, defModProperties);
			}
			
			try {
				// save the properties to the specified file;
				File f = new File(configDir);
				// The per-device directory is created on first save. If that fails, the file is
				// not written and the cache is not updated.
				if (f.exists() == false) {
					if (f.mkdirs() == false) {
						LxLogMgr.logError(new StringBuffer().append("ERROR: Unable to create modified config directory: ").append(configDir).toString(), "LxEsmConfig.saveEsmProperties");
						return null;
					}
				}

				// If save or write throws, the stream stays open and the cache is left unchanged.
				// The method then returns null.
				OutputStream outputStream = new FileOutputStream(fileAndPath);
				defModProperties.save(outputStream, header);
				// A trailing line feed is added after the saved properties.
				outputStream.write(LF);
				outputStream.close();
			} catch (Exception e) {
				LxLogMgr.logError(new StringBuffer().append("ERROR: Unable to save property file: ").append(fileAndPath).toString(), "LxEsmConfig.saveEsmProperties", null, e);
				return null;
			}
			// update the cache with the latest in memory esmProperties, merge both
			// default esm properties and modified esm properties.
			s_esmLoadedProperties.put(getCacheKey(devNamId, devBiosType, profileName, fileName), finalProperties);
		}
		// Logging runs outside the lock.
		String message = new StringBuffer().append("ESM Config Property File saved @").append(fileAndPath).toString();
		LxLogMgr.log(new StringBuffer().append("INFO: ").append(message).toString(), "LxEsmConfig.saveEsmProperties");
		return finalProperties;
	}
	
	/**
	 * @param fileName the file name without the extension .cfg
	 */
	static LxProperties getDefaultEsmProperties(int devBiosType, String fileName) {
		String zipFileName = null;

		// BIOS types 3 and 120 share one zip file, and 4, 5 and 119 share another. Any other type
		// falls back to the workstation zip.
		switch (devBiosType) {
		case 3:
		case 120:

			zipFileName = UPS_CC_ZIP_FILE;
			break;
		case 4:
		case 5:
		case 119:

			zipFileName = UPS_SERIAL_ZIP_FILE;
			break;
		default:

			zipFileName = WORKSTATION_ZIP_FILE;
		}

		// get the zip file that holds the default esm property files for this request.
		ZipFile zipFile = getEsmZipFile(zipFileName);
		// The zip is opened on every call and closed below, whatever the result.
		if (zipFile == null) {
			return null;
		}

		// the default config file for this esm property file.
		String esmConfigFileName = new StringBuffer().append(fileName).append(ESM_CONFIG_FILE_EXT).toString();
		
		// get the esm properties from the default config file.
		LxProperties esmProperties = new LxProperties();
		try {
			ZipEntry zipEntry = zipFile.getEntry(esmConfigFileName);
			if (zipEntry != null) {
				InputStream propertyStream = zipFile.getInputStream(zipEntry);
				// The entry stream is not closed here; it is released when the zip file is closed
				// below.
				esmProperties.load(propertyStream);
			} else {
				LxLogMgr.logError(new StringBuffer().append("ERROR: The ESM zip file '").append(zipFileName).append("' does not contain the default property file '")
					.append(esmConfigFileName).append("'.").toString(), "LxEsmConfig.getDefaultEsmProperties");
				esmProperties = null;
			}
		} catch (Exception e) {
			LxLogMgr.logError(new StringBuffer().append("ERROR: Unable to load property file: ").append(esmConfigFileName).toString(), "LxEsmConfig.getDefaultEsmProperties", null, e);
			esmProperties = null;
		} 

		// An empty default file is treated the same as a missing one, and the caller gets null.
		if ((esmProperties != null) && (esmProperties.size() <= 0)) {
			LxLogMgr.logError(new StringBuffer().append("WARNING: No property values loaded from property file '").append(esmConfigFileName).append("'.").toString(), "LxEsmConfig.getDefaultEsmProperties");
			esmProperties = null;
		}
		
		try {
			// close the zip file
			if (zipFile != null) zipFile.close();
		} catch (IOException e1) {
			LxLogMgr.logError("ERROR: Closing zip file", "LxEsmConfig.getDefaultEsmProperties", null, e1);
		}

		return esmProperties;
	}
	// config modified files are under:{$HOME}/cfg/ws_[devNamId]/[profileName]_[suffix]/[esm_name].cfg
	static LxProperties getModifiedEsmProperties(String devNamId, int devBiosType, String profileName, String fileName) {
		File esmFile = null;
		
		String configDir = getModifiedCfgDir(devNamId,devBiosType,profileName);
		String fileAndPath = new StringBuffer()
				.append(configDir).append(LxSystem.FILE_SEPARATOR).append(fileName).append(ESM_CONFIG_FILE_EXT).toString();
			esmFile = new File(fileAndPath);			
			if (esmFile.exists() == false) {
				return null; // no modified version exists.
			}
			
		// get the properties
		LxProperties esmProperties = new LxProperties();
		try {
			FileInputStream finputs = new FileInputStream(esmFile);
			// The null check is never false, since a constructor never returns null. On a load
			// failure the stream is not closed.
			if (finputs != null) {
				esmProperties.load(finputs);
				finputs.close();
			}
		} catch (Exception e) {
			// A malformed modified file gives null, which callers treat the same as no modified
			// file.
			LxLogMgr.logError(new StringBuffer().append("ERROR: Unable to load property file: ").append(fileAndPath).toString(), "LxEsmConfig.getModifiedEsmProperties", null, e);
			esmProperties = null;
		} 
		return esmProperties;
	}
	
	// config modified files are under:{$HOME}/cfg/ws_[devNamId]/[profileName]_[suffix]/
	// where the suffix depends on the bios type; other bios types use {$HOME}/cfg/ws_[devNamId]
	private static String getModifiedCfgDir(String devNamId,int devBiosType,String profileName)
	{
		String configDir = new StringBuffer()
				.append(LxFileUtility.getHomeDir())
				.append(LxSystem.FILE_SEPARATOR)
				.append("cfg")
				.append(LxSystem.FILE_SEPARATOR)
				.append("ws_").append(devNamId).toString();
		// Example: device "d1", BIOS 4, profile "p" gives <home>/cfg/ws_d1/p_serial. BIOS types
		// not listed have no profile level, so all profiles share one directory.
		switch (devBiosType) {
			case 3 :
				configDir = new StringBuffer().append(configDir).append(LxSystem.FILE_SEPARATOR).append(profileName).append("_cc").toString();
				break;
			case 4 :
			case 5 :
				configDir = new StringBuffer().append(configDir).append(LxSystem.FILE_SEPARATOR).append(profileName).append("_serial").toString();
				break;
			case 119 :
				configDir = new StringBuffer().append(configDir).append(LxSystem.FILE_SEPARATOR).append(profileName).append("_snmp").toString();
				break;
			case 120 :
				configDir = new StringBuffer().append(configDir).append(LxSystem.FILE_SEPARATOR).append(profileName).append("_basic").toString();
				break;
		}
		return configDir;
	}
	
	// get the esm zip file from location {$HOME}/lib/{zipFile}, or else from the working directory
	private static ZipFile getEsmZipFile(String zipFileName) 
	{
		String fileName = null;
		try {
			fileName = new StringBuffer().append(LxFileUtility.getHomeDir()).append(LxSystem.FILE_SEPARATOR).append("lib").append(LxSystem.FILE_SEPARATOR).append(zipFileName).toString();
			// The home lib directory is checked first, then the zip name relative to the working
			// directory. If neither exists, null is returned.
			if (new File(fileName).exists() == false) {
				if (new File(zipFileName).exists() == false) {
					fileName = null;
				} else {
					fileName = zipFileName;
				}
			}
		} catch (Exception e) {
			LxLogMgr.logError(new StringBuffer().append("ERROR getting ESM zip file: ").append(zipFileName).toString(), "LxEsmConfig.getEsmZipFile", null, e);
			return null;
		}
		if (fileName == null) {
			LxLogMgr.logError(new StringBuffer().append("ERROR: ESM zip file not found: ").append(zipFileName).toString(), "LxEsmConfig.getEsmZipFile");	
			return null;
		}
		ZipFile esmZipFile = null;
				
		try {
			esmZipFile = new ZipFile(fileName);
			return esmZipFile;
		} catch (IOException e) {
			LxLogMgr.logError(new StringBuffer().append("ERROR: ESM zip file '").append(fileName).append("' cannot be loaded").toString(), "LxEsmConfig.getEsmZipFile", null, e);
			// esmZipFile is always null here, since the constructor threw before assigning it.
			try {
				if (esmZipFile != null) esmZipFile.close();
			} catch (IOException e2) {
				LxLogMgr.logError("ERROR: Closing zip file", "LxEsmConfig.getEsmZipFile", null, e2);
			}
			return null;
		}
	}
}
