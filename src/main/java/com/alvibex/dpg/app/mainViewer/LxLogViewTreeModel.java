package com.alvibex.dpg.app.mainViewer;

/**
 * 
 * A tree model specifically for displaying logical workstation nodes.
 *  
 */
public class LxLogViewTreeModel extends LxBaseViewTreeModel
{
	/**
	 * Single keyword identifying this tree as the log view.
	 */
	private final String[] m_keywordList = {"logView"};
	
	public LxLogViewTreeModel()
	{
        // The keyword list is handed to the base class together with the logical workstation list,
        // which becomes the root's content.
        setRoot(m_keywordList, LxMainViewerApp.getLogicalWorkstationList());
	}
}
