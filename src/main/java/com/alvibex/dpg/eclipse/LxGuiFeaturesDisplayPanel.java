/*
 * Holds the feature ids for a features display panel in four separate Vector lists: graph,
 * parameter, info and state. A list left null means that table is not present. For each list, a
 * has-check reports presence, a getter converts the list to an LxFeatureId array, setters replace
 * it from a Vector, an array or one id, and adders append without erasing what is there. The
 * LxFeatureId Class needed for array conversion is looked up once by name and kept in the static
 * featureIdClass field.
 */
package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.util.Vector;

/**
 * The has and get methods are protected, for subclasses to read; only the set and add methods are
 * open to other callers.
 */
public class LxGuiFeaturesDisplayPanel extends LxGuiFeaturesDisplayPanelLayout {

    //************************************************************************
    // data
    //************************************************************************

    private Vector m_graphTableFeatures		= null;
    /**
     * null until a setter or adder assigns it; the info and state fields below start out the same
     * way and are touched only by their own table's methods.
     */
    private Vector m_paramTableFeatures		= null;
    private Vector m_infoTableFeatures		= null;
    private Vector m_stateTableFeatures		= null;

    //************************************************************************
    // methods
    //************************************************************************

	protected boolean hasGraphTable() { return null != m_graphTableFeatures; }
	/**
	 * Gives null, not an empty array, while no graph list exists; when one exists,
	 * LxCollectionUtility.toArray builds the result from the stored Vector and featureIdClass.
	 */
	protected LxFeatureId[] getGraphTableFeatures() {

		if ( null == m_graphTableFeatures )
			return null;

		// featureIdClass is filled in by the assignment inside the conditional on first use, so
		// loadClass runs once rather than once per call.
		return (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, m_graphTableFeatures);
	}
	/**
	 * Stores the caller's own Vector object rather than building a new one, so the panel and the
	 * caller share that list afterwards.
	 */
	public void setGraphTableFeatures(Vector vec) {
		
		if ( null != vec ) {
			LxFeatureId[]	features = (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, vec);
			// The array built just above is dropped; the assignment below uses vec as given.
			features = null;
		}

		m_graphTableFeatures = vec;
	}
    /**
     * Given null, the table becomes absent; given an array, LxCollectionUtility.toVector builds
     * the list that replaces the old one.
     */
    public void setGraphTableFeatures(LxFeatureId[] features) {

		if ( null == features )
			m_graphTableFeatures = null;
		else
			m_graphTableFeatures = LxCollectionUtility.toVector(features);

    }
    /**
     * Replaces the whole list with one holding just this feature, for example [B, C] becomes [A]
     * after setting A.
     */
    public void setGraphTableFeatures(LxFeatureId feature) {
		if ( null == feature ) {
			m_graphTableFeatures = null;
			return;
		}

		m_graphTableFeatures = new Vector();
		m_graphTableFeatures.addElement(feature);
    }
	/**
	 * Null is a no-op here; a non-null Vector is turned into an array and handed to the array
	 * overload, which owns the remaining logic.
	 */
	public void addGraphTableFeature(Vector vec) {
		if ( null == vec )
			return;

		LxFeatureId[] features = (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, vec);
		addGraphTableFeature(features);
	}
    public void addGraphTableFeature(LxFeatureId[] features) {
		if ( null == features )
			return;

		// Without this, the first add before any set would have no list to work on; it also makes
		// hasGraphTable return true from now on.
		if (null == m_graphTableFeatures)
			m_graphTableFeatures = new Vector();

		LxCollectionUtility.concatenate(m_graphTableFeatures, features);
    }
    /**
     * Null is ignored, unlike the single-feature setter, which clears the table; repeats are kept,
     * since addElement accepts an element already in the list.
     */
    public void addGraphTableFeature(LxFeatureId feature) {
		if ( null == feature )
			return;

		if (null == m_graphTableFeatures)
			m_graphTableFeatures = new Vector();

		m_graphTableFeatures.addElement(feature);
    }

	/**
	 * The parameter table block mirrors the graph one line for line, working on
	 * m_paramTableFeatures.
	 */
	protected boolean hasParamTable() { return null != m_paramTableFeatures; }
	protected LxFeatureId[] getParamTableFeatures() {

		if ( null == m_paramTableFeatures )
			return null;

		return (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, m_paramTableFeatures);
	}
	public void setParamTableFeatures(Vector vec) {
		
		if ( null != vec ) {
			LxFeatureId[]	features = (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, vec);
			features = null;
		}

		m_paramTableFeatures = vec;
	}
    public void setParamTableFeatures(LxFeatureId[] features) {

		if ( null == features )
			m_paramTableFeatures = null;
		else
			m_paramTableFeatures = LxCollectionUtility.toVector(features);

    }
    public void setParamTableFeatures(LxFeatureId feature) {
		if ( null == feature ) {
			m_paramTableFeatures = null;
			return;
		}

		m_paramTableFeatures = new Vector();
		m_paramTableFeatures.addElement(feature);
    }
	public void addParamTableFeature(Vector vec) {
		if ( null == vec )
			return;

		LxFeatureId[] features = (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, vec);
		addParamTableFeature(features);
	}
    public void addParamTableFeature(LxFeatureId[] features) {
		if ( null == features )
			return;

		if (null == m_paramTableFeatures)
			m_paramTableFeatures = new Vector();

		LxCollectionUtility.concatenate(m_paramTableFeatures, features);
    }
    public void addParamTableFeature(LxFeatureId feature) {
		if ( null == feature )
			return;

		if (null == m_paramTableFeatures)
			m_paramTableFeatures = new Vector();

		m_paramTableFeatures.addElement(feature);
    }

