package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.eclipse.LxGuiActiveObjectProxy;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.publish.LxPublicationData;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.swing.event.LxAncestorAdapter;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.tree.TreeModel;

/**
 * This panel is derived from LxPublishedDataDisplayPanel and displays
 * the logMgrData publication of the node selected in the tree.
 */
public class LxLoggingDisplayPanel
    extends LxPublishedDataDisplayPanel
{
    
    static Class lxGuiWorkstationClass;
    
    @Override
    protected String getConfigTopicPrefix()
    {
        return "LogView";
    }

    /**
	 * Constructs the panel using the base class constructor and
	 * setting an ancestor listener on this to update the display
	 * when the panel is added to an ancestor.
	 */
	public LxLoggingDisplayPanel()
	{
	    super("logMgrData", "");
        setIgnoreStatus(true);
        setDisplayName(LxMainViewerResources.rb.getString(62));
        // Lazily resolves the workstation class once and caches it in the static field; the
        // assignment inside the conditional is what fills the cache.
        setDefaultTreeSelection(
                    lxGuiWorkstationClass == null ?
                            lxGuiWorkstationClass = loadClass("com.alvibex.dpg.eclipse.node.LxGuiWorkstation") :
                            lxGuiWorkstationClass );

	    // Refreshing on ancestorAdded keeps a re-shown panel current; with nothing selected there
	    // is nothing to display, so the update is skipped.
	    addAncestorListener(new LxAncestorAdapter() {
	        public void ancestorAdded(AncestorEvent event) {
                // force an update on the display, but only if something
                // is selected
                if (!getTree().isSelectionEmpty())
                    updateDisplayPanel();
	        }
	    });
	}
    
	@Override
    protected TreeModel createTreeModel()
    {
        return new LxLogViewTreeModel();
    }

    /**
     * Checks the published data back in without keeping it.
     * 
     * @param newData the published data
     * @param paylod the payload object
     * @param subject the associated component
     */
    @Override
	protected void postCheckOutUpdate(LxPublicationData newData, Object paylod,
										JComponent subject)
	{
		// The data is checked in with false, so nothing from this update is kept after display.
		checkIn(false);
	}

    /**
     * Returns the base class publication name and, if the proxy doesn't have
     * one yet, stores a {@link LxSubscriptionInfo} for that name in the proxy's
     * transient properties.
     */
	@Override
	protected String getPublicationName(LxGuiActiveObjectProxy proxy) {
		String publicationName = super.getPublicationName(proxy);
		// The cast fails with ClassCastException if a different type is stored under the
		// publication name.
		Object transProperty = proxy.getTransientProperty(publicationName);
		LxSubscriptionInfo subInfo = (LxSubscriptionInfo)transProperty;
		// Only the first call for a proxy creates the info; later calls reuse the stored one.
		if (null == subInfo) {
			subInfo = new LxSubscriptionInfo(proxy.getHostName(), publicationName); 
			proxy.setTransientProperty(publicationName, subInfo);
		}
		return publicationName;
	}
    
    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers in initializers need
     * no checked exception handling.
     */
    static Class loadClass( final String className ) {
        
        Class result = null;
        try {
            result = Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError( cnfe.getMessage() );
        }
        
        return result;
    }
}
