/*
 * Keeps four independent lists of feature ids for a grouped display panel, one each for the graph,
 * parameter, info and state tables, with a null list meaning that table is absent. Each list has a
 * has-check, a getter that turns the stored Vector into an LxFeatureId array, three setters that
 * replace the list, and three adders that grow it. Adders create an empty Vector on first use, so
 * add calls work without a prior set. Array conversion needs the LxFeatureId Class object, which
 * is loaded once through loadClass and cached in the static featureIdClass field shared by all
 * instances.
 */
package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.util.Vector;

/**
 * Subclasses can use the protected has and get methods to learn which tables to show and with
 * which features; the public set and add methods are how callers fill them.
 */
public class LxGuiFeatureGroupDisplayPanel extends LxGuiFeatureGroupBaseDisplayPanelLayout {

    //************************************************************************
    // data
    //************************************************************************

    private Vector m_graphTableFeatures		= null;
    /**
     * As with the graph list, null here means no parameter table, while an empty Vector still
     * counts as present; the info and state lists below keep the same rule.
     */
    private Vector m_paramTableFeatures		= null;
    private Vector m_infoTableFeatures		= null;
    private Vector m_stateTableFeatures		= null;

    //************************************************************************
    // methods
    //************************************************************************

	protected boolean hasGraphTable() { return null != m_graphTableFeatures; }
	/**
	 * Returns null when no graph list was ever set, or after a setter was given null; otherwise it
	 * returns the array produced by LxCollectionUtility.toArray, so callers must check
	 * hasGraphTable or test for null.
	 */
	protected LxFeatureId[] getGraphTableFeatures() {

		if ( null == m_graphTableFeatures )
			return null;

		// The conditional loads LxFeatureId's Class only when featureIdClass is still null, stores
		// it there, and reuses the cached value on every later call.
		return (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, m_graphTableFeatures);
	}
	/**
	 * The Vector reference itself is stored, so later changes the caller makes to vec show through
	 * in this panel; passing null removes the graph table.
	 */
	public void setGraphTableFeatures(Vector vec) {
		
		if ( null != vec ) {
			LxFeatureId[]	features = (LxFeatureId[]) LxCollectionUtility.toArray(featureIdClass == null ? (featureIdClass = loadClass("com.alvibex.dpg.feature.LxFeatureId")) : featureIdClass, vec);
			// The converted array is not kept; only vec is stored below.
			features = null;
		}

		m_graphTableFeatures = vec;
	}
    /**
     * Null clears the table, and any earlier list is replaced rather than merged with the new one.
     */
    public void setGraphTableFeatures(LxFeatureId[] features) {

		if ( null == features )
			m_graphTableFeatures = null;
		else
			m_graphTableFeatures = LxCollectionUtility.toVector(features);

    }
    /**
     * Builds a fresh one-element Vector, so setting A after adding B and C leaves the list as just
     * [A].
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
	 * Converts the Vector to an array and hands off to the array overload, which does the null
	 * checks and lazy creation; a null vec leaves the list untouched, whereas a null passed to a
	 * setter clears it.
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

		// Creating the list here lets add run before any set, and it turns an absent table into a
		// present one.
		if (null == m_graphTableFeatures)
			m_graphTableFeatures = new Vector();

		LxCollectionUtility.concatenate(m_graphTableFeatures, features);
    }
    /**
     * addElement does no duplicate check, so adding feature A twice gives [A, A] and a getter
     * array of length two.
     */
    public void addGraphTableFeature(LxFeatureId feature) {
		if ( null == feature )
			return;

		if (null == m_graphTableFeatures)
			m_graphTableFeatures = new Vector();

		m_graphTableFeatures.addElement(feature);
    }

	/**
	 * hasParamTable, like the other has checks, tests only for a non-null list, so a table whose
	 * list was set to an empty Vector is still reported as present.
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
	 * The info table methods repeat the graph table rules exactly: null from the getter when
	 * unset, setters replace or clear, adders ignore null and create the list on demand.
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
	 * The state table methods follow the same pattern, storing their list in m_stateTableFeatures.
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
	 * Resolves a class by its fully qualified name through Class.forName; only the conversion
	 * calls in this class use it, to fill featureIdClass.
	 */
	static Class loadClass(String paramString)
	{
	    try
	    {
	      return Class.forName(paramString);
	    }
	    catch (ClassNotFoundException localClassNotFoundException)
	    {
	      // Rethrowing as NoClassDefFoundError, which is an Error, means none of the callers need
	      // to declare or catch a checked exception.
	      throw new NoClassDefFoundError(localClassNotFoundException.getMessage()); } 
	}

	// loaded lazily on first use
	static Class featureIdClass = null;
}
