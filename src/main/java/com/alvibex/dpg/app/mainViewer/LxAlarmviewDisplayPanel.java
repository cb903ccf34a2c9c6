/*
 * Alarm view tab: a tree panel whose model is an LxAlarmviewTreeModel, with a localized display
 * name and an icon loaded for this class, and with no data to validate or save.
 */
package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.images.LxImageUtility;

import java.io.IOException;

import javax.swing.tree.TreeModel;

public class LxAlarmviewDisplayPanel extends LxBaseTreeViewDisplayPanel
{
// constructors
  public LxAlarmviewDisplayPanel()
  {
    super();
    setDisplayName(LxMainViewerResources.rb.getString(27));
    setDisplayIcon(LxImageUtility.createClassIcon(getClass(), "alarm", 2));
  }//constructor

// overrides of LxBaseTreeViewDisplayPanel
  ///////////////////////////////////////////////////////////////////////////////
  /**
   * createTreeModel -
   */
  protected TreeModel createTreeModel() {
    return new LxAlarmviewTreeModel();
  }//createTreeModel

  /**
   * Always valid and never holding pending data, so saveData has nothing to write.
   */
  public boolean validateData() {
    return true;
  }

  public boolean haveDataToSave() {
    return false;
  }

  public void saveData() throws IOException {
  }

}//class LxAlarmviewDisplayPanel
