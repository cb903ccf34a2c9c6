package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.action.LxActionGroup;
import com.alvibex.dpg.action.LxActionGroupBean;
import com.alvibex.dpg.action.LxBaseAction;
import com.alvibex.dpg.app.mainViewer.LxiSavePublishedData;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.beans.LxBeanUtility;
import com.alvibex.dpg.beans.LxiObservable;
import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.feature.LxConditionFeature;
import com.alvibex.dpg.feature.LxConditionFeatureTest;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.feature.LxThresholdFeatureTest;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.log.LxLogMgrDataSubscriber;
import com.alvibex.dpg.messaging.LxAddressBookSubscriber;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxServiceId;
import com.alvibex.dpg.publish.LxServiceInvocationRequest;
import com.alvibex.dpg.publish.LxiServiceExecutionMgr;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.swing.table.LxBooleanIconTableCellRenderer;
import com.alvibex.dpg.swing.table.LxFormattedTableModel;
import com.alvibex.dpg.swing.table.LxTableColumnModelAdapter;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxProperties;
import com.alvibex.dpg.utility.LxStringUtility;
import com.alvibex.dpg.utility.LxiComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Customizer for an Event Reaction Database bean.
 */
public class LxEventReactDatabaseCustomizer extends LxBaseValidatingCustomizer
	implements LxiSavePublishedData {

/**
 * The action class names, header names & class objects for each table column.
 * 0)	Event Type Name
 * 1)	Notify
 * 2)	Email
 * 3)	Page
 * 4)	Shutdown
 * 5)	Command
 * 6)	Log
 * 7)	Silence Alarm
 * Note:	There should be one name in s_columnNames for each name in s_columnClassNames.
 */
static String[] s_columnNames;
static Class[] s_columnClasses;
static String[] s_columnClassNames;
static JComponent[] s_columnClassCustomizers;

/**
 * This specifies which action columns are licensed.
 */
static boolean[] s_actionLicensedColumns;

/**
 * The information displayed for the event reactions of each bean which is configured.
 * The first dimension has one element for each table column
 * (There is one column for each action class)
 * The second dimension has one element for each row displayed
 * (There is one row for each event type configured)
 * Note:	Rows are ordered by event type priority.
 */
Object[][] m_tableData;

/**
 * The table used by the customizer to display the event reactions and let the user edit them.
 */
JTable m_table;

/**
 * The Data Model for the table used by the customizer to display the event reactions
 * and let the user edit them.
 */
LxFormattedTableModel m_dataModel;

/**
 * This flag is used to indicate if the ESM summary configs array currently
 * represents the resulting ESM summary configs after using the
 * Event List Prioritize.
 */
boolean m_eventListPrioritized;

/**
 * Cache of ESM Action Group customizers, keyed by ESM name and action group property name.
 */
private Hashtable m_nestedCustomizers = new Hashtable();
private Object m_bottomPaneObject = null;

/**
 * This indicates if any Action Classes enable state has been updated.
 */
boolean m_actionClassEnableUpdated = false;

/**
 * Listen to property changes that should cause us to repaint (the table).
 */
private final PropertyChangeListener m_tableUpdater = new PropertyChangeListener() {
	public void propertyChange(PropertyChangeEvent evt) {
		if ("enabled".equals(evt.getPropertyName())) {
			m_table.repaint();
		}
	}
};

/**
 * Panel used to display ESM Action Group customizers of the
 * currently selected cells and other various messages.
 */
private JComponent m_bottomPane = new JPanel(new BorderLayout());

private static final Dimension MINIMUM_LIST_SIZE;
private static final Dimension MINIMUM_ACTION_SIZE;

static Class esmSummaryConfigClass;
static Class objectClass;

static {
	try {
			//Create the table header names
		int numHeaderNames = 7;

			// +1's account for the extra column containing the conditions
		numHeaderNames+=1;

		s_columnNames = new String[numHeaderNames];
		s_columnClasses = new Class[numHeaderNames];
		s_columnClassNames = new String[numHeaderNames];
		s_columnClassCustomizers =  new JComponent[numHeaderNames];

		int col=0;
		s_columnNames[col] = LxEventReactMgrResources.rb.getString(103);
		s_columnClasses[col] = null;
		s_columnClassNames[col] = null;
		s_columnClassCustomizers[col] = null;

		col++;
		// This replaces the array created above. Index 0 stays null because the event name column
		// has no action class.
		s_columnClassNames = new String[numHeaderNames];
		s_columnClassNames[col++] = "Notify";
		s_columnClassNames[col++] = "Email";
		s_columnClassNames[col++] = "Page";
		s_columnClassNames[col++] = "Shutdown";
		s_columnClassNames[col++] = "Command";
		s_columnClassNames[col++] = "Log";
		s_columnClassNames[col++] = "SilenceAlarm";

		// populate table columns class and names
		for (int ii=1; ii < s_columnNames.length; ii++) {
			// set the column class
			s_columnClasses[ii] = (Class) LxActionGroup.getKnownActionClasses().get(s_columnClassNames[ii]);

			// Each action class must have a public no-argument constructor. If a lookup or an
			// instantiation fails, the exception is logged below and the remaining header names
			// stay null.
			LxBaseAction action = (LxBaseAction) s_columnClasses[ii].newInstance();
			s_columnNames[ii] = action.getClassDisplayName();
		}
	} catch (Exception e) {
		LxLogMgr.logError("ERROR creating table column header names", "LxEventReactDatabaseCustomizer.static initializer", null, e);
	}

	MINIMUM_LIST_SIZE = new Dimension(155, 155);
	MINIMUM_ACTION_SIZE = new Dimension(155, 155);
}

/**
 * These static labels are read from the resource bundles once, when the class loads.
 */
static final String DISABLE_I18N = LxEventReactMgrResources.rb.getString(104);
static final String ENABLE_I18N = LxEventReactMgrResources.rb.getString(11);
/**
 * Builds a single message from nested resource patterns. The innermost pattern is filled with the
 * product name, and each result becomes the argument of the next pattern out.
 */
static final String UNLIC_EVENT_ACTIONS_DISABLED_I18N =
	MessageFormat.format(
		LxEventReactMgrResources.rb.getString(178),
		MessageFormat.format(
			LxEventReactMgrResources.rb.getString(177),
			MessageFormat.format(
				LxMainViewerResources.rb.getString(160),
				LxProductResources.rb.getString(6))));


protected void initialize() {
	super.initialize();
	updateGUI();
}


protected void updateGUI() {
	try {
		// remove all the components from the customizer panel
		this.removeAll();

		// set the layout manager
		this.setLayout(new BorderLayout());

		// add the event table panel
		this.add(createEventTablePanel(), BorderLayout.CENTER);
	} catch (Exception e) {
		LxLogMgr.logError("ERROR updating ERDb GUI", "LxEventReactDatabaseCustomizer.updateGUI", null, e);
	}
}

protected void onBeanChange() {
	// rebuild the GUI
	updateGUI();
	// show the changes
	this.revalidate();
}

/**
 * Convenience method for getting the cached ESM summary config at a given table row
 *
 * @param row - the table row.
 * @return the cached ESM summary config at the given table row.
 */
protected final LxEsmSummaryConfig getEsmSumCfg(int row) {
	return (LxEsmSummaryConfig)m_tableData[0][row];
}

/**
 * Convenience method for getting the action class
 * at the given table column.
 *
 * @param col - the table column.
 * @return the action class at the given table column.
 */
protected final Class getActionClass(int col) {
	return s_columnClasses[col];
}

/**
 * Convenience method for getting the action class name
 * at the given table column.
 *
 * @param col - the table column.
 * @return the action class name at the given table column.
 */
protected final String getActionClassName(int col) {
	return s_columnClassNames[col];
}

/**
 * Returns a split pane with the event reaction table on top and the action group customizer pane below.
 *
 * @return split pane with the event reaction table and the action group customizer pane.
 */
protected JComponent createEventTablePanel() {
	final LxEventReactDatabase bean = getBean();

	/* *********************************************************************************************
		Set up the data model.
	*/
	int numCols = s_columnNames.length;
	// When the device supports silence alarm, the data array gets one more column than
	// s_columnNames has entries.
	if (bean.getDeviceCmdsSupported().isSilenceAlarmSupported()) {
		numCols++;
	}
	m_tableData = new Object[numCols][];

	// The licensed flags line up by index with s_columnNames. The field is static, so every
	// instance shares the flags from whichever bean was built last.
	s_actionLicensedColumns = bean.getActionsLicensed(s_columnNames);

	// load up all the device supported ESM Summary Configs
	LxEsmSummaryConfig[] baseEsmSumCfgs = bean.getEsmSummaryConfigs();
	Vector alternateCfgs = new Vector();
	// Only device-supported configs become rows. Each one is given this bean before it is shown.
	for (int i=0; i<baseEsmSumCfgs.length; i++) {
		if (baseEsmSumCfgs[i].isDeviceSprtd()) {
			baseEsmSumCfgs[i].setEventReactDb(bean);
			alternateCfgs.addElement(baseEsmSumCfgs[i]);
		}
	}

	LxEsmSummaryConfig[] esmSummaryConfigs =
		(LxEsmSummaryConfig[])LxCollectionUtility.toArray(esmSummaryConfigClass == null ? (esmSummaryConfigClass = classForName("com.alvibex.dpg.eventReact.LxEsmSummaryConfig")) : esmSummaryConfigClass, alternateCfgs);

	// Every column gets the same row count, so after sorting a row index points to the same config
	// in every column.
	for (int ii=0; ii<m_tableData.length; ii++) {  // initialize # of columns
		m_tableData[ii] = new Object[esmSummaryConfigs.length];  // initialize # of rows, same for each column
	}

	// fill first and second cols, rest are filled in below
	for (int i=0; i<esmSummaryConfigs.length; i++) {
		// Data column 0 holds the config itself. getEsmSumCfg and the sort below both read it from
		// here.
		m_tableData[0][i] = esmSummaryConfigs[i];  // first col should contain the esmSumCfg
		// The display name comes from the first entry event id and the first threshold. Both
		// arrays must therefore hold at least one element.
		m_tableData[1][i] = LxEventType.getEventType(esmSummaryConfigs[i].getEntryEvtIds()[0]).getClassDisplayName(esmSummaryConfigs[i].getEntryEvtTholds()[0]);
		for (int j=2; j<m_tableData.length; j++) {  // fill in the remaining columns
			m_tableData[j][i] = esmSummaryConfigs[i];
		}
	}

	m_eventListPrioritized = true;

	// sort the rows by event type priority
	LxStringUtility.sortInPlace(m_tableData, 0, new LxiComparator() {
		public int compare(Object obj1, Object obj2) {
			int entryEvtId1 = ((LxEsmSummaryConfig)obj1).getEntryEvtIds()[0];
			int entryEvtId2 = ((LxEsmSummaryConfig)obj2).getEntryEvtIds()[0];
			return LxEventType.getEventType(entryEvtId1).getPriority() > LxEventType.getEventType(entryEvtId2).getPriority() ? 1 : 0;
		}
	});

	m_dataModel = new LxEventReactTableModel(this);

	// left justify the event name column
	m_dataModel.setColumnHorizontalAlignment(0, SwingConstants.LEFT);

	m_table = new LxEventReactTable(this, m_dataModel);

	LxTableColumnModelAdapter tableColSelListener = new LxTableColumnModelAdapter() {
		public void columnOrListSelectionChanged(ListSelectionEvent evt) {
			// get the selected row and column
			int selectedRow = m_table.getSelectedRow();
			int selectedCol = m_table.getSelectedColumn();
			// Both indexes are -1 while nothing is selected, so the cell is customized only when a
			// real row and a real column are selected.
			boolean isCellSelected = (selectedRow >= 0) & (selectedCol >= 0) ? true : false;
			if (isCellSelected) {
				customizeCell(selectedCol, selectedRow);
			}
		}
	};

		//Make sure to use same renderer as below since it handles disabled cells
	LxEventReactionMgrTableCellRenderer tableCellRenderer =	new LxEventReactionMgrTableCellRenderer(this, false, true);
	// Column indexes are used directly to look up s_columnClasses and the licensed flags, so
	// columns must stay in their original order.
	m_table.getTableHeader().setReorderingAllowed(false);	// no live column reordering
	// Registering the renderer for Object makes it render every cell, which is how disabled cells
	// are shown.
	m_table.setDefaultRenderer(objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass, tableCellRenderer);

	// The bottom pane shows the editor for exactly one cell at a time.
	m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  // force single selection mode
	m_table.getSelectionModel().addListSelectionListener(tableColSelListener);
	m_table.getColumnModel().addColumnModelListener(tableColSelListener);

	// special head renderer for the LxEventsReactionMgr, which can disable some columns
	Enumeration cols = m_table.getColumnModel().getColumns();
	// One header renderer, wrapping the default one, is shared by all columns. It greys out the
	// headers of disabled action classes.
	LxEventReactionMgrTableHeaderRenderer headerRenderer = new LxEventReactionMgrTableHeaderRenderer(m_table.getTableHeader().getDefaultRenderer());

	while (cols.hasMoreElements()) {
		((TableColumn)cols.nextElement()).setHeaderRenderer(headerRenderer);
	}

	final JPopupMenu tablePopupMenu = new JPopupMenu();

	m_table.addMouseListener(new LxEventReactTablePopupListener(this, tablePopupMenu, bean));

	final JPopupMenu eobPopupMenu = new JPopupMenu();
	final JPopupMenu importPopupMenu = new JPopupMenu();
	final JPopupMenu exportPopupMenu = new JPopupMenu();

	m_table.getTableHeader().addMouseListener(new LxEventReactHeaderPopupListener(this, eobPopupMenu, importPopupMenu, exportPopupMenu));

	// Add the event reaction table into a scroll pane.
	JScrollPane esmScrollPane = new JScrollPane(m_table);

	// add a split pane
	JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	// add the scrollable list to the split pane
	JPanel tblPanel = new JPanel(new BorderLayout());
	tblPanel.add(esmScrollPane, BorderLayout.CENTER);
	// The minimum and preferred size are both 155 by 155, which gives the split pane a starting
	// size for the table.
	tblPanel.setMinimumSize(MINIMUM_LIST_SIZE);
	tblPanel.setPreferredSize(MINIMUM_LIST_SIZE);
	splitPane.setTopComponent(tblPanel);

	// add the nested customizer pane
	m_bottomPane.setMinimumSize(MINIMUM_ACTION_SIZE);
	splitPane.setBottomComponent(m_bottomPane);

	return splitPane;
}

/**
 * With every cell enabled, editability depends only on the ESM enable flag and the action class
 * enable flag.
 */
private boolean isCellEnabled(int col, int row) {
	// every cell is enabled
	return true;
}

private final void customizeCell(final int col, final int row) {
	final LxEventReactDatabase bean = getBean();
	final LxEsmSummaryConfig esmSumCfg = getEsmSumCfg(row);

	// editable only for an action column whose cell is enabled, whose ESM is enabled
	// and whose action class is enabled
	boolean esmCellEnabled = col != 0 && isCellEnabled(col, row) && esmSumCfg.isEsmEna() && (bean == null || bean.isActionClassEnabled(getActionClass(col)));

	if (!esmCellEnabled) {
		m_bottomPane.removeAll();

		// Clearing this field makes the next enabled selection build its customizer again instead
		// of returning early.
		m_bottomPaneObject = null;

		// collect the reasons the cell can't be edited
		Box reasonsBox = Box.createVerticalBox();

		if (!esmSumCfg.isEsmEna())	{ // ESM is disabled
			// The message names the event by the value shown in the row's first column.
			String esmDisable = MessageFormat.format(LxEventReactMgrResources.rb.getString(174), m_dataModel.getValueAt(row, 0));
			LxMultiLineLabel esmDisableLabel = new LxMultiLineLabel(esmDisable);
			esmDisableLabel.setMargin(new Insets(20, 20, 0, 0));
			reasonsBox.add(esmDisableLabel);
		}

		// first event column never displays this message
		if (col > 0 && !bean.isActionClassEnabled(getActionClass(col)))	{
			// For a licensed column, the message names the action class. Otherwise it carries the
			// generic unlicensed product text.
			String unlicMsg = s_actionLicensedColumns[col] ?
						MessageFormat.format(LxEventReactMgrResources.rb.getString(176), getActionClassName(col)) :
						MessageFormat.format(LxEventReactMgrResources.rb.getString(177), MessageFormat.format(LxMainViewerResources.rb.getString(160), LxProductResources.rb.getString(6)));
			String specificMsg = MessageFormat.format(LxEventReactMgrResources.rb.getString(175), getActionClassName(col), unlicMsg);
			LxMultiLineLabel unlicLabel = new LxMultiLineLabel(specificMsg);
			unlicLabel.setMargin(new Insets(20, 20, 0, 0));
			reasonsBox.add(unlicLabel);
		}

		// The reasons box is added only when at least one reason applies. Otherwise the pane is
		// left empty.
		if (reasonsBox.getComponentCount() > 0) {
			m_bottomPane.add(reasonsBox, BorderLayout.NORTH);
		}
	} else {
		// get the ESM objects
		final LxStateMachineBean esmObjects = getEsmObjects(esmSumCfg);
		// getEsmObjects has already logged why it returned null.
		if (esmObjects == null) {
			return;	// message already logged, so return
		}

		// The property name is the action class name plus "AG", for example "Email" becomes
		// "EmailAG".
		String actionGroupPropertyName = getActionClassName(col) + "AG";
		final LxActionGroupBean actionGroup = esmObjects.getTransition("Runtime").getActionGroup(actionGroupPropertyName);
		if(actionGroup == null) {
			LxLogMgr.logError("ERROR: Bean not found for ESM Action Group: " + actionGroupPropertyName, "LxEventReactDatabaseCustomizer.customizeCell");
			return;
		}

		// Selecting the same cell again keeps the current editor. This avoids rebuilding it and
		// adding the listener a second time.
		if (actionGroup == m_bottomPaneObject) {
			// already editing
			return;
		}

		// check for the nested customizer in the customizer bean hashtable
		String customizerTableIndentifier = esmSumCfg.getName() + ":" + actionGroupPropertyName;
		JComponent actionGroupCustomizer = (JComponent)m_nestedCustomizers.get(customizerTableIndentifier);
		if(actionGroupCustomizer == null) {
			// the customizer was not found so instantiate one
			actionGroupCustomizer = (JComponent)LxBeanUtility.getCustomizer(actionGroup);

			if(actionGroupCustomizer == null) {
				LxLogMgr.logError("ERROR: Customizer not found for ESM Action Group: " + actionGroupPropertyName, "LxEventReactDatabaseCustomizer.customizeCell");
				return;
			}

			m_nestedCustomizers.put(customizerTableIndentifier, actionGroupCustomizer);
		}

		// The repaint listener moves from the previous action group to the new one, so only the
		// group being shown updates the table.
		if (m_bottomPaneObject instanceof LxiObservable) {
			((LxiObservable)m_bottomPaneObject).removePropertyChangeListener(m_tableUpdater);
		}
		m_bottomPaneObject = actionGroup;
		if (m_bottomPaneObject instanceof LxiObservable) {
			((LxiObservable)m_bottomPaneObject).addPropertyChangeListener(m_tableUpdater);
		}

		// show the action group customizer
		m_bottomPane.removeAll();

		actionGroupCustomizer.setMinimumSize(MINIMUM_ACTION_SIZE);
		m_bottomPane.add(new JScrollPane(actionGroupCustomizer), BorderLayout.CENTER);

		// add the condition customizer
		JComponent esmConditionCustomizer = (JComponent)LxBeanUtility.getCustomizer(esmObjects);

		// The condition customizer for the whole ESM is shown under the action group editor.
		m_bottomPane.add(esmConditionCustomizer, BorderLayout.SOUTH);
	}

	// repaint
	invalidate();
	doLayout();
	validate();
	repaint();
}

/**
 * Returns the state machine bean for the given ESM summary config. If the bean doesn't
 * exist yet, it is created from the editable ESM properties and stored in the
 * LxEventReactDatabase bean's existing state machines.
 *
 * @return the state machine bean, or null if it can't be created.
 */
final LxStateMachineBean getEsmObjects(LxEsmSummaryConfig esmSumCfg) {
	final LxEventReactDatabase bean = getBean();

	String esmCfgPropertyName = esmSumCfg.getName();

	// State machines are created lazily, only when a cell is edited. Being stored in the bean is
	// what marks them as data to save.
	LxStateMachineBean esmBean =(LxStateMachineBean)bean.getExistingStateMachines().get(esmCfgPropertyName);

	if(esmBean == null) {
		 LxProperties esmConfigProperties =(LxProperties)bean.getEditableEsmProperties().get(esmCfgPropertyName);

		if(esmConfigProperties == null) {
			// it does not exist in the database
			LxLogMgr.logError("ERROR: Unable to find ESM config properties for event '" + esmCfgPropertyName + "'" +  " with an ESM config name of '" + esmSumCfg.getEsmCfgName() + "'", "LxEventReactDatabaseCustomizer.customizeCell");
			return null;
		}

		try {
			// create an LxStateMachineBean object
			esmBean = new LxStateMachineBean(esmSumCfg.getEsmCfgName(), esmSumCfg);
			// If reading the properties fails, the partly built bean is discarded and is not
			// stored.
			esmBean.readConfigProperties(esmConfigProperties);
		} catch (Exception e) {
			LxLogMgr.logError("ERROR: Unable to create the ESM objects for event '" + esmCfgPropertyName + "'" +  " with an ESM config name of '" + esmSumCfg.getEsmCfgName() + "'", "LxEventReactDatabaseCustomizer.customizeCell", null, e);
			return null;
		}

		// save off the esmBean
		bean.getExistingStateMachines().put(esmCfgPropertyName, esmBean);
	}
	return esmBean;
}

/**
 * Convenience method to get the LxEventReactDatabase bean being customized
 *
 * @return the LxEventReactDatabase bean being customized
 */
protected final LxEventReactDatabase getBean() {
	return (LxEventReactDatabase)getObject();
}

// implementation of the LxiSavePublishedData interface

/**
 * This method returns true if the customized bean has ESM objects to save out.
 * It also returns true if the customized bean has an Action Class whose Enable state was modified.
 *
 * @return true if the data have something to save, else false.
 */
public boolean haveDataToSave() {
	LxEventReactDatabase bean = getBean();

	// There is something to save when any state machine was opened for editing or any action class
	// enable state changed.
	return (bean.getExistingStateMachines().size() > 0 || m_actionClassEnableUpdated);
}

/**
 * No validation is done here.
 *
 * @return always true.
 */
public boolean validateData() {
	return true;
}

/**
 * This method writes the config properties of each edited event state machine
 * bean into the bean's editable ESM properties.
 */
public void saveData() throws IOException {
	final LxEventReactDatabase bean = getBean();
	Hashtable properties = getBean().getEditableEsmProperties();
	// After clearing, the table holds only the device type, the optional disabled classes and one
	// entry per state machine in the existing map.
	properties.clear();
	properties.put("deviceType", new Integer(getBean().getDeviceType()));	// save off the device type

	// if the Action Class enable state has been updated, then save off the disabled action class info
	if (m_actionClassEnableUpdated) {
		properties.put("disabledActionClasses", bean.getActionClassesDisabled());
	}

	LxStateMachineBean stateMachineBean;
	LxProperties configProperty;
	LxProperties deviceCmdsSupported;

	for (Enumeration objs = bean.getExistingStateMachines().elements(); objs.hasMoreElements();) {
		stateMachineBean = (LxStateMachineBean)objs.nextElement();
		LxEsmSummaryConfig esmSumCfg = stateMachineBean.getEsmSumCfg();

		try {
			configProperty = new LxProperties();
			deviceCmdsSupported = new LxProperties();
			stateMachineBean.writeConfigProperties(configProperty, deviceCmdsSupported);
			// Each entry is keyed by the ESM name, the same key getEsmObjects uses to read it
			// back. A failed write is logged and skipped, and the loop goes on with the others.
			properties.put(esmSumCfg.getName(), configProperty);
		} catch (Exception e) {
			LxLogMgr.logError("Error updating Config Properties for '" + bean.getName() + ":" + esmSumCfg.getEsmCfgName() + "'", "LxEventReactDatabaseCustomizer.saveData", null, e);
		}
	}

	// Clearing the map makes later edits build their state machines again from the saved
	// properties, and it makes haveDataToSave false until new edits are made.
	bean.getExistingStateMachines().clear();

	// reset the flag now that changes have been saved off
	m_actionClassEnableUpdated = false;
}
// end implementation of the LxiSavePublishedData interface


/**
 * Notify the AddressBookSubscriber and LxLogMgrDataSubscriber that data has been edited for the DB.
 *
 */
public void postCheckInCleanUp() {
	LxEventReactDatabase bean = getBean();

	// let the AddressBookSubscriber know that editing is done on this device
	LxAddressBookSubscriber abSub = LxAddressBookSubscriber.getAddressBookSubscriber();
	// Both notifications carry the bean and the host name of the matching subscription.
	abSub.firePropertyChange("adrsBkEditingDone", bean, bean.getAddressBookSubInfo().getHostName());

	// let LxLogMgrDataSubscriber know that the logmgr may have changed
	LxLogMgrDataSubscriber logMgrDataSub = LxLogMgrDataSubscriber.getLogMgrDataSubscriber();
	logMgrDataSub.firePropertyChange("logMgrDataEditingDone", bean, bean.getLogMgrCfgSubInfo().getHostName());
}

/**
 * Returns the class with the given name.
 *
 * @param className - name of the specified class to return.
 * @return the specified class.
 * @throws NoClassDefFoundError - if a reference to the specified class cannot be found.
 */
static Class classForName( String className )  {
	try {
		// The checked exception is turned into an error, so the lazy class lookups above need no
		// try block.
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	}
}

class LxTestActionActionListener implements ActionListener {
	private final LxEventReactDatabase m_bean;
	private final LxEventType m_eventType;
	private final boolean m_isCancel;

	public LxTestActionActionListener(LxEventReactDatabase bean, LxEventType eventType, boolean isCancel) {
		m_bean = bean;
		m_eventType = eventType;
		m_isCancel = isCancel;
	}

	public void actionPerformed(ActionEvent evt) {
		String msg;
		if (m_isCancel) {
			msg = "Testing Cancel Event: " + m_eventType.getName();
		} else {
			msg = "Testing Event: " + m_eventType.getName();
		}
		LxLogMgr.log(msg, "LxEventReactDatabaseCustomizer.LxTestActionActionListener.ActionListener");

		try {
			LxFeatureId fid = m_eventType.getFeatureId();

			String testName = LxEventReactMgrResources.rb.getString(142);//Test Name

			LxEsmSummaryConfig esmConfig = m_bean.getEsmSumCfg(m_eventType.getName());

			// find the threshold, a value of -1 implies there is no threshold defined
			int threshold = -1;	// allow for null thres event types
			if (esmConfig != null) {
				threshold = esmConfig.getEntryEvtTholds()[0];
			}

			LxConditionFeature feature = null;
			// Without a threshold, a condition test with the value true is sent. Otherwise a
			// threshold test carries the configured value.
			if (threshold == -1) {
				feature = new LxConditionFeatureTest(fid, testName, new Boolean(true));
			} else {
				feature = new LxThresholdFeatureTest(fid, testName, new Integer(threshold));
			}

			String sendHostName = m_bean.getServiceInfo().getServiceHostName();

			// get the Service Execution Mgr, the mgr will be called to invoke the service
			LxiServiceExecutionMgr serviceExecutionMgr = LxBroker.getServiceExecutionMgr();

			// get the service id for the test alert request
			LxServiceId serviceId[] = serviceExecutionMgr.findServiceId("ermTestAlert", sendHostName);

			// before sending the test alert request, make sure there is a service id
			if(serviceId == null || serviceId.length <= 0) {
				LxLogMgr.logError("ERROR: Unable to find service ID for service: ermTestAlert on host: " + sendHostName , "LxEventReactDatabaseCustomizer.LxTestActionActionListener.ActionListener");
				return;
			}

			// create the arguments for the test alert request
			Serializable[] args = new Serializable[3];
			args[0] = m_bean.getDeviceId();
			args[1] = new Integer(m_bean.getDeviceType());
			args[2] = feature;

			// build the ermTestAlert service invocation request
			LxServiceInvocationRequest invReq = new LxServiceInvocationRequest(serviceId[0], args);

			// make the service execution request
			serviceExecutionMgr.invokeService(invReq, 5000L);
		} catch (Exception e) {
			// Any failure is logged together with the message that describes the test.
			LxLogMgr.logError("ERROR: " + msg, "LxEventReactDatabaseCustomizer.LxTestActionActionListener.ActionListener", null, e);
		}
	}
}

public class LxEventReactionMgrTableHeaderRenderer implements TableCellRenderer {
	private final TableCellRenderer m_originalRenderer;
		public LxEventReactionMgrTableHeaderRenderer(TableCellRenderer originalRenderer) {
		m_originalRenderer = originalRenderer;
	}
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = m_originalRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Header enablement follows the same action class enable check that the cells use.
		if (column > 0) {
			comp.setEnabled(getBean().isActionClassEnabled(getActionClass(column)));
		} else {
			comp.setEnabled(true);	// the Event Name header is always enabled
		}
		return comp;
	}
}

