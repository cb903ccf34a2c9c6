package com.alvibex.dpg.swing.event;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class is used as an adapter for the <tt>DocumentListener</tt> interface.
 *
 */
public abstract class LxDocumentAdapter implements DocumentListener {
	/**
	 * All three notifications funnel into documentChanged, so a subclass cannot tell an insert
	 * from a removal or an attribute change except through the event itself.
	 */
	public void insertUpdate(DocumentEvent documentEvent) {
		documentChanged(documentEvent);
	}

	public void removeUpdate(DocumentEvent documentEvent) {
		documentChanged(documentEvent);
	}

	public void changedUpdate(DocumentEvent documentEvent) {
		documentChanged(documentEvent);
	}
	
	/**
	 * This method is invoked when the document is changed.
	 *  
	 * @param documentEvent	the <tt>DocumentEvent</tt> object describing
	 * the event source.
	 */
	public abstract void documentChanged(DocumentEvent documentEvent);
}
