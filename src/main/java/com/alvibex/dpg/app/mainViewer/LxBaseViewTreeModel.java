/*
 * Tree model that starts with an empty placeholder root. Once setRoot receives a keyword list and
 * an item, it replaces that root with the node the item builds for this model.
 */
package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.swing.tree.LxiGuiTreeItem;
import com.alvibex.dpg.swing.tree.LxiGuiTreeNode;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class LxBaseViewTreeModel extends DefaultTreeModel
{
  private String [] m_keywordList;

  public LxBaseViewTreeModel()
  {
    super(new DefaultMutableTreeNode());
  }//constructor

  protected void setRoot(String [] keywordList, LxiGuiTreeItem root) {
    m_keywordList = keywordList;
    LxiGuiTreeNode rootNodeWrapper = root.createTreeNode(this, m_keywordList);
    LxDebug.ASSERT(null != rootNodeWrapper);
    super.setRoot((rootNodeWrapper));
  }

}//class LxBaseViewTreeModel