/**
 * Cell renderer that shows cells as disabled when they can't be edited.
 */
public static class LxEventReactionMgrTableCellRenderer extends LxBooleanIconTableCellRenderer {
	private final LxEventReactDatabaseCustomizer cust;
	private Color m_normalBackground;

	public LxEventReactionMgrTableCellRenderer(LxEventReactDatabaseCustomizer customizer, boolean show_icon, boolean show_text) {
		super(show_icon, show_text);
		cust = customizer;
		m_normalBackground = null;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The normal background is taken once, from a sample text area, and then reused for every
		// cell.
		if (m_normalBackground == null) {
			JTextArea sampleComponent = new JTextArea();
			m_normalBackground = sampleComponent.getBackground();
		}

		// Row -1 gets no enable or background handling and is passed straight to the base
		// renderer.
		if (row != -1) {
			LxEventReactDatabase bean = cust.getBean();

			// enabled if:
			//	this cell is enabled
			//  and ESM is enabled
			//	and this is the Event Type column or the action class is enabled
			boolean enableEventReactionCell = cust.isCellEnabled(column, row) && cust.getEsmSumCfg(row).isEsmEna() && (column == 0 || bean.isActionClassEnabled(cust.getActionClass(column)));

			setEnabled(enableEventReactionCell);

			// unselected disabled cells use the customizer's background color
			if (!isSelected) {
				if(enableEventReactionCell) {
					setBackground(m_normalBackground);
				} else {
					setBackground(cust.getBackground());
				}
			}
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
}
