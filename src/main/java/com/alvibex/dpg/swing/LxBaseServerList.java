package com.alvibex.dpg.swing;

import javax.swing.JPanel;

/**
 *  LxBaseServerList is a base class for panels presenting a scrolling list of
 *  servers from which one may be selected.
 */
public abstract class LxBaseServerList extends JPanel
{
	/**
	 *  Construct whichever controls are needed in the embedded scrolling list.
	 */
	public abstract void initialize();


	/**
	 *  Get the Name of the highlighted row in the embedded scrolling list.
	 *
	 * @return      Name of highlighted row
	 */
	public abstract String getSelectedServer();


}	// LxBaseServerList
