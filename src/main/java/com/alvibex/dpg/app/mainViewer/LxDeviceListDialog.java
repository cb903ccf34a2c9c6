package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.device.LxDeviceSetupPanel;
import com.alvibex.dpg.device.ups.LxBasicUpsCustomizer;
import com.alvibex.dpg.eclipse.device.LxGuiDevice;
import com.alvibex.dpg.eclipse.node.LxGuiWorkstation;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxBaseResourceBundle;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.license.LxLicensedCapabilityUtils;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.swing.LxBaseEditingDialog;
import com.alvibex.dpg.swing.LxGroupBox;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The modal device manager dialog. It lists the configured devices in a table and
 * lets the user add, edit and delete devices.
 */
public class LxDeviceListDialog extends LxBaseEditingDialog
{
    // The default number of rows to make visible in the devices table
    private static final int DEV_TABLE_DEFAULT_NUM_ROWS = 6;
    private static final int DEV_TABLE_DEFAULT_WIDTH = 350;

    // The number of columns we have to deal with
    private static final int DEV_TABLE_TOTAL_COLUMNS = 6;

    // The indices of all the columns
    private static final int DEV_TABLE_COL_IDX_NAME    = 0;
    private static final int DEV_TABLE_COL_IDX_STATE   = 1;
    private static final int DEV_TABLE_COL_IDX_EVTSRC  = 2;
    private static final int DEV_TABLE_COL_IDX_WEB     = 3;
    private static final int DEV_TABLE_COL_IDX_TYPE    = 4;
    private static final int DEV_TABLE_COL_IDX_ID      = 5;

    // The main parent frame
    private final Frame m_parentFrame;
    // The current workstation
    final LxGuiWorkstation m_guiWs;
    // The maximum number of devices we allow
    private final int m_maxDevs;

    // A PropertyChangeListener that will listen for PC events from the devices
    private final DevPcListener m_pcHandler = new DevPcListener();

    // The various GUI elements
    private JTable m_devTable;
    private JButton m_addButton;
    JButton m_editButton;
    private JButton m_deleteButton;

    // The last cursor set on this dialog
    private Cursor m_lastCursor;

    // The vector of GUI devices. This must be kept in sync with the table data model
    // for it to work correctly, so we modify this directly only within synchronized
    // blocks, and when we make changes, we make them through this.
    private final Vector m_guiDevs = new Vector(DEV_TABLE_DEFAULT_NUM_ROWS);

	// For efficiency, we cache the classes that implement the data types on this table
	static Class cachedObjectClass;
	static Class cachedBooleanClass;
	static Class cachedStringClass;

    //----------------- LxDeviceListDialog PUBLIC -----------------

    /**
     * Creates a modal dialog with an owner frame. We'll make our GUI and then
     * update the GUI device vector.
     *
     * @param owner The dialog's parent frame
     */
    public LxDeviceListDialog (Frame owner)
    {
        // The final argument is passed straight to the base dialog; the nested edit dialogs pass 2
        // and use buttons 1 and 2.
        super (owner, null, true, 3);

        m_parentFrame = owner;
        m_maxDevs = LxLicensedCapabilityUtils.getMaxDeviceSources();

        // Get the current workstation and register for updates on its device list
        // and connection status.
        m_guiWs = LxMainViewerApp.getLocalWorkstation();
        LxDebug.ASSERT (m_guiWs != null);
        // These registrations must match the removals in dispose, or the workstation keeps calling
        // into a disposed dialog.
        m_guiWs.addPropertyChangeListener ("DeviceList", m_pcHandler);
        m_guiWs.addPropertyChangeListener ("connectionStatus", m_pcHandler);

        // Build our GUI
        buildGui();

        // And update the GUI device vector
        updateGuiDevVector();
    }


    /**
     * Disposes of us and any subcomponents. We need to remove our PC listeners on the
     * workstation and our device list.
     */
    public void dispose()
    {
        // Remove our listeners
        m_guiWs.removePropertyChangeListener ("DeviceList", m_pcHandler);
        m_guiWs.removePropertyChangeListener ("connectionStatus", m_pcHandler);


        // Orphan all the devices now
        synchronized (m_guiDevs)
        {
            // Both listeners are removed from every device before the vector is emptied, so no
            // device keeps a reference to this dialog's handler after disposal.
            final Iterator cursor = m_guiDevs.iterator();
            while (cursor.hasNext())
            {
				LxGuiDevice curDev = (LxGuiDevice)cursor.next();
                curDev.removePropertyChangeListener(LxFeatureId.D_PROP.getName(), m_pcHandler);
				curDev.removePropertyChangeListener("connectionStatus", m_pcHandler);
                cursor.remove();
            }
        }

        // And pass it onwards
        super.dispose();
    }

    //----------------- LxDeviceListDialog PRIVATE -----------------