	/**
	 * Info table methods act on m_infoTableFeatures with the same null, replace and append rules
	 * as the graph table.
	 */
	protected boolean hasInfoTable() { return null != m_infoTableFeatures; }
	protected LxFeatureId[] getInfoTableFeatures() {

		if ( null == m_infoTableFeatures )
			return null;

		return (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, m_infoTableFeatures);
	}
	public void setInfoTableFeatures(Vector vec) {
		
		if ( null != vec ) {
			LxFeatureId[]	features = (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, vec);
			features = null;
		}

		m_infoTableFeatures = vec;
	}
    public void setInfoTableFeatures(LxFeatureId[] features) {

		if ( null == features )
			m_infoTableFeatures = null;
		else
			m_infoTableFeatures = LxCollectionUtility.toVector(features);

    }
    public void setInfoTableFeatures(LxFeatureId feature) {
		if ( null == feature ) {
			m_infoTableFeatures = null;
			return;
		}

		m_infoTableFeatures = new Vector();
		m_infoTableFeatures.addElement(feature);
    }
	public void addInfoTableFeature(Vector vec) {
		if ( null == vec )
			return;

		LxFeatureId[] features = (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, vec);
		addInfoTableFeature(features);
	}
    public void addInfoTableFeature(LxFeatureId[] features) {
		if ( null == features )
			return;

		if (null == m_infoTableFeatures)
			m_infoTableFeatures = new Vector();

		LxCollectionUtility.concatenate(m_infoTableFeatures, features);
    }
    public void addInfoTableFeature(LxFeatureId feature) {
		if ( null == feature )
			return;

		if (null == m_infoTableFeatures)
			m_infoTableFeatures = new Vector();

		m_infoTableFeatures.addElement(feature);
    }

	/**
	 * State table methods do the same for m_stateTableFeatures.
	 */
	protected boolean hasStateTable() { return null != m_stateTableFeatures; }
	protected LxFeatureId[] getStateTableFeatures() {

		if ( null == m_stateTableFeatures )
			return null;

		return (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, m_stateTableFeatures);
	}
	public void setStateTableFeatures(Vector vec) {
		
		if ( null != vec ) {
			LxFeatureId[]	features = (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, vec);
			features = null;
		}

		m_stateTableFeatures = vec;
	}
    public void setStateTableFeatures(LxFeatureId[] features) {

		if ( null == features )
			m_stateTableFeatures = null;
		else
			m_stateTableFeatures = LxCollectionUtility.toVector(features);

    }
    public void setStateTableFeatures(LxFeatureId feature) {
		if ( null == feature ) {
			m_stateTableFeatures = null;
			return;
		}

		m_stateTableFeatures = new Vector();
		m_stateTableFeatures.addElement(feature);
    }
	public void addStateTableFeature(Vector vec) {
		if ( null == vec )
			return;

		LxFeatureId[] features = (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, vec);
		addStateTableFeature(features);
	}
    public void addStateTableFeature(LxFeatureId[] features) {
		if ( null == features )
			return;

		if (null == m_stateTableFeatures)
			m_stateTableFeatures = new Vector();

		LxCollectionUtility.concatenate(m_stateTableFeatures, features);
    }
    public void addStateTableFeature(LxFeatureId feature) {
		if ( null == feature )
			return;

		if (null == m_stateTableFeatures)
			m_stateTableFeatures = new Vector();

		m_stateTableFeatures.addElement(feature);
    }

	/**
	 * Static helper that turns a class name into a Class object; it is reached only through the
	 * lazy fill of featureIdClass.
	 */
	static Class loadClass(String paramString)
	{
	    try
	    {
	      return Class.forName(paramString);
	    }
	    catch (ClassNotFoundException localClassNotFoundException)
	    {
	      // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError carrying
	      // the same message, so the getters and setters that trigger the load need no throws
	      // clause.
	      throw new NoClassDefFoundError(localClassNotFoundException.getMessage()); } 
	}

	// loaded lazily on first use
	static Class featureIdClass = null;
}
