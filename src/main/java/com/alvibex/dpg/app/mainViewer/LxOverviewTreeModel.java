package com.alvibex.dpg.app.mainViewer;

/**
 * Tree model that shows information about the workstations and devices.
 *
 * @see LxOverviewDisplayPanel
 */
public class LxOverviewTreeModel extends LxBaseViewTreeModel {


public LxOverviewTreeModel() {
    super();
}

private final String m_keywordList[] = {"overview"};


/**
 * Initiallize the root node for tree model by getting the logical device list from
 * the main application and assign this root to the original model root
 */
{		
    // This block must stay after m_keywordList: instance initializers run in source order, and
    // moving it above would pass null.
    setRoot(m_keywordList, LxMainViewerApp.getLogicalDeviceList());
}


} //end class LxOverviewTreeModel
