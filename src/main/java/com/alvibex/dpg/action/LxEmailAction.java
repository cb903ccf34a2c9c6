/*
 * Sends an event notice as a text message, spooled through LxMessageSpooler, to addresses stored
 * in the action's properties. getEmailAddressList resolves the stored address keys against the
 * address book once and caches the result; getSubject falls back to a formatted default. doAction
 * builds the text from the substituted argument, optionally followed by the event type's
 * instructions, and logs instead of throwing when sending fails or no address is set.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.email.LxEmailAddressList;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.messaging.LxMessageSpooler;
import com.alvibex.dpg.messaging.LxTextMessage;
import com.alvibex.dpg.messaging.LxiAddressBookEntry;

import java.text.MessageFormat;

/**
 * Sends a text email to one or more recipients.
 * 
 */
public class LxEmailAction extends LxBaseAction
{
    // property sub-keys
    public static final String SIMPLE_NAME = "Email";
    /**
     * Sub-keys appended to the action's name key: subject text, address count, and numbered
     * address keys such as address.1 through address.N.
     */
    public static final String P_SUBJECT = "subject";
    public static final String P_EMAIL_ADDRESS_LIST = "emailAddressList";
    public static final String P_ADDRESS_COUNT = "addressCount";
    public static final int DEFAULT_ZERO_ADDRESS_COUNT = 0;
    public static final String P_ADDRESS = "address";

    /**
     * Filled on first use; later property changes are not read again.
     */
    private LxEmailAddressList m_addresses;

    public final String getClassDisplayName()
    {
        return LxEventReactMgrResources.rb.getString(45);
    }

    public final String getClassDisplayDescription()
    {
        return LxEventReactMgrResources.rb.getString(46);
    }

    final LxEmailAddressList getEmailAddressList()
    {
        // Example: addressCount 2 reads the properties at the address sub-key plus .1 and .2; a
        // missing entry gives an empty key.
        if(m_addresses == null)
        {
            int addrCount = getProperties().getInt(getNameSubKey(
                P_ADDRESS_COUNT), 0);

            String[] addrKeys = new String[addrCount];
            String baseKey = new StringBuffer().
                             append(getNameSubKey(P_ADDRESS)).append('.').
                             toString();
            int countLoop;
            for(countLoop = 0; countLoop < addrCount; countLoop++)
            {
                addrKeys[countLoop] = getProperties().getProperty(
                    new StringBuffer().append(baseKey).append(countLoop + 1).
                    toString(), "");
            }
            m_addresses = new LxEmailAddressList();
            try
            {
                for(countLoop = 0; countLoop < addrKeys.length; countLoop++)
                {
                    LxiAddressBookEntry addr = m_addresses.getAddressBook().get(
                        addrKeys[countLoop]);
                    // Keys the address book cannot resolve are logged and skipped, so the list can
                    // be shorter than the count.
                    if(addr == null)
                    {
                        LxLogMgr.logError(new StringBuffer().append(
                            "Could not resolve ").append(addrKeys[countLoop]).
                                          toString(),
                                          "LxEmailAction.getEmailAddressList");
                    }
                    else
                    {
                        m_addresses.put(addr);
                    }
                }

            }
            catch(Exception exc)
            {
                // A failure leaves the list partly filled and still cached, so later calls return
                // it without retrying.
                LxLogMgr.logError("ERROR creating email address list",
                                  "LxEmailAction.getEmailAddressList", null,
                                  exc);
            }
        }
        return m_addresses;
    }

    static final String getDefaultSubject()
    {
        String messageFormat = LxEventReactMgrResources.rb.getString(39);
        String productName = LxProductResources.rb.getString(6);
        return MessageFormat.format(messageFormat, new Object[]
                                    {productName});
    }

    final String getSubject()
    {
        String subject = getProperties().
                         getProperty(getNameSubKey(P_SUBJECT), "");
        // An empty or unset subject property falls back to the product-name default.
        if(subject.equals(""))
        {
            subject = getDefaultSubject();
        }
        return subject;
    }

    /**
     * Advice is on by default, so the text gets the event type's instructions unless this is
     * turned off.
     */
    protected boolean getDefaultAdviceEnabled()
    {
        return true;
    }

    protected void doAction(LxEvent event) throws Exception
    {
        try
        {
            // With no resolved addresses nothing is sent and the description is set instead.
            if(getEmailAddressList().size() > 0)
            {
                // Holds the substituted action argument, not the subject property; the subject
                // property is applied separately below.
                String subject = stringSubstitutions(event, getArgument());
                if( isAdviceEnabled() )
                {
                    subject = new StringBuffer().append(subject).append(
                        LxSystem.LINE_SEPARATOR).append(
                            LxSystem.LINE_SEPARATOR).append(
                            event.getType().getHelpfulInstructions()).toString();
                }
                LxTextMessage msg = new LxTextMessage(subject,
                                                      getEmailAddressList(),
                                                      cloneAction());
                msg.setProperty("subject", stringSubstitutions(event,
                    getSubject()));
                setLoggable(false);
                LxMessageSpooler.send(msg);
            }
            else
            {
                LxLogMgr.log(new StringBuffer().append(
                    "INFO: Email action is enabled ").append(
                        "but NO email address was configured to be sent an ").
                             append("email for event: ").append(event.getType().
                    getName()).toString(), "LxEmailAction.doAction");
                setDescription(LxEventReactMgrResources.rb.getString(169));
            }
        }
        catch(Exception exc)
        {
            // Exceptions are logged with the event type name and not rethrown, so callers of
            // doAction see no failure from sending.
            LxLogMgr.log(new StringBuffer().
                         append("ERROR sending email message for ").
                         append(event.getType().getName()).toString(),
                         "LxEmailAction.doAction", null, exc);
        }
    }
}
