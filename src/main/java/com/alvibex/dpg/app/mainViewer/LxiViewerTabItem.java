package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.gui.LxiGuiItem;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;

/**
 * The <code>LxPublicationFrame</code>, <code>LxMessageFrame</code>,
 * <code>LxEventsLogTableFrame</code> and <code>LxRmsFrame</code>
 * all occupy a "Tab Item" in the tabbed pane content <code>Components</code> located
 * to the right of the application user interface.
 * <P>
 * This interface is implemented by those <code>JPanel</code>s which occupy
 * the tab item panes. There in one instance of each subclass for each pane.
 * The instances occupying the individual panels are U (frame, dialog,
 * dnd table, menu) components, therefore implement the <code>
 * LxiGuiItem</code> class.
 * <P>
 * In the Publication editor <code>LxPublicationFrame</code>
 * sets the tab names which are appear on each tab button. (Frame is used loosely
 * to designate a perspective or property of an object.)
 * <P>
 * The treatment of the object tree which is displayed on the left side
 * of the application window is a function of the tab pane which is
 * displayed, hence it is not an independent Component.
 * Hence, features which are available in the
 * <code>LxPublicationFrame</code> are complicated by the requirement
 * to maintain state in the tree which appears on the LHS.
 * @see com.alvibex.dpg.app.mainViewer.LxMainFrame
 * @see com.alvibex.dpg.app.mainViewer.LxDeviceTreePanel
 * @see com.alvibex.dpg.app.mainViewer.LxPublicationFrame
 * @see com.alvibex.dpg.app.mainViewer.LxEventsLogTableFrame
 * @see com.alvibex.dpg.app.mainViewer.LxRmsFrame
 * @see com.alvibex.dpg.app.mainViewer.LxMessageFrame
 * @see com.alvibex.dpg.gui.LxiGuiItem
 */
public interface LxiViewerTabItem extends LxiGuiItem, LxiSavePublishedData
{

  /**
   * Called by the owner when this tab item becomes active; stopTabItem is its counterpart when the
   * item stops.
   */
  void startTabItem();
  /**
   * Stops whatever work startTabItem began for this tab item.
   */
  void stopTabItem();
 
  // Invoked by the parent frame to tell this object to restore state from the 
  // stored info source. This is done when a Service or connection configuration
  // is changed, or at startup of the DPG viewer.
  void readFrameConfiguration(LxiStoredInfoSource wsStoredInfoSrc);
  
  // Invoked by the parent window to tell this frame to save its state to the
  // stored info source. This is done when the dpg viewer is to save in state
  // in preparation for shutdown.
  void writeFrameConfiguration(LxiStoredInfoSource wsStoredInfoSrc);
  
}
