package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.action.LxActionGroup;
import com.alvibex.dpg.beans.LxBaseExternalizableBean;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * The <code>LxEsmSummaryConfig</code> class represents the
 * ESM summary configuration for one or more events.
 */
public class LxEsmSummaryConfig extends LxBaseExternalizableBean implements LxiExternalizable, Cloneable
{
    static final long serialVersionUID = -4923277713476536086L;
    public static final String ESM_CONFIG_PROPNAME = "esmCfgName";
    public static final String DEVICE_SUPPORTED_PROPNAME = "deviceSprtd";
    public static final String ESM_ENABLED_PROPNAME = "esmEna";
    public static final String ENTRY_EVENT_IDS_PROPNAME = "entryEvtIds";
    public static final String ENTRY_EVENT_THRESHOLDS_PROPNAME = "entryEvtTholds";
    public static final String NOTIFY_AG_ENABLED_PROPNAME = "notifyEna";
    public static final String EMAIL_AG_ENABLED_PROPNAME = "emailEna";
    public static final String PAGE_AG_ENABLED_PROPNAME = "pageEna";
    public static final String SHUTDOWN_AG_ENABLED_PROPNAME = "shtdwnEna";
    public static final String COMMAND_AG_ENABLED_PROPNAME = "cmdEna";
    public static final String LOG_AG_ENABLED_PROPNAME = "logEna";
    public static final String SILENCE_ALM_AG_ENABLED_PROPNAME = "silAlmEna";

    // Non-externalizable properties.
    private transient LxEventReactDatabase m_eventReactDb;

    // Externalizable properties.
    private String m_esmConfigName;
    private boolean m_deviceSupported;
    private boolean m_esmEnabled;
    private int[] m_entryEventIds;
    private int[] m_entryEventThresholds;
    private boolean m_notifyAgEnabled;
    private boolean m_emailAgEnabled;
    private boolean m_pageAgEnabled;
    private boolean m_shutdownAgEnabled;
    private boolean m_commandAgEnabled;
    private boolean m_logAgEnabled;
    private boolean m_silenceAlmAgEnabled;

    /**
     * Construct a <code>LxEsmSummaryConfig</code>. This constructor is
     * provided for compatibility with the externalizable bean format and
     * cannot be used to construct a seeded bean.
     */
    public LxEsmSummaryConfig() {}

    /**
     * Construct a <code>LxEsmSummaryConfig</code>.
     */
    LxEsmSummaryConfig(String evtName)
    {
        super(evtName);
    }

    /**
     * Set the name of the Esm Summary Configuration.
     */
    final void setEsmCfgName(String name)
    {
        m_esmConfigName = name;
    }

    /**
     * Return the name of the Esm Summary Configuration.
     */
    public final String getEsmCfgName()
    {
        return m_esmConfigName;
    }

    /**
     * Set the value of the Device Supported flag.
     */
    final void setDeviceSprtd(boolean flag)
    {
        m_deviceSupported = flag;
    }

    /**
     * Return the status of the Device Supported flag.
     */
    public final boolean isDeviceSprtd()
    {
        return m_deviceSupported;
    }

    /**
     * Set the value of the Esm Enabled flag.
     */
    final void setEsmEna(boolean flag)
    {
        m_esmEnabled = flag;
    }

    /**
     * Return the status of the Esm Enabled flag.
     */
    public final boolean isEsmEna()
    {
        return m_esmEnabled;
    }

    /**
     * Set the Entry Event Ids.
     */
    final void setEntryEvtIds(int[] ids)
    {
        m_entryEventIds = ids;
    }

    /**
     * Return the Entry Event Ids.
     */
    public final int[] getEntryEvtIds()
    {
        return m_entryEventIds;
    }

    /**
     * Set the Entry Event Thresholds.
     */
    final void setEntryEvtTholds(int[] tholds)
    {
        m_entryEventThresholds = tholds;
    }

    /**
     * Return the Entry Event Thresholds.
     */
    public final int[] getEntryEvtTholds()
    {
        return m_entryEventThresholds;
    }

