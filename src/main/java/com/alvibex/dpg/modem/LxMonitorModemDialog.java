package com.alvibex.dpg.modem;

import com.alvibex.dpg.beans.LxiObservable;
import com.alvibex.dpg.io.LxExpandUnprintablesCharacterMap;
import com.alvibex.dpg.io.LxIOTextEvent;
import com.alvibex.dpg.swing.LxMonitorObservableDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;

/**
 * A LxMonitorModemDialog is a LxMonitorObservableDialog that 'listens'
 * to the text that is read and written to/from a modem.  Text read from
 * the modem has INPUT_TEXT_PROPERTY and text written to the modem has
 * OUTPUT_TEXT_PROPERTY property changes issued.
 *
 */
public class LxMonitorModemDialog extends LxMonitorObservableDialog implements TextListener {

    // Text property definitions.
    public static final String INPUT_TEXT_PROPERTY = "inputText";
    public static final String OUTPUT_TEXT_PROPERTY = "outputText";

/**
 * Constructs a LxMonitorModemDialog with parameters same
 * as the object we're inheriting from.
 *
 * @param owner java.awt.Frame
 * @param title java.lang.String
 * @param rbName java.lang.String
 */
public LxMonitorModemDialog(final Frame owner, final String title, final String rbName) {
	super(owner, title, rbName);
}

/**
 * Begins observing a LxModem instance.
 *
 * @param observable Instance of a LxModem.
 */
public void startObserving(final LxiObservable observable) {
	super.startObserving(observable);
	if (observable instanceof LxModem) {
		((LxModem) observable).addTextListener(this);
	}
}

/**
 * Stops monitoring a modem if we were listening for changes.
 *
 * @param observable Instance of LxModem we are monitoring.
 */
public void stopObserving(final LxiObservable observable) {
	super.stopObserving(observable);
	if (observable instanceof LxModem) {
		((LxModem) observable).removeTextListener(this);
	}
}

/**
 * Callback used to add text change to display.  If this text
 * came from the modem to us, it gets INPUT_TEXT_PROPERTY, otherwise
 * it gets OUTPUT_TEXT_PROPERTY property change regardless of where
 * it came from.
 *
 * @param evt A text change event indicating input or output text.
 * @exception java.lang.NullPointerException
 */
public void textValueChanged(final TextEvent evt) {
	// Cast to our event type.  We know this is valid
	// because the owning source is the LxModem we are monitoring.
	final LxIOTextEvent inOutEvt = (LxIOTextEvent) evt;

	// Determine the property name to be used for this event
	// and also the text that is set along with it.
	final String propertyName;
	final String propertyText;
	if (inOutEvt.isOutputText()) {
		// Text was written to modem from us.
		propertyName = OUTPUT_TEXT_PROPERTY;
		propertyText = MessageFormat.format(">> {0}", inOutEvt.getText());
	}
	else {
		// Text was read from modem.
		propertyName = INPUT_TEXT_PROPERTY;
		propertyText = MessageFormat.format("<< {0}", inOutEvt.getText());
	}

	// Issue the property change - the properties were initialized with
	// an empty string since that was the value not being replaced.
	this.propertyChange(new PropertyChangeEvent(evt.getSource(), 
	                                            propertyName, "", propertyText));
	return;
}

/**
 * Performs all the same operations on the parent's function,
 * but doubles the preferred height.
 * @return The preferred size of this GUI.
 */
public Dimension getPreferredSize() {
	final Dimension d = super.getPreferredSize();
	d.height = 2 * d.height;
	return d;
}


/**
 * This method was overridden to expand special characters,
 * usually unprintable ones (non-ANSI) into a name.  For more
 * details, see LxExpandUnprintablesCharacterMap.
 * @return A value containing the object's true value with
 *    all characters expanded into a name handled by the map.
 */
protected String getLocalizedString(final PropertyChangeEvent evt) {
	// Expand the string and return it.
	// Concatenating with an empty string turns the new value,
	// whatever its type (or null), into text.
   	return LxExpandUnprintablesCharacterMap.
		expand("" + evt.getNewValue());
}
}
