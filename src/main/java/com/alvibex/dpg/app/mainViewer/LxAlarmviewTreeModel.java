/*
 * Alarm view tree model rooted at the application's logical device list.
 */
package com.alvibex.dpg.app.mainViewer;

public class LxAlarmviewTreeModel extends LxBaseViewTreeModel
{
  private final String [] m_keywordList =
	{
		"alarmView",
	};

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * LxAlarmviewTreeModel
   */
  public LxAlarmviewTreeModel()
  {
    super();
    // The keyword array is already set here because field initializers run before the constructor
    // body.
    setRoot
      (m_keywordList, LxMainViewerApp.getLogicalDeviceList());
  }//constructor

}//class LxAlarmviewTreeModel
