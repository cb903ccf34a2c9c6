package com.alvibex.dpg.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Used by the {@link LxHostDefFileCustomizer} class.
 */
class LxHostListDoubleClickListener
	extends MouseAdapter
{
	//----- constructors
	
	/**
	 * Creates a listener object.
	 * @param list  the list whose double-clicks are handled
	 */
	LxHostListDoubleClickListener
		(LxHostDefFileCustomizer.MyInstallationsPanel.MyList list )
	{
		m_myListComponent = list;
	}
	
	//----- public overrides
	
	public void mouseClicked(MouseEvent e)
	{
        // Check this is a double-click.
        if (e.getClickCount() != 2)
        {
        	// Only a click count of exactly 2 gets through. A triple-click reports 3 and is
        	// ignored, the same as a single click.
        	return;
        }
        
		// Make sure the host list can be edited.
		if (m_myListComponent.installationsPanel.m_buttonPanel.canEdit() == false) 
		{
			// When the button panel disallows editing, a double-click does nothing, even on a
			// valid entry.
			return;
		}
		
        //----- Launch the edit window for the selected entry.

        int index = m_myListComponent.locationToIndex(e.getPoint());
        int size = m_myListComponent.m_listModel.getSize();
        // locationToIndex returns -1 for an empty list, and the size check rejects any other index
        // outside the list.
        if ((index < 0) || (index >= size))
        {
            return;	// not on an installation in list
        }
        
        // The double-click has already selected the item under the pointer, so the edit applies to
        // that entry.
        m_myListComponent.installationsPanel.editHost();		
	}

	//----- private data
	
	private final LxHostDefFileCustomizer.MyInstallationsPanel.MyList m_myListComponent;
		
}
