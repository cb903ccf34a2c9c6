/*
 * When an LxJTextFieldInt's inner text field loses focus while empty, this listener writes "0"
 * into it.
 */
package com.alvibex.dpg.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LxEmptyFieldResetListener extends FocusAdapter
{
	private final LxJTextFieldInt textFieldInt;
	
	LxEmptyFieldResetListener(LxJTextFieldInt textFieldInt)
	{
		this.textFieldInt = textFieldInt;
	}
	
	/**
	 * Only zero-length text is replaced; a field holding spaces or other text is left unchanged.
	 */
	public void focusLost(FocusEvent fe)
	{
		// field must not be empty
		if (textFieldInt.m_textField.getText().length() == 0)
			textFieldInt.m_textField.setText("0");
	}    
}
