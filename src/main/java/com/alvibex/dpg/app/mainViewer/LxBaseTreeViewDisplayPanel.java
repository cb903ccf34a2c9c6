/*
 * A tab panel that shows a tree on the left of a horizontal split pane and a swappable component
 * on the right, with the subclass supplying the tree model through createTreeModel. The divider
 * position is kept as a percentage of the pane width. readFrameConfiguration loads it from a
 * stored properties topic, setDividerLocationPc holds it back until the panel is on screen, and
 * writeFrameConfiguration saves it only when a subclass returns a non-empty config prefix. When
 * the right component changes, its subscriptions are started or stopped on a work queue rather
 * than on the calling thread, and stopTabItem shuts down the current one.
 */
package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.eclipse.LxGuiActiveObjectProxyBaseDisplayPanel;
import com.alvibex.dpg.eclipse.LxStatusObjectStatusPanel;
import com.alvibex.dpg.eclipse.LxiGuiSubscriber;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;
import com.alvibex.dpg.storedInfo.LxiStoredInfoTopic;
import com.alvibex.dpg.swing.LxTree;
import com.alvibex.dpg.swing.event.LxAncestorAdapter;
import com.alvibex.dpg.swing.tree.LxiGuiTreeNode;
import com.alvibex.dpg.utility.LxExternalizableProperties;
import com.alvibex.dpg.utility.LxiStatusObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;

