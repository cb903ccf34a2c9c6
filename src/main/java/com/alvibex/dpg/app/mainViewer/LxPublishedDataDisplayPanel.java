package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.beans.LxBeanUtility;
import com.alvibex.dpg.eclipse.LxGuiActiveObjectProxy;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxPublicationData;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.swing.tree.LxiGuiTreeNode;

import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

/**
 * Tab whose right side edits a mutable publication of the node selected in the tree. The node's
 * transient property named by getPublicationName holds the LxSubscriptionInfo of the publication;
 * it is checked out while shown, in the customizer of its value named by the data name, and checked
 * in when the selection moves, the data is saved or the tab stops.
 */
public abstract class LxPublishedDataDisplayPanel
    extends LxBaseTreeViewDisplayPanel
    implements LxiPublicationEditor
{
    private final String m_pubName;
    private final String m_dataName;

    private LxEditPublicationHelper m_pubHelper;
    private LxPublicationData m_data;
    private JComponent m_subject;
    private String m_subjectName;

    public LxPublishedDataDisplayPanel(String pubName, String dataName)
    {
        super();
        m_pubName = pubName;
        m_dataName = dataName;
    }

    /** Name of the proxy's transient property that holds the publication's subscription info. */
    protected String getPublicationName(LxGuiActiveObjectProxy proxy)
    {
        return m_pubName;
    }

    /** Called once the checked-out data is shown; it stays checked out for editing. */
    protected void postCheckOutUpdate(LxPublicationData newData, Object payload, JComponent subject)
    {
    }

    /** The data checked in; by default the data as checked out, which the subject edits in place. */
    protected Serializable getCheckInData(LxPublicationData data)
    {
        return data;
    }

    public void valueChanged(TreeSelectionEvent se)
    {
        updateDisplayPanel();
    }

    /** Releases what is shown, asking to save changes first, and checks out the selected node's data. */
    protected void updateDisplayPanel()
    {
        if (null != m_pubHelper) {
            // Changes are saved only when there is something to save and the user answers yes.
            boolean save = haveDataToSave() && askToSave();
            // A failed save returns at once. The old data stays checked out and shown even though
            // the tree selection has moved.
            if (save && !saveSubject())
                return;
            // Declined changes are checked in as unmodified.
            checkIn(save);
        }
        // The default panel stays shown when the new selection is not a proxy or has no
        // subscription info.
        setRightComponent(getDefaultDisplayPanel());

        TreePath path = getTree().getSelectionPath();
        Object node = (null == path) ? null : path.getLastPathComponent();
        Object item = (node instanceof LxiGuiTreeNode) ? ((LxiGuiTreeNode)node).getUserObject() : null;
        if (!(item instanceof LxGuiActiveObjectProxy))
            return;
        LxGuiActiveObjectProxy proxy = (LxGuiActiveObjectProxy)item;
        Object subInfo = proxy.getTransientProperty(getPublicationName(proxy));
        if (!(subInfo instanceof LxSubscriptionInfo))
            return;
        m_subjectName = proxy.getDisplayName();
        m_pubHelper = new LxEditPublicationHelper(((LxSubscriptionInfo)subInfo).getPubName(),
            ((LxSubscriptionInfo)subInfo).getHostName(), m_subjectName);
        m_pubHelper.editPublication(this);
    }

    public void checkoutCallback(Serializable data)
    {
        // The data must be LxPublicationData and the payload's customizer a JComponent, or a
        // ClassCastException follows.
        m_data = (LxPublicationData)data;
        Object payload = m_data.get(m_dataName);
        m_subject = (JComponent)LxBeanUtility.getCustomizer(payload);
        setRightComponent(m_subject);
        postCheckOutUpdate(m_data, payload, m_subject);
    }

    /** Checks the shown data back in; only a failed modified check-in is reported. */
    protected void checkIn(boolean modified)
    {
        LxEditPublicationHelper helper = m_pubHelper;
        if (null == helper)
            return;
        // The helper is cleared before check-in, so a second checkIn, e.g. from stopTabItem, does
        // nothing.
        m_pubHelper = null;
        helper.setModified(modified);
        if (null != m_data)
            helper.checkInPublication(getCheckInData(m_data));
        // Once m_data is null, haveDataToSave reports false until the next check-out.
        m_data = null;
    }

    private boolean askToSave()
    {
        // The question gets the tab name as {0} and the node's display name as {1}.
        String question = MessageFormat.format(LxMainViewerResources.rb.getString(90),
            new Object[] {getDisplayName(), m_subjectName});
        return JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(this, question,
            LxMainViewerResources.rb.getString(89), JOptionPane.YES_NO_OPTION);
    }

    private boolean saveSubject()
    {
        try {
            ((LxiSavePublishedData)m_subject).saveData();
            return true;
        }
        catch (IOException e) {
            LxLogMgr.logError("Saving " + m_subjectName + " failed", "LxPublishedDataDisplayPanel.saveSubject", null, e);
            JOptionPane.showMessageDialog(this, "Saving " + m_subjectName + " failed: " + e.getMessage(),
                getDisplayName(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    public boolean haveDataToSave()
    {
        return null != m_data && m_subject instanceof LxiSavePublishedData
            && ((LxiSavePublishedData)m_subject).haveDataToSave();
    }

    public boolean validateData()
    {
        // With nothing to save, the data counts as valid.
        return !haveDataToSave() || ((LxiSavePublishedData)m_subject).validateData();
    }

    /** Saves and checks in the shown data, then checks it out again for further editing. */
    public void saveData() throws IOException
    {
        if (!haveDataToSave())
            return;
        ((LxiSavePublishedData)m_subject).saveData();
        // The helper is null after this, so the following update checks the same selection out
        // again without asking to save.
        checkIn(true);
        updateDisplayPanel();
    }

    public void stopTabItem()
    {
        super.stopTabItem();
        // Unsaved edits are checked in unmodified, without asking.
        checkIn(false);
    }
}