    /**
     * This method will create our GUI components and do the basic GUI stuff to
     * get set up. We'll build the table into a group box and set up the model
     * for the table. Then the three buttons go into their own panel on the right
     * side. Finally we set up the overall GUI and set up some of the basic button
     * states.
     */
    private void buildGui()
    {
        // First off, create the basic layout and layout constraints structure.
        final GridBagLayout gBag = new GridBagLayout();
        final JPanel mainPanel = new JPanel (gBag);
        final GridBagConstraints gBagC = new GridBagConstraints();

        // Build up the message text for the label that is above the table. When only
        // one device is allowed, an extra paragraph is appended.
        String msgTxt = LxDeviceResources.rb.getString(130);
        // The single-device note is added before formatting, so any placeholders it contains are
        // filled from the same argument array.
        if (m_maxDevs == 1)
            msgTxt= msgTxt + "\n\n" + LxDeviceResources.rb.getString(160);

		Object[] args =
		{
			LxProductResources.rb.getString(6),
			LxMainViewerResources.rb.getString(68),
			LxMainViewerResources.rb.getString(22),
			LxDeviceResources.rb.getString(134),
			LxMainViewerResources.rb.getString(102),
			LxMainViewerResources.rb.getString(24),
			LxMainViewerResources.rb.getString(27)
		};
		// The placeholders in the message text index into args in order, so reordering the array
		// changes which string appears where.
		msgTxt = MessageFormat.format(msgTxt, args);
		final LxMultiLineLabel devListLabel = new LxMultiLineLabel(msgTxt);

        // Create the group box for the devices table. Get the content pane of the
        // group box and set a gridbag layout on it.
        final LxGroupBox groupBox = new LxGroupBox (LxDeviceResources.rb.getString(131));
        final Container tableParent = groupBox.getContentPane();
        tableParent.setLayout (gBag);

        // Create the table and the scroll pane for it, which we add to the group box
        // container. Set the preferred viewport size to the right one so that it comes
        // up the way we want it to.
        m_devTable = createTable();
        final JScrollPane tableScroller = new JScrollPane (m_devTable);

        // The viewport is sized to show six rows at the current row height, so the visible area
        // tracks the font; for example, with a row height of 16 this gives 96 pixels.
        int vertSize = DEV_TABLE_DEFAULT_NUM_ROWS * m_devTable.getRowHeight();
        m_devTable.setPreferredScrollableViewportSize
        (
            new Dimension (DEV_TABLE_DEFAULT_WIDTH, vertSize)
        );

        // Create the right side panel buttons, which we put into a panel that has its
        // own grid bag layout.
        final JPanel buttonParent = new JPanel();
        buttonParent.setLayout (gBag);

        // Create the buttons, but they won't initially be enabled
        m_addButton = new JButton (LxDeviceResources.rb.getString(49));
        m_editButton = new JButton (LxDeviceResources.rb.getString(50));
        m_deleteButton = new JButton (LxDeviceResources.rb.getString(51));

        m_editButton.setEnabled (false);
        m_deleteButton.setEnabled (false);
        // All three buttons start disabled; updateButtonStates, called at the end of construction,
        // enables them from the connection status and the current selection.
        m_addButton.setEnabled (false);

        // Now lay out the buttons in the buttons panel
        gBagC.anchor = GridBagConstraints.NORTH;
        gBagC.gridy = 0;
        gBagC.gridx = 0;
        gBagC.weighty = 0.00;
        gBagC.weightx = 0.00;
        gBagC.insets.top = 0;
        gBagC.insets.left = 0;
        gBagC.insets.bottom = 5;
        gBagC.insets.right = 5;
        gBagC.fill = GridBagConstraints.HORIZONTAL;
        buttonParent.add (m_addButton, gBagC);

        gBagC.anchor = GridBagConstraints.NORTH;
        gBagC.gridy++;
        gBagC.weighty = 0.00;
        gBagC.weightx = 0.00;
        gBagC.insets.top = 0;
        gBagC.insets.left = 0;
        gBagC.insets.bottom = 5;
        gBagC.insets.right = 5;
        gBagC.fill = GridBagConstraints.HORIZONTAL;
        buttonParent.add (m_editButton, gBagC);

        gBagC.anchor = GridBagConstraints.NORTH;
        gBagC.gridy++;
        gBagC.weighty = 0.00;
        gBagC.weightx = 0.00;
        gBagC.insets.top = 0;
        gBagC.insets.left = 0;
        gBagC.insets.bottom = 0;
        gBagC.insets.right = 5;
        gBagC.fill = GridBagConstraints.HORIZONTAL;
        buttonParent.add (m_deleteButton, gBagC);

        // Set up the table within the group box. Add its scroll pane to the group
        // box's container.
        gBagC.anchor = GridBagConstraints.WEST;
        gBagC.gridy = 0;
        gBagC.gridx = 0;
        gBagC.weighty = 1;
        gBagC.weightx = 1;
        gBagC.insets.top = 5;
        gBagC.insets.left = 10;
        gBagC.insets.bottom = 10;
        gBagC.insets.right = 10;
        gBagC.fill = GridBagConstraints.BOTH;
        tableParent.add (tableScroller, gBagC);

        // Add the button panel to the groupbox's container
        gBagC.anchor = GridBagConstraints.NORTHWEST;
        gBagC.gridx++;
        gBagC.weighty = 0;
        gBagC.weightx = 0;
        gBagC.insets.top = 5;
        gBagC.insets.left = 0;
        gBagC.insets.bottom = 10;
        gBagC.insets.right = 5;
        gBagC.fill = GridBagConstraints.NONE;
        tableParent.add (buttonParent, gBagC);

        // Add the label and the group box to the main panel
        gBagC.anchor = GridBagConstraints.WEST;
        gBagC.gridy = 0;
        gBagC.gridx = 0;
        gBagC.weighty = 0;
        gBagC.weightx = 0;
        gBagC.insets.top = 10;
        gBagC.insets.left = 20;
        gBagC.insets.bottom = 0;
        gBagC.insets.right = 20;
        gBagC.fill = GridBagConstraints.NONE;
        mainPanel.add (devListLabel, gBagC);

        gBagC.anchor = GridBagConstraints.WEST;
        gBagC.gridy++;
        gBagC.weighty = 1;
        gBagC.weightx = 1;
        gBagC.insets.top = 20;
        gBagC.insets.left = 20;
        gBagC.insets.bottom = 10;
        gBagC.insets.right = 20;
        gBagC.fill = GridBagConstraints.BOTH;
        mainPanel.add (groupBox, gBagC);

        // And add the main panel to the dialog container
        getContentPane().add (mainPanel);

        pack();

        // Set up our button listeners
        m_addButton.addActionListener (new AddButtonListener());
        m_deleteButton.addActionListener (new DeleteButtonListener());
        m_editButton.addActionListener (new EditButtonListener());
    }


