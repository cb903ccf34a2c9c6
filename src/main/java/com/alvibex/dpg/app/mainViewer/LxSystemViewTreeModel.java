/*
 * Builds a tree rooted at the single keyword systemView over the logical device list.
 */
package com.alvibex.dpg.app.mainViewer;

public class LxSystemViewTreeModel extends LxBaseViewTreeModel
{
	private final String[] m_keywordList =
	{
		"systemView"
	};

	public LxSystemViewTreeModel()
	{
		setRoot( m_keywordList, LxMainViewerApp.getLogicalDeviceList() );
	}

}
