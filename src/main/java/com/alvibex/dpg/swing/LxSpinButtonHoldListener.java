package com.alvibex.dpg.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

/**
 * Shares its two timers with the other spin button. The field's action listener does the single
 * step of a click.
 */
class LxSpinButtonHoldListener extends MouseAdapter
{
	private final Timer holdDelayTimer;
	private final Timer changeHoldDelayTimer;
	private final LxJTextFieldInt textFieldInt;
	
	LxSpinButtonHoldListener(LxJTextFieldInt textFieldInt, Timer holdDelayTimer, Timer changeHoldDelayTimer)
	{
		this.textFieldInt = textFieldInt;
		this.holdDelayTimer = holdDelayTimer;
		this.changeHoldDelayTimer = changeHoldDelayTimer;
	}
	
	public void mousePressed(MouseEvent me)
	{
		// determine which button was pressed
		textFieldInt.m_pressedButton = me.getComponent();
			
		// once we're pressing long enough, we start jumping 
		holdDelayTimer.setDelay(100);
		// start() waits the 400 ms initial delay before the first repeat.
		holdDelayTimer.start();
			
		// option for holding longer: fast jumping
		changeHoldDelayTimer.start();
	}
		
	public void mouseReleased(MouseEvent me)
	{
		// stop jumping values
		changeHoldDelayTimer.stop();
		holdDelayTimer.stop();
	}    
}
