package com.alvibex.dpg.action;

import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.messaging.LxAddressBook;
import com.alvibex.dpg.messaging.LxiAddressBookEntry;
import com.alvibex.dpg.paging.LxPageTarget;
import com.alvibex.dpg.paging.LxPageTargetList;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;

import java.beans.BeanDescriptor;
import java.beans.PropertyVetoException;

/**
 * Exposes editable properties of <code>LxPageAction</code>.
 * 
 * @see LxPageAction
 * @see LxPageTarget
 * @see LxPageActionCustomizer
 * 
 * @cldesc A <code>Lx</code><font color="c4ffc4">Action</font> subclass that
 *         sends a page (numeric, text, or both).
 */
public class LxPageActionBean
    extends LxBaseActionBean {
    // instance fields

    private LxPageTargetList m_pageTargets;

    // numeric paging (DTMF) fields

    private String m_numericMessage;

    // -------------------------------------------------------------------------

    public LxPageActionBean() {
        super();
        // Starts with an empty target list, so a new bean writes no page count until targets are
        // added.
        m_pageTargets = new LxPageTargetList();

        // DTMF alphanumeric chars
        m_numericMessage = LxPageAction.DEFAULT_NUMERIC_MESSAGE;
    }

    // -------------------------------------------------------------------------

    /**
     * @return Display name of this action class.
     */
    public final String getClassDisplayName() {
        return LxEventReactMgrResources.rb
            .getString(47);
    }

    /**
     * @return Description of this action class.
     */
    public final String getClassDisplayDescription() {
        return LxEventReactMgrResources.rb
            .getString(48);
    }

    /**
     * @return BeanDescriptor for this bean class.
     */
    public BeanDescriptor getBeanDescriptor() {
        // Both classes are looked up by name once and cached in static fields for later
        // descriptors.
        return new BeanDescriptor(pageActionBeanClass == null
                ? (pageActionBeanClass = classForName("com.alvibex.dpg.action.LxPageActionBean"))
                : pageActionBeanClass, 
            pageActionCustomizerClass == null
                ? (pageActionCustomizerClass = classForName("com.alvibex.dpg.action.LxPageActionCustomizer"))
                : pageActionCustomizerClass);
    }

    // -------------------------------------------------------------------------

    /**
     * Get list of page targets to whom this action sends pages.
     * 
     * @return List of <code>LxPageTarget</code> instances
     */
    public final LxPageTargetList getPageTargetList() {
        return m_pageTargets;
    }

    /**
     * Set list of page targets to whom this action sends pages. Fires a
     * PropertyChangeEvent (old, new).
     * 
     * @param newValue
     *            List of Lx PageTarget objects
     */
    public final void setPageTargetList(LxPageTargetList newValue) {
        LxPageTargetList oldValue = m_pageTargets;
        m_pageTargets = newValue;
        firePropertyChange(
            LxPageAction.P_PAGE_TARGETS, 
            oldValue, 
            m_pageTargets);
    }

    // -------------------------------------------------------------------------

    /**
     * @return Default DTMF message
     */
    final String getDefaultNumericMessage() {
        return LxPageAction.DEFAULT_NUMERIC_MESSAGE;
    }

    /**
     * @return String of Numeric Message.
     * 
     * @cldesc Numeric (DTMF) keys included with a page.
     */
    public final String getNumericMessage() {
        return m_numericMessage;
    }

    /**
     * @param newValue
     * 
     * @throws NumberFormatException
     */
    public final void setNumericMessage(String newValue)
        throws NumberFormatException {
        String oldValue = m_numericMessage;
        m_numericMessage = newValue;
        firePropertyChange(
            LxPageAction.P_NUMERIC_MESSAGE, 
            oldValue, 
            m_numericMessage);
    }

    // -------------------------------------------------------------------------

    /**
     * Reset to defaults. Bean property change events are fired to synchronize
     * customizer data.
     * 
     * @param thisIsPagedNotMailed
     *            Passed on to the superclass reset
     */
    public void resetToDefaults(int thisIsPagedNotMailed) {
        getActionGroup().setEnabled(false);
        getActionGroup().setDelay(0);
        getActionGroup().setRepeatCount(0);
        getActionGroup().setRepeatDelay(0);
        setAdviceEnabled(getDefaultAdviceEnabled());
        setArgument(getDefaultArgumentText());

        // These defaults fire property change events, so an open customizer refreshes its fields.
        setNumericMessage(getDefaultNumericMessage());

        // reset superclass last
        super.resetToDefaults(thisIsPagedNotMailed);
    }

    /**
     * Save configurable properties of bean to passed in prop set.
     * 
     * @param internalState
     *            Where to store properties.
     * @param defaults
     *            Passed on to the superclass.
     * 
     * @throws LxConfigPropertiesException
     */
    public void writeConfigProperties(LxProperties internalState,
        LxProperties defaults)
        throws LxConfigPropertiesException {
        super.writeConfigProperties(internalState, defaults);

        String key = getDefaultNumericMessage();

        key = getNameSubKey(LxPageAction.P_NUMERIC_MESSAGE);
        String txtValue;
        // Only a non-default numeric message is stored; the default removes the key so reading
        // falls back to it.
        if (!getDefaultNumericMessage().equals(getNumericMessage())) {
            // write non-default

            txtValue = getNumericMessage();
            internalState.put(key, txtValue);
        }
        else {
            // value is the default, so remove this property

            internalState.remove(key);
        }

        // write PageTargetList

        LxPageTarget[] pageTgts = getPageTargetList().getPageTargets();
        int savedPageCount = pageTgts.length;

        // clear obsolete page targets (do it this way in case page count
        // decreased)

        String pageCountKey = getNameSubKey(LxPageAction.P_PAGE_COUNT);
        // The count read here is the one last written, so stale keys can be removed before new
        // ones are written.
        int previousCount = internalState.getInt(
            pageCountKey,
            LxPageAction.DEFAULT_ZERO_PAGE_COUNT);
        String setKey = getNameSubKey(LxPageAction.P_PAGE) + '.';
        // Clearing every old key first matters when the list shrinks: going from 5 targets to 2
        // would otherwise leave page.3 to page.5 behind.
        if (previousCount > 0) {
            for (int index = 0; index < previousCount; index++) {
                key = setKey + (index + 1);
                internalState.remove(key);
            }

            // remove existing page count if count is now zero (else we write
            // it below)

            if (savedPageCount <= 0) {
                internalState.remove(pageCountKey);
            }
        }

        // Targets are written by name only, one-based, in list order; reading resolves them again
        // by name.
        if (savedPageCount > 0) {
            internalState.putInteger(pageCountKey, savedPageCount);

            for (int index = 0; index < savedPageCount; index++) {

                key = setKey + (index + 1);
                internalState.put(key, pageTgts[index].getName());
            }
        }
    }

    /**
     * Read configurable properties of bean from passed in prop set.
     * 
     * @param internalState
     *            Where to load properties.
     * 
     * @throws LxConfigPropertiesException
     * @throws PropertyVetoException
     */
    public void readConfigProperties(LxProperties internalState)
        throws LxConfigPropertiesException, 
                PropertyVetoException {
        super.readConfigProperties(internalState);

        String txtValue = internalState.getProperty(
            getNameSubKey(LxPageAction.P_NUMERIC_MESSAGE),
            getDefaultNumericMessage());
        setNumericMessage(txtValue);

        // get PageTargetList

        // get names of pages
        String pageCountKey = getNameSubKey(LxPageAction.P_PAGE_COUNT);
        // A missing count reads as zero, which yields an empty list and skips address book lookup.
        int pageCount = internalState.getInt(
                            pageCountKey,
                            LxPageAction.DEFAULT_ZERO_PAGE_COUNT);
        String[] pageNames = new String[pageCount];
        String setKey = getNameSubKey(LxPageAction.P_PAGE) + '.';
        for (int index = 0; index < pageCount; index++) {

            String key = setKey + (index + 1);
            pageNames[index] = internalState.getProperty(key, "");
        }

        // create list and resolve names

        LxPageTargetList pageTargets = new LxPageTargetList();
        // Set even when the list is empty, so the list always carries the address book
        // subscription info.
        pageTargets.setAddressBookSubInfo(
            getEsmSumCfg().getEventReactDb().getAddressBookSubInfo());

        if (pageCount > 0) {
            LxAddressBook alb = getEsmSumCfg().getEventReactDb()
                .getAddressBook();

            try {
                for (int index = 0; index < pageCount; index++) {

                    LxiAddressBookEntry abe = alb.get(pageNames[index]);
                    // Unlike the runtime action, an unresolved name is kept as a placeholder
                    // target with a fixed address text, so the editor still shows it.
                    if (abe == null) {
                        LxLogMgr.log(
                            "Could not resolve " + pageNames[index],
                            "LxPageActionBean.readConfigProperties");
                        // the best thing we can do at this point is to fashion
                        // a "shell" - won't work, but the administrator might
                        // be able to tell that at least the names come from a
                        // certain address book, and it represents reality, as
                        // it matches a name in the event reactor config file

                        try {
                            LxPageTarget pageTgt = new LxPageTarget();
                            pageTgt.setName(pageNames[index]);
                            pageTgt.setAddress(
                                LxAddressBookResources.rb.getString(86));
                            pageTargets.put(pageTgt);
                        }
                        catch (PropertyVetoException ex) {
                            // ignored
                        }
                    }
                    else {

                        pageTargets.put(abe);
                    }
                }
            }
            catch (Exception ex) {
                // An exception ends resolving early; the targets put so far are still set below.
                LxLogMgr.log(
                    "ERROR creating page target list",
                    "LxPageActionBean.readConfigProperties", 
                    null, 
                    ex);
            }
        }
        // Always sets a new list, firing a property change from the old list to this one.
        setPageTargetList(pageTargets);
    }

    // helper methods

    /**
     * Provides the default argument text.
     */
    protected String getDefaultArgumentText() {
        return LxEventReactMgrResources.rb
            .getString(129);
    }

    /**
     * Default advice to append is "false".
     */
    protected boolean getDefaultAdviceEnabled() {
        return false;
    }

    // -------------------------------------------------------------------------

    static Class pageActionBeanClass;

    static Class pageActionCustomizerClass;

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException x) {
            // A missing class is rethrown as an error, not a checked exception, since these names
            // are fixed.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