    /**
     * This method creates the table that is the center of our universe. It has to
     * set up the column widths and various other factors. Once we are completely
     * created, we also enable autoresize mode and add its mouse listener.
     *
     * @return The new, setup table
     */
    private JTable createTable()
    {
        // Create our data model, which we will use as the table model
        final DeviceTableModel devModel = new DeviceTableModel (this);

        // Create and set up the table and use our model as its model
        final DeviceTable devTable = new DeviceTable (this, devModel);
        devTable.getTableHeader().setReorderingAllowed (false);
        devTable.getSelectionModel().setSelectionMode (ListSelectionModel.SINGLE_SELECTION);

        // Set up the column constraints. We don't let them resize.
        TableColumnModel colModel = devTable.getColumnModel();
        for (int colIdx = 0; colIdx < devModel.getColumnCount(); colIdx++)
        {
            final TableColumn nextCol = colModel.getColumn(colIdx);
            nextCol.setResizable(false);
        }

        // Columns cannot be resized by the user, and the fixed columns have equal minimum and
        // maximum widths, so any spare width goes to the name column, the only one with no upper
        // limit.
        devTable.setAutoResizeMode (JTable.AUTO_RESIZE_ALL_COLUMNS);

        // And finally, add a mouse listener to the table. And add a selection listener
        // to the selection model. We use it to update the button states.
        devTable.addMouseListener (new LxDeviceTableDoubleClickListener(this));
        devTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Intermediate selection events during a drag are skipped so the buttons update
                // once per final selection.
                if (!e.getValueIsAdjusting())
                    updateButtonStates();
            }
        });

        return devTable;
    }


    /**
     * This method will get the current list of devices and synchronize it to our
     * m_guiDevs vector. We will take care of removing our listeners on old ones and
     * adding on new ones. Once that is done, we'll just call the internal helper that
     * causes the table to be completely reloaded in the GUI. Finally, we update our
     * button states based on whether we are connected and whether we have any
     * selected devices.
     */
    private void updateGuiDevVector()
    {
        // Get the current list of devices
        final LxGuiDevice[] curDevs = LxMainViewerApp.getMyDevices();

        // Synchronize so that we don't get two at once.
        synchronized(m_guiDevs)
        {
            // Get rid of all old ones, getting rid of the old dev listeners as we go
            final Iterator cursor = m_guiDevs.iterator();
            while (cursor.hasNext())
            {
                final LxGuiDevice curDev = (LxGuiDevice)cursor.next();

                curDev.removePropertyChangeListener(LxFeatureId.D_PROP.getName(), m_pcHandler);
                curDev.removePropertyChangeListener("connectionStatus", m_pcHandler);

                cursor.remove();
            }

            // Add all the new ones
            for (int index = 0; index < curDevs.length; index++)
                m_guiDevs.addElement(curDevs[index]);

            // Listeners are added only after the whole new list is in place, within the same lock,
            // so a callback cannot see a half-built vector.
            Iterator iter = m_guiDevs.iterator();
            while (iter.hasNext())
            {
                final LxGuiDevice curDev = (LxGuiDevice) iter.next();
                // Add the listeners
                curDev.addPropertyChangeListener(LxFeatureId.D_PROP.getName(), m_pcHandler);
                curDev.addPropertyChangeListener("connectionStatus", m_pcHandler);
            }
        }

        // Now call the internal method that will load the table
        fireDevTableDataChanged();

        // And finally update button states
        updateButtonStates();
    }


    /**
     * This method will update the state of our buttons based on whether we are
     * connected and whether we have any selected devices. Calls made off the event
     * dispatch thread are passed on to it.
     */
    private void updateButtonStates()
    {
        // Swing components must only be touched on the event dispatch thread, and this method is
        // reached from the subscription work queue through updateGuiDevVector, so off-thread calls
        // are re-posted rather than run in place.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    updateButtonStates();
                }
            });
            return;
        }

        // We can add if we are connected and our max devices has not been met
        final boolean connStatus = m_guiWs.getConnectionStatus();
        // -1 from getMaxDeviceSources means no device limit, so Add is only enabled while
        // connected and either unlimited or below the licensed count; for example, with a limit of
        // 3 and 3 devices listed, Add stays disabled.
        final boolean canAdd = (connStatus && ((m_maxDevs > m_guiDevs.size()) || (m_maxDevs == -1)));

        // We can edit as long as we are connected and have a currently selected
        // device with properties.
        final LxGuiDevice selDev = getSelectedGuiDev();
        final boolean canEditDel = (connStatus && (selDev != null) && (selDev.getProperties() != null));

        m_addButton.setEnabled (canAdd);
        m_editButton.setEnabled (canEditDel);
        m_deleteButton.setEnabled (canEditDel);
    }


    /**
     * This guy will return the currently selected device. He looks to the selected
     * item in the table and then fetches the matching device from the vector of
     * devices we have.
     *
     * @return The currently selected device, or null if none is selected.
     */
    final LxGuiDevice getSelectedGuiDev()
    {
        LxGuiDevice guiDev = null;
        synchronized(m_guiDevs)
        {
            final int selItem = m_devTable.getSelectedRow();
            // The vector can shrink between the table's selection and this lookup, so the index is
            // bounds-checked under the vector lock; out-of-range indexes yield null rather than an
            // exception.
            if (selItem > -1 && selItem < m_guiDevs.size())
                guiDev = (LxGuiDevice)m_guiDevs.elementAt(selItem);
        }
        return guiDev;
    }

    /**
     * Refreshes the device table on the event dispatch thread by firing a data
     * change on its model, then selecting the previously selected row again.
     */
    private void fireDevTableDataChanged()
    {
        // The refresh is always posted to the event dispatch thread, even when the caller is
        // already on it, so it runs after the caller's current event finishes.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // The selected row index is captured before the data change, because
                // fireTableDataChanged clears the table selection.
                final int curSel = m_devTable.getSelectedRow();
                try
                {
                    final AbstractTableModel devModel = (AbstractTableModel)m_devTable.getModel();
                    devModel.fireTableDataChanged();
                    // Reselection is by index, not by device, so if the list shrank or reordered,
                    // a different device or no row may end up selected.
                    if (curSel >= 0)
                        m_devTable.setRowSelectionInterval(curSel, curSel);
                }
                catch(ClassCastException excpt)
                {
                 }
                catch(IllegalArgumentException excpt)
                {
                }
            }
        });
    }


    /**
     * This one is called to actually show the device edit dialog. We set the cursor
     * to a wait cursor and disable the edit button. Then we switch the cursor back
     * and do the edit itself.
     * @param guiDev The device to edit; nothing is shown if null
     */
    final void showDevEditDialog(LxGuiDevice guiDev)
    {
        // The edit dialog is built with a wait cursor shown, and the cursor and button are
        // restored before doModal, which blocks until the edit dialog closes.
        m_editButton.setEnabled(false);
        m_lastCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// If there is no device, then don't try to do anything.
		DevEditingDialog editDlg = null;
		if (guiDev != null)
		{
			// Dialog construction may take time, so the wait cursor stays until pack and centering
			// are done.
			final JComponent propsEditor = guiDev.getPropertiesCustomizer();
			final String capFormat = LxSwingResources.rb.getString(11);
			final String caption = MessageFormat.format(capFormat, new Object[]{guiDev.getDisplayName()});
			editDlg = new DevEditingDialog (this, LxDeviceListDialog.this, caption, propsEditor);
			editDlg.pack();
			LxGuiUtility.centerWindowOnWindow (editDlg, LxDeviceListDialog.this);
		}

        m_editButton.setEnabled(true);
        setCursor(m_lastCursor);

		// Do it!
        if (editDlg != null)
	        editDlg.doModal();
	}

    //----------------- LxDeviceListDialog NESTED CLASSES -----------------

    /**
     *  This class implements PropertyChange callback from devices or the workstation.
     *  The workstation will fire these when its device list or connection status
     *  changes. The devices will fire them when their properties or connection
     *  status change.
     */
    private class DevPcListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            final String propName = event.getPropertyName();
            // A null property name cannot be matched to any handled case, and a later equals call
            // on it would throw, so the event is logged and dropped.
            if (propName == null)
            {
                LxLogMgr.logError
                (
                    "Property Change callback occurred with null PropertyName!",
                    "LxDeviceListDialog.DevPcListener.propertyChange"
                );
                return;
            }

            final Object source = event.getSource();
            if (source == null)
            {
                LxLogMgr.logError
                (
                    "Property Change callback occurred with null Source!",
                    "LxDeviceListDialog.DevPcListener.propertyChange"
                );
                return;
            }

            final Object oldVal = event.getOldValue();
            final Object newVal = event.getNewValue();

            // The handling is moved onto the workstation's subscription work queue, so
            // updateGuiDevVector and getMyDevices run there rather than on whichever thread fired
            // the event; any Swing work they need is posted back to the event dispatch thread.
            m_guiWs.getSubscriptionWorkQueue().invokeLater
            (
                new Runnable()
                {
                    public void run()
                    {
                        handlePropertyChange(propName, source, oldVal, newVal);
                    }
                }
            );
        }

        private void handlePropertyChange
        (
            final String propName
            , final Object source
            , final Object oldVal
            , final Object newVal
        )

        {
            if (propName.equals ("DeviceList"))
            {
                // The workstation is telling us that the list of devices has changed,
                // so we need to update the list and then refresh.
                updateGuiDevVector();
            }
             else if (propName.equals(LxFeatureId.D_PROP.getName()))
            {
                // A device's properties changed, so reload the table data.
                if (source instanceof LxGuiDevice)
                    fireDevTableDataChanged();
                 else
                    LxLogMgr.logError
                        (
                            "Source of D_PROP property change is not an LxGuiDevice!",
                            "LxDeviceListDialog.DevPcListener.handlePropertyChange"
                        );
            }
             else if (propName.equals ("connectionStatus"))
            {
                if (source instanceof LxGuiWorkstation)
                {
                    // We want to rebuild our GUI device list, which will force the
                    // table to be updated.
                   updateGuiDevVector();
                }
                 else if (source instanceof LxGuiDevice)
                {
                    // We just want to update the table devices. The device status
                    // has changed, so we want to update our items so that the
                    // status is redrawn correctly.
                    fireDevTableDataChanged();
                }
                 else
                    LxLogMgr.logError
                    (
                        "Source of CONN_STATUS_PROPNAME property change is "
                        + "neither an LxGuiWorkstation, nor an LxGuiDevice!",
                        "LxDeviceListDialog.DevPcListener.handlePropertyChange"
                    );
           }
             else
                LxLogMgr.logError
                (
                    "Unsupported property name: " + propName,
                    "LxDeviceListDialog.DevPcListener.handlePropertyChange"
                );
        }
    }

    /**
     *  The device table. It installs its own renderers, sizes its columns to fit
     *  their contents, and has its own tooltip code to get tips for some of the fields.
     */
    static class DeviceTable extends JTable
    {
        //----------------- DeviceTable PRIVATE -----------------

        private static final int CELL_PADDING = 10;

        private final LxDeviceListDialog owner;

        /**
         * Pass it on up to the table class, since it just gets the table model.
         * Then set our own renderers and size the columns.
         */
        public DeviceTable(LxDeviceListDialog owner, TableModel dm)
        {
            super(dm);

            this.owner = owner;

            // The renderers are installed before the column widths are measured, so the
            // measurements use the renderers the table will actually draw with.
            setDefaultRenderer(cachedObjectClass == null ? (cachedObjectClass = classForName("java.lang.Object")) : cachedObjectClass,
            new LxDeviceTableTextRenderer(this));

            setDefaultRenderer(cachedBooleanClass == null ? (cachedBooleanClass = classForName("java.lang.Boolean")) : cachedBooleanClass,
            new LxDeviceTableCheckBoxRenderer(this, false));

            TableColumnModel cm = getColumnModel();

            TableColumn nameCol = cm.getColumn(LxDeviceListDialog.DEV_TABLE_COL_IDX_NAME);
            nameCol.setMinWidth(getHeaderWidth(LxDeviceListDialog.DEV_TABLE_COL_IDX_NAME) + CELL_PADDING);

            // The name column gets no upper width limit.
           nameCol.setMaxWidth(Integer.MAX_VALUE);

            TableColumn stateCol = cm.getColumn(LxDeviceListDialog.DEV_TABLE_COL_IDX_STATE);
            // The state column only ever shows one of two strings, so its width is fixed to the
            // wider of those two plus padding.
            int maxColumnWidth = getMaxElementWidth(
            new Object[]{LxDeviceResources.rb.getString(144), LxDeviceResources.rb.getString(145)},
            LxDeviceListDialog.DEV_TABLE_COL_IDX_STATE);
            stateCol.setMinWidth(maxColumnWidth + CELL_PADDING);
            stateCol.setMaxWidth(maxColumnWidth + CELL_PADDING);

            TableColumn myDevCol = cm.getColumn(LxDeviceListDialog.DEV_TABLE_COL_IDX_EVTSRC);
            maxColumnWidth = getHeaderWidth(LxDeviceListDialog.DEV_TABLE_COL_IDX_EVTSRC) + CELL_PADDING;
            myDevCol.setMinWidth(maxColumnWidth);
            myDevCol.setMaxWidth(maxColumnWidth);

            TableColumn webCol = cm.getColumn(LxDeviceListDialog.DEV_TABLE_COL_IDX_WEB);
            maxColumnWidth = getHeaderWidth(LxDeviceListDialog.DEV_TABLE_COL_IDX_WEB) + CELL_PADDING;
            webCol.setMinWidth(maxColumnWidth);
            webCol.setMaxWidth(maxColumnWidth);

            TableColumn typeCol = cm.getColumn(LxDeviceListDialog.DEV_TABLE_COL_IDX_TYPE);
            // The type column is sized for the widest protocol name, so no row needs to be
            // measured; the width is fixed and does not change when the data changes.
            int[] protocols = LxDeviceProps.getProtocols();
            TableCellRenderer renderer = getDefaultRenderer(cachedStringClass == null ? (cachedStringClass = classForName("java.lang.String")) : cachedStringClass);
            // Starting from 0 means that if no protocols are measured, the column is only
            // CELL_PADDING wide.
            maxColumnWidth = 0;
            for (int protocolIdx = 0; protocolIdx < protocols.length; protocolIdx++)
            {
                // Protocol 120 is left out of the width calculation.
                if (protocols[protocolIdx] != 120)
                {
                    String protName = LxDeviceProps.getProtocolName(protocols[protocolIdx]);
                    Component tempComp = renderer.getTableCellRendererComponent(this, protName, false, false, 0, LxDeviceListDialog.DEV_TABLE_COL_IDX_TYPE);
                    maxColumnWidth = Math.max(maxColumnWidth, tempComp.getPreferredSize().width);
                }
            }
            typeCol.setMinWidth(maxColumnWidth + CELL_PADDING);
            typeCol.setMaxWidth(maxColumnWidth + CELL_PADDING);
        }

        /**
         * Returns the tool tip string for the current tool tip start. The tip is
         * shown for name and type cells whose text is wider than the column.
         *
         * @param event The mouse event that caused the need for this tip
         * @return The tool tip text to show
         */
        public String getToolTipText(MouseEvent event)
        {
        	String tip = null;
        	Point p = event.getPoint();
			int columnIndex = columnAtPoint(p);
			int rowIndex = rowAtPoint(p);

			// Do we support tool tips for this particular cell?
			if (((columnIndex == LxDeviceListDialog.DEV_TABLE_COL_IDX_NAME) ||
					(columnIndex == LxDeviceListDialog.DEV_TABLE_COL_IDX_TYPE))
			    && (rowIndex >= 0))
			{
				// Did we obtain a tip?
				TableCellRenderer tcr = getCellRenderer(rowIndex, columnIndex);
				Component c = prepareRenderer(tcr, rowIndex, columnIndex);
				TableColumn tc = getColumnModel().getColumn(columnIndex);
				// The tip appears only when the rendered text is wider than the column, meaning
				// the cell is visibly truncated.
				if( c.getPreferredSize().width > tc.getWidth())
					tip = getModel().getValueAt(rowIndex, columnIndex).toString();
			}

            return tip;
        }


        /**
        * Updates the width of the ID column, whose size depends on the table data,
        * and then passes the event on to the table.
        *
        * @param ev The table model event
        */

        public void tableChanged(TableModelEvent ev)
        {
            // The ID column is the only one whose width depends on row data, so it is recomputed
            // on every model change before the table itself handles the event.
            int curColumn = LxDeviceListDialog.DEV_TABLE_COL_IDX_ID;
            try
            {
                // Resize user ID column
                TableColumn idCol = getColumnModel().getColumn(curColumn);
                // The column is kept at least as wide as its header, so an empty table still shows
                // the full header text.
                int maxColumnWidth = Math.max(getMaxElementWidth(curColumn), getHeaderWidth(curColumn)) + CELL_PADDING;
                idCol.setMinWidth(maxColumnWidth);
                idCol.setMaxWidth(maxColumnWidth);

                // Proportionately resize any columns that have a max width that is not the same size as their pref width
                sizeColumnsToFit(curColumn);
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                // we might not be ready yet... just ignore
            }
            // The event is always passed on, even when resizing failed, so the table still reloads
            // its rows.
            super.tableChanged(ev);
        }

        /**
         * Determine the column header width
         *
         * @param columnIndex Column number to find the header width for
         * @return Preferred width of specified column
         */
        private int getHeaderWidth(int columnIndex)
        {
            TableColumn column = getColumnModel().getColumn(columnIndex);

            TableCellRenderer renderer = column.getHeaderRenderer();
            if(renderer == null)
               renderer = getTableHeader().getDefaultRenderer();

            Component comp = renderer.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, 0, 0);

            return comp.getPreferredSize().width;
        }

        /**
         * Determines the widest rendered cell among the current values of a column.
         *
         * @param columnIndex Column number for getting the maximum cell width
         * @return Maximum width of the cells in the specified column
         */
        private int getMaxElementWidth(int columnIndex)
        {
        	TableModel model = getModel();
        	int rowCount = model.getRowCount();
			Object[] valueArray = new Object[rowCount];

			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
				valueArray[rowIndex] = model.getValueAt(rowIndex, columnIndex);

			return getMaxElementWidth(valueArray, columnIndex);
        }

        /**
         * Determines the widest rendered cell among the given values, skipping nulls.
         *
         * @param values Values to examine for maximum width
         * @param columnIndex Column number for getting the maximum cell width
         * @return Maximum width of the cells in the specified column
         */
        private int getMaxElementWidth(Object[] values, int columnIndex)
        {
            int maxwidth = 0;

            for (int rowIndex = 0; rowIndex < values.length; rowIndex++)
            {
                // Null values, such as the cells of a device with no properties, add nothing to
                // the width.
                if (values[rowIndex] != null)
                {
                    TableCellRenderer cellRenderer = getCellRenderer(rowIndex, columnIndex);
                    Component c = cellRenderer.getTableCellRendererComponent(this, values[rowIndex], false, false, rowIndex, columnIndex);
                    maxwidth = Math.max(maxwidth, c.getPreferredSize().width);
                }
            }

            return maxwidth;
        }


    }

	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException excpt)
		{
			// A missing core class is turned into an error rather than a checked exception, so the
			// lazy cache expressions can use this inline.
			throw new NoClassDefFoundError(excpt.getMessage());
		}
	}

    /**
     * The data model for the device table, backed by the owner's device vector.
     */
    private static class DeviceTableModel extends AbstractTableModel
    {
        //----------------- DeviceTableModel PUBLIC -----------------

        private DeviceTableModel(LxDeviceListDialog owner)
        {
            this.owner = owner;
        }

        public int getRowCount()
        {
            return owner.m_guiDevs.size();
        }

        public int getColumnCount()
        {
            return LxDeviceListDialog.DEV_TABLE_TOTAL_COLUMNS;
        }

        public String getColumnName(int column)
        {
            String colName = "";
            LxBaseResourceBundle rb = LxDeviceResources.rb;
            switch(column)
            {
                case LxDeviceListDialog.DEV_TABLE_COL_IDX_NAME:
                {
                    colName = rb.getString(132);
                    break;
                }
                case LxDeviceListDialog.DEV_TABLE_COL_IDX_STATE:
                {
                    colName = rb.getString(133);
                    break;
                }
                case LxDeviceListDialog.DEV_TABLE_COL_IDX_EVTSRC:
                {
                    colName = rb.getString(134);
                    break;
                }
                case LxDeviceListDialog.DEV_TABLE_COL_IDX_WEB:
                {
                    colName = rb.getString(163);
                    break;
                }
                case LxDeviceListDialog.DEV_TABLE_COL_IDX_TYPE:
                {
                    colName = rb.getString(135);
                    break;
                }
                case LxDeviceListDialog.DEV_TABLE_COL_IDX_ID:
                {
                    colName = rb.getString(152);
                    break;
                }
            }
            return colName;
        }

        public Class getColumnClass(int column)
        {
        	switch(column)
        	{
        		case LxDeviceListDialog.DEV_TABLE_COL_IDX_EVTSRC:
        		case LxDeviceListDialog.DEV_TABLE_COL_IDX_WEB:
        			// Event source and web columns are reported as Boolean so the Boolean renderer
        			// installed on the table draws them.
        			return cachedBooleanClass == null ? (cachedBooleanClass = classForName("java.lang.Boolean")) : cachedBooleanClass;

        		default:
        			return cachedStringClass == null ? (cachedStringClass = classForName("java.lang.String")) : cachedStringClass;
        	}
        }

        public Object getValueAt(int row, int column)
        {
            Object retVal = null;

            LxGuiDevice curDev = null;
            synchronized(owner.m_guiDevs)
            {
                // Rows are looked up under the vector lock, and an index outside the current
                // vector yields null, so a repaint during a list rebuild shows empty cells rather
                // than throwing.
                if (row > -1 && row < owner.m_guiDevs.size())
                    curDev = (LxGuiDevice)owner.m_guiDevs.elementAt(row);
            }

            if (curDev != null)
            {
                String valStr = null;
                LxDeviceProps devProps = curDev.getProperties();
                switch(column)
                {
                    case LxDeviceListDialog.DEV_TABLE_COL_IDX_NAME:
                    {
                         retVal = curDev.getDisplayName();
                        break;
                    }

                    case LxDeviceListDialog.DEV_TABLE_COL_IDX_STATE:
                    {
                        valStr = (curDev.getConnectionStatus()
                            ? LxDeviceResources.rb.getString(144)
                            :
                            LxDeviceResources.rb.getString(145)
                        );
                        retVal = valStr;
                        break;
                    }

                    case LxDeviceListDialog.DEV_TABLE_COL_IDX_EVTSRC:
                    {
                        // Columns that read the property set stay null when a device has no
                        // properties; the name, state and ID columns are filled regardless.
                        if (devProps != null)
                            retVal = (curDev.isEventSource() ? Boolean.TRUE : Boolean.FALSE);
                        break;
                    }

                    case LxDeviceListDialog.DEV_TABLE_COL_IDX_WEB:
                    {
                        if (devProps != null)
                            retVal = ((devProps.getInt("webEnabled", 0) != 0) ? Boolean.TRUE : Boolean.FALSE);
                        break;
                    }

                    case LxDeviceListDialog.DEV_TABLE_COL_IDX_TYPE:
                    {
                        if (devProps != null)
                            retVal = LxDeviceProps.getProtocolName(devProps.getInt("deviceProtocol", 119));
                        break;
                    }

                    case LxDeviceListDialog.DEV_TABLE_COL_IDX_ID:
                    {
                        retVal = curDev.getTypeAndIdString();
                        break;
                    }

                }
            }
            return retVal;
        }

        //----------------- DeviceTableModel PRIVATE -----------------

        private final LxDeviceListDialog owner;
    }


    /**
     *  This is the listener for the add button.
     */
    private class AddButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            m_addButton.setEnabled(false);
            m_lastCursor = getCursor();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Create the setup panel, which allows the user to enter the device
            // properties.
            final LxDeviceProps curProps = LxDeviceProps.getDefaultPropsFor(0);
            final LxServiceInfo servInfo = LxGuiWorkstation.getServiceInfo(m_guiWs.getHostName());
            final LxDeviceSetupPanel devPanel= new LxDeviceSetupPanel(curProps, servInfo);
            final String addCaption = LxDeviceResources.rb.getString(147);

            final DevAddingDialog addDlg = new DevAddingDialog (LxDeviceListDialog.this, LxDeviceListDialog.this, addCaption, devPanel);
            addDlg.pack();
            LxGuiUtility.centerWindowOnWindow (addDlg, LxDeviceListDialog.this);

            m_addButton.setEnabled(true);
            setCursor(m_lastCursor);
            addDlg.doModal();
        }
    }

    /**
     * Our listener for the edit button
     */
    private class EditButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            showDevEditDialog(getSelectedGuiDev());
        }
    }

    /**
     *  This is the listener for the delete button.
     */
    private class DeleteButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // Disabling Delete during the modal confirmation prevents a second click from opening
            // another confirmation.
            m_deleteButton.setEnabled(false);

            final LxGuiDevice guiDev = getSelectedGuiDev();
            if (guiDev != null)
            {
                final String caption = LxBasicGuiResources.rb.getString(27);

                String msg;
                if (guiDev.isEventSource())
                {
                    msg = LxDeviceResources.rb.getString(148);
                }
                 else
                {
                    msg = LxDeviceResources.rb.getString(141);
                }

                final int result = LxJOptionPane.showConfirmDialogMLL
                    (
                        LxDeviceListDialog.this,
                        msg,
                        caption,
                        JOptionPane.YES_NO_OPTION
                    );

                // The delete runs on the subscription work queue, not the event dispatch thread;
                // the table refreshes later through the DeviceList property change.
                if (result == JOptionPane.YES_OPTION)
                    m_guiWs.getSubscriptionWorkQueue().invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // The device is deleted by name as captured at confirmation time, not
                            // by its current row in the table.
                            m_guiWs.deleteDevice(guiDev.getName());
                        }
                    });
            }

            // Delete is re-enabled unconditionally; updateButtonStates can disable it again when
            // the selection or list changes.
            m_deleteButton.setEnabled(true);
        }
    }

    /**
     *  Dialog for adding a new device. Its onOK() validates the entered values and
     *  submits the add on the workstation's subscription work queue.
     */
	static class DevAddingDialog extends LxBaseEditingDialog
	{
		public DevAddingDialog(LxDeviceListDialog owner, Dialog parent, String caption, LxDeviceSetupPanel devSetup)
		{
			super(parent, caption, true, 2, devSetup);
			this.owner = owner;
		}

        protected void onOK()
        {
            final LxDeviceSetupPanel devSetup = (LxDeviceSetupPanel)getComponent();
            if (devSetup.validateValues())
            {
                // Get the completed device properties. If not there, then nothing
                // is done.
                final LxDeviceProps props = devSetup.getProperties();
                if (props != null)
                {
                    // Disable the controls while we make the call
                    setComponentStates(false);

                    // Now do the add.
                    owner.m_guiWs.getSubscriptionWorkQueue().invokeLater(new LxAddDeviceTask(this, props));
                }
            }
        }

        /**
         * Called to handle the result of trying to add the device. If successful
         * the dialog closes. Otherwise, we give the user an error according to the
         * reason we failed.
         *
         * @param result The result of attempting to add; 0 means success
         */
        final void handleAddResult(int result)
        {
            // If there was a failure then bring up a message box to notify the user.
            if (result != 0)
            {
                final String caption = LxBasicGuiResources.rb.getString(9);
                int idx;
                // Each negative failure code has its own message; any other non-zero code falls
                // back to a general failure message.
                switch(result)
                {
                    case -4:
                    {
                        idx = 140;
                        break;
                    }
                    case -3:
                    {
                        idx = 139;
                        break;
                    }
                    case -2:
                    {
                        idx = 137;
                        break;
                    }
                    default:
                    {
                        idx = 136;
                        break;
                    }
                }
                LxJOptionPane.showMessageDialogMLL
                (
                    this, LxDeviceResources.rb.getString(idx), caption, JOptionPane.ERROR_MESSAGE
                );
            }
             else
                super.onOK();
        }

        final void setComponentStates(boolean state)
        {
            LxGuiUtility.setEnabled(getComponent(), state);
            getButton(1).setEnabled(state);
            getButton(2).setEnabled(state);
        }

        //----------------- DevAddingDialog PRIVATE -----------------

        // The owning dialog, used to reach the workstation.
        final LxDeviceListDialog owner;
	}

    //
    //  This guy handles the editing of the selected device's properties.
    //
    private static class DevEditingDialog extends LxBaseEditingDialog
    {
	    public DevEditingDialog(LxDeviceListDialog owner, Dialog parent, String caption, JComponent customizer)
	    {
		    super(parent, caption, true, 2, customizer);
			this.owner = owner;
	    }

        protected void onOK()
        {
            // Disable the buttons while the update goes on
            getButton(1).setEnabled(false);
            getButton(2).setEnabled(false);

            // Set to false if validation fails.
            boolean fireUpdate = true;

            final JComponent curCust = getComponent();
            LxDebug.ASSERT(curCust != null);

            // Only LxBaseCustomizer instances can be updated; any other component is logged, and
            // the dialog still closes because fireUpdate stays true.
            if (curCust instanceof LxBaseCustomizer)
            {
				LxBaseCustomizer theCust = (LxBaseCustomizer)curCust;

				// The UPS customizer has its own special validation. So try that. The new ones
				// use the beans validate functionality, so try that
				if (curCust instanceof LxBasicUpsCustomizer)
				{
					if (!((LxBasicUpsCustomizer)curCust).validateValues())
						fireUpdate = false;
				}
				else if (curCust instanceof LxBaseValidatingCustomizer)
				{
					// Get it to validate the current values
					LxBaseValidatingCustomizer vCust = (LxBaseValidatingCustomizer)curCust;
					try
					{
						vCust.validateProperties();
					}

					catch(PropertyVetoException excpt)
					{
						LxLogMgr.logError("Property vetoed!", "LxDeviceListDialog.DevEditingDialog.onOK", null, excpt);
						// A veto skips the bean update and keeps the dialog open so the user can
						// correct the values.
						fireUpdate = false;
					}
				}

				if (fireUpdate)
					theCust.performBeanUpdate();
			}
			 else
            	LxLogMgr.logError
				(
					"ERROR: Don't know how to update non-LxBaseCustomizer!"
					, "LxDeviceListDialog.DevEditingDialog.onOK"
				);

            // Put the buttons back
            getButton(1).setEnabled(true);
            getButton(2).setEnabled(true);

            // And if we were successful close us up.
            if (fireUpdate)
                 super.onOK();
        }

        private final LxDeviceListDialog owner;
    }
}