public abstract class LxBaseTreeViewDisplayPanel
  extends JPanel implements LxiViewerTabItem, TreeSelectionListener {

	/**
	 * Returned by the LxiViewerTabItem getters below; subclasses fill them in through the
	 * protected setters, as LxAlarmviewDisplayPanel does in its constructor.
	 */
	private String m_displayName = "";
	private String m_displayDescription = "";
	private Icon m_displayIcon;
	private String m_displayToolTipText;

  /**
   * Appended to the config prefix to form the topic name; for example, prefix "Default" gives the
   * topic "DefaultProperties".
   */
  private static final String PROPERTIES_KEY = "Properties";
  /**
   * Created lazily by getConfigProperties or replaced by readConfigProperties; the divider
   * percentage is stored in it under SPLITTER_POS_KEY, and writeFrameConfiguration saves the whole
   * set.
   */
  private LxExternalizableProperties m_configProperties = null;
	/**
	 * Key under which the rounded divider percentage is stored in the properties.
	 */
	private static final String SPLITTER_POS_KEY = "SplitterPos";

	private JSplitPane m_splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
	private LxTree m_tree;
	/**
	 * Empty centered label shown on the right until setRightComponent replaces it; it is assigned
	 * once, in the constructor.
	 */
	final JLabel m_defDisplayPanel;

	/**
	 * Default divider position as a percentage of the width; readFrameConfiguration also uses it
	 * as the lower bound for any stored value.
	 */
	private static final int
	  s_defSplitterPosPc = 25;

	/**
	 * Holds the position requested while the panel was not showing; the pending ancestor listener
	 * applies whatever value is here when it fires, so the last request wins.
	 */
	private int m_splitterPosPc = s_defSplitterPosPc;
	/**
	 * Non-null only while a deferred divider update is pending, which keeps at most one ancestor
	 * listener registered at a time.
	 */
	private LxAncestorAdapter m_splitterAncestorListener = null;

//-----------------------------------------------------------------------------
// constructors and initializer

	public LxBaseTreeViewDisplayPanel() {
		super();
		m_splitPane.setContinuousLayout(true);
		m_splitPane.setDoubleBuffered(true);
		m_splitPane.setPreferredSize(new java.awt.Dimension(400, 300));
		m_splitPane.setOneTouchExpandable(false);
		// Both sides get a 100 x 100 minimum, which the split pane respects when the divider is
		// dragged, so neither side collapses below that.
		final java.awt.Dimension minimumSize = new java.awt.Dimension(100, 100);

		// Builds the tree through getTree, which calls the subclass's createTreeModel inside this
		// constructor, before the subclass's own field initializers and constructor body have run;
		// m_tree is non-null from here on.
		JComponent treeViewComp = createTreePane();
		treeViewComp.setMinimumSize(minimumSize);
		m_defDisplayPanel = new JLabel();
		m_defDisplayPanel.setHorizontalAlignment(JLabel.CENTER);
		m_defDisplayPanel.setMinimumSize(minimumSize);
		m_splitPane.setLeftComponent(treeViewComp);
		m_splitPane.setRightComponent(m_defDisplayPanel);

		setLayout(new BorderLayout());
		add(m_splitPane, BorderLayout.CENTER);
    // The panel cannot be showing yet, so this only records 25 and registers the ancestor listener
    // that applies it later.
    setDividerLocationPc(s_defSplitterPosPc);
    // The panel listens to its own tree's selection changes; subclasses can override valueChanged
    // to react.
    m_tree.addTreeSelectionListener(this);
	}// constructor

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * setDisplayName -
   */
  protected void setDisplayName(String name) {
    m_displayName = name;
  }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * setDisplayDescription -
   */
  protected void setDisplayDescription(String description) {
    m_displayDescription = description;
  }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * setDisplayIcon -
   */
  protected void setDisplayIcon(Icon icon) {
    m_displayIcon = icon;
  }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * getDefaultDisplayPanel -
   */
  protected JComponent getDefaultDisplayPanel() {
    return m_defDisplayPanel;
  }

//-----------------------------------------------------------------------------
// configuration
//
// getConfigTopicPrefix() returns null, so no configuration is written.

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * getConfigTopicPrefix - override this in order to get the framework to
   * write and read the configuration for setDividerLocationPc()
   */
  protected String getConfigTopicPrefix() {
    return null;// no configuration file is used by default
  }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * getConfigProperties -
   */
  protected LxExternalizableProperties getConfigProperties()
  {
    // Creates an empty property set on first use, so callers get a usable object even when no
    // configuration was read or the read left the field null.
    if (null == m_configProperties)
      m_configProperties = new LxExternalizableProperties();
    return m_configProperties;
  }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * readConfigProperties -
   */
  private void readConfigProperties
    (String configTopicPrefix, LxiStoredInfoSource configTopicSource)
  {
    String propertiesTopicName =
      configTopicPrefix + PROPERTIES_KEY;
    // A lookup that throws or returns null, or a stored value of another type failing the cast,
    // leaves a fresh empty property set, so reading never throws.
    try
    {
      // will get an exception if null
      m_configProperties = (LxExternalizableProperties)
        configTopicSource.getTopic(propertiesTopicName).getValue();
    }
    catch (Exception e)
    {
      m_configProperties = new LxExternalizableProperties();
    }
  }//readConfigProperties

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * writeConfigProperties -
   */
  private void writeConfigProperties
    (String configTopicPrefix, LxExternalizableProperties config,
    LxiStoredInfoSource configTopicSource)
  {
    String topicName = configTopicPrefix + PROPERTIES_KEY;

    // Note that if we don't explicitly delete the topic, DPG will throw
    // an exception complaining that it already exists even though it really
    // is deleting the topic.
    LxiStoredInfoTopic configTopic = null;
    // getTopic and deleteTopic share one try: if getTopic throws or returns null, configTopic
    // stays null and createTopic is tried below; if getTopic returned a topic, that same object
    // receives setValue whether or not deleteTopic succeeded.
    try
    {
      configTopic = configTopicSource.getTopic(topicName);
      configTopic.deleteTopic();
    }
    catch (Exception e)
    {
    }
    if (null == configTopic)
    {
      try
      {
        configTopic = configTopicSource.createTopic(topicName);
      }
      catch (Exception e)
      {
        configTopic = null;
      }
    }
    // Both lookup and creation failed; the configuration is dropped with only a log entry.
    if (null == configTopic)
    {
      LxLogMgr.logError("ERROR: Unable to get or create our properties topic.",
        "LxBaseTreeViewDisplayPanel.writeConfigProperties");
      return;
    }
    // Write failures are logged, not thrown, so callers cannot tell whether the save succeeded.
    try
    {
      configTopic.setValue(config);
    }
    catch (Exception e)
    {
      LxLogMgr.logError("ERROR: Unable to save our properties topic.",
        "LxBaseTreeViewDisplayPanel.writeConfigProperties");
    }
  }//writeConfigProperties

//-----------------------------------------------------------------------------
//

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * getDividerLocationPc -
   */
  protected int getDividerLocationPc()
  {
		// Converts the divider's pixel position to a rounded percentage of the current width; for
		// example, a divider at 150 px in a 600 px pane gives 150/600*100 = 25.0, plus 0.5
		// truncates to 25, and 151 px gives 25.17, which becomes 25.
		final Dimension size = m_splitPane.getSize();
		// If the width is 0, the float division gives an infinite or NaN result, which the int
		// cast below turns into Integer.MIN_VALUE, Integer.MAX_VALUE or 0.
		final double posPc = (float)m_splitPane.getDividerLocation() /
      size.width * 100.0;
		return (int)(posPc + 0.5);
  }//getDividerLocationPc

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * setDividerLocationPc -
   */
  protected void setDividerLocationPc(int posPc)
  {
		// JSplitPane.setDividerLocation(double) works from the pane's current size and has no
		// effect before the pane is realized on screen, so while the panel is hidden the value is
		// stored and applied from ancestorAdded.
		if (!isShowing())
    {
      m_splitterPosPc = posPc;
      // Only one listener is registered; later calls made before the panel shows just overwrite
      // m_splitterPosPc.
      if (null == m_splitterAncestorListener)
      {
        m_splitterAncestorListener = new LxAncestorAdapter()
        {
          public void ancestorAdded(AncestorEvent ae)
          {
            // Reads the field rather than a captured value so the most recent request is applied,
            // then unregisters itself so the position is set only on the first ancestorAdded.
            setDividerLocationPcImp(m_splitterPosPc);
            removeAncestorListener(this);
            m_splitterAncestorListener = null;
          }
        };
        addAncestorListener(m_splitterAncestorListener);
      }
      return;
    }
    setDividerLocationPcImp(posPc);
  }//setDividerLocationPc

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * setDividerLocationPcImp -
   */
  private void setDividerLocationPcImp(final int posPc)
  {
    // Swing components must be changed on the event dispatch thread, so a call from any other
    // thread re-posts itself there and returns at once.
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(new Runnable() {
        public void run()
        {
          setDividerLocationPcImp(posPc);
        }
      });
      return;
    }
    try
    {
  		// Converts the percentage to the 0.0 to 1.0 fraction JSplitPane expects (25 becomes 0.25);
  		// JSplitPane throws IllegalArgumentException for a fraction outside that range, and every
  		// exception here is swallowed, leaving the divider where it was.
  		m_splitPane.setDividerLocation(((double)posPc) / 100.0);
    }
    catch (Exception e)
    {
      // Causes an exception when the tree above us gets redrawn, even though the
      // operation succeeds.
    }
  }//setDividerLocationPcImp

