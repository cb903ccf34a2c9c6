package com.alvibex.dpg.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Used by the {@link LxHostDefFileCustomizer} class.
 */
class LxHostModifierCloseListener
	extends WindowAdapter
{
	//----- constructors
	
	/**
	 * Creates a listener object.
	 * @param myinstallationspanel  the panel to notify when the window closes
	 */
	LxHostModifierCloseListener
		(LxHostDefFileCustomizer.MyInstallationsPanel myinstallationspanel)
	{
		// Every windowClosed event this listener receives calls handleModification on this panel.
		// Nothing here checks which window closed.
		m_myInstallationsPanel = myinstallationspanel;
	}
	
	//----- public overrides
	
	public void windowClosed (WindowEvent e)
	{
		// Called only on windowClosed, not windowClosing, so it runs after the window has been
		// disposed.
		m_myInstallationsPanel.handleModification();
	}
	
	//----- private data
	
	private final LxHostDefFileCustomizer.MyInstallationsPanel	m_myInstallationsPanel;
	
}
