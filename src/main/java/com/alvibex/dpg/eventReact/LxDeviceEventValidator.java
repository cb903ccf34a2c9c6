package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.feature.LxConditionFeatureTest;
import com.alvibex.dpg.feature.LxThresholdFeatureTest;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.util.Enumeration;
import java.util.Vector;

public class LxDeviceEventValidator extends LxBaseExternalizable {

	public LxDeviceEventValidator() {
		super();
	}	

	LxDeviceEventValidator(String deviceName) {
		super(deviceName);
	}
	/**
	 * Validate the input event. For event types STATUS_CHANGE or STATUS_NORMAL 
	 * check whether any existing state machine's "Abort" transition eventId vector contains
	 * an eventId matching that of the input event. If not then the input
	 * event is not valid. Otherwise return true as the input event got validated.
	 */
	boolean validateEvent(LxEvent inputEvent, LxEventReactDatabase eventReactDb ) {
			
			int inputEventId = inputEvent.getType().getEventId(); 
			// only validate STATUS_CHANGE (6) STATUS_NORMAL (51) events
			if ((inputEventId != 6) && (inputEventId != 51)) {
				return true;
			}
			// virtual events are not validated against the Abort transition
			if ((inputEvent.getFeature() instanceof LxConditionFeatureTest) || (inputEvent.getFeature() instanceof LxThresholdFeatureTest) ) {
				return true;
			}
			
			LxStateMachine aStateMachine = null;
			Integer inputEventIdValue = new Integer(inputEventId);
			Enumeration en = eventReactDb.getExistingStateMachines().elements();
			
			// Only machines with a current state are searched. The event is valid as soon as one
			// of them has an "Abort" transition whose event ids contain an Integer equal to its
			// id. The ids must be Integers; other number types never match.
			while (en.hasMoreElements()) {
				aStateMachine = (LxStateMachine)en.nextElement();
				if (aStateMachine.getState() != null) {
					LxStateTransition abortState = aStateMachine.getStateTransition("Abort");
					if (abortState != null) {
						Vector vEventIds = abortState.getEventIds();
						if (vEventIds != null) {
							int size = vEventIds.size();
							for (int j = 0; j < size; j++) {
								if (inputEventIdValue.equals(vEventIds.elementAt(j))) 
									return true;	
							} // end of for-loop
						}
					}
				} 
			} // end of while loop
			
			// With no state machines, or none matching, the event is rejected.
			return false;
	}

	/**
	 * Nothing is stored for this class, so both methods are intentionally empty.
	 */
	@Override
	public synchronized void writeConfiguration(LxiStoredInfoWriter out)
	{
		
	}
	@Override
	public synchronized void readConfiguration(LxiStoredInfoReader in)
	{
		
	}


}
