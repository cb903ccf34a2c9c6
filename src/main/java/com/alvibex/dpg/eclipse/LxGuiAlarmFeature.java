package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.feature.LxBitSetFeatureValue;
import com.alvibex.dpg.feature.LxConditionFeatureDefinition;
import com.alvibex.dpg.feature.LxConditionSeverity;
import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.gui.LxGuiStatusDef4Pack;
import com.alvibex.dpg.gui.LxiGuiStatusDef;
import com.alvibex.dpg.images.LxImageUtility;
import com.alvibex.dpg.utility.LxKeywordSupport;

import javax.swing.Icon;

/**
 ** GUI representation of an alarm (condition) feature.
 **/
public class LxGuiAlarmFeature
    extends LxGuiFeature
    implements LxiGuiAlarmFeature
{

//
////// Property - m_bState ////////////////////////////////////////////////////////
//

    private boolean m_bState = false;

//
////// Property - m_bForceVisible /////////////////////////////////////////////////
//

    /** Force showing of this alarm regardless of state */
    private boolean m_bForceVisible = false;


    /**
     ** Construct this object, initializing it's definition.
     **
     ** @param  AlarmId  The FeatureId used to construct the alarm definition
     ** @param  Owner    The owning <code>LxiGuiFeatureOwner</code>
     **
     ** @throws  LxFeatureException
     **          Most likely unable to create definition from the supplied
     **          definition
     **/
    public LxGuiAlarmFeature(
        LxFeatureId              AlarmId,
        LxiGuiFeatureOwner Owner)
            throws LxFeatureException
    {
        // Throws if no definition exists for the id.
        super(AlarmId, Owner);
    }

    /**
     ** Contruct this object, assigning it's definition.
     **
     ** @param  AlarmDefinition  The alarm definition from which to create this
     **                          object
     ** @param  Owner            The owning <code>LxiGuiFeatureOwner</code>
     **/
    public LxGuiAlarmFeature(
        LxConditionFeatureDefinition AlarmDefinition,
        LxiGuiFeatureOwner     Owner)
    {
        // The definition is used as given.
        super(AlarmDefinition, Owner);
    }

    /**
     ** Gets the definition of the alarm that this GUI object represents.
     **
     ** @return  The definition
     **/
    public final LxConditionFeatureDefinition getAlarmDefinition()
    { return((LxConditionFeatureDefinition) super.getFeatureDefinition()); }


//
////// Property - Keywords ////////////////////////////////////////////////////////
//

    /** Contains keywords */
    private static LxKeywordSupport s_keywordSupportHelper =
        new LxKeywordSupport();

    /**
     ** Gets the static helper that handles keyword support for the
     ** receiver.  The helper is shared by all instances of the class.
     **
     ** @return  The keyword support helper (never <code>null</code>)
     **/
    protected final LxKeywordSupport getKeywordSupportHelper()
    { return(s_keywordSupportHelper); }

    /**
     ** Adds a keyword to the Gui object.
     **
     ** @param  Keyword  The keyword to add
     **/
    public static void addStaticKeyword(
        String Keyword)
    {
        // Null and empty keywords are ignored; the keyword is added to the helper shared by every
        // alarm feature.
        if ((null != Keyword ) && (Keyword.length() > 0))
        {
            s_keywordSupportHelper.addKeyword(Keyword);
        }
    }


//
////// Property - Status //////////////////////////////////////////////////////////
//

    /** The status definition for this object */
    private static LxiGuiStatusDef s_statusDef =
        new LxGuiStatusDef4Pack();

    /**
     ** Gets the static status definition for this type of object.
     **
     ** @return  The status definition
     **
     **/
    protected final LxiGuiStatusDef getGuiStatusDef()
    {
		// Shared by all instances and never null, so the status checks in isVisible and setState
		// always apply.
		return(s_statusDef);
    }


////////// Properties - LxiGuiAlarmFeature ///////////////////////////////////////////

    // - State ----------------------------------------------------------------

    /**
     ** Gets the state.
     **
     ** @return  The state
     **/
    public final boolean getState()
    { return(m_bState); }

    /**
     ** Sets the state of the object.  The state is determined from the value of
     ** the bit associated with the alarm definition's <code>FeatureId</code>
     ** in the <code>LxBitSetFeatureValue</code> that was received.
     **
     ** @param  BitSet  The new state of the object
     **
     ** @return  The old state
     **/
    public final boolean setState(
        LxBitSetFeatureValue BitSet)
    {
        // The old value is captured before m_bState changes so the property change event reports
        // the true transition.
        Boolean vOld = new Boolean(m_bState);
        // The alarm is active when the bit for this definition's feature id is set; a null bit set
        // throws here.
        m_bState =
            BitSet.getState(getFeatureDefinition().getFeatureId());
        Boolean vNew = new Boolean(m_bState);

        /** Set my status for display later. */
        try
        {
            // Active alarms take their definition's severity id; inactive ones revert to normal.
            if (m_bState)
            { // Set this alarm to it's Severity id
                setStatus(getAlarmDefinition().getSeverity().getId());
            }
            else
            { // Set this alarm to normal
                setStatus(LxConditionSeverity.NORMAL.getId());
            }
        }
        catch (IllegalArgumentException exp)
        {
        }

        // Fired even when setStatus rejected the id; listeners then see the new state with the old
        // status.
        firePropertyChange("state",vOld,vNew);
        return (vOld);
    }


    // - ForceVisible ---------------------------------------------------------

    /**
     ** Sets the forced visibility of this alarm.  Forced visibility will cause
     ** the alarm to always be visible regardless of if its alarm condition is
     ** active.
     **
     ** @param  ForceVisible  <code>true</code> to force visibility in a
     **                       Gui, <code>false</code> to not.
     **/
    public final void setForceVisible(
        boolean ForceVisible)
    {
        // Only affects isVisible; the state and status stay unchanged.
        m_bForceVisible = ForceVisible;
    }

    // - DisplayIcon ----------------------------------------------------------

    /** Used to hold the static display icon */
    private static Icon s_displayIcon = null;

    // - DisplayIcon - static initializer
    static
    {
        // Loaded once per class and shared by every instance.
        s_displayIcon = LxImageUtility.createClassIcon(LxGuiAlarmFeature.class,
            "alert",2);
    }

    /**
     ** Gets the display Icon associated with this Gui object.
     **
     ** @param  Type  The type of icon to get
     **
     ** @return  The display Icon
     **
     ** @see  LxiGuiFeature#DISPLAY_NORMAL_ICON
     **/
    public Icon getDisplayIcon(
        int Type)
    {
        // The same icon is returned whatever the type.
        return(s_displayIcon);
    }


////////// Methods - LxiGuiAlarmFeature ////////////////////////////////////////////

    /**
     ** Tests if the alarm object should be visible given the keywords.
     ** Alarm objects are not rendered visible unless their state is set
     ** to TRUE, which in turn causes their status to be non-normal.
     ** Note the use of the ForceVisible is used to allow always
     ** displaying an alarms even in the absence of an active alarm
     ** condition.
     **
     ** @param  Keywords  The keywords to check
     **
     ** @return  <code>true</code> if the object should be visible,
     **          <code>false</code> if not.
     **/
    public final boolean isVisible(
        String Keywords[])
    {
        // The base check must pass first: a null array passes it, but an array without a matching
        // keyword fails.
        if (!super.isVisible(Keywords))
        { // Visible if base objects say so
            return(false);
        }

        // Test passed keywords against our keywords.
        //  Not by base object but by context.  Aka we
        //  must have keywords to be displayed.
        if ((null == Keywords) || (0 >= Keywords.length))
        { // We don't have the required keywords to display
            return(false);
        }

        // If we don't have a status definition we are
        //  always displayed (if we match keywords).
        if (null == getGuiStatusDef())
        { // No status definition
            return(true);
        }

        // Return true if we are currently in alarm
        //  or the "force visible" state is set.  This
        //  will return true to force viewing of an
        //  alarm's state regardless of whether it's
        //  in alarm or not.
        if (m_bState || m_bForceVisible)
        { // TRUE being inalarm
            return(true);
        }
        return(false);
    }

} // LxGuiAlarmFeature