    /**
     * Return true, if and only if this configuration contains one or more events
     * with the specified event id, false otherwise.
     */
    public final boolean hasEntryEvtId(int id)
    {
        // Throws NullPointerException if the entry event ids were never set, as on a bean built
        // with the no-argument constructor and not yet read from persistence.
        for (int i=0; i<m_entryEventIds.length; i++)
        {
            if (m_entryEventIds[i] == id)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Set the value of the Notify action group enabled flag.
     */
    final void setNotifyEna(boolean flag)
    {
        m_notifyAgEnabled = flag;
    }

    /**
     * Return the status of the Notify action group enabled flag.
     */
    public final boolean isNotifyEna()
    {
        return m_notifyAgEnabled;
    }

    /**
     * Set the value of the E-mail action group enabled flag.
     */
    final void setEmailEna(boolean flag)
    {
        m_emailAgEnabled = flag;
    }

    /**
     * Return the status of the E-mail action group enabled flag.
     */
    public final boolean isEmailEna()
    {
        return m_emailAgEnabled;
    }

    /**
     * Set the value of the Page action group enabled flag.
     */
    final void setPageEna(boolean flag)
    {
        m_pageAgEnabled = flag;
    }

    /**
     * Return the status of the Page action group enabled flag.
     */
    public final boolean isPageEna()
    {
        return m_pageAgEnabled;
    }

    /**
     * Set the value of the Shutdown action group enabled flag.
     */
    final void setShtdwnEna(boolean flag)
    {
        m_shutdownAgEnabled = flag;
    }

    /**
     * Return the status of the Shutdown action group enabled flag.
     */
    public final boolean isShtdwnEna()
    {
        return m_shutdownAgEnabled;
    }

    /**
     * Set the value of the Command action group enabled flag.
     */
    final void setCmdEna(boolean flag)
    {
        m_commandAgEnabled = flag;
    }

    /**
     * Return the status of the Command action group enabled flag.
     */
    public final boolean isCmdEna()
    {
        return m_commandAgEnabled;
    }

    /**
     * Set the value of the Log action group enabled flag.
     */
    final void setLogEna(boolean flag)
    {
        m_logAgEnabled = flag;
    }

    /**
     * Return the status of the Log action group enabled flag.
     */
    public final boolean isLogEna()
    {
        return m_logAgEnabled;
    }

    /**
     * Set the value of the Silence Alarm action group enabled flag.
     */
    final void setSilAlmEna(boolean flag)
    {
        m_silenceAlmAgEnabled = flag;
    }

    /**
     * Return the status of the Silence Alarm action group enabled flag.
     */
    public final boolean isSilAlmEna()
    {
        return m_silenceAlmAgEnabled;
    }

    /**
     * Return true, if and only if the ESM action group with
     * the specified group name is enabled, false otherwise.
     */
    public final boolean isEsmActionGroupEnabled(String nameInUI)
    {
        boolean isSelectionEnabled = LxActionGroup.DEFAULT_ENABLED;

        // Branch order matters because matching is by prefix: any name beginning with one of these
        // words selects that flag, and the first match wins. A name matching none of them leaves
        // the result at LxActionGroup.DEFAULT_ENABLED, so unknown groups are reported with the
        // default rather than failing. A null name throws NullPointerException.
        if (nameInUI.startsWith("Notify"))
        {
            isSelectionEnabled = isNotifyEna();
        }
        else if (nameInUI.startsWith("Email"))
        {
            isSelectionEnabled = isEmailEna();
        }
        else if (nameInUI.startsWith("Page"))
        {
            isSelectionEnabled = isPageEna();
        }
        else if (nameInUI.startsWith("Shutdown"))
        {
            isSelectionEnabled = isShtdwnEna();
        }
        else if (nameInUI.startsWith("Command"))
        {
            isSelectionEnabled = isCmdEna();
        }
        else if (nameInUI.startsWith("Log"))
        {
            isSelectionEnabled = isLogEna();
        }
        else if (nameInUI.startsWith("SilenceAlarm"))
        {
            isSelectionEnabled = isSilAlmEna();
        }
        return isSelectionEnabled;
    }

    /**
     * Set the enabled status of the ESM action group with
     * the specified group name.
     */
    public final void setEsmActionGroupEnabled(String nameInUI, boolean enabled)
    {
        // Uses the same prefix tests and order as isEsmActionGroupEnabled so that a name reads
        // back the flag it set. A name that matches no prefix is silently ignored and changes
        // nothing.
        if (nameInUI.startsWith("Notify"))
        {
            setNotifyEna(enabled);
        }
        else if (nameInUI.startsWith("Email"))
        {
            setEmailEna(enabled);
        }
        else if (nameInUI.startsWith("Page"))
        {
            setPageEna(enabled);
        }
        else if (nameInUI.startsWith("Shutdown"))
        {
            setShtdwnEna(enabled);
        }
        else if (nameInUI.startsWith("Command"))
        {
            setCmdEna(enabled);
        }
        else if (nameInUI.startsWith("Log"))
        {
            setLogEna(enabled);
        }
        else if (nameInUI.startsWith("SilenceAlarm"))
        {
            setSilAlmEna(enabled);
        }
    }

    /**
     * Set the <code>LxEventReactDatabase</code> associated
     * with this <code>LxEsmSummaryConfig</code> instance.
     */
    final void setEventReactDb(LxEventReactDatabase db)
    {
        m_eventReactDb = db;
    }

    /**
     * Return the <code>LxEventReactDatabase</code> associated
     * with this <code>LxEsmSummaryConfig</code> instance.
     */
    public final LxEventReactDatabase getEventReactDb()
    {
        return m_eventReactDb;
    }

    /**
     * Return the configuration header for the specified <code>LxEsmSummaryConfig</code>.
     */
    static final String getEsmCfgHeader(LxEsmSummaryConfig config)
    {
        String header = "ESM cfg for Event(s): ";
        int[] evtIds = config.getEntryEvtIds();
        // Ids are joined with ", ", so ids 5 and 9 give "ESM cfg for Event(s): A, B" where A and B
        // are the event type names. An empty id array leaves only the prefix.
        for (int i=0; i<evtIds.length; i++)
        {
            if (i > 0)
            {
                header += ", ";
            }
            // Assumes every stored id resolves to an event type; an id with no matching type would
            // fail here.
            header += LxEventType.getEventType(evtIds[i]).getName();
        }
        return header;
    }

    /**
     * Return the String representation of this <code>LxEsmSummaryConfig</code>.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append("LxEsmSummaryConfig." + getName());
        buf.append(" (");
        buf.append(ESM_CONFIG_PROPNAME + "=" + getEsmCfgName() + ", ");
        buf.append(DEVICE_SUPPORTED_PROPNAME + "=" + isDeviceSprtd() + ", ");
        buf.append(ESM_ENABLED_PROPNAME + "=" + isEsmEna() + ", ");
        buf.append(ENTRY_EVENT_IDS_PROPNAME + "=");
        // Both arrays are dereferenced without a null check, so toString fails on a bean whose ids
        // or thresholds were never set.
        for (int i=0; i<m_entryEventIds.length; i++)
        {
            if (i > 0)
            {
                buf.append(",");
            }
            buf.append(m_entryEventIds[i]);
        }
        buf.append(", ");
        buf.append(ENTRY_EVENT_THRESHOLDS_PROPNAME + "=");
        for (int i=0; i<m_entryEventThresholds.length; i++)
        {
            if (i > 0)
            {
                buf.append(",");
            }
            buf.append(m_entryEventThresholds[i]);
        }
        buf.append(", ");
        buf.append(NOTIFY_AG_ENABLED_PROPNAME + "=" + isNotifyEna() + ", ");
        buf.append(EMAIL_AG_ENABLED_PROPNAME + "=" + isEmailEna() + ", ");
        buf.append(PAGE_AG_ENABLED_PROPNAME + "=" + isPageEna() + ", ");
        buf.append(SHUTDOWN_AG_ENABLED_PROPNAME + "=" + isShtdwnEna() + ", ");
        buf.append(COMMAND_AG_ENABLED_PROPNAME + "=" + isCmdEna() + ", ");
        buf.append(LOG_AG_ENABLED_PROPNAME + "=" + isLogEna() + ", ");
        buf.append(SILENCE_ALM_AG_ENABLED_PROPNAME + "=" + isSilAlmEna());
        buf.append(")");

        return buf.toString();
    }

    /**
     * Return a clone of this <code>LxEsmSummaryConfig</code>.
     */
    public synchronized Object clone()
    {
        try
        {
            // This is the inherited shallow copy, so the clone shares the same id and threshold
            // arrays and the same database reference as the original; changing an array element
            // affects both.
            return super.clone();
        }
        catch (CloneNotSupportedException x)
        {
            // Unreachable in practice because the class implements Cloneable; the null return
            // exists only to satisfy the compiler.
            LxDebug.ASSERT(false);
        }
        return null;
    }

    //----------------------------------------------------------------
    // Externalizable interface.
    //----------------------------------------------------------------

    /**
     * This method is called to request that the
     * <code>LxEsmSummaryConfig</code> write itself to persistence.
     */
    public synchronized void writeConfiguration(LxiStoredInfoWriter writer)
        throws IOException
    {
        // Invoke superclass implementation.
        // Save the member variables.
        super.writeConfiguration(writer);

        // The property names and write order here must stay matched with readConfiguration, and
        // the superclass state is written before this class's own fields.
        writer.setValue(ESM_CONFIG_PROPNAME, getEsmCfgName());
        // Flags are stored as 1 or 0; readConfiguration treats only 1 as true, so any other stored
        // value reads back as false.
        writer.setValue(DEVICE_SUPPORTED_PROPNAME, (isDeviceSprtd()) ? 1 : 0);
        writer.setValue(ESM_ENABLED_PROPNAME, (isEsmEna()) ? 1 : 0);
        writer.setValue(ENTRY_EVENT_IDS_PROPNAME, getEntryEvtIds());
        writer.setValue(ENTRY_EVENT_THRESHOLDS_PROPNAME, getEntryEvtTholds());
        writer.setValue(NOTIFY_AG_ENABLED_PROPNAME, (isNotifyEna()) ? 1 : 0);
        writer.setValue(EMAIL_AG_ENABLED_PROPNAME, (isEmailEna()) ? 1 : 0);
        writer.setValue(PAGE_AG_ENABLED_PROPNAME, (isPageEna()) ? 1 : 0);
        writer.setValue(SHUTDOWN_AG_ENABLED_PROPNAME, (isShtdwnEna()) ? 1 : 0);
        writer.setValue(COMMAND_AG_ENABLED_PROPNAME, (isCmdEna()) ? 1 : 0);
        writer.setValue(LOG_AG_ENABLED_PROPNAME, (isLogEna()) ? 1 : 0);
        writer.setValue(SILENCE_ALM_AG_ENABLED_PROPNAME, (isSilAlmEna()) ? 1 : 0);
    }

    /**
     * This method is called to request that the
     * <code>LxEsmSummaryConfig</code> read itself from persistence.
     */
    public synchronized void readConfiguration(LxiStoredInfoReader reader)
        throws ObjectStreamException, PropertyVetoException
    {
        // Invoke superclass implementation.
        // Read the member variables.
        super.readConfiguration(reader);

        // Read after the superclass state, in the same order and under the same property names as
        // writeConfiguration, so that stored configurations load back unchanged.
        setEsmCfgName(reader.getStringValue(ESM_CONFIG_PROPNAME));
        // Only a stored 1 means true; 0 or any other value yields false.
        setDeviceSprtd(reader.getIntValue(DEVICE_SUPPORTED_PROPNAME) == 1);
        setEsmEna(reader.getIntValue(ESM_ENABLED_PROPNAME) == 1);
        // The id and threshold arrays are kept as read, with no check that their lengths match.
        setEntryEvtIds(reader.getIntValues(ENTRY_EVENT_IDS_PROPNAME));
        setEntryEvtTholds(reader.getIntValues(ENTRY_EVENT_THRESHOLDS_PROPNAME));
        setNotifyEna(reader.getIntValue(NOTIFY_AG_ENABLED_PROPNAME) == 1);
        setEmailEna(reader.getIntValue(EMAIL_AG_ENABLED_PROPNAME) == 1);
        setPageEna(reader.getIntValue(PAGE_AG_ENABLED_PROPNAME) == 1);
        setShtdwnEna(reader.getIntValue(SHUTDOWN_AG_ENABLED_PROPNAME) == 1);
        setCmdEna(reader.getIntValue(COMMAND_AG_ENABLED_PROPNAME) == 1);
        setLogEna(reader.getIntValue(LOG_AG_ENABLED_PROPNAME) == 1);
        setSilAlmEna(reader.getIntValue(SILENCE_ALM_AG_ENABLED_PROPNAME) == 1);
    }
}
