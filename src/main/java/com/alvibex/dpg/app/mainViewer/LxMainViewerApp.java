/*
 * Builds the viewer's main window and keeps it in a static field, which the static getters read.
 * The constructor reads the host definition file, hands the hosts to the broker and creates a
 * workstation for each. The first workstation becomes the local one and feeds My Devices; each
 * other one gets its own device group under Network Devices. A property listener keeps every
 * group's devices in step with its workstation's device list. Menu actions are created and
 * registered by name before the menu bar looks them up, and each passes its name to onAction,
 * which opens a dialog or a publication editor.
 */
package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.app.LxHostDefFile;
import com.alvibex.dpg.app.LxHostDefFileCustomizer;
import com.alvibex.dpg.beans.LxBeanEditingDialog;
import com.alvibex.dpg.beans.LxBeanUtility;
import com.alvibex.dpg.eclipse.LxGuiAlarmFeature;
import com.alvibex.dpg.eclipse.LxGuiFeatureGroup;
import com.alvibex.dpg.eclipse.device.LxGuiDevice;
import com.alvibex.dpg.eclipse.device.LxGuiDeviceGroup;
import com.alvibex.dpg.eclipse.node.LxGuiEventReactDatabase;
import com.alvibex.dpg.eclipse.node.LxGuiWorkstation;
import com.alvibex.dpg.eclipse.node.LxGuiWorkstationGroup;
import com.alvibex.dpg.email.LxEmailAddress;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.gui.LxSplashScreen;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.images.LxImageUtility;
import com.alvibex.dpg.io.LxUserCancelledException;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.log.LxLogMgrData;
import com.alvibex.dpg.log.LxTextFileLoggerCustomizer;
import com.alvibex.dpg.messaging.LxAddressBook;
import com.alvibex.dpg.messaging.LxMasterAddressBookPlugIn;
import com.alvibex.dpg.paging.LxPageTarget;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxPublicationData;
import com.alvibex.dpg.security.LxLocalPasswordDialog;
import com.alvibex.dpg.storedInfo.LxStoredInfoManager;
import com.alvibex.dpg.storedInfo.LxiStoredInfoSource;
import com.alvibex.dpg.svcCtrl.LxServiceException;
import com.alvibex.dpg.swing.LxBaseAppAction;
import com.alvibex.dpg.swing.LxBaseEditingDialog;
import com.alvibex.dpg.swing.LxDialog;
import com.alvibex.dpg.swing.LxFrame;
import com.alvibex.dpg.swing.LxMenu;
import com.alvibex.dpg.swing.LxStatusBar;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.event.ActionEvent;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The viewer's main window. It keeps a workstation for the local host and for each host of the
 * network device list, groups their devices for the Overview tree and their event reaction
 * databases for the Event Configuration tree, and opens the viewer's dialogs from its menus.
 */
