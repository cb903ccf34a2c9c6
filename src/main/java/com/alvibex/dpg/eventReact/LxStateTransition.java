/*
 * Holds one named transition of an event state machine: the event ids that trigger it, one
 * threshold per id, an optional source-address filter and the enabled action groups it runs. init
 * must run once after construction; it reads the transition's event ids, thresholds and action
 * groups from the shared properties. isEventActionable then decides whether an incoming event
 * fires the transition. run starts every action group and can wait for them all, and stop passes
 * an event to each group to stop it. The id and threshold vectors are kept parallel by position,
 * and lookups fall back to the fixed defaults when their sizes differ.
 */
package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.action.LxActionGroup;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxiInetAddressPattern;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxNamedObject;
import com.alvibex.dpg.utility.LxProperties;
import com.alvibex.dpg.utility.LxStringUtility;
import com.alvibex.dpg.utility.LxiJoinable;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class LxStateTransition extends LxNamedObject {

    /** Separator between list entries */
    public static final String COMMASPACE = ", ";
    public static final String P_EVENT_IDS = "eventIds";
    public static final String P_EVENT_THOLDS = "thresholds";
    
    public static final String P_ACTION_GROUPS = "actionGroups";
     
    /**
     * Returned for any event type other than 14 or 12 that has no configured threshold.
     */
    public static final int INACTIVE_THRESHOLD = -1;
        
    public static final int DEFAULT_BATTERY_PCNT_REMAINING_THRESHOLD = 20;  // Default 
    public static final int DEFAULT_BATTERY_MIN_REMAINING_THRESHOLD = 3;    // Default 
    

    /**
     * Event ids, stored as Integer, that trigger this transition; index i pairs with index i of
     * m_eventTypeTholds.
     */
    private Vector m_eventTypeIds;      
    private Vector m_eventTypeTholds; 

    /**
     * When null, events from any source address are accepted.
     */
    private LxiInetAddressPattern m_acceptableAddresses;                          
    
    private Vector m_actionGroups; 
    
    private LxProperties m_properties;
    private LxStateMachine m_stateMachine;
    
    LxStateTransition(String transitionId, LxProperties properties, LxStateMachine stateMachine) {
        super(transitionId);
        
        m_eventTypeIds = new Vector();          
        m_eventTypeTholds = new Vector();          
        m_actionGroups = new Vector();
        
        m_properties = properties;
        m_stateMachine = stateMachine;
    }

    final LxProperties getProperties() { return m_properties; }
    
    final LxStateMachine getStateMachine() { return m_stateMachine; }

    void init(LxEsmSummaryConfig sysCfg) throws LxConfigPropertiesException {
        // Property keys are derived from this transition's name through getNameSubKey, and each
        // list defaults to empty when the key is missing.
        String eventsString = getProperties().getProperty(getNameSubKey(P_EVENT_IDS), "");
        // the entry transition must match the ESM summary config
        if (getName().equals("Entry")) {
            String sysEntryEventIds = LxStringUtility.toString(sysCfg.getEntryEvtIds());
            // The check compares the raw property text with the summary config's text. Both must
            // therefore be written the same way, separators included, or init throws before
            // parsing anything.
            if (!eventsString.equals(sysEntryEventIds) ) {
                String errmsg="ERROR: Entry eventIds '"+eventsString+"' do NOT match ESM summary config eventIds '"+sysEntryEventIds+"'";
                LxLogMgr.logError(errmsg, "LxStateTransition.init:"+getName());                                  
                throw new LxConfigPropertiesException(errmsg);
            }
        }
        
        // Each comma and each space is a separate delimiter and consecutive ones collapse, so "14,
        // 12" and "14,12" both yield the tokens 14 and 12.
        StringTokenizer eventIdTokens = new StringTokenizer(eventsString, COMMASPACE);

        while (eventIdTokens.hasMoreTokens()) {
            String sid=eventIdTokens.nextToken().trim();
            try {
                Integer eventId=new Integer(sid);          

                LxEventType eventType=LxEventType.getEventType(eventId);
                // Unknown ids are logged and skipped. Later thresholds therefore line up with the
                // accepted ids, not with the ids as written.
                if (eventType != null) {
                    m_eventTypeIds.addElement(eventId);

                    // Each accepted id starts with its default threshold, so ids "14, 12" give [3,
                    // 20] before any configured thresholds apply.
                    int dtp=LxStateTransition.getDefaultThreshold(eventId.intValue());
                    m_eventTypeTholds.addElement(new Integer(dtp));
                } else {
                    LxLogMgr.logError("ERROR: Invalid Event Id"+sid+", continuing.","LxStateTransition.init:"+getName());
                }
            } catch(NumberFormatException ex) {
                LxLogMgr.logError("ERROR: Number format error"+sid+", continuing.","LxStateTransition.init:"+getName(), null, ex);
            }
        }            

        // configured thresholds override the defaults by position
        String thresholdsString =
            getProperties().getProperty(getNameSubKey(LxStateTransition.P_EVENT_THOLDS), "");
        int thresholdCount = 0;
        StringTokenizer thresholdTokens = new StringTokenizer(thresholdsString, COMMASPACE);
        // With ids "14, 12", thresholds "5" give [5, 20]. Thresholds "5, 30, 7" give [5, 30, 7];
        // the sizes then differ, and getEventThreshold uses the defaults for every id.
        while (thresholdTokens.hasMoreTokens()) { 
            String resholdString=thresholdTokens.nextToken().trim();
            try {
                Integer threshold=new Integer(resholdString);                        
                if (thresholdCount < m_eventTypeTholds.size()){
                    m_eventTypeTholds.setElementAt(threshold,thresholdCount);
                } else {
                    m_eventTypeTholds.addElement(threshold);
                }
            } catch(NumberFormatException ex) {
                LxLogMgr.logError("ERROR: Number format error"+resholdString+", continuing.","LxStateTransition.init:"+getName(), null, ex);
            }          
// The count also advances after a malformed token. That position keeps its default, and the next
// value still lands in the following slot.
thresholdCount++;
        }
        
        String actionString =
            getProperties().getProperty(getNameSubKey(LxStateTransition.P_ACTION_GROUPS), getDefaultActionGroups());                        
        StringTokenizer actionTokens = new StringTokenizer(actionString, COMMASPACE);
        while (actionTokens.hasMoreTokens()) {
            String actionIdString=actionTokens.nextToken().trim();            
            
            // First test if the group is enabled
            boolean groupEnabled = getProperties().getBoolean(actionIdString+"."+"enabled", LxActionGroup.DEFAULT_ENABLED.toString());
            if (groupEnabled) {
                LxActionGroup actionGroup = new LxActionGroup(actionIdString, getProperties(), this);
                actionGroup.init();
                m_actionGroups.addElement(actionGroup);
            }
            
        }
        
    }
    
    /**
     * set the acceptable source address that this event can come from
     * @param pattern LxiInetAdressPattern
     */
    final void setAcceptableSourceAddressPattern(LxiInetAddressPattern pattern) {
        m_acceptableAddresses = pattern;
    }

    /**
     * return the pattern of source addresses that this event can come from
     * @return LxiInetAddressPattern
     */
    
    final LxiInetAddressPattern getAcceptableSourceAddressPattern() {
        return m_acceptableAddresses;
    }    
    
    final Vector getEventIds() { return m_eventTypeIds; }
        
    /**
     * Vector.indexOf compares with equals, so a freshly boxed Integer matches a stored id of the
     * same value.
     */
    final boolean isTransitionEvent(LxEvent event) {
        Integer eventId = new Integer(event.getType().getEventId());
        return getEventIds().indexOf(eventId) != -1;
    }    

    final Vector getThresholds() { return m_eventTypeTholds; }

    final int getEventThreshold(int eventTypeId) { 
        Integer eventId = new Integer(eventTypeId);
        // The position search is trusted only while both vectors have the same length; otherwise
        // the default for the id is returned.
        if (m_eventTypeIds.size() == m_eventTypeTholds.size()) {
            for (int i=0;i<m_eventTypeIds.size(); i++) {
                if (eventId.equals(m_eventTypeIds.elementAt(i))) {
                    return ((Integer)m_eventTypeTholds.elementAt(i)).intValue();
                }
            }
        } 
            
        // else just return the default
        return LxStateTransition.getDefaultThreshold(eventTypeId);
        
    } 
        
    static final int getDefaultThreshold(int eventTypeId) {
        int thold = LxStateTransition.INACTIVE_THRESHOLD;
        
        // 14: battery test failure, 12: low battery
        if (eventTypeId == 14) {
            thold = LxStateTransition.DEFAULT_BATTERY_MIN_REMAINING_THRESHOLD;
        } else if (eventTypeId == 12) {
            thold = LxStateTransition.DEFAULT_BATTERY_PCNT_REMAINING_THRESHOLD;
        }

        return thold;
    } 

    /**
     * Does this event cause this state machine to take action
     */
    final boolean isEventActionable(LxEvent event) {
        if( !isTransitionEvent(event)) return false;
        
        // restrict to the acceptable source addresses, if any
        if (getAcceptableSourceAddressPattern() != null) {
            // With a pattern set, the source address alone decides the result for a transition
            // event.
            return getAcceptableSourceAddressPattern().matches(event.getSourceAddress());
        }
        
        // Unrestricted acceptance
        return true;
    }

    private final String getDefaultActionGroups() {
        // Only the "Runtime" transition has a default action group list; every other name defaults
        // to none unless actionGroups is configured.
        if (getName().equals("Runtime")) {
            return "NotifyAG, EmailAG, PageAG, ShutdownAG, CommandAG, LogAG, SilenceAlarmAG";
        }
        return "";
    }

final Vector getActionGroups() { return m_actionGroups; }

    /**
     * Run the actions associated with this state.  The boolean parameter indicates
     * if the caller wants to wait for all actions to complete before this method
     * returns.
     */
    final void run(LxEventReactDatabase liebmgr, LxStateMachine mgr, LxEvent event, boolean wait) throws IllegalArgumentException, InterruptedException {

        // Every group is started before any is joined, so the groups run concurrently. The array
        // is sized from the same vector that the loops walk, so the vector must not change during
        // the call.
        LxiJoinable[] groups = new LxiJoinable[getActionGroups().size()];
        int i=0;
        for (Enumeration iter=getActionGroups().elements(); iter.hasMoreElements(); )  {
            LxActionGroup group = (LxActionGroup)iter.nextElement();
            groups[i++] = group.run(liebmgr, mgr, this, event);
        }

        // Groups are joined in list order; an interrupt while waiting ends the wait and propagates
        // InterruptedException, leaving later groups unjoined.
        if (wait) {
            for (i=0; i < getActionGroups().size(); i++) {
                // Block waiting for this group to complete
                groups[i].join();
            }
        }
    }
        
    
    /**
     * Stop the actions associated with this state
     */
    final void stop(LxEvent event) throws IllegalArgumentException{
        for (Enumeration iter=getActionGroups().elements(); iter.hasMoreElements(); )  {
            LxActionGroup group = (LxActionGroup)iter.nextElement();
            group.stop(event);
        }
    }
        
    
    /**
     * Generate a string representation of this state transition
     * @return      current state transition string representation.
     */
    public String toString() {
        // The output has the form "\"<class> <name>\" {EventIds=…; EventTholds=3, 20;
        // AcceptableAddressPattern= - <pattern>; actionGroups=…}".
        String startStr = "\""+this.getClass().getName() +" "+this.getName()+ "\" {EventIds=";
    
        StringBuffer strBuffer = new StringBuffer();
        
        strBuffer.append(startStr);
    
        // Append eventIds
        int i=0;    
        for (Enumeration iter=getEventIds().elements(); iter.hasMoreElements(); )  {
            LxEventType eventType = LxEventType.getEventType((Integer)iter.nextElement());
            // Ids with no registered event type are left out of the text, but all thresholds are
            // still printed, so the two lists can differ in length.
            if (eventType != null) {
                if (i++ > 0) {
                    strBuffer.append(COMMASPACE);
                }            
                strBuffer.append(eventType.toString());
            }
        }
    
        strBuffer.append("; EventTholds=");
    
        // Append thresholds
        i=0;    
        for (Enumeration iter=getThresholds().elements(); iter.hasMoreElements(); )  {
            int eventThold = ((Integer)iter.nextElement()).intValue();
            if (i++ > 0) {
                strBuffer.append(COMMASPACE);
            }            
            strBuffer.append(eventThold);
        }
        strBuffer.append("; AcceptableAddressPattern=");
        if (getAcceptableSourceAddressPattern() != null) {
            // The " - " prefix appears only when a pattern is set; without one, nothing follows
            // the equals sign.
            strBuffer.append(" - "+getAcceptableSourceAddressPattern());
        }
    
        // append actionGroups 
        strBuffer.append("; "+LxStateTransition.P_ACTION_GROUPS+"=");
    
        i=0;    
        for (Enumeration iter=getActionGroups().elements(); iter.hasMoreElements(); )  {
            LxActionGroup actionGroup = (LxActionGroup)iter.nextElement();
            if (i++ > 0) {
                strBuffer.append(COMMASPACE);
            }
            strBuffer.append(actionGroup.toString());
        }
        strBuffer.append("}");
        
        return strBuffer.toString();
    }

}