//-----------------------------------------------------------------------------
//

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * setDefaultTreeSelection - set up a default tree selection
   * it will automatically get restarted on updates of the banch
   */
  protected void setDefaultTreeSelection(Class targetNodeClass)
  {
    // Like the other tree setters below, this is a no-op while m_tree is null.
    if (null != m_tree)
      m_tree.setDefaultTreeSelection(targetNodeClass);
  }//setDefaultTreeSelection

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * restartDefaultTreeSelection - restart a default tree selection
   * that was previously set
   */
  protected void restartDefaultTreeSelection()
  {
    if (null != m_tree)
      m_tree.restartDefaultTreeSelection();
  }//restartDefaultTreeSelection

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * updateDisplayPanel - override this in order to get the framework to update
   * the display panel due to a tree selection change
   */
  protected void updateDisplayPanel()
  {
  }//updateDisplayPanel

//------------------------------------------------------------------------------
// LxiStatusQueriable

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * createRootStatusIcon - create the status icon that reflects the overall
   *                       state of this subsystem
   */
  public LxStatusObjectStatusPanel createRootStatusIcon(int style)
  {
    if (null == m_tree)
      createTreePane();
    LxStatusObjectStatusPanel panel = null;
    // Any failure, such as a root that is not an LxiGuiTreeNode or a user object that is not an
    // LxiStatusObject, is logged and null is returned, so callers must handle a null panel.
    try
    {
      LxiGuiTreeNode root =
        (LxiGuiTreeNode)m_tree.getModel().getRoot();
      LxiStatusObject lxso = (LxiStatusObject)root.getUserObject();
      panel = new LxStatusObjectStatusPanel(lxso, style);
      panel.setToolTipText(LxMainViewerResources.rb.getString(69));
    }
    catch (Exception e)
    {
      LxLogMgr.logError(
        "Error creating the Root Status Icon.",
        "LxBaseTreeDisplayPanel.createRootStatusIcon", null, e);
    }
    return panel;
  }//createRootStatusIcon