public class LxMainViewerApp
    extends LxFrame
{
    /** The modem list publication of LxMasterModemListPlugIn. */
    private static final String MODEM_LIST_PUBNAME = "modemList";

    /**
     * Set at the start of the constructor; getMainViewerApp returns null until then, and the other
     * static getters would throw NullPointerException.
     */
    private static LxMainViewerApp s_app;
    /**
     * Created and started on first use by getSubscriptionWorkQueue.
     */
    private static LxWorkQueue s_subscriptionWorkQueue;

    /**
     * Runs once when the class loads, before the constructor builds the tabs whose trees read
     * these keywords.
     */
    static
    {
        // Tree keywords: which objects each tab's tree shows.
        LxGuiDevice.addStaticKeyword("overview");
        LxGuiDevice.addStaticKeyword("alarmView");
        LxGuiDevice.addStaticKeyword("systemView");
        LxGuiAlarmFeature.addStaticKeyword("alarmView");
        LxGuiFeatureGroup.addStaticKeyword("systemView");
        LxGuiFeatureGroup.addStaticKeyword("alarmView");
        LxGuiWorkstation.addStaticKeyword("logView");
        // The same keyword is the root key of the Event Configuration tab's tree model.
        LxGuiWorkstation.addStaticKeyword(LxEventReactMgrViewDisplayPanel.KEYWORD);
        LxGuiEventReactDatabase.addStaticKeyword(LxEventReactMgrViewDisplayPanel.KEYWORD);
    }

    private final LxHostDefFile m_hostDefFile;
    private final LxMasterWorkstationList m_workstations;
    private final LxGuiDeviceGroup m_logicalDeviceList;
    private final LxGuiDeviceGroup m_myDevices;
    private final LxGuiDeviceGroup m_networkDevices;
    private final LxGuiWorkstationGroup m_logicalWorkstationList;
    private final LxGuiWorkstationGroup m_networkWorkstations;
    /**
     * Assigned by the first addWorkstation call, which the constructor makes with the local host.
     */
    private LxGuiWorkstation m_localWorkstation;
    /** The device group of each workstation. */
    private final Hashtable m_deviceGroups = new Hashtable();
    /**
     * Action name to Action, filled by each MenuAction constructor and by createActions;
     * getAppAction reads it.
     */
    private final Hashtable m_actions = new Hashtable();
    private final LxLocalHostDeviceListActionController m_deviceListController;
    private final LxMainViewPanel m_mainViewPanel;

    /** Keeps a workstation's device group in step with the workstation's device list. */
    private final PropertyChangeListener m_deviceListListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Ignores events from a workstation whose group has already been removed.
            LxGuiDeviceGroup group = (LxGuiDeviceGroup)m_deviceGroups.get(evt.getSource());
            if (null == group)
                return;
            // Removes shown devices no longer listed, then adds listed ones not yet shown. For
            // example, shown {A, B} and a new list {B, C} remove A, add C and keep B.
            List devices = Arrays.asList((Object[])evt.getNewValue());
            Object[] shown = group.getChildren(LxGuiDevice.class);
            for (int i = 0; i < shown.length; i++)
                if (!devices.contains(shown[i]))
                    group.removeChild(shown[i]);
            for (int i = 0; i < devices.size(); i++)
                if (!group.isChild(devices.get(i)))
                    group.addChild(devices.get(i));
        }
    };

    public LxMainViewerApp()
    {
        super(MessageFormat.format(rbString(104), new Object[] {LxProductResources.rb.getString(6)}));
        // Must precede the tab construction below, since the tabs call the static getters for the
        // lists.
        s_app = this;
        setStatusBar(new LxStatusBar());
        setIconImage(LxImageUtility.createImage("MainViewerIcon"));

        // device and workstation lists, with a workstation for each host
        m_workstations = new LxMasterWorkstationList("masterWorkstationList", rbString(51));
        m_logicalDeviceList = new LxGuiDeviceGroup("logicalDeviceList", rbString(49));
        m_myDevices = new LxGuiDeviceGroup("myDevices", rbString(68));
        m_networkDevices = new LxGuiDeviceGroup("networkDevices", rbString(101));
        m_logicalDeviceList.addChild(m_myDevices);
        m_logicalDeviceList.addChild(m_networkDevices);
        m_logicalWorkstationList = new LxGuiWorkstationGroup("logicalWorkstationList", rbString(52));
        m_networkWorkstations = new LxGuiWorkstationGroup("networkWorkstations", rbString(103));
        m_hostDefFile = new LxHostDefFile(null, LxHostDefFile.createDefaultFileName());
        m_hostDefFile.readFile();
        LxHostDef[] hostDefs = m_hostDefFile.getHostDefList();
        // The first host definition stands for the local host and gets the local security key
        // before the broker receives the list.
        hostDefs[0].setSecurityKey(LxExecutorCfg.getLocalSecurityKey());
        LxBroker.getBroker().setDesiredPublishers(hostDefs);
        // Prefers the broker's own local host definition, waiting for it up to about 5 seconds.
        addWorkstation(getBrokerLocalHostDef(hostDefs[0]));
        // Added after the local workstation, so the local one comes first in the workstation tree.
        m_logicalWorkstationList.addChild(m_networkWorkstations);
        // m_mainViewPanel is still null here, so addWorkstation creates the network workstations
        // without starting their subscriptions.
        updateWorkstations(hostDefs);

        // actions, then the tabs, which call back for the lists and the executor config
        createActions();
        m_deviceListController = new LxLocalHostDeviceListActionController();
        m_mainViewPanel = new LxMainViewPanel();
        setJMenuBar(createMenuBar());
        getContentPane().add(m_mainViewPanel);

        // Restores the tabs' saved layout before the window is sized and shown.
        m_mainViewPanel.readFrameConfiguration(LxStoredInfoManager.getRoot(LxStoredInfoManager.VIEWER_FRAME_CFG));
        setSizePc(70, 70);
        LxGuiUtility.centerWindowOnScreen(this);
        LxSplashScreen splash = LxSplashScreen.getSplashScreen();
        if (null != splash)
            splash.observeFrame(this);
        setVisible(true);
        // The size checks start once the window is shown and laid out.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                addComponentListener(new LxMainWindowSizeListener(LxMainViewerApp.this));
            }
        });

        // Subscriptions start only once the window is visible; workstations added later by the
        // host list editor start their own in addWorkstation.
        m_workstations.initializeAll();
        m_workstations.startSubscriptions();
        m_deviceListController.initSubscriber();
        m_deviceListController.startSubscriptions();
        m_mainViewPanel.startup();
        getStatusBar().setText(rbString(60));
    }

    //------------------------------------------------------------------ static access

    public static LxMainViewerApp getMainViewerApp()
    {
        return s_app;
    }

    /** The queue for subscription work of panels that have no owning workstation. */
    public static synchronized LxWorkQueue getSubscriptionWorkQueue()
    {
        // synchronized, so concurrent first calls create and start only one queue.
        if (null == s_subscriptionWorkQueue) {
            s_subscriptionWorkQueue = new LxWorkQueue("Viewer Subscription Work Queue");
            s_subscriptionWorkQueue.start();
        }
        return s_subscriptionWorkQueue;
    }

    public static LxGuiDeviceGroup getLogicalDeviceList()
    {
        return s_app.m_logicalDeviceList;
    }

    public static LxGuiWorkstationGroup getLogicalWorkstationList()
    {
        return s_app.m_logicalWorkstationList;
    }

    public static LxGuiWorkstation getLocalWorkstation()
    {
        return s_app.m_localWorkstation;
    }

    public static LxGuiDevice[] getMyDevices()
    {
        // Copies into a typed array, because getChildren returns Object[].
        Object[] devices = s_app.m_localWorkstation.getChildren(LxGuiDevice.class);
        LxGuiDevice[] result = new LxGuiDevice[devices.length];
        System.arraycopy(devices, 0, result, 0, devices.length);
        return result;
    }

    //------------------------------------------------------------------ instance access

    public Action getAppAction(String name)
    {
        return (Action)m_actions.get(name);
    }

    public LxiStoredInfoSource getExecutorConfigFile()
    {
        return LxStoredInfoManager.getRoot(LxStoredInfoManager.MAIN_CFG);
    }

    /** Shows the connection state a workstation reports; a failed one is explained in the status bar. */
    public void setWorkstationConnState(LxHostDef hostDef, int state)
    {
        // Updates every workstation whose host definition equals hostDef; the status bar keeps the
        // text of the last one matched.
        Object[] workstations = m_workstations.getChildren();
        for (int i = 0; i < workstations.length; i++) {
            LxGuiWorkstation ws = (LxGuiWorkstation)workstations[i];
            if (!hostDef.equals(ws.getHostDef()))
                continue;
            ws.setConnectionState(state);
            String text = ws.getConnectionStateDisplayText(false);
            // For any state but connected or connecting, the pattern gets the state text as {0},
            // the workstation's device group name as {1} and resource 22 as {2}.
            if (LxGuiWorkstation.WS_CONNECTED != state && LxGuiWorkstation.WS_CONNECTING != state)
                text = MessageFormat.format(rbString(147), new Object[] {text,
                    ((LxGuiDeviceGroup)m_deviceGroups.get(ws)).getDisplayName(), rbString(22)});
            getStatusBar().setText(text);
        }
    }

    //------------------------------------------------------------------ workstations

    /** The broker's local host, once the broker has taken the host list, else the file's. */
    private static LxHostDef getBrokerLocalHostDef(LxHostDef fileLocalHostDef)
    {
        // Up to 50 polls 100 ms apart, about 5 seconds in all; an interrupt stops the wait early,
        // and either way the file's definition is returned.
        for (int i = 0; i < 50; i++) {
            LxHostDef hostDef = LxBroker.getBroker().getLocalHostDef();
            if (null != hostDef)
                return hostDef;
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {
                break;
            }
        }
        return fileLocalHostDef;
    }

    /** Adds workstations for new hosts and drops those of hosts no longer listed. */
    private void updateWorkstations(LxHostDef[] hostDefs)
    {
        List hosts = Arrays.asList(hostDefs);
        Object[] workstations = m_workstations.getChildren();
        for (int i = 0; i < workstations.length; i++) {
            LxGuiWorkstation ws = (LxGuiWorkstation)workstations[i];
            // The local workstation is kept even when its host is no longer listed; removals run
            // before additions.
            if (ws != m_localWorkstation && !hosts.contains(ws.getHostDef()))
                removeWorkstation(ws);
        }
        for (int i = 0; i < hostDefs.length; i++)
            if (!m_workstations.isPresent(hostDefs[i]))
                addWorkstation(hostDefs[i]);
    }

    private void addWorkstation(LxHostDef hostDef)
    {
        LxGuiWorkstation ws = new LxGuiWorkstation(hostDef);
        // Only the first workstation uses My Devices; each later one gets a group named after its
        // host, under Network Devices.
        LxGuiDeviceGroup devices = m_myDevices;
        if (null == m_localWorkstation) {
            m_localWorkstation = ws;
            m_logicalWorkstationList.addChild(ws);
        }
        else {
            devices = new LxGuiDeviceGroup(hostDef.getHostName(), hostDef.getHostDisplayName());
            m_networkDevices.addChild(devices);
            m_networkWorkstations.addChild(ws);
        }
        devices.setWorkstation(ws);
        m_deviceGroups.put(ws, devices);
        ws.addPropertyChangeListener(LxGuiWorkstation.DEVICELIST_PROPNAME, m_deviceListListener);
        m_workstations.addChild(ws);
        // A null panel means the constructor is still running, so it starts all subscriptions
        // together at its end.
        if (null != m_mainViewPanel) {
            ws.initSubscriber();
            ws.startSubscriptions();
        }
    }

    private void removeWorkstation(LxGuiWorkstation ws)
    {
        // Undoes addWorkstation. The listener goes first, so no device list event arrives for a
        // group that is being removed.
        ws.removePropertyChangeListener(LxGuiWorkstation.DEVICELIST_PROPNAME, m_deviceListListener);
        m_networkDevices.removeChild(m_deviceGroups.remove(ws));
        m_networkWorkstations.removeChild(ws);
        m_workstations.removeChild(ws);
        ws.shutdownSubscriber();
    }

    //------------------------------------------------------------------ menus

    private class MenuAction
        extends LxBaseAppAction
    {
        /**
         * Registers itself in m_actions under its name, with its text and tooltip from the viewer
         * resources.
         */
        MenuAction(String name, int textIndex, int descIndex)
        {
            super(name);
            putValue(NAME, rbString(textIndex));
            putValue(SHORT_DESCRIPTION, rbString(descIndex));
            m_actions.put(name, this);
        }

        public void actionPerformed(ActionEvent e)
        {
            // onAction compares this value against the names given in createActions.
            onAction((String)getValue(DEFAULT));
        }
    }

    /**
     * Must run before createMenuBar, which looks up each action by name.
     */
    private void createActions()
    {
        new MenuAction("save", 2, 32);
        new MenuAction("editDeviceList", 105, 106);
        new MenuAction("editHostList", 108, 109);
        new MenuAction("localPassword", 111, 112);
        new MenuAction("serviceCtrl", 83, 84);
        new MenuAction("upgradeLicense", 72, 73);
        new MenuAction("about", 5, 46);
        new MenuAction("exit", 4, 4);
        new MenuAction("addressBook", 16, 33);
        new MenuAction("pageServices", 17, 37);
        new MenuAction("emailServices", 18, 39);
        new MenuAction("modem", 19, 35);
        new MenuAction("logging", 20, 43);
        new MenuAction("options", 148, 149);
        m_actions.put(LxSpecifyBrowserAction.ACTION_NAME, new LxSpecifyBrowserAction(this));
    }

    private JMenuBar createMenuBar()
    {
        // Each row is one menu, titled from the matching entry of titles; a null entry becomes a
        // separator.
        String[][] menus = {
            {"save", null, "editDeviceList", "editHostList", null, "localPassword", "serviceCtrl",
             "upgradeLicense", null, "about", "exit"},
            {"addressBook", "pageServices", "emailServices", "modem", "logging", null,
             LxSpecifyBrowserAction.ACTION_NAME, "options"}};
        int[] titles = {1, 15};
        JMenuBar menuBar = new JMenuBar();
        for (int m = 0; m < menus.length; m++) {
            LxMenu menu = new LxMenu(rbString(titles[m]));
            for (int i = 0; i < menus[m].length; i++) {
                if (null == menus[m][i])
                    menu.addSeparator();
                else
                    menu.add(getAppAction(menus[m][i]));
            }
            menuBar.add(menu);
        }
        return menuBar;
    }

    /**
     * A name matched by no branch does nothing.
     */
    void onAction(String name)
    {
        if ("save".equals(name))
            save();
        else if ("exit".equals(name))
            onExit();
        else if ("about".equals(name))
            LxSwingUtility.showAbout(this, LxImageUtility.createIcon("MainViewerIcon"));
        else if ("editDeviceList".equals(name))
            showDialog(new LxDeviceListDialog(this), rbString(107));
        else if ("editHostList".equals(name))
            editHostList();
        else if ("localPassword".equals(name))
            showDialog(new LxLocalPasswordDialog(this), MessageFormat.format(rbString(113),
                new Object[] {LxProductResources.rb.getString(6)}));
        else if ("serviceCtrl".equals(name)) {
            // Creating the service control dialog can throw LxServiceException, which is logged
            // and then reported in an error box.
            try {
                showDialog(new LxServiceCtrlDialog(this), rbString(85));
            }
            catch (LxServiceException e) {
                LxLogMgr.logError("No service control", "LxMainViewerApp.onAction", null, e);
                JOptionPane.showMessageDialog(this, rbString(88), rbString(85), JOptionPane.ERROR_MESSAGE);
            }
        }
        else if ("upgradeLicense".equals(name))
            showDialog(new LxUpgradeLicenseDialog(this), rbString(74));
        else if ("options".equals(name))
            showDialog(new LxOptionsDialog(this), rbString(148));
        else if ("addressBook".equals(name))
            new LxEditPublicationHelper(LxMasterAddressBookPlugIn.PUBLICATION_NAME, "localhost", rbString(34)).editPublication();
        else if ("modem".equals(name))
            new LxEditPublicationHelper(MODEM_LIST_PUBNAME, "localhost", rbString(36)).editPublication();
        else if ("pageServices".equals(name))
            editTransportProviders(LxPageTarget.class, rbString(38));
        else if ("emailServices".equals(name))
            editTransportProviders(LxEmailAddress.class, rbString(40));
        else if ("logging".equals(name)) {
            // Overrides edit to show only the log manager's user event logger, in a text file
            // logger customizer; the data is modified only when OK was pressed.
            new LxEditPublicationHelper(LxLogMgr.PUBLICATION_NAME, "localhost", rbString(44)) {
                public Serializable edit(LxPublication pub)
                {
                    LxPublicationData data = (LxPublicationData)pub.getPublicationData();
                    setModified(editBean(((LxLogMgrData)data.get()).getUserEventLogger(),
                        new LxTextFileLoggerCustomizer(), rbString(44)));
                    return data;
                }
            }.editPublication();
        }
    }

    /** Edits the address book's transport providers for one kind of address. */
    private void editTransportProviders(final Class addressClass, final String title)
    {
        // The title is also the data name that the helper puts into its progress and error
        // messages.
        new LxEditPublicationHelper(LxMasterAddressBookPlugIn.PUBLICATION_NAME, "localhost", title) {
            public Serializable edit(LxPublication pub)
            {
                LxAddressBook book = (LxAddressBook)pub.getPublicationData();
                // The provider set is given its address book before it is edited.
                book.getTransportProviders(addressClass).setAddressBook(book);
                setModified(editBean(book.getTransportProviders(addressClass), null, title));
                return book;
            }
        }.editPublication();
    }

    /** Edits the list of network device hosts and follows the saved list. */
    private void editHostList()
    {
        // Re-reads the file so that the dialog starts from the saved list.
        m_hostDefFile.readFile();
        LxHostDefFileCustomizer customizer = new LxHostDefFileCustomizer();
        customizer.setObject(m_hostDefFile);
        LxBeanEditingDialog dialog = new LxBeanEditingDialog(this, rbString(110), true, m_hostDefFile,
            customizer, LxBaseEditingDialog.TYPE_OK_CANCEL);
        // Cancel leaves the broker and the workstations as they were.
        if (LxDialog.BTN_OK != showDialog(dialog, rbString(110)))
            return;
        LxHostDef[] hostDefs = m_hostDefFile.getHostDefList();
        // Repeats the constructor's steps for the new list: local key on the first entry, hosts to
        // the broker, workstations updated.
        hostDefs[0].setSecurityKey(LxExecutorCfg.getLocalSecurityKey());
        LxBroker.getBroker().setDesiredPublishers(hostDefs);
        updateWorkstations(hostDefs);
    }

    /** Edits the bean in the given customizer, else its own; true when OK was pressed. */
    boolean editBean(Object bean, Customizer customizer, String title)
    {
        // Without a customizer, the bean's own comes from LxBeanUtility; a given customizer is
        // first pointed at the bean.
        if (null == customizer)
            customizer = LxBeanUtility.getCustomizer(bean);
        else
            customizer.setObject(bean);
        return LxDialog.BTN_OK == showDialog(new LxBeanEditingDialog(this, title, true, bean, customizer,
            LxBaseEditingDialog.TYPE_OK_CANCEL), title);
    }

    /** Shows a modal dialog over this window; returns the button of an LxDialog. */
    private int showDialog(java.awt.Dialog dialog, String title)
    {
        dialog.setTitle(title);
        dialog.setModal(true);
        dialog.pack();
        LxGuiUtility.centerWindowOnWindow(dialog, this);
        // An LxDialog reports its button. Any other dialog is shown modally and yields
        // BTN_UNKNOWN, so editBean returns true only for LxDialog results.
        if (dialog instanceof LxDialog)
            return ((LxDialog)dialog).doModal();
        dialog.setVisible(true);
        return LxDialog.BTN_UNKNOWN;
    }

    //------------------------------------------------------------------ save and exit

    /** Saves the tabs' data; returns false when the user cancelled or saving failed. */
    private boolean save()
    {
        // The finally block clears the status text and the wait cursor whatever the outcome.
        showWaitCursor(true);
        getStatusBar().setText(rbString(54));
        try {
            m_mainViewPanel.saveData();
            return true;
        }
        catch (LxUserCancelledException e) {
            // A cancelled save returns false without an error message.
            return false;
        }
        catch (IOException e) {
            LxLogMgr.logError("Saving failed", "LxMainViewerApp.save", null, e);
            JOptionPane.showMessageDialog(this, MessageFormat.format(rbString(61), new Object[] {e.getMessage()}),
                getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        finally {
            getStatusBar().setText("");
            showWaitCursor(false);
        }
    }

    /** Offers to save unsaved data, stops the tabs and subscriptions and closes the window. */
    protected void onExit()
    {
        // Cancel or closing the question aborts the exit. Yes saves, and if saving fails a second
        // question must be answered Yes to exit anyway. No exits without saving.
        if (m_mainViewPanel.haveDataToSave()) {
            int answer = JOptionPane.showConfirmDialog(this, rbString(45), getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
            if (JOptionPane.CANCEL_OPTION == answer || JOptionPane.CLOSED_OPTION == answer)
                return;
            if (JOptionPane.YES_OPTION == answer && !save() && JOptionPane.YES_OPTION
                != JOptionPane.showConfirmDialog(this, rbString(53), getTitle(), JOptionPane.YES_NO_OPTION))
                return;
        }
        getStatusBar().setText(rbString(71));
        m_mainViewPanel.shutdown();
        LxiStoredInfoSource frameConfig = LxStoredInfoManager.getRoot(LxStoredInfoManager.VIEWER_FRAME_CFG);
        try {
            // A failure while writing the frame configuration is logged and does not stop the
            // exit.
            m_mainViewPanel.writeFrameConfiguration(frameConfig);
            frameConfig.flush();
        }
        catch (Exception e) {
            LxLogMgr.logError("Unable to save the frame configuration", "LxMainViewerApp.onExit", null, e);
        }
        // Subscriptions stop only after the tabs have shut down, just before the window closes.
        m_deviceListController.shutdownSubscriber();
        m_workstations.shutdownAll();
        super.onExit();
    }

    static String rbString(int index)
    {
        return LxMainViewerResources.rb.getString(index);
    }
}
