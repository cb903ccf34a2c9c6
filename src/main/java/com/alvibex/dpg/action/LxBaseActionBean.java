package com.alvibex.dpg.action;

import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.beans.LxBaseConfigPropertiesBean;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.eventReact.LxEsmSummaryConfig;
import com.alvibex.dpg.fnd.LxiDescriptiveClass;
import com.alvibex.dpg.i18n.LxDateFormatter;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.log.LxLogSource;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;
import com.alvibex.dpg.utility.LxStringUtility;
import com.alvibex.dpg.utility.LxiComparator;

import java.beans.PropertyVetoException;
import java.util.Date;
import java.util.Vector;

/**
 * Base class for actions.
 */
public abstract class LxBaseActionBean extends LxBaseConfigPropertiesBean
		implements LxiDescriptiveClass
{

	private LxEsmSummaryConfig m_esmSumCfg;
  private LxActionGroupBean m_actionGroup;
  private final Vector m_actionThreads = new Vector();
	private static int s_threadIndex;

	private String m_argument;
	private boolean m_adviceEnabled = true;

	/**
	 * This is a transient property that is useful for getting and setting
	 * the argument of an action, where the string resources have localized
	 * the initial text OR a localized string has been entered in a GUI. This
	 * is necessary so that localized strings can be translated back to ensure
	 * that the same string gets set on the underlying LxBaseActionBean.
	 */
	public static final String P_LOCALIZED_ARGUMENT = "localizedArgument";
	public static final String RESET_GUI_TO_DEFAULTS = "resetActionGUI";
	/**
	 * Each row is { placeholder, localized name }: "{0}" through "{6}", matching the rows that
	 * stringSubstitutions fills with event values. Row order and placeholders must stay in step
	 * with that method.
	 */
	private static String[][] s_substitutionStrings =
	{
		{ "{0}", LxEventReactMgrResources.rb.getString(1) },	// <Date>
		{ "{1}", LxEventReactMgrResources.rb.getString(2) },	// <Time>
		{ "{2}", LxEventReactMgrResources.rb.getString(3) },	// <DateTime>
		{ "{3}", LxEventReactMgrResources.rb.getString(4) },	// <Event>
		{ "{4}", LxEventReactMgrResources.rb.getString(5) },	// <Source>
		{ "{5}", LxEventReactMgrResources.rb.getString(6) },	// <Description>
		{ "{6}", LxProductResources.rb.getString(6) },				// <Product>
	};
	/**
	 * Runs once at class load, after the array initializer above. The table is transposed so the
	 * sort can work on the column of localized names, then transposed back to rows of {
	 * placeholder, name }.
	 */
	static
	{
		
		// Transpose so that the substitution strings can be sorted.
		s_substitutionStrings = (String[][])LxCollectionUtility.transpose(s_substitutionStrings);

		// Put strings that contain another string before that string.
		LxStringUtility.sortInPlace(s_substitutionStrings, 1, new LxiComparator()
		{
			// Orders a before b when a contains b, so that a longer string holding another is
			// substituted before the shorter one can break it up. Unrelated pairs also return -1,
			// which makes the order of unrelated strings depend on how the sort calls it.
			public int compare(Object o1, Object o2)
			{
				String s1 = (String)o1;
				String s2 = (String)o2;
				if (s1.indexOf(s2) != -1)
					return -1;
				if (s2.indexOf(s1) != -1)
					return 1;
				return -1;
			}
		});

		// Transpose back to original.
		s_substitutionStrings = (String[][])LxCollectionUtility.transpose(s_substitutionStrings);
	}
	/**
	 * Built lazily by setLocalizedArgument from the sorted table, with each row's pair swapped to
	 * { name, placeholder }. It is shared by all instances and is never rebuilt once set.
	 */
	private static String[][] s_invertedSubstitutionStrings = null;

	//----- Constructors -----

	/**
	 * Bean constructor for introspection.
	 */
	public LxBaseActionBean()
	{
		super();
		return;
	}

	/**
	 * Bean constructor for creator methods.
	 *@param String name
	 */
	LxBaseActionBean(String name, LxEsmSummaryConfig esmSumCfg, LxActionGroupBean actionGroup)
	{
		super(name);

		m_esmSumCfg = esmSumCfg;
		m_actionGroup = actionGroup;

		return;
	}

	//----- Property: esmSumCfg -----
	/**
	 * Must be set before this instance is used.
	 */
	final void setEsmSumCfg(LxEsmSummaryConfig esmSumCfg)
	{
		m_esmSumCfg = esmSumCfg;
	}

	final LxEsmSummaryConfig getEsmSumCfg()
	{
		return m_esmSumCfg;
	}

	final LxServiceInfo getServiceInfo()
	{
		// Throws NullPointerException if esmSumCfg was never set, for example after the
		// no-argument bean constructor.
		return m_esmSumCfg.getEventReactDb().getServiceInfo();
	}

	//----- Property: actionGroup -----
	/**
	 * Must be set before this instance is used.
	 */
	final void setActionGroup(LxActionGroupBean actionGroup)
	{
		m_actionGroup = actionGroup;
	}

	final LxActionGroupBean getActionGroup()
	{
		return m_actionGroup;
	}

	//----- Property: argument -----
	/**
	 * The message argument.
	 */
	public void setArgument(String string)
	{
		String oldVal = m_argument;
		m_argument = string;
		this.firePropertyChange("argument", oldVal, m_argument);
		return;
	}

	/**
	 * The message argument.
	 */
	public String getArgument()
	{
		// A null argument falls back to the default text, so this never returns null unless the
		// resource does. writeConfigProperties relies on this when it compares with the default.
		return m_argument != null ? m_argument : getDefaultArgumentText();
	}

	/**
	 * The message argument in local language.
	 */
	public String getLocalizedArgument()
	{
		// Shows placeholders as localized names for display; setLocalizedArgument reverses this.
		return LxStringUtility.substitute(getArgument(), getSubstitutionStrings());
	}

	/**
	 * Sets the message argument with the localized version given.
	 */
	public void setLocalizedArgument(String localArg)
	{
		// The check and the build are not synchronized, so two first callers may both build the
		// table; both produce the same content.
		if (s_invertedSubstitutionStrings == null)
		{
			String[][] sss = getSubstitutionStrings();
			s_invertedSubstitutionStrings = new String[sss.length][];
			for (int i = 0; i < sss.length; i++)
			{
				String[] ss = sss[i];
				s_invertedSubstitutionStrings[i] =
					new String[] { ss[1], ss[0] };
			}
		}
		// Turns localized names back into "{n}" placeholders, so the stored argument stays
		// independent of the language. For example, the localized name for "{0}" typed in a GUI is
		// stored as "{0}".
		setArgument(LxStringUtility.substitute(localArg, s_invertedSubstitutionStrings));
	}

	protected String getDefaultArgumentText()
	{
		return LxEventReactMgrResources.rb.getString(24);
	}

	//----- Property: adviceEnabled -----
	/**
	 * If true, include helpful instructions in message.
	 */
	protected boolean getDefaultAdviceEnabled()
	{
		return false;
	}

	public boolean isAdviceEnabled()
	{
		return m_adviceEnabled;
	}

	public void setAdviceEnabled(boolean b)
	{
		// The old and new values are wrapped so that property change listeners receive objects.
		Boolean oldVal = new Boolean(m_adviceEnabled);
		m_adviceEnabled = b;
		this.firePropertyChange("adviceEnabled", oldVal, new Boolean(m_adviceEnabled));
		return;
	}

	//---------- Class Methods ----------

	protected String stringSubstitutions(LxEvent event, String s)
	{
		Date date = event.getCreationDate();
		LxLogSource logSource =
			new LxLogSource(event.getFeature().getSourceAddr(),
			                event.getFeature().getSourceDevice());
		// Placeholders here must match s_substitutionStrings. {3} uses only the first entry
		// threshold of the event's config, so that array must not be empty.
		return LxStringUtility.substitute(s,
			new String[][]
			{
				{ "{0}", LxDateFormatter.getDateLocal(date) },
				{ "{1}", LxDateFormatter.getTimeLocal(date) },
				{ "{2}", LxDateFormatter.getDateTimeLocal(date) },
				{ "{3}", event.getType().getClassDisplayName(event.getEsmSumCfg().getEntryEvtTholds()[0]) },
				{ "{4}", logSource.toString() },
				{ "{5}", event.getType().getClassDisplayDescription() },
				{ "{6}", LxProductResources.rb.getString(6) },
			});
	}

	//----- Method: getSubstitutionStrings -----
	/**
	 * Returns string substitution templates.
	 */
	final String[][] getSubstitutionStrings()
	{
		// Only the outer array is cloned; the inner rows are still shared with the static table
		// and must not be modified.
		return s_substitutionStrings.clone();
	}

	public String toString()
	{
		return new StringBuffer().append(getName()).append("(").append(getArgument()).append(")").toString();
	}

	public boolean isUserCancelable()
	{
		return false;
	}

	/**
	 * Does this action allow its {@link LxActionGroupBean} to be delayed?
	 * Subclasses may override this.
	 */
	public boolean isActionGroupDelayable()
	{
		// Default.
		return true;
	}

	/**
	 * Whether this action may be repeated.
	 * Subclasses may override.
	 */
	public boolean isActionRepeatable()
	{
		// Default.
		return true;
	}

	/**
	 * This action will be reset back to defaults based on the index
	 * argument.
	 */
	public void resetToDefaults(int index)
	{
		// Fires the GUI reset first, then resets the group; getActionGroup() must be set or this
		// throws NullPointerException.
		firePropertyChange(RESET_GUI_TO_DEFAULTS, null, null);
		getActionGroup().resetToDefaults(index);
	}

	public void notifyResetGuiToDefaults()
	{
		firePropertyChange(RESET_GUI_TO_DEFAULTS, null, null);
	}

	//---------- LxBaseConfigPropertiesBean Methods ----------

	public void writeConfigProperties(LxProperties props, LxProperties defaultProps)
		throws LxConfigPropertiesException
	{
		super.writeConfigProperties(props, defaultProps);

		final String auto = "";

		// adviceEnabled
		boolean defaultAdviceEnabled = LxBaseAction.DEFAULT_ADVICE_ENABLED;
		String key = getNameSubKey("adviceEnabled");
		// Only non-default values are stored; a value equal to the default removes the key, so the
		// properties hold just the overrides.
		if (isAdviceEnabled() != defaultAdviceEnabled)
		{
			props.putBoolean(key, isAdviceEnabled());
		}
		else
		{
			props.remove(key);
		}

		// argument
		String argKey = getNameSubKey("argument");
		// A null argument reads back as the default, so it is treated as the default and removed.
		if (!getDefaultArgumentText().equals(getArgument()))
			props.put(argKey, getArgument());
		else
			props.remove(argKey);

		return;
	}

	public void readConfigProperties(LxProperties props)
		throws LxConfigPropertiesException, PropertyVetoException
	{
		super.readConfigProperties(props);

		int index = 0;

		// adviceEnabled
		setAdviceEnabled(props.getBoolean(getNameSubKey("adviceEnabled"), "" + getDefaultAdviceEnabled()));

		// argument
		setArgument(props.getProperty(getNameSubKey("argument"), getDefaultArgumentText()));

		return;
	}
}
