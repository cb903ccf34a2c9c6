package com.alvibex.dpg.feature;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxProperties;
import install.LxInstallLog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
* LxFeatureFactory is a factory used for producing LxFeatureDefinition 
* instances for the features used within the LightX framework.  The factory
* loads each feature's definition once and makes it available through an
* accessor method (getFeatureDefinition(LxFeatureId)) instead of loading the
* definition each time it is requested.
* <P> 
*
* Further, since the feature definition can be locally maintained, NO 
* hard-coded info about the feature is necessary.  This is important for 
* a number of reasons:
* <OL>
* <LI>Features won't always 'ship' with the same release of the LightX 
* framework.  Accomodating more and perhaps 'infeasibly numerous' features 
* in a future release is best left to changes/enhancements of the 'dictionary'
* of definitions than to the code itself.</LI>
*
* <LI>Localization/Internationalization of the language can be handled 
* through a change to the resource bundle alone.</LI>
*
* <LI>The features used in LightX are mainly 'auspices' or 'carriers' of
* information common to a group of DPG products.  (The actual definitions of
* the features shouldn't be declared at a level 'lower' than is necessary.)</LI>
* </OL>
* 
* <P> 
* You can either pass a path to the zip in the constructor or call the
* initialize() method to start the process of getting the features.
*
* @see          LxFeature
*/

public class LxFeatureFactory {
	
	// *** Constants ***
	
	/** 
	* The name of the zip file containing all of the listed features (i.e., the instances
	* of LxiFeature that defined in the LightX framework.
	*/
	public static final String DEFAULT_FEATURE_FILE = "feature.zip";
		
	// *** Members ***
	
	/**
	* The name of the zip file containing all of the feature data files.  This is necessary 
	* to load the definition of the features defined in the LxFeatureId class.  This value
	* is static because it doesn't make any sense (and produces unexpected behavior and potentially
	* hard to debug problems) to have multiple feature data zip files.
	*/
	private static String s_zipFilename = LxFeatureFactory.DEFAULT_FEATURE_FILE;
	
	/** 	
	* Internal store for all of the features defined in code. 
	*/
	private static Hashtable m_featureInfo = new Hashtable();
	
	// *** Methods ***
	
	/**
	* Create an instance of the factory to use in acquisition of feature data.  
	* Calling this constructor dynamically creates an 'instance' of each feature 
	* definition and stores it within this class.
	* Subsequently, the feature factory can be 'called upon' to export a reference to 
	* the feature.  At this point the factory is ready to construct requested items.
	*
	* @param zipFilename 	The name of the zip file containing the feature specifications.
	*/
	public LxFeatureFactory(String zipFilename) {
		// Since the instance of mapp information is static anyway, we fool
		// Ourselves into think we can have multiple instances of the factory...
		if (zipFilename != null && zipFilename.length() > 0) {
			// The file name is static, so a later factory with a non-empty name changes the source
			// used by every following load. A null or empty name keeps the previous file name.
			s_zipFilename = zipFilename;
		}
		// Read the feature definitions into memory from the feature.zip file
		ZipFile zipFile = null;
		// If the zip cannot be opened, nothing is loaded and the previously stored definitions
		// stay as they were; getFeatureDefinition() will then throw for features that were never
		// stored.
		try {
			// Open the standard zip-based JDK utility to unpack the zipped file
			zipFile = new ZipFile(s_zipFilename);

		} catch (IOException e) {
			LxLogMgr.logError("ERROR: Feature zip file '"+s_zipFilename+"' cannot be loaded",
				"LxFeatureFactory constructor", null, e);

			// Shutdown the ZipFile instance and return from error.
			try {
				if (zipFile != null) zipFile.close();
			} catch (IOException zfe) {
				LxLogMgr.logError("ERROR: Closing zip file", 
					"LxFeatureFactory constructor", null, zfe);
			}

			return;
		}
		
		// Every known id is tried. A feature with no .fea entry still gets a definition built from
		// defaults, but it is stored as not loaded.
		Enumeration features = LxFeatureId.elements();
		LxFeatureId currentFid = null;
		while (features.hasMoreElements()) {
			currentFid = (LxFeatureId)features.nextElement();
			
			// True only when property values were loaded for this feature
			boolean featuresLoaded = false;
			
			// Find a feature properties file for this feature 
			String filename = "Unset";
			LxProperties featureProperties = new LxProperties();
			try {
				filename = currentFid.getName() +".fea";
				// Start by looking inside the zip file for the properties file, 
				// not the local file system
				try {
					// Only the zip is searched; an absent entry leaves the properties empty rather
					// than raising an error.
					ZipEntry entry = zipFile.getEntry(filename);
					if (entry != null) {
						featureProperties.load(zipFile.getInputStream(entry));
					}
				} catch (ZipException ze) {
					// If a badly formed stream is located, log and move on
					LxLogMgr.logError("ERROR: Property file '"+filename+"' unable to be loaded", 
						"LxFeatureFactory constructor", null, ze);

					// A damaged entry stores nothing for this id, so the feature stays unknown to
					// the factory.
					continue;
				}
				
				// An empty property set is still turned into a definition below, but it is marked
				// not loaded, so getFeatureDefinition() refuses it.
				if (0 < featureProperties.size()) { 
					// If we can find a property(ies) we we can load a feature def
					featuresLoaded = true; 
				} else { 
					LxLogMgr.logError("WARNING: No property values loaded from property file '"+filename+"'.", 
							"LxFeatureFactory constructor");
				}
			
			} catch (IOException ioe)  { 
				LxLogMgr.logError("ERROR: IOException attempting to load property file '"+filename+"'.", 
					"LxFeatureFactory constructor", null, ioe);

				continue;
			}
			
			// Based on the property file 'definitionClassname' property, determine what class to use
			// to get the feature definition values ...
			
			boolean featureDefClass = false;
			boolean conditionFDFClass = false;
			
			
			// With no definitionClassname given, the plain definition class is used.
			String defClassname = featureProperties.getProperty("definitionClassname", getFeatureDefinitionClass().getName());
			
			// Compare the configured class name against the supported definition classes
			if (defClassname.equals(getFeatureDefinitionClass().getName())) { 
				featureDefClass = true;					
			// Alternately, check for other classes
			} else if (defClassname.equals(getConditionFDFClass().getName())) { 
				conditionFDFClass = true;
			} 
			
			LxFeatureDefinition fdef;
			
			// Instantiate a Feature Definition of the correct class...
			
			// FEATURE DEFINITION
			if (featureDefClass) {
				
				fdef = new LxFeatureDefinition(currentFid, featureProperties);
			
			// CONDITION FEATURE DEFINITION 	
			} else if (conditionFDFClass) {
					
				fdef = new LxConditionFeatureDefinition(currentFid, featureProperties);
							
			// UNSUPPORTED FEATURE DEFINITION     
			} else { // error ... leave it to getFeatureDefinition to throw the exception when asked
			
				// An unsupported class name stores nothing, so a later lookup of this id throws
				// FEATURE_KNOWN_BUT_NOT_DEFINED_OR_LOADED.
				LxLogMgr.logError("ERROR: Feature definition class is unsupported - '"+defClassname+"' from property file '"+filename+"'", 
						"LxFeatureFactory constructor");
				continue;
			}
			
			// Place the definition in memory together with its loaded indicator
			LxFeatureDefinitionInfo fdi = new LxFeatureDefinitionInfo(fdef, featuresLoaded);
			// A repeated load replaces the previous entry for the same id.
			m_featureInfo.put(currentFid, fdi);
			
		}
		
		// The zip is closed only after every entry has been read, because each entry's stream is
		// read through it.
		try {
			// Close the ZipFile instance
			if (zipFile != null) zipFile.close();
		} catch (IOException e) {
			LxLogMgr.logError("ERROR: Closing zip file", 
				"LxFeatureFactory constructor", null, e);
		}
	}
	
	/**
	* Make the feature specified by the given identification available by 
	* returning an LxFeatureDefinition.
	*
	* @param fid                	The feature identifier whose definition is request.
	* @return                	The reference to the stored defintion.
	* @exception LxFeatureException 	Thrown when no definition has been loaded for
	*										the feature referenced by fid.
	*/
	public static final LxFeatureDefinition getFeatureDefinition(LxFeatureId fid) throws LxFeatureException {
		
		// Extract the definition if the feature corresponding to the given LxFeatureId
		// has been loaded ...
		LxFeatureDefinitionInfo fdi = (LxFeatureDefinitionInfo) m_featureInfo.get(fid);
		
		// A missing entry and an entry marked not loaded are reported the same way; a null fid
		// throws NullPointerException when the message is built.
		if (null == fdi || !fdi.isLoaded()) { // *** FEATURE NOT LOADED ***
			throw new LxFeatureException(LxFeatureException.FEATURE_KNOWN_BUT_NOT_DEFINED_OR_LOADED,
							"LxFeatureFactory.getFeatureDefinition for feature '"+fid.toString()+"'");
		}
		
		return fdi.getFeatureDefinition();		
	}
	
	/** 
	* Inilialize this class as a static operation.  This will force each known LxFeatureDefinition 
	* to be instantiated and stored in memory. 
	*
	* @param name 		The literal name of the zip file that contains all of the features and their specifications.
	* @see          	LxiFeature
	*/
	public static void initialize(String name) {
		// Constructing this class logs its own errors and never throws
		new LxFeatureFactory(name);
		
		// See if all features in the FeatureId table are definitely instantiated
		Enumeration features = LxFeatureId.elements();
		LxFeatureId currentFid = null;
		while (features.hasMoreElements()) {
			currentFid = (LxFeatureId)features.nextElement();
			
			try {
				// Only checks each id and logs the ones with no usable definition; nothing is
				// returned.
				getFeatureDefinition(currentFid);
			} catch (LxFeatureException fe) {
				LxLogMgr.logError("ERROR: No feature definition for feature '"+currentFid+"'", 
					"LxFeatureFactory.initialize", null, fe);
			}
		}
	}
	
	/** 
	* Load all of the features from the feature zip file.  The zip file can be
	* given in the form of -z <path to zip>
	*/
	public static void main(String argv[]) throws IOException {
		String name = DEFAULT_FEATURE_FILE;
		// A standalone run has no log manager: the reports go to featureFactory.log
		LxLogMgr.setUseInstallLogger(true);
		LxInstallLog.open("featureFactory.log");
		
		for (int i = 0; i < argv.length; i++) {
			if (argv[i].compareTo("-z") == 0) {
				// A trailing "-z" with no value makes argv[++i] go past the end and throws
				// ArrayIndexOutOfBoundsException.
				name = argv[++i];
			}
		}
		
		LxFeatureFactory.initialize(name);
	}
	
	
	// *** Helper Methods ***
	
	/**
	* Look up a class by name.  If the class cannot be found, we have a
	* non-recoverable error.
	*/
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns a missing class into an Error, so the factory constructor does not catch it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	
	static Class featureDefinitionClass;
	/**
	 * Lazily cached with no synchronization; concurrent first calls may each look up the class,
	 * which resolves to the same Class.
	 */
	static Class getFeatureDefinitionClass() { 
		if (featureDefinitionClass == null) {
			featureDefinitionClass = classForName("com.alvibex.dpg.feature.LxFeatureDefinition");
		}
		
		return featureDefinitionClass;
	}
	
	
	static Class conditionFeatureDefinitionClass;
	static Class getConditionFDFClass() { 
		if (conditionFeatureDefinitionClass == null) {
			conditionFeatureDefinitionClass = classForName("com.alvibex.dpg.feature.LxConditionFeatureDefinition");
		}
		
		return conditionFeatureDefinitionClass;
	}
	
	/**
	* Captures the LxFeatureDefinition and a loading state together in a single object.
	* The LxFeatureFactory.getFeatureDefinition() method throws an exception if a feature 
	* hasn't been loaded.
	*/
	class LxFeatureDefinitionInfo {
		
		// *** Members ***
		
		/** 
		* The feature defintion captured for the given instance
		*/
		private LxFeatureDefinition m_featureDefinition;
		
		/**
		* True if the feature associated with the definition has been loaded
		*/
		private boolean m_loaded;
		
		private int m_requestCount;
		
		// *** Methods ***
		
		LxFeatureDefinitionInfo(LxFeatureDefinition fdef, boolean loaded) {
			m_featureDefinition = fdef;
			m_loaded = loaded;
		}
		
		LxFeatureDefinition getFeatureDefinition() { return m_featureDefinition; }
		
		final boolean isLoaded() { return m_loaded; }
		
		/**
		 * Returns the count from before the increment, for example 0 on the first call.
		 */
		final int incrementRequestCount() { return m_requestCount++; }
		
		final int getRequestCount() { return m_requestCount; }
	}
}