//-----------------------------------------------------------------------------
//

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * createTreePane - set up the scrolling tree view component
	 */
	private JComponent createTreePane() {
		// Wraps the single tree from getTree; each call makes a new scroll pane around that same
		// tree.
		return new JScrollPane(getTree());
	}// createTreePane

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * getTree - lazily instantiates our tree view
   */
  final protected synchronized JTree getTree()
  {
    // Synchronized so that concurrent first calls build only one tree and one model; createTree
    // and createTreeModel are the subclass hooks.
    if (m_tree == null)
      m_tree = createTree(createTreeModel());
    return m_tree;
  }//getTree

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * createTree - creates the tree view for the given model
   */
  protected LxTree createTree(TreeModel model)
  {
    // Override to supply another LxTree subclass; the model passed in comes from createTreeModel.
    return new LxTree(model);
  }//createTree

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * createTreeModel - creates the model shown in our tree view
   */
  abstract protected TreeModel createTreeModel();

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * setIgnoreStatus - set if we want to work in non-status mode where we don't count
   */
  protected void setIgnoreStatus(boolean fIgnoreStatus)
  {
    if (null != m_tree)
      m_tree.setIgnoreStatus(fIgnoreStatus);
  }//setIgnoreStatus

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * setIgnoreNormalStatus - set if treat normal as good
   */
  protected void setIgnoreNormalStatus(boolean fIgnoreNormalStatus)
  {
    if (null != m_tree)
      m_tree.setIgnoreNormalStatus(fIgnoreNormalStatus);
  }//setIgnoreNormalStatus

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * setIgnoreGoodStatus - set if treat good as good!!
   */
  protected void setIgnoreGoodStatus(boolean fIgnoreGoodStatus)
  {
    if (null != m_tree)
      m_tree.setIgnoreGoodStatus(fIgnoreGoodStatus);
  }//setIgnoreGoodStatus

//------------------------------------------------------------------------------
// our basic views

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * getRightComponent -
   */
  protected Component getRightComponent() {
    return m_splitPane.getRightComponent();
  }// getRightComponent

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * setRightComponent -
	 */
	protected void setRightComponent(final JComponent newRightComponent) {
		// Compared by identity: setting the same component again skips the swap and only restarts
		// its subscriptions in the final branch.
		final Component oldRightComponent = m_splitPane.getRightComponent();
		if (newRightComponent != oldRightComponent) {
			// Replacing the component can move the divider, so its pixel position is saved and
			// restored around the swap.
			int dividerLoc = m_splitPane.getDividerLocation();
			m_splitPane.setRightComponent(newRightComponent);
			m_splitPane.setDividerLocation(dividerLoc);
			// Subscription calls are queued rather than run on the calling thread: a proxy display
			// panel with an owner uses its owner's queue, and any other subscriber uses the
			// application-wide queue.
			if (newRightComponent instanceof LxiGuiSubscriber) {
        LxWorkQueue subscriptionWorkQueue;
        if ((newRightComponent instanceof LxGuiActiveObjectProxyBaseDisplayPanel) &&
            ((LxGuiActiveObjectProxyBaseDisplayPanel)newRightComponent).getOwner() != null) {
          subscriptionWorkQueue =
            ((LxGuiActiveObjectProxyBaseDisplayPanel)newRightComponent).getOwner().getSubscriptionWorkQueue();
        } else {
          subscriptionWorkQueue = LxMainViewerApp.getSubscriptionWorkQueue();
        }
        // The start task for the new component is queued before the stop task for the old one;
        // with different queues the two tasks are not ordered relative to each other.
        subscriptionWorkQueue.invokeLater(
          new Runnable() {
					public void run() {
						((LxiGuiSubscriber) newRightComponent).startSubscriptions();
					}
				});
			}
			// A null or non-subscriber old component gets no task.
			if (oldRightComponent instanceof LxiGuiSubscriber) {
        LxWorkQueue subscriptionWorkQueue;
        if ((oldRightComponent instanceof LxGuiActiveObjectProxyBaseDisplayPanel) &&
            ((LxGuiActiveObjectProxyBaseDisplayPanel)oldRightComponent).getOwner() != null) {
          subscriptionWorkQueue =
            ((LxGuiActiveObjectProxyBaseDisplayPanel)oldRightComponent).getOwner().getSubscriptionWorkQueue();
        } else {
          subscriptionWorkQueue = LxMainViewerApp.getSubscriptionWorkQueue();
        }
				subscriptionWorkQueue.invokeLater(new Runnable() {
					public void run() {
						((LxiGuiSubscriber) oldRightComponent).stopSubscriptions();
					}
				});
			}
		} else if (newRightComponent instanceof LxiGuiSubscriber) {
      // Reached only when the same subscriber is set again, so oldRightComponent and
      // newRightComponent are one object and one queued task stops and then restarts its
      // subscriptions.
      LxWorkQueue subscriptionWorkQueue;
      if ((newRightComponent instanceof LxGuiActiveObjectProxyBaseDisplayPanel) &&
          ((LxGuiActiveObjectProxyBaseDisplayPanel)newRightComponent).getOwner() != null) {
        subscriptionWorkQueue =
          ((LxGuiActiveObjectProxyBaseDisplayPanel)newRightComponent).getOwner().getSubscriptionWorkQueue();
      } else {
        subscriptionWorkQueue = LxMainViewerApp.getSubscriptionWorkQueue();
      }
      subscriptionWorkQueue.invokeLater(
        new Runnable() {
					public void run() {
						((LxiGuiSubscriber) oldRightComponent).stopSubscriptions();
						// Gives other threads a chance to run between the stop and the start.
						Thread.yield();
						((LxiGuiSubscriber) newRightComponent).startSubscriptions();
					}
				});
		}
	}// setRightComponent

