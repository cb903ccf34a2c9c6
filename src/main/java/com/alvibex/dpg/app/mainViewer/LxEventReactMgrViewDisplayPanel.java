package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.eclipse.LxGuiActiveObjectProxy;
import com.alvibex.dpg.eclipse.node.LxGuiWorkstation;
import com.alvibex.dpg.eventReact.LxDeviceCmdsSupported;
import com.alvibex.dpg.eventReact.LxEventReactDatabase;
import com.alvibex.dpg.eventReact.LxEventReactDatabaseCustomizer;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.images.LxImageUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.messaging.LxMasterAddressBookPlugIn;
import com.alvibex.dpg.publish.LxPublicationData;
import com.alvibex.dpg.publish.LxSubscriptionInfo;

import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.tree.TreeModel;

/**
 * The Event Configuration tab: the workstations and their event reaction databases in the tree,
 * the selected database checked out of the service and edited in its customizer.
 */
public class LxEventReactMgrViewDisplayPanel
    extends LxPublishedDataDisplayPanel
{
    /** Keyword of the workstations and databases shown in this tab's tree. */
    static final String KEYWORD = "eventReactView";

    /**
     * Transient properties holding the database subscription infos: a workstation's own database
     * and a device database (LxEventReactMgr WORKSTATION_PUBNAME, DEVICE_PUBNAME).
     */
    private static final String WORKSTATION_DB_KEY = "eventReactDb.workstation";
    private static final String DEVICE_DB_KEY = "eventReactDb.device.";

    /** Host of the database being checked out, and its state machine properties, which the customizer edits. */
    private String m_hostName;
    private Hashtable m_esmProps;
    private JComponent m_customizer;

    public LxEventReactMgrViewDisplayPanel()
    {
        super(DEVICE_DB_KEY, "");
        setIgnoreStatus(true);
        setDisplayName(LxMainViewerResources.rb.getString(24));
        setDisplayIcon(LxImageUtility.createIcon("eventReactDatabase", 2));
        setDefaultTreeSelection(LxGuiWorkstation.class);
    }

    protected String getConfigTopicPrefix()
    {
        return "EventReact";
    }

    protected TreeModel createTreeModel()
    {
        return new LxBaseViewTreeModel() {
            {
                // The tree shows only objects carrying KEYWORD, which LxMainViewerApp's static
                // block gives to workstations and event reaction databases.
                setRoot(new String[] {KEYWORD}, LxMainViewerApp.getLogicalWorkstationList());
            }
        };
    }

    protected String getPublicationName(LxGuiActiveObjectProxy proxy)
    {
        // The host is remembered here because checkoutCallback uses it later for the service info,
        // so this call must come before that callback.
        m_hostName = proxy.getHostName();
        // A workstation maps to its own database; any other node takes the superclass's name.
        return (proxy instanceof LxGuiWorkstation) ? WORKSTATION_DB_KEY : super.getPublicationName(proxy);
    }

    /** Gives the database back what its transient fields lose on the way from the service. */
    public void checkoutCallback(Serializable data)
    {
        LxPublicationData pubData = (LxPublicationData)data;
        LxEventReactDatabase db = (LxEventReactDatabase)pubData.get();
        // Kept so that getCheckInData sends back the same table the customizer edited.
        m_esmProps = (Hashtable)pubData.get(LxEventReactDatabase.ESM_PROPERTIES_PUBNAME);
        db.setEditableEsmProperties(m_esmProps);
        db.setDeviceCmdsSupported((LxDeviceCmdsSupported)pubData.get(LxEventReactDatabase.DEVICE_CMDS_SUPPORTED_PUBNAME));
        db.setAddressBookSubInfo((LxSubscriptionInfo)pubData.get(LxMasterAddressBookPlugIn.PUBLICATION_NAME));
        db.setLogMgrCfgSubInfo((LxSubscriptionInfo)pubData.get(LxLogMgr.PUBLICATION_NAME));
        db.setServiceInfo(LxGuiWorkstation.getServiceInfo(m_hostName));
        // Runs last, so the database already has all its transient fields when the superclass
        // handles it.
        super.checkoutCallback(data);
    }

    protected void postCheckOutUpdate(LxPublicationData newData, Object payload, JComponent subject)
    {
        m_customizer = subject;
    }

    /** The database's publication name with the saved state machine properties. */
    protected Serializable getCheckInData(LxPublicationData data)
    {
        String pubName = data.getPublicationDataName();
        // The check-in carries only the name, given twice, and the state machine properties, not
        // the database itself.
        LxPublicationData checkInData = new LxPublicationData(pubName, pubName);
        checkInData.put(LxEventReactDatabase.ESM_PROPERTIES_PUBNAME, m_esmProps);
        return checkInData;
    }

    protected void checkIn(boolean modified)
    {
        super.checkIn(modified);
        // Cleanup runs only after a modified check-in, and only when the last customizer from
        // postCheckOutUpdate is a database customizer.
        if (modified && m_customizer instanceof LxEventReactDatabaseCustomizer)
            ((LxEventReactDatabaseCustomizer)m_customizer).postCheckInCleanUp();
    }
}
