package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.app.LxiSavable;
import com.alvibex.dpg.eclipse.LxStatusObjectStatusPanel;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.io.LxUserCancelledException;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxStoredInfoManager;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;
import com.alvibex.dpg.swing.LxStatusBar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The main view panel utilizes a set of tabs utilizing the LxiViewerTabItem
 * interface to contain the various GUI tab items.
 * <p><b>Adding Tab Items</b><br>
 * Besides the fixed tabs, items can be added by listing their names in the
 * &lt;<i>processname</i>&gt;/guiTabs topic of the local executor config file.
 * Each named topic holds either a LxiViewerTabItem object or the class of one.
 * <p><b>Configuring Tab Items</b><br>
 * Tab items can be read from another stored info source by adding an entry
 * in the local executor config file like this:
 * <p><blockquote>&lt;<i>name</i>&gt;/configFile = <i>file name</i></blockquote>
 */
public class LxMainViewPanel
    extends JPanel
    implements LxiSavable
{
    JTabbedPane m_tabbedPane;
    final Vector     m_guiItems = new Vector();
    
    private static final String GUITABS_KEY = "guiTabs";
    private static final String CONFIGFILE_KEY = "configFile";
    
	public LxMainViewPanel()
	{
		final LxMainViewerApp mainViewerApp = LxMainViewerApp.getMainViewerApp();
        m_tabbedPane = new JTabbedPane();
        // Reused as a scratch variable for the fixed tabs and then for each configured tab.
        LxiViewerTabItem   guiTab = null;
		
		// add fixed GUI tabs first
        LxOverviewDisplayPanel overviewPanel = new LxOverviewDisplayPanel();
        // The overview panel must stay in scope because the root status icon is created from it
        // further down.
        addTabItem(overviewPanel);
		
        // Event Reaction Manager support (always enabled)
        guiTab = new LxEventReactMgrViewDisplayPanel();
        addTabItem(guiTab);
        
		// add any additional Gui tabs specified..
		// (Use the config file to specify tab class names and config files)
		LxiStoredInfoSource execConfig = mainViewerApp.getExecutorConfigFile();
		// Key is the process name, the store's delimiter, then "guiTabs"; a missing topic leaves
		// the array empty so no extra tabs load.
		String key = LxSystem.getProcessName() + execConfig.getDelimiter() + GUITABS_KEY;
		String[] viewPanels = new String[0];
		try {
			viewPanels = execConfig.getTopic(key).getStringValues();
		}
		catch (IOException ioe) {}
		for (int i = 0; i < viewPanels.length; i++)
		{
			// Each entry starts from the executor config and switches to its own file only if a
			// configFile topic resolves.
			LxiStoredInfoSource configFile = execConfig;
			try {
				try
				{
				    String fileName = configFile.getTopic(
						viewPanels[i] + configFile.getDelimiter() + CONFIGFILE_KEY).getStringValue();
				    configFile = LxStoredInfoManager.getRoot(fileName);
				}
				catch (IOException ioe) {}
				// Reset so a value left from the previous entry or a fixed tab is not added again
				// when the lookup throws IOException.
				guiTab = null;
				// try to load the panel as a class of LxiViewerTabItem
				guiTab = (LxiViewerTabItem)configFile.getTopic(viewPanels[i]).getValue();
			}
			catch (IOException ioe) {}
			catch (ClassCastException cce) { continue; }

			// try to load the panel as a class object - note that we assume the
			// object is of type LxiViewerTabItem - it will eventually get cast
			// and a ClassCastException thrown (and caught) if not of this type
			if (null == guiTab)
			{
				try
				{
					// Fallback when the topic holds no tab object: the topic's class is
					// instantiated, and any failure skips this entry silently.
					Class  guiClass = configFile.getTopic(viewPanels[i]).getClassValue();
					guiTab = (LxiViewerTabItem)guiClass.newInstance();
					
				}
				catch (ClassCastException cce) { continue; }
				catch (IllegalAccessException iae) { continue; }
				catch (IOException ioe) { continue; }
				catch (InstantiationException ie) { continue; }
				catch (NullPointerException npe) {
				    // thrown if no class value is present, or from
				    // within Class.newInstance
				    continue;
				}
			}
			
			// if we got this far, the guiTab instance has loaded successfully
			if (null != guiTab)
				addTabItem(guiTab);
            else
                LxLogMgr.logError("Failed to load GuiTabItem " + 
                                viewPanels[i], "LxMainViewPanel constructor");
		}

		// The tabbed pane fills the whole panel.
		setLayout(new java.awt.BorderLayout());
		add(m_tabbedPane, java.awt.BorderLayout.CENTER);
		
        // add root status icon to status bar
        LxStatusObjectStatusPanel statusIcon = overviewPanel.createRootStatusIcon(3);
        if (null != statusIcon)
        {
    		statusIcon.setBorder(BorderFactory.createRaisedBevelBorder());
    		statusIcon.addMouseListener(new MouseAdapter()
    		{
				// remember original text when we grab mouse so it can be
				// restored when the mouse leaves
    			private String m_origText = null;
    			
    			public void mouseEntered(MouseEvent e)
    			{
    				LxStatusBar statusBar = mainViewerApp.getStatusBar();
    				// The current text is saved on entry so mouseExited can restore it instead of
    				// clearing the bar.
    				m_origText = statusBar.getText();
    				statusBar.setText(LxMainViewerResources.rb.getString(70));
    			}
    	
    			public void mouseExited(MouseEvent e)
    			{
    				mainViewerApp.getStatusBar().setText(m_origText);
    			}
    		});
       	
            mainViewerApp.getStatusBar().addComponent(statusIcon);
        }
	}
	
	// convenience method to check for unsaved data
	boolean haveDataToSave()
	{
		// Stops at the first tab reporting unsaved data.
		boolean result = false;
		for (int i = 0; i < m_guiItems.size(); i++)
		{
			LxiViewerTabItem guiTab = (LxiViewerTabItem)m_guiItems.elementAt(i);
			if (guiTab.haveDataToSave())
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Allows the individual GuiTabItems to save their data.  If validation fails on any
	 * tab, the whole action is cancelled.
	 * <p> Note: it is possible that some tabs
	 * have data to save and others have no data
	 */
	public void saveData() throws IOException
	{
		// Tabs are saved in insertion order; a failed validation aborts with
		// LxUserCancelledException, leaving earlier tabs already saved.
		for (int i = 0; i < m_guiItems.size(); i++)
		{
			LxiViewerTabItem guiTab = (LxiViewerTabItem)m_guiItems.elementAt(i);
			if (guiTab.haveDataToSave())
			{
				if (!guiTab.validateData())
				{
					throw new LxUserCancelledException();
				}
				else
					guiTab.saveData();
			}
		}
	}
		
	// add a new tab to the JTabbedPane and store reference to the
	// view item in the guiItems vector for access later
	private void addTabItem(LxiViewerTabItem tab)
	{
		// store reference to guiTab for access in case we need to save data
		m_guiItems.addElement(tab);
		
		// add tab to tabPane
		Icon   smallDisplayIcon = tab.getDisplayIcon(2);
		String tabName = tab.getDisplayName();
		// Registration in m_guiItems happens before the panel is built, so a tab that throws here
		// is still in the list.
		JComponent tabScreen = tab.getDisplayPanel(null);
		if (null == smallDisplayIcon)
			m_tabbedPane.addTab(tabName, tabScreen);
		else
			m_tabbedPane.addTab(tabName, smallDisplayIcon, tabScreen);
	}
	
	/**
	 * Starts every registered tab in insertion order; shutdown and the frame configuration methods
	 * walk the same order.
	 */
	void startup()
	{
		LxiViewerTabItem guiItem = null;
		for (int i = 0; i < m_guiItems.size(); i++)
		{
			guiItem = (LxiViewerTabItem)m_guiItems.elementAt(i);
			if (null != guiItem) guiItem.startTabItem();
		}
	}

	void shutdown()
	{
		LxiViewerTabItem guiItem = null;
		for (int i = 0; i < m_guiItems.size(); i++)
		{
			guiItem = (LxiViewerTabItem)m_guiItems.elementAt(i);
			if (null != guiItem) guiItem.stopTabItem();
		}
	}
	
	void readFrameConfiguration(LxiStoredInfoSource configFile)
	{
		LxiViewerTabItem guiItem = null;
		for (int i = 0; i < m_guiItems.size(); i++)
		{
			guiItem = (LxiViewerTabItem)m_guiItems.elementAt(i);
			if (null != guiItem) guiItem.readFrameConfiguration(configFile);
		}
	}
	
	void writeFrameConfiguration(LxiStoredInfoSource configFile)
	{
		LxiViewerTabItem guiItem = null;
		for (int i = 0; i < m_guiItems.size(); i++)
		{
			guiItem = (LxiViewerTabItem)m_guiItems.elementAt(i);
			if (null != guiItem) guiItem.writeFrameConfiguration(configFile);
		}
	}
}
