package com.alvibex.dpg.action;

import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.log.LxLogSource;
import com.alvibex.dpg.log.LxLoggerId;

/**
 * <b>Purpose:</b>
 * 
 * <code>LxLogAction</code> performs the task of issuing log messages.
 *
 */

public class LxLogAction extends LxBaseAction {

    /**
     * Short action name.
     */
    public static final String SIMPLE_NAME = "Log";

    public static final String P_OS_LOG_ENABLED = "osLogEnabled";
    /**
     * Default for the OS log flag when no configured value overrides it.
     */
    public static final Boolean DEFAULT_OS_LOG_ENABLED = new Boolean(false);


    public final String getClassDisplayName()
    {
        return (LxEventReactMgrResources.rb.getString(40));
    }

    public final String getClassDisplayDescription()
    {
        return (LxEventReactMgrResources.rb.getString(41));
    }

    /**
     * Get the default action argument text
     *
     * @return  The default action argument text
     *
     */
    protected final String getDefaultArgumentText()
    {
        return (LxEventReactMgrResources.rb.getString(42));
    }

    /**
     * LxLogAction is not repeatable
     *
     * @return    This method always returns false
     *
     */
    final boolean isActionRepeatable()
    {
        return false;
    }

    /**
     * Is OS logging supported under the execution platform
     *
     * @return    Returns true if OS logging is supported under the execution platform
     *
     */
    final boolean isOsLogSupported()
    {
        boolean ret = false;

        // Only execution platform 1 supports OS logging; any other value reports false.
        if (LxPlatform.getExecPlatform() == 1)
        {
            ret = true;
        }
        return (ret);
    }

    /**
     * Get the value of the OS log enable property
     *
     * @return    Returns true if OS logging is enabled
     *
     */
    final boolean isOsLogEnabled()
    {
        // An unsupported platform always reports disabled, whatever the stored property says.
        if (isOsLogSupported() == false)
        {
            return (false);
        }

        // A missing key falls back to the supported flag, which is true at this point, so OS
        // logging is on unless the stored value turns it off.
        return (getProperties().getBoolean(getNameSubKey(P_OS_LOG_ENABLED), (new Boolean(isOsLogSupported())).toString()));
    }

    /**
     * The LxBaseAction default action
     *
     * @param   event  The event whose purpose is to start this action
     *
     */
    protected void doAction(LxEvent event) throws Exception
    {
        // Substitutions are applied before logging so the OS log gets the expanded text.
        String arg = stringSubstitutions(event, getArgument());

        // The event goes to the user log only if it is loggable; afterwards this action is marked
        // not loggable.
        if (event.isLoggable())
        {
            LxLogMgr.logObject(event, LxLoggerId.USERLOG);
        }
        setLoggable(false);

        if (isOsLogEnabled() == true)
        {
            // The OS log entry carries the event's id, severity and feature source, with the
            // expanded argument as its text.
            LxLogSource src = new LxLogSource(event.getFeature().getSourceAddr(), event.getFeature().getSourceDevice());
            LxLogMgr.log(LxLoggerId.SYSTEMLOG, 
                         event.getType().getEventId(), 
                         event.getType().getSeverity(), 
                         src, arg);
        }
    }

}
