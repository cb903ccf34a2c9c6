package com.alvibex.dpg.swing;

import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxCalendar;
import com.alvibex.dpg.i18n.LxInstallResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Class for displaying a calendar in a JTable.
 */
public class LxJCalendar extends JPanel implements TableCellRenderer {
	/**	
	 * Default date formatter (needed by default cell editor).
	 */
	static final DateFormat s_dateFormat = DateFormat.getDateInstance(
			DateFormat.SHORT);
		
	/**
	 * The current calendar of this class.
	 */
	LxCalendar m_calendar;
	
	/**
	 * <code>m_calendar</code>'s internal state has changed while the GUI is 
	 * built, but the m_calendar instance variable is windowing/scrolling 
	 * that month while a new month is built.  The wrong date is calculated based
	 * on the current month's internals.  Therefore, use this instance variable
	 * for date calculations.
	 */
	private LxCalendar m_topLeftCalendar;

	/**
	 * Indicator that the first column of the table has not been calculated 
	 * yet.
	 */
	static private final int s_firstColumnNotCalculatedYet = -1;

	/**
	 * What is the first column for the current month.
	 */
	int m_firstColumn = s_firstColumnNotCalculatedYet;
	
	/**
	 * If this is used as a renderer this is the renderer that is used.
	 */
	private LxiJCalendarRenderer m_renderer;

	/**
	 * If this is used as an editor this is the editor that is used.	 
	 */
	LxiJCalendarEditor m_editor = null;

	/**
	 * What's the first day of a week.
	 */
	private int m_firstDayOfWeek;
	
	/**
	 * Maximum height, reset whenever the GUI is rebuilt.
	 */
	private int m_maxHeight;	
	
	/**
	 * Single week mode is on by default, otherwise display an entire month.
	 */
	boolean m_singleWeekMode = true;
	
	/**
	 * The editor used fo the cells.
	 */
	private final TableCellEditor m_cellEditor = new LxButtonEditor(this);

	/**
	 * The table that displays the calendar.
	 */
	private JTable m_table;
	
	/**
	 * Constructor - the default cell renderer is used and no cell editor 
	 * is used.
	 *
	 * @param calendar The initial instance of the calendar to be displayed
	 */	
	public LxJCalendar(LxCalendar calendar) 
	{
		// With a null editor, isCellEditable returns false for every cell, so this calendar is
		// read-only.
		this(calendar, new LxDefaultJCalendarRenderer(), null);
	}

	/**
	 * Constructor - the given cell renderer is used and there's no cell editor.
	 *
	 * @param calendar The initial instance of the calendar to be displayed
	 * @param renderer The renderer used for the cells of the calendar
	 */	
	public LxJCalendar(LxCalendar calendar, LxiJCalendarRenderer renderer) 
	{
		this(calendar, renderer, null);
	}

