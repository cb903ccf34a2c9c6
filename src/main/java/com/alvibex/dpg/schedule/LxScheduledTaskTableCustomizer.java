/*
 * Shows every task of a scheduled task list in a read-only table, with its name, enabled state,
 * schedule type, next run and last run. buildListComponent fills m_data column by column: row 0
 * holds the task objects and rows 1 to 5 hold the display values. The table model reads those rows
 * shifted by one, and the selection methods map table rows back to row 0. A property listener,
 * attached in addNotify and removed in removeNotify, turns "schedule" changes into a deferred
 * initialize call on the event thread; onBeanChange calls initialize as well.
 */
package com.alvibex.dpg.schedule;

import com.alvibex.dpg.beans.LxBaseExternalizableTableCustomizer;
import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.i18n.LxDateFormatter;
import com.alvibex.dpg.i18n.LxScheduleResources;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.swing.table.LxBooleanIconTableCellRenderer;
import com.alvibex.dpg.swing.table.LxTableColumnModelAdapter;
import com.alvibex.dpg.swing.table.LxiFormattedTableModel;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelListener;

class LxScheduledTaskTableCustomizer extends
		LxBaseExternalizableTableCustomizer implements ActionListener {

	private JButton m_execNow;
	private JTable m_table;
	private Object[][] m_data;
	private static final String[] COLUMN_NAMES = {
			LxScheduleResources.rb.getString(36),
			LxScheduleResources.rb.getString(37),
			LxScheduleResources.rb.getString(38),
			LxScheduleResources.rb.getString(39),
			LxScheduleResources.rb.getString(40) };
	private static final String ENABLED = LxScheduleResources.rb
			.getString(41);
	private static final String DISABLED = LxScheduleResources.rb
			.getString(42);

	static {
		for (int i = 0; i < COLUMN_NAMES.length; i++) {
			// Swing renders component text that starts with <html> as HTML, so each header is
			// prefixed once when the class loads.
			COLUMN_NAMES[i] = new StringBuffer().append("<html>").append(
					COLUMN_NAMES[i]).toString();
		}
	}

	/**
	 * Merges a burst of "schedule" events into one rebuild: the first event sets the flag and
	 * queues initialize, and later events are dropped until it runs. The flag is cleared before
	 * rebuilding, so a change made during the rebuild queues another one.
	 */
	private final PropertyChangeListener m_listener = new PropertyChangeListener() {
		private boolean m_refreshSubmitted = false;

		public void propertyChange(PropertyChangeEvent event) {
			if (event.getPropertyName().equals("schedule"))
			{
				if (!m_refreshSubmitted) {
					m_refreshSubmitted = true;
					// submit a request to update the field editor.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							m_refreshSubmitted = false;
							LxScheduledTaskTableCustomizer.this.initialize();
						}
					});
				}
			}
		}
	};

	/**
	 * Chains to the no-arg constructor, then binds the list.
	 */
	public LxScheduledTaskTableCustomizer(LxScheduledTaskList parent) {
		this();
		setObject(parent);
	}

	public LxScheduledTaskTableCustomizer() {
		super(LxScheduleResources.rb.getString(43),
				LxScheduleResources.rb.getString(44));
	}

	protected String getItemName(LxiExternalizable item) {
		return super.getItemName(item);
	}

	protected JComponent layoutPanel(JComponent pcComponent, JComponent tcComponent) {
		JPanel comp = new JPanel(new BorderLayout());
		comp.add(pcComponent, BorderLayout.CENTER);
		comp.add(tcComponent, BorderLayout.SOUTH);
		return comp;
	}

	protected void initialize() {
		super.initialize();
	}

	/**
	 * weightx 1 with fill NONE keeps each button at its preferred size and shares extra width
	 * evenly. Buttons go in one row, action buttons first.
	 */
	protected JPanel createButtonPanel(AbstractButton[] actionButtons,
			AbstractButton[] customButtons) {
		JPanel centerPull = new JPanel(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();
		con.fill = GridBagConstraints.NONE;
		con.weightx = 1;
		con.gridwidth = 1;

		for (int i = 0; i < actionButtons.length; ++i) {
			centerPull.add(actionButtons[i], con);
		}
		for (int i = 0; i < customButtons.length; ++i) {
			centerPull.add(customButtons[i], con);
		}
		return centerPull;
	}

	/**
	 * Detaching here stops a removed customizer from receiving rebuild requests.
	 */
	public void removeNotify() {
		super.removeNotify();
		getBean().removePropertyChangeListener(m_listener);
	}

	/**
	 * getBean must already return a list, so setObject has to come before the component is added
	 * to a shown container.
	 */
	public void addNotify() {
		super.addNotify();
		getBean().addPropertyChangeListener(m_listener);

	}

	protected JComponent buildListComponent() {
		// list all scheduled tasks with their next and last run times.
		final LxScheduledTask[] elements = getBean().getScheduledTasks();

		LxiFormattedTableModel tmodel = new LxiFormattedTableModel() {
			{
				// Row 0 becomes the task array itself. Row 1 holds the name, row 2 the enabled
				// text, row 3 the schedule type, row 4 the next run and row 5 the last run.
				m_data = new Object[6][elements.length];
				m_data[0] = elements;
				// Occurrences are listed from the start of the epoch so that past runs can be
				// found too.
				LxCalendar epoch = new LxCalendar(new Date(0));
				LxCalendar now = new LxCalendar();
				for (int i = 0; i < elements.length; i++) {
					m_data[1][i] = getItemName(elements[i]);
					m_data[2][i] = elements[i].isEnabled() ? ENABLED : DISABLED;
					m_data[3][i] = elements[i].getSchedule()
							.getClassDisplayName();

					// walk the scheduled occurrences to find the next and the last run
					Enumeration f = elements[i].getSchedule()
							.getScheduledCalendars(epoch);

					Object start = null;
					LxCalendar lastTime = null;
					// Both times start as null, which getValueAt shows as a resource placeholder.
					m_data[4][i] = m_data[5][i] = start;
					// Stops at the first occurrence strictly after now, and any earlier occurrence
					// becomes the last run. Example: with runs on the 1st, 8th and 15th and now on
					// the 10th, the last run is the 8th and the next run is the 15th. With no
					// future run, the next-run cell stays null.
					while (f.hasMoreElements()) {
						LxCalendar el = (LxCalendar) f.nextElement();
						if (el.after(now)) {
							m_data[4][i] = com.alvibex.dpg.i18n.LxDateFormatter
									.getShortDateTimeLocal(el);
							break;
						}
						lastTime = el;
					}

					if (lastTime != null)
						m_data[5][i] = com.alvibex.dpg.i18n.LxDateFormatter
								.getShortDateTimeLocal(lastTime);
				}
				// getSelectedItems and setSelectedItem index row 0 by table row, so any reordering
				// must keep all six rows aligned.
				com.alvibex.dpg.utility.LxStringUtility.sortInPlace(m_data, 1);
			}

			public int getColumnCount() {
				// Only rows 1 to 5 are shown, so the task objects never appear as a column.
				return 5;
			}

			public int getRowCount() {
				return m_data[0].length;
			}

			// Listeners are not kept, so the table is not told about changes to m_data. New data
			// comes from initialize building a new model.
			public void addTableModelListener(TableModelListener l) {
			}

			public Class getColumnClass(int columnIndex) {
				return String.class;
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}

			public String getColumnName(int columnIndex) {
				return COLUMN_NAMES[columnIndex];
			}

			public void removeTableModelListener(TableModelListener l) {
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				// Column c reads row c + 1, and a null value shows resource string 45.
				Object item = m_data[columnIndex + 1][rowIndex];
				return item != null ? item : LxScheduleResources.rb
						.getString(45);
			}

			public void setValueAt(Object value, int rowIndex, int columnIndex) {
			}

			// A null cell returns 0, which is SwingConstants.CENTER. Other cells return
			// Integer.MAX_VALUE for the renderer to handle.
			public int getHorizontalAlignment(int row, int col) {
				// empty cells are centered
				return m_data[col + 1][row] == null ? 0
						: Integer.MAX_VALUE;
			}
		};

		m_table = new JTable(tmodel) {

		};

		m_table.setRowSelectionAllowed(true);
		m_table.setColumnSelectionAllowed(false);
		m_table.setCellSelectionEnabled(false);
		// Single selection makes getSelectedItem the only row the buttons act on.
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.getTableHeader().setReorderingAllowed(false);

		// these are going to be objects.
		m_table.setDefaultRenderer(Object.class,
				new LxBooleanIconTableCellRenderer());
		// Enables or disables the buttons whenever the selected row changes.
		m_table.getSelectionModel().addListSelectionListener(
				new LxTableColumnModelAdapter() {
					public void columnOrListSelectionChanged(
							ListSelectionEvent e) {
						updateButtonStatus();
					}
				});

		return m_table;
	}

	public LxiExternalizable getSelectedItem() {
		LxiExternalizable[] q = getSelectedItems();
		// Returns the first selected task, or null when no row is selected.
		return q.length > 0 ? q[0] : null;
	}

	public LxiExternalizable[] getSelectedItems() {
		// The JTable has no sorter, so view row indexes equal indexes into m_data.
		int[] re = m_table.getSelectedRows();
		LxiExternalizable[] m_objs = new LxiExternalizable[re.length];
		for (int i = 0; i < re.length; i++)
			m_objs[i] = (LxiExternalizable) m_data[0][re[i]];
		return m_objs;
	}

	protected void updateButtonStatus() {
		super.updateButtonStatus();
	}

	protected void setSelectedItem(LxiExternalizable item) {
		for (int i = 0; i < m_data[0].length; i++) {
			// Matches by identity, so an equal but different task is not found, and with no match
			// the selection is left unchanged.
			if (m_data[0][i] == item) {
				m_table.setRowSelectionInterval(i, i);
				break;
			}
		}
	}

	/**
	 * The table keeps its own height, so the requested row count is ignored.
	 */
	public void setVisibleRowCount(int vrc) {
		// don't change it.
	}

	protected AbstractButton[] createItemEnabledButtons() {
		return super.createItemEnabledButtons();
	}

	protected com.alvibex.dpg.storedInfo.LxiExternalizable createNewElement() {
		return new LxScheduledTask();
	}

	protected void onBeanChange() {
		// rebuild the entire view.
		initialize();
	}

	/**
	 * Returns the scheduled task list being customized.
	 */
	public final LxScheduledTaskList getBean() {
		return (LxScheduledTaskList) this.getObject();
	}
}
