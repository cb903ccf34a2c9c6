package com.alvibex.dpg.action;

import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.messaging.LxMessageSpooler;
import com.alvibex.dpg.messaging.LxTextMessage;
import com.alvibex.dpg.messaging.LxiAddressBookEntry;
import com.alvibex.dpg.paging.LxPageTarget;
import com.alvibex.dpg.paging.LxPageTargetList;

import java.util.Enumeration;

/**
 * Sends a "page" message (numeric and/or text) to addresses contained in a
 * built-in list of <code>LxPageTarget</code> instances. A numeric page is
 * identical to a "text-to-touchtone" message.
 * <p>
 * Text to send with a text page is supplied as the action argument. Numeric
 * text (DTMF) is supplied as an additional, separate attribute.
 * 
 * @see LxPageTarget
 * 
 * @clname LxPageAction
 */
public class LxPageAction extends LxBaseAction
{
    // class name

    public static final String SIMPLE_NAME = "Page";

    // property names

    public static final String P_PAGE_TARGETS = "pageTargetList";

    /**
     * Property holding how many page targets are stored; each target name is then stored under the
     * "page" key suffixed with ".1" up to ".n".
     */
    public static final String P_PAGE_COUNT = "pageCount";

    public static final int DEFAULT_ZERO_PAGE_COUNT = 0;

    public static final String P_PAGE = "page";

    public static final String P_NUMERIC_MESSAGE = "numericMessage";

    public static final String DEFAULT_NUMERIC_MESSAGE = "";

    // instance fields

    private LxPageTargetList m_pageTargets;

    // -------------------------------------------------------------------------

    /**
     * @return Display name of this action class.
     */
    public final String getClassDisplayName()
    {
        return LxEventReactMgrResources.rb
                .getString(47);
    }

    /**
     * @return Description of this action class.
     */
    public final String getClassDisplayDescription()
    {
        return LxEventReactMgrResources.rb
                .getString(48);
    }

    /**
     * @return List of <code>LxPageTarget</code> instances
     */
    final LxPageTargetList getPageTargetList()
    {
        if (m_pageTargets == null)
        {
            // The list is built once, on first call, and cached; later changes to the stored
            // properties are not seen by this instance.
            int pageCount = getProperties().getInt(
                                getNameSubKey(P_PAGE_COUNT),
                                DEFAULT_ZERO_PAGE_COUNT);
            String[] pageNames = new String[pageCount];
            // Keys are one-based: with a count of 3 the names are read from page.1, page.2 and
            // page.3 under this action's sub key.
            String pageKey = getNameSubKey(P_PAGE) + '.';
            for (int i = 0; i < pageCount; i++)
            {
                pageNames[i] = getProperties().getProperty(
                                    pageKey + (i + 1), "");
            }

            m_pageTargets = new LxPageTargetList();
            int i = 0;
            try
            {
                // The index is declared outside the try so a failure partway leaves the targets
                // resolved so far in the cached list.
                for (; i < pageCount; i++)
                {
                    LxiAddressBookEntry abe = m_pageTargets.getAddressBook()
                            .get(pageNames[i]);
                    // A name missing from the address book is logged and skipped, so the list can
                    // end up shorter than the stored count.
                    if (abe == null)
                    {
                        LxLogMgr.logError("Could not resolve " + pageNames[i],
                                "LxPageAction.getPageTargetList");
                    }
                    else
                    {
                        m_pageTargets.put(abe);
                    }

                }
            }
            catch (Exception ex)
            {
                // On an exception the partial list is still cached and returned; it is not rebuilt
                // on the next call.
                LxLogMgr.logError("ERROR creating page target list",
                        "LxPageAction.getPageTargetList", null, ex);
            }
        }

        return m_pageTargets;
    }

    /**
     * @return DTMF message to send
     */
    final String getNumericMessage()
    {
        return getProperties().getProperty(
                    getNameSubKey(P_NUMERIC_MESSAGE),
                    DEFAULT_NUMERIC_MESSAGE);
    }

    /**
     * Provides the default argument text.
     */
    protected String getDefaultArgumentText()
    {
        return LxEventReactMgrResources.rb
                .getString(129);
    }

    /**
     * Default advice to append is "false".
     */
    protected boolean getDefaultAdviceEnabled()
    {
        return false;
    }

    /**
     * Splits the page targets into numeric and text pagers, then sends a
     * numeric page to the numeric pagers and a text page to the others.
     * Logging of this action is disabled when a message is spooled.
     * 
     * @throws Exception
     */
    protected void doAction(LxEvent ev) throws Exception
    {
        try
        {
            // check for TT and text work. One action could send both.

            LxPageTargetList numericPages = new LxPageTargetList();
            LxPageTargetList textPages = new LxPageTargetList();

            // Every target goes to exactly one list: pager type 1 gets the numeric message, any
            // other type gets the text message.
            Enumeration pageTargets = getPageTargetList().elements();
            while (pageTargets.hasMoreElements())
            {
                LxPageTarget lpt = (LxPageTarget)pageTargets.nextElement();
                // pager type 1 is a numeric pager
                if (lpt.getPagerType() == 1)
                {
                    numericPages.put(lpt);
                }
                else
                {
                    textPages.put(lpt);
                }
            }

            boolean didNumericPage = false;
            if (numericPages.size() > 0)
            {
                // The numeric message is sent as stored, without event substitutions or advice
                // text, and may be the empty default.
                LxTextMessage tm = new LxTextMessage(getNumericMessage(),
                        numericPages, cloneAction());
                // Logging is turned off before each send, so a spooled page suppresses this
                // action's own log entry.
                setLoggable(false);
                LxMessageSpooler.send(tm);
                didNumericPage = true;
            }

            boolean didTextPage = false;
            if (textPages.size() > 0)
            {
                // Only text pages get event substitutions and, if enabled, the event type's
                // instructions on a new line.
                String pageText = stringSubstitutions(ev, getArgument());
                if (isAdviceEnabled())
                {

                    pageText += LxSystem.LINE_SEPARATOR
                            + ev.getType().getHelpfulInstructions();
                }

                // Each message carries its own clone of the action, so the two sends do not share
                // one action instance.
                LxTextMessage tm = new LxTextMessage(pageText, textPages,
                        cloneAction());

                setLoggable(false);
                LxMessageSpooler.send(tm);
                didTextPage = true;
            }

            // Reached when no targets resolved, or none were configured; the action still
            // completes, with a description saying no page was sent.
            if (!didNumericPage && !didTextPage)
            {
                LxLogMgr.log(
                    "INFO: Page action is enabled but NO page address was "
                    + "configured to be sent a page for event: "
                    + ev.getType().getName(), 
                    "LxPageAction.doAction");
                setDescription(
                    LxEventReactMgrResources.rb
                        .getString(170));
            }
        }
        catch (Exception ex)
        {
            // Any failure marks the action incomplete and is logged; the exception is not rethrown
            // to the caller.
            setCompletionStatus(false);
            LxLogMgr.log(
                "ERROR sending page message for "
                    + ev.getType().getName(), "LxEmailAction.doAction", null,
                ex);
        }
    }
}
