package com.alvibex.dpg.action;

import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;

import java.beans.BeanDescriptor;
import java.beans.PropertyVetoException;

/**
 * <b>Purpose:</b>
 *
 * <code>LxLogActionBean</code> holds the configuration data related to the
 * work performed by its companion class -- <code>LxLogAction</code>.
 *
 */
public class LxLogActionBean extends LxBaseActionBean
{

    /**
     * Edited value of the OS log flag; property changes are fired under
     * LxLogAction.P_OS_LOG_ENABLED.
     */
    private boolean m_osLogEnabled = false;

    public final String getClassDisplayName()
    {
        return (LxEventReactMgrResources.rb.getString(40));
    }

    public final String getClassDisplayDescription()
    {
        return (LxEventReactMgrResources.rb.getString(41));
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // Ties this bean to LxLogActionCustomizer as its editor.
        return (new BeanDescriptor(LxLogActionBean.class, LxLogActionCustomizer.class));
    }

    /**
     * Get the default action argument text
     *
     * @return  The default action argument text
     */
    protected final String getDefaultArgumentText()
    {
        return (LxEventReactMgrResources.rb.getString(42));
    }

    /**
     * LxLogAction is not repeatable
     *
     * @return    This method always returns false
     */
    public boolean isActionRepeatable()
    {
        return false;
    }

    /**
     * Whether use operating system logger is supported in the service's OS platform
     *
     * @return    Returns true if OS logger is supported under the service's OS platform
     */
    final boolean isOsLogSupported()
    {
        boolean ret = false;

        // Judged by the service's platform rather than the local one, so a remote service's
        // platform decides; only platform 1 qualifies.
        if (getServiceInfo().getServicePlatform() == 1)
        {
            ret = true;
        }
        return (ret);
    }

    /**
     * Get the enabled state of the OS logging mechanism for the event framework
     *
     * @return    Returns true if OS logging is enabled
     */
    public final boolean isOsLogEnabled()
    {
        return (m_osLogEnabled);
    }

    /**
     * Set the enabled state of the OS logging mechanism for the event framework
     *
     * @param   aFlag  Set to true if the OS logging mechanism should be enabled
     */
    public final void setOsLogEnabled(boolean aFlag)
    {
        // The old value is captured before assignment so listeners see the real change.
        Boolean old = new Boolean(m_osLogEnabled);

        m_osLogEnabled = aFlag;
        firePropertyChange(LxLogAction.P_OS_LOG_ENABLED, old, new Boolean(m_osLogEnabled));
    }

    /**
     * Reset this object to its default values
     *
     * @param   iDepth  The reset depth
     */
    public void resetToDefaults(int iDepth)
    {
        // Group settings and the OS flag are set before the superclass reset; the OS flag default
        // follows platform support.
        getActionGroup().setEnabled(true);
        getActionGroup().setDelay(0);
        setOsLogEnabled(isOsLogSupported());

        super.resetToDefaults(iDepth);
    }

    /**
     * Write this object's configuration information into the specified <code>Properties</code> object.
     *
     * @param   aProps    The <code>Properties</code> object into which this objects configuration information should be written
     * @param   defaults  The properties object holding default values
     */
    public void writeConfigProperties(LxProperties aProps, LxProperties defaults)
        throws LxConfigPropertiesException
    {
        super.writeConfigProperties(aProps, defaults);

        String val = "";
        String key = getNameSubKey(LxLogAction.P_OS_LOG_ENABLED);

        // A missing default is read as DEFAULT_OS_LOG_ENABLED, which is false.
        boolean dflt = defaults.getBoolean(key, LxLogAction.DEFAULT_OS_LOG_ENABLED.toString());

        // Only a value that differs from the default is written; an equal value removes the key,
        // keeping the stored config minimal.
        if (isOsLogEnabled() != dflt)
        {
            aProps.putBoolean(key, isOsLogEnabled());
        }
        else
        {
            aProps.remove(key);
        }

    }

    /**
     * Read this object's configuration information from the specified <code>LxProperties</code> object.
     *
     * @param   aProps  The <code>LxProperties</code> object in which this objects configuration information is stored
     */
    public void readConfigProperties(LxProperties aProps)
        throws LxConfigPropertiesException, PropertyVetoException
    {
        super.readConfigProperties(aProps);
        // A missing key defaults to platform support: true on platform 1, false otherwise.
        setOsLogEnabled(aProps.getBoolean(getNameSubKey(LxLogAction.P_OS_LOG_ENABLED),
                                          (new Boolean(isOsLogSupported())).toString()));
    }

}