	/**
	 * Constructor - the given cell renderer is used and the given cell editor 
	 * is used.
	 *
	 * @param calendar The initial instance of the calendar to be displayed
	 * @param renderer The renderer used for the cells of the calendar
	 * @param editor The editor used for the cells of the calendar
	 */	
	public LxJCalendar(LxCalendar calendar, LxiJCalendarRenderer renderer, 
			LxiJCalendarEditor editor) 
	{
		// Double buffering is switched on before the first build so the panel never paints
		// half-built content.
		setDoubleBuffered(true);
		
		// The calendar is kept by reference, not copied; the navigation buttons move this same
		// instance, so the caller sees the new month or week.
		m_calendar		= calendar;
		
		// Renderer and editor must be set before buildGUI, because the table asks for renderers
		// while it is being built.
		setRenderer(renderer);
		setEditor(editor);
					
		buildGUI();
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent
	 */	
	public java.awt.Component getTableCellRendererComponent(JTable table, 
			Object value, boolean isSelected, boolean hasFocus, int row, 
			int column) 
	{
		// The value is cast to LxCalendar, so the model must keep returning LxCalendar cells. The
		// displayed month and year go along so the renderer can mark days of neighbouring months.
		return m_renderer.getCalendarCellRendererComponent(this, 
				(LxCalendar)value, isSelected, hasFocus, m_calendar.get(Calendar.MONTH), m_calendar.get(Calendar.YEAR));	
	}
	
	/**
	 * Set the {@link LxiJCalendarRenderer} to be used.
	 *
	 * @param renderer The renderer for the cells of the calendar
	 */
	public final void setRenderer(LxiJCalendarRenderer renderer) 
	{ 
		m_renderer = renderer; 
	}

	/**
	 * Get the used {@link LxiJCalendarRenderer}.
	 *
	 * @return the used {@link LxiJCalendarRenderer}
	 */
	public final LxiJCalendarRenderer getRenderer() 
	{ 
		return m_renderer; 
	}

	/**
	 * Set the {@link LxiJCalendarEditor} to be used.
	 *
	 * @param editor The editor for the cells of the calendar
	 */
	public final void setEditor(LxiJCalendarEditor editor) 
	{ 
		m_editor = editor; 
	}

	/**
	 * Get the used {@link LxiJCalendarEditor}.
	 *
	 * @return the used {@link LxiJCalendarEditor}
	 */
	public final LxiJCalendarEditor getEditor() 
	{ 
		return m_editor; 
	}

	/**
	 * Sets whether a single week or an entire month is displayed.
	 */
	public final void setSingleWeekMode(boolean singleWeekMode)
	{
		m_singleWeekMode = singleWeekMode;
	}
	
	/**
	 * Whether a single week or an entire month is displayed.
	 */
	public final boolean isSingleWeekMode()
	{
		return m_singleWeekMode;
	}

	/**
	 * Call this method as soon as the internal data of the calendar changed
	 * so that the calendar can update itself.
	 */
	public final void fireCalendarDataChanged()
	{
		((AbstractTableModel)m_table.getModel()).fireTableDataChanged();
		// buildGUI replaces the table and its model. The notification above therefore reaches the
		// old model, and the cached row count is recomputed on the new one.
		buildGUI();
	}
			
	
	/**
	 * Create the GUI.
	 */
	protected void buildGUI() 
	{
		// Each rebuild first removes the old panels; without this, every navigation step would
		// stack another calendar below the last.
		removeAll();

		m_maxHeight = 0;

		setLayout( new BorderLayout() );

		JPanel calendarPanel = new JPanel(new BorderLayout());


		// PUT THE NAVIGATION STUFF AT TOP		

		JPanel nav = new JPanel( new GridBagLayout() );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 2.0;		
		
		/**
		 * SHOW MONTH AND CURRENT YEAR
		 */
		String monthName = m_calendar.getMonthName();
		String label = MessageFormat.format("{0}, {1}", monthName, Integer.toString(m_calendar.get(Calendar.YEAR)));
		JLabel headerLabel = new JLabel(label);

		/**
		 * BUTTONS FOR PREVIOUS AND NEXT
		 */
		JButton previousButton = new JButton(LxInstallResources.rb.getString(18));
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (m_singleWeekMode)
				{
					// In single-week mode the cached top-left cell moves one week along with the
					// calendar, so the shown row shifts by seven days and is not recomputed from
					// the month start.
					m_calendar.add(Calendar.WEEK_OF_YEAR, -1);
					m_topLeftCalendar.add(Calendar.WEEK_OF_YEAR, -1);
				}
				else
				{
					m_calendar.add(Calendar.MONTH, -1);
					// A month step clears the cached top-left cell so calendarOfTopLeftCell
					// recomputes it from day 1 of the new month.
					m_topLeftCalendar = null;
				}
				
				// The first column depends on the new month, so it is marked stale before the
				// rebuild reads it.
				m_firstColumn = s_firstColumnNotCalculatedYet;
				buildGUI();				
			}
		} );    
		JButton nextButton = new JButton(LxInstallResources.rb.getString(19));
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (m_singleWeekMode)
				{
					m_calendar.add(Calendar.WEEK_OF_YEAR, 1);
					m_topLeftCalendar.add(Calendar.WEEK_OF_YEAR, 1);
				}
				else
				{
					m_calendar.add(Calendar.MONTH, 1);
					m_topLeftCalendar = null;
				}
				
				m_firstColumn = s_firstColumnNotCalculatedYet;
				buildGUI();				
			}
		} );    

		nav.add(previousButton, gbc);
		gbc.weightx = 1.0;
		nav.add(headerLabel, gbc);
		gbc.weightx = 2.0;		
		nav.add(nextButton, gbc);		
				
		calendarPanel.add(nav, BorderLayout.NORTH);
		calendarPanel.add(buildCalendarPanel(), BorderLayout.CENTER);
		
		add(calendarPanel, BorderLayout.CENTER);
						
		// Invalidating the parent lets the surrounding layout pick up the size of the new content;
		// validate then lays it out at once.
		if (getParent() != null) 
			getParent().invalidate();
		else
			invalidate();
		validate();
					
	}

	/**
	 * Build the calendar viewer.
	 */
	protected JComponent buildCalendarPanel()
	{
		
		// Taken before the table exists, because column names and cell dates are derived from it
		// through column2dayOfWeek.
		m_firstDayOfWeek = m_calendar.getFirstDayOfWeek();
		
		AbstractTableModel dataModel = new AbstractTableModel()
		{
			// The row count is cached per model, with -1 meaning not yet known. A fresh model is
			// made on each rebuild, so the cache never outlives a month change.
			int m_rowCount = s_firstColumnNotCalculatedYet;
			
			public int getColumnCount()
			{
				return 7;
			}
			
			public int getRowCount()
			{
				// Single-week mode always shows exactly one row, whatever the month.
				if (m_singleWeekMode)
					return 1;
				
				if (m_rowCount == s_firstColumnNotCalculatedYet)
					m_rowCount = m_calendar.getWeeksInMonth();				
					
				return m_rowCount;
			}
			
			public String getColumnName(int column)
			{				
				int dayOfWeek = column2dayOfWeek(column);								
				return m_calendar.getWeekdayName(dayOfWeek);
			}
			
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				
				return calendarOfCell(rowIndex, columnIndex);
			}
			
			public boolean isCellEditable(int rowIndex, int columnIndex)
			{
				// Cells are editable only when an editor is set; LxButtonEditor relies on this,
				// because it calls m_editor without a null check.
				return (m_editor != null);
			}
			
			public Class getColumnClass(int columnIndex)
			{
				return Calendar.class;				
			}
						
		};
		
		m_table = new JTable(dataModel);
		// Rows are four times the default height to leave room for cell content.
		m_table.setRowHeight(m_table.getRowHeight() * 4);
		// Column order must stay fixed, because each column index stands for one weekday through
		// column2dayOfWeek.
		m_table.getTableHeader().setReorderingAllowed(false);
		
		TableColumnModel columnModel = m_table.getColumnModel(); 
		for (int i = 0; i < m_table.getColumnCount(); i++)
		{
			TableColumn column = columnModel.getColumn(i);
			// All seven columns share one editor, and this panel serves as the renderer for every
			// cell.
			column.setCellEditor(m_cellEditor);
			column.setCellRenderer(this);				
		}
		
		m_table.setRowSelectionAllowed(false);
		m_table.setColumnSelectionAllowed(false);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.setCellSelectionEnabled(true);
		
		return new JScrollPane(m_table);
	}
	
	/**
	 * Get the dayof week according to the given column.
	 *
	 * @param column Column
	 * @return Day of week
	 */
	protected final int column2dayOfWeek(int column)
	{
		// Uses the Calendar day constants 1 (Sunday) to 7 (Saturday). Example: with Monday (2) as
		// first day, column 6 gives 8, which wraps to 1, Sunday.
		int dayOfWeek = m_firstDayOfWeek + column;	  
		if (dayOfWeek > 7)
			dayOfWeek -= 7;
		
		return dayOfWeek;	  
	}
	
	/**
	 * Get the column according to the given day of week.
	 *
	 * @param dayOfWeek The day of week
	 * @return The column for that day of week
	 */
	protected final int dayOfWeek2Column(int dayOfWeek)
	{		
		int column = dayOfWeek - m_firstDayOfWeek;
		if (column < 0)
			column += 7;
		
		return column;
	}
	
	/**
	 * Check, if a given cell is out of the currently displayed month,
	 * ie. the given cell belongs to the previous or following month.
	 *
	 * @param row The row of the cell to check
	 * @param column The column of the cell to check
	 * @return <code>true</code> if a given cell belongs to the currently
	 *         displayed month
	 */
	protected final boolean isCellInMonth(int row, int column)
	{		
		if (row > 0) 
			return true;
		
		// does first week belong to actual month?
		return (column >= getFirstColumnOfMonth());		
	}
	
	/**
	 * Get the calendar of a specific cell.
	 *
	 * @param row The row of the cell to check
	 * @param column The column of the cell to check
	 * @return The calendar stored in this cell.
	 */
	protected final LxCalendar calendarOfCell(int row, int column)
	{				
		// The top-left date is a clone, so the days added below never change the cached value.
		// Example: row 2, column 3 is the top-left date plus 17 days.
		LxCalendar calendar = calendarOfTopLeftCell();
		for (int week = 0; week < row; week++)
		{
			calendar.add(Calendar.DAY_OF_YEAR, 7);
		}

		calendar.add(Calendar.DAY_OF_YEAR, column);

		return calendar;
	}
	
	/**
	 * Get the calendar of the top left cell (first cell).
	 *
	 * @return the calendar stored in the top left cell
	 */
	protected final LxCalendar calendarOfTopLeftCell()
	{				
		if (m_topLeftCalendar == null)
		{
			// get the first date for this calendar
			m_topLeftCalendar = (LxCalendar)m_calendar.clone();
			if (m_singleWeekMode)
				m_topLeftCalendar.add(Calendar.DAY_OF_YEAR, -dayOfWeek2Column(m_topLeftCalendar.get(Calendar.DAY_OF_WEEK)));
			else
			{
			// The clone is moved to the first of the month, then back by that day's column, so
			// cell (0,0) is the first weekday of the week that contains day 1.
			m_topLeftCalendar.set(Calendar.DAY_OF_MONTH, 1);
			m_topLeftCalendar.add(Calendar.DAY_OF_YEAR, -getFirstColumnOfMonth());
			}
		}	

		// A clone is returned because callers add days to the result.
		return (LxCalendar)m_topLeftCalendar.clone();			
	}
	
	/**
	 * Get the column where the first day of the current month is located.
	 *
	 * @return Column of the first day of current month.
	 */
	protected final int getFirstColumnOfMonth()
	{				
		if (m_firstColumn == s_firstColumnNotCalculatedYet)
		{
			// Working on a clone keeps m_calendar on its current day while day 1 is inspected.
			LxCalendar clonedCalendar = (LxCalendar)m_calendar.clone();
			clonedCalendar.set(Calendar.DAY_OF_MONTH, 1);
			m_firstColumn = dayOfWeek2Column(clonedCalendar.get(Calendar.DAY_OF_WEEK));
		}	
		
		return m_firstColumn;
	}
		
	/**
	 * TableCellEditor for Calendar. The editor is a button. When the button is
	 * pressed, the user gets the editing dialog.
	 */
	static final class LxButtonEditor extends DefaultCellEditor
	{				
		/**
		 * The current value of the cell.
		 */
		LxCalendar m_currentValue;
		
		/**
		 * The button.
		 */
		private JButton m_button;

		/**
		 * The component displayed inside the cell when editing.
		 */
		JComponent m_editingComponent;

		/**
		 * The calendar component this editor belongs to.
		 */
		final LxJCalendar m_jCalendar;
		
		/**
		 * Constructor.
		 *
		 * @see javax.swing.DefaultCellEditor#DefaultCellEditor
		 */
		public LxButtonEditor(final LxJCalendar jCalendar) 
		{
			// DefaultCellEditor needs a delegate component. The check box only fills that role;
			// editorComponent is replaced by the button just below.
			super(new JCheckBox());
			
			m_jCalendar = jCalendar;
			m_currentValue = null;
			
			m_button           = new JButton();
			editorComponent    = m_button;
			// One click is enough to start editing, which opens the dialog.
			setClickCountToStart(1);
			
			m_button.setBorderPainted(false);  
			m_button.setMargin(new Insets(0, 0, 0, 0));
		}  
	  
		/**
		 * Stop editing and fire event.
		 *
		 * @see javax.swing.DefaultCellEditor#fireEditingStopped
		 * @see javax.swing.DefaultCellEditor#delegate
		 */
		protected void fireEditingStopped()
		{
			super.fireEditingStopped();				
		}

		/**
		 * Get the calendar of the editor.
		 * 
		 * @see javax.swing.DefaultCellEditor#getCellEditorValue
		 */
		public Object getCellEditorValue() 
		{
			return m_currentValue;
		}

		/**
		 * Set the value to be editable and start editing.
		 * 
		 * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent
		 */
		public Component getTableCellEditorComponent(
				JTable table, 				
				Object value, 
				boolean isSelected, 
				int row, 
				int column)
		{
			m_currentValue = (LxCalendar)value;
			
			// The editor component is made here, outside the dialog, and passed to it. The month
			// and year are passed so the editor can tell days of other months apart.
			m_editingComponent = m_jCalendar.m_editor.getCalendarCellEditorComponent(m_jCalendar, m_currentValue, 
				isSelected, m_jCalendar.m_calendar.get(Calendar.MONTH), m_jCalendar.m_calendar.get(Calendar.YEAR));
						
			// after dialog is closed, we need to stop editing this cell
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// show editing dialog
					Frame parentFrame = LxGuiUtility.getFrame(m_jCalendar); 
					// The dialog is modal. doModal returns only after it is closed, so
					// fireEditingStopped below runs after the user is done.
					LxBaseEditingDialog dlg = new LxBaseEditingDialog(parentFrame, s_dateFormat.format(m_currentValue.getTime()), true, 1, m_editingComponent)
					{
						protected void onDispose()
						{
							// tell calendars editor that it has stopped its job
							if (m_jCalendar.m_editor.stopCellEditing())
							{
								// The dialog is disposed only when the calendar editor accepts the
								// stop; otherwise it stays open.
								super.onDispose();
							}							
						}						
					};
					
					LxGuiUtility.centerWindowOnComponent(dlg, m_jCalendar);
					dlg.doModal(parentFrame);
					
					fireEditingStopped();
				}				
			});
			
			// The button only fills the cell while the dialog, opened later, does the real
			// editing.
			return m_button;
		}
	}
	
}
