package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.beans.LxBeanEditingDialog;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxMutableCheckOutResponse;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxPublicationData;
import com.alvibex.dpg.publish.LxPublicationId;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxiSubscriptionMgr;
import com.alvibex.dpg.swing.LxBaseEditingDialog;
import com.alvibex.dpg.swing.LxDialog;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.io.Serializable;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Checks a mutable publication out of its publisher, lets it be edited and checks it back in.
 * editPublication() edits through edit(), which subclasses override; an editor given to
 * editPublication(LxiPublicationEditor) receives the data and later calls checkInPublication.
 * Only a modified check-in shows its progress and reports a failure; an unmodified one just
 * releases the publication.
 */
public class LxEditPublicationHelper
{
    /**
     * Bounds both the check-out wait and the check-in wait: 60000 ms is one minute each.
     */
    private static final long TIMEOUT_MS = 60000L;

    private final String m_pubName;
    private final String m_hostName;
    /** Display name of the data, the {0} of the viewer's EDITPUBHELPER messages. */
    private final String m_dataName;

    private boolean m_modified;
    private LxSubscriptionId m_subId;

    public LxEditPublicationHelper(String pubName, String hostName, String dataName)
    {
        m_pubName = pubName;
        m_hostName = hostName;
        m_dataName = dataName;
    }

    public void setModified(boolean modified)
    {
        m_modified = modified;
    }

    /**
     * Edits the publication's data, or the bean an LxPublicationData holds, in its customizer;
     * OK marks it modified. Returns the data to check in.
     */
    public Serializable edit(LxPublication pub)
    {
        Serializable data = pub.getPublicationData();
        // The customizer edits the bean inside an LxPublicationData, but the wrapper itself is
        // what is returned and checked in.
        Object bean = (data instanceof LxPublicationData) ? ((LxPublicationData)data).get() : data;
        JFrame frame = LxSwingUtility.getRootJFrame();
        LxBeanEditingDialog dialog = new LxBeanEditingDialog(frame, format(97), true, bean,
            LxBaseEditingDialog.TYPE_OK_CANCEL);
        dialog.pack();
        LxGuiUtility.centerWindowOnWindow(dialog, frame);
        // Any result but OK, closing the dialog included, leaves the data unmodified.
        setModified(dialog.doModal() == LxDialog.BTN_OK);
        return data;
    }

    /** Checks out, edits through edit() and checks in. */
    public void editPublication()
    {
        LxPublication pub = checkOut();
        if (null == pub)
            return;
        // The checked-out data is kept so that a failing edit() still checks something in and
        // releases the publication.
        Serializable data = pub.getPublicationData();
        try {
            data = edit(pub);
        }
        catch (RuntimeException e) {
            LxLogMgr.logError("Editing " + m_pubName + " failed", "LxEditPublicationHelper.editPublication", null, e);
            showError(100);
            // With modified cleared, the check-in that follows shows no progress and reports no
            // failure.
            m_modified = false;
        }
        checkInPublication(data);
    }

    /** Checks out and hands the data to the editor, which checks it in later. */
    public void editPublication(LxiPublicationEditor editor)
    {
        LxPublication pub = checkOut();
        if (null != pub)
            editor.checkoutCallback(pub.getPublicationData());
    }

    public void checkInPublication(Serializable data)
    {
        LxSubscriptionId subId = m_subId;
        if (null == subId)
            return;
        // Cleared before the call, so a second check-in, or one without a check-out, returns at
        // once.
        m_subId = null;
        boolean ok = false;
        // Read once, so the busy state is always switched off after it was switched on, even if
        // m_modified changes meanwhile.
        boolean report = m_modified;
        if (report)
            setBusy(96, true);
        try {
            ok = LxBroker.getSubscriptionMgr().checkInMutablePublicationWait(subId, data, TIMEOUT_MS)
                .getResult().wasSuccessful();
        }
        catch (Exception e) {
            LxLogMgr.logError("Check-in of " + m_pubName + " failed", "LxEditPublicationHelper.checkInPublication", null, e);
        }
        finally {
            if (report)
                setBusy(96, false);
        }
        // A failed check-in of unmodified data is only logged.
        if (!ok && report)
            showError(99);
    }

    private LxPublication checkOut()
    {
        setBusy(95, true);
        try {
            LxiSubscriptionMgr subMgr = LxBroker.getSubscriptionMgr();
            LxPublicationId[] ids = subMgr.findPublicationId(m_pubName, m_hostName);
            // Only the first matching id is checked out; finding none counts as a failure.
            if (null != ids && ids.length > 0) {
                LxMutableCheckOutResponse rsp = subMgr.checkOutMutablePublicationWait(ids[0], TIMEOUT_MS);
                if (rsp.getResult().wasSuccessful()) {
                    m_subId = rsp.getPublication().getSubscriptionId();
                    // Every check-out starts unmodified, whatever the previous edit left.
                    m_modified = false;
                    return rsp.getPublication();
                }
            }
            LxLogMgr.logError("Unable to check out " + m_pubName + " from " + m_hostName, "LxEditPublicationHelper.checkOut");
        }
        catch (Exception e) {
            LxLogMgr.logError("Check-out of " + m_pubName + " failed", "LxEditPublicationHelper.checkOut", null, e);
        }
        finally {
            setBusy(95, false);
        }
        // Reached on every failure path, both an unsuccessful result and an exception, after
        // finally has cleared the busy state.
        showError(98);
        return null;
    }

    private void setBusy(int msgIndex, boolean busy)
    {
        LxMainViewerApp app = LxMainViewerApp.getMainViewerApp();
        // Before the main window exists there is no status bar or cursor to set; errors are still
        // shown.
        if (null == app)
            return;
        app.showWaitCursor(busy);
        app.getStatusBar().setText(busy ? format(msgIndex) : "");
    }

    private void showError(int msgIndex)
    {
        JFrame frame = LxSwingUtility.getRootJFrame();
        // With no root frame the message box has no owner and no title.
        JOptionPane.showMessageDialog(frame, format(msgIndex), (null == frame) ? null : frame.getTitle(),
            JOptionPane.ERROR_MESSAGE);
    }

    private String format(int msgIndex)
    {
        return MessageFormat.format(LxMainViewerResources.rb.getString(msgIndex), new Object[] {m_dataName});
    }
}