//-----------------------------------------------------------------------------
// LxiViewerTabItem

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * getDisplayName -
   */
  public String getDisplayName() {
    return m_displayName;
  }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * getDisplayDescription -
   */
  public String getDisplayDescription() {
    return m_displayDescription;
  }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * getDisplayIcon -
   */
  public Icon getDisplayIcon(int size) {
    // The size argument is ignored; the same icon is returned for every size.
    return m_displayIcon;
  }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * getDisplayPanel -
   */
  public JComponent getDisplayPanel(String resourceId) {
    // The panel itself is the tab content, whatever resourceId is passed.
    return this;
  }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * getDisplayToolTipText -
   */
  public String getDisplayToolTipText()
  {
    return m_displayToolTipText;
  }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * readFrameConfiguration -
   */
  public void readFrameConfiguration(LxiStoredInfoSource configTopicSource)
  {
    // With no source, the current properties, possibly an empty set, are used as they are.
    if (null != configTopicSource)
    {
      // A missing or empty prefix reads from the topic "DefaultProperties", although
      // writeFrameConfiguration writes nothing in that case.
      String configPrefix = getConfigTopicPrefix();
      if (null == configPrefix || configPrefix.length() < 1)
        configPrefix = "Default";
      readConfigProperties(configPrefix, configTopicSource);
    }
		// A missing key yields -1, and Math.max raises that and any stored value below 25 to 25;
		// for example, a stored 40 gives 40 and a stored 10 gives 25.
		setDividerLocationPc(Math.max(getConfigProperties().getInt(SPLITTER_POS_KEY, -1),s_defSplitterPosPc));
  }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * startTabItem -
   */
  public void startTabItem() { }

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * stopTabItem -
   */
  public void stopTabItem() {

    // Shuts down the current right component's subscriber on its queue instead of only stopping
    // it; the tree and split pane are left as they are.
    final Component oldRightComponent = m_splitPane.getRightComponent();
    if (oldRightComponent instanceof LxiGuiSubscriber) {
      LxWorkQueue subscriptionWorkQueue = null;
      if ((oldRightComponent instanceof LxGuiActiveObjectProxyBaseDisplayPanel) &&
          ((LxGuiActiveObjectProxyBaseDisplayPanel)oldRightComponent).getOwner() != null) {
        subscriptionWorkQueue =
          ((LxGuiActiveObjectProxyBaseDisplayPanel)oldRightComponent).getOwner().getSubscriptionWorkQueue();
      } else {
        subscriptionWorkQueue = LxMainViewerApp.getSubscriptionWorkQueue();
      }
      subscriptionWorkQueue.invokeLater(new Runnable() {
        public void run() {
          ((LxiGuiSubscriber) oldRightComponent).shutdownSubscriber();
        }
      });
    }
  }// stopTabItem

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * writeFrameConfiguration -
   */
  public void writeFrameConfiguration(LxiStoredInfoSource configTopicSource)
  {
		// With no prefix nothing is saved, which is the case for the default getConfigTopicPrefix.
		String configPrefix = getConfigTopicPrefix();
		if (null == configPrefix || configPrefix.length() < 1)
      return;
    LxExternalizableProperties configProperties = getConfigProperties();
		// Stores the current rounded percentage into the same properties object that was read
		// earlier, so any other keys in it are written back too.
		configProperties.putInteger(SPLITTER_POS_KEY, getDividerLocationPc());
    writeConfigProperties(configPrefix, configProperties, configTopicSource);
  }//writeFrameConfiguration

  ///////////////////////////////////////////////////////////////////////////////
  /**
   * valueChanged - tree selection changed - nothing to do here
   */
  public void valueChanged(TreeSelectionEvent se) {
  }//valueChanged

}// class LxBaseTreeViewDisplayPanel
