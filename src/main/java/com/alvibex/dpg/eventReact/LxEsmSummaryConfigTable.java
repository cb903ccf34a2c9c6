package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.beans.LxBaseExternalizableTable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * The <code>LxEsmSummaryConfigTable</code> class represents
 * the table of ESM summary configurations.
 */
public class LxEsmSummaryConfigTable extends LxBaseExternalizableTable
{
    static final long serialVersionUID = 93598846145455281L;
    public static final String ESM_SUMMARY_CONFIGS_PROPNAME = "esmSummaryConfigs";

    /**
     * Construct a <code>LxEsmSummaryConfigTable</code>.
     */
    public LxEsmSummaryConfigTable()
    {
        super(LxEsmSummaryConfig.class, ESM_SUMMARY_CONFIGS_PROPNAME);
    }

    /**
     * Return the table of <code>LxEsmSummaryConfig</code> objects.
     */
    public LxEsmSummaryConfig[] getEsmSummaryConfigs()
    {
        // Returns whatever array the base table holds; callers should not assume it is a fresh
        // copy.
        return (LxEsmSummaryConfig[]) getAllImpl();
    }

    /**
     * Return the <code>LxEsmSummaryConfig</code> with the specified <code>evtId</code>.
     */
    public LxEsmSummaryConfig getEsmSummaryConfig(int evtId)
    {
        LxEsmSummaryConfig[] esmCfgs = getEsmSummaryConfigs();

        // Returns the first configuration in table order that lists the id, so if two
        // configurations share an id the later one is never found. Returns null when no
        // configuration lists it.
        for (int i=0; i<esmCfgs.length; i++)
        {
            // Throws if any configuration in the table has no id array set.
            if (esmCfgs[i].hasEntryEvtId(evtId))
            {
                return esmCfgs[i];
            }
        }
        return null;
    }

    /**
     * Set the table of <code>LxEsmSummaryConfig</code> objects.
     */
    public synchronized void setEsmSummaryConfigs(LxEsmSummaryConfig[] esmConfigs)
        throws PropertyVetoException
    {
        // Replaces the whole table; a veto from the base implementation is passed to the caller.
        putAllImpl(esmConfigs);
    }

    /**
     * Put the specified <code>LxEsmSummaryConfig</code> into the table.
     */
    public final void put(LxEsmSummaryConfig evtHistConfig)
        throws PropertyVetoException
    {
        putImpl(evtHistConfig);
    }

    /**
     * Remove the specified <code>LxEsmSummaryConfig</code>
     * from the table, if present.
     */
    public void remove(LxEsmSummaryConfig evtHistConfig)
        throws PropertyVetoException
    {
        removeImpl(evtHistConfig);
    }

    /**
     * Return the <code>String</code> representation of this
     * <code>LxEsmSummaryConfigTable</code>.
     */
    public String toString()
    {
        LxEsmSummaryConfig[] esmSummaryConfigs = getEsmSummaryConfigs();
        StringBuffer buf = new StringBuffer();

        buf.append(getClass().getName() + " " + getName());
        buf.append("(" + ESM_SUMMARY_CONFIGS_PROPNAME + "=[");
        // Each entry uses LxEsmSummaryConfig.toString, so an entry with unset arrays makes this
        // throw.
        for (int i=0; i<esmSummaryConfigs.length; i++)
        {
            if (i > 0)
            {
                buf.append(", ");
            }
            buf.append(esmSummaryConfigs[i].toString());
        }
        buf.append("])");
        return buf.toString();
    }

    //----------------------------------------------------------------
    // Externalizable interface.
    //----------------------------------------------------------------

    /**
     * This method is called to request that the
     * table write itself to persistence.
     */
    public synchronized void writeConfiguration(LxiStoredInfoWriter writer)
        throws IOException
    {
        // Save the member variables.
        writer.setValue(ESM_SUMMARY_CONFIGS_PROPNAME, getEsmSummaryConfigs());
    }

    /**
     * This method is called to request that the
     * table read itself from persistence.
     */
    public synchronized void readConfiguration(LxiStoredInfoReader reader)
        throws ObjectStreamException, PropertyVetoException
    {
        // Read the member variables.
        setEsmSummaryConfigs((LxEsmSummaryConfig[]) reader.getValues(ESM_SUMMARY_CONFIGS_PROPNAME));
    }
}
