package com.alvibex.dpg.log;

import com.alvibex.dpg.action.LxDisplayActionDialog;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxServiceId;
import com.alvibex.dpg.publish.LxServiceInvocationRequest;
import com.alvibex.dpg.publish.LxServiceInvocationResult;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxiServiceExecutionMgr;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Shows the user event log of the host whose log manager data is customized. The events come
 * from the host's log manager service; a double click on an event shows the actions taken for it.
 */
public class LxLogMgrDataCustomizer extends LxBaseValidatingCustomizer
{
  /** Fields of an event line shown in the table: EventID, Severity, Date, Source, Description. */
  private static final int[] EVENT_FIELDS = {0, 2, 3, 4, 5};
  /**
   * Passed as the timeout of every log service call made by this customizer.
   */
  private static final long SERVICE_TIMEOUT = 30000L;

  EventTable m_logTable;
  EventTableModel m_tableModel;

  protected void initialize()
  {
    super.initialize();
    m_tableModel = new EventTableModel();
    m_logTable = new EventTable(m_tableModel);
    m_logTable.getTableHeader().addMouseListener(new LxLogHeaderFlipListener(this));
    m_logTable.addMouseListener(new LxLogTableDoubleClickListener(this));

    JButton refresh = new JButton(LxSwingResources.rb.getString(36));
    refresh.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        loadEvents();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(refresh);

    setLayout(new BorderLayout());
    add(new JScrollPane(m_logTable), BorderLayout.CENTER);
    add(buttons, BorderLayout.SOUTH);
    // The table is filled when the panel is built; the refresh button reloads it.
    loadEvents();
  }

  /** Reads the user log of the host again into the table. */
  void loadEvents()
  {
    Object lines = invokeLogService(LxLogMgr.LOG_READER_SERVICE_PUBNAME, LxLoggerId.USERLOG);
    // Anything other than a Vector, including the null returned when the service is missing or
    // fails, is reported as an error and leaves the table as it was.
    if (!(lines instanceof Vector))
    {
      JOptionPane.showMessageDialog(this, LxSwingResources.rb.getString(41),
                                    LxSwingResources.rb.getString(31), JOptionPane.ERROR_MESSAGE);
      return;
    }
    m_tableModel.setLines((Vector)lines);
  }

  /** The host whose log manager data this is: the one it was published by, else this host. */
  String getHostName()
  {
    Hashtable cache = LxLogMgrDataSubscriber.getLogMgrDataCache();
    for (Enumeration e = cache.keys(); e.hasMoreElements(); )
    {
      Object key = e.nextElement();
      // Matches by identity, so only the very data object shown by this customizer counts, not an
      // equal copy.
      if (key instanceof LxSubscriptionInfo && cache.get(key) == getObject())
        return ((LxSubscriptionInfo)key).getHostName();
    }
    // Data not found in the subscriber cache is taken to belong to this host.
    return LxInetAddress.getLocalHostName();
  }

  /** Calls a log manager service of the host; null when it is not there or fails. */
  Object invokeLogService(String serviceName, Serializable arg)
  {
    String host = getHostName();
    try
    {
      LxiServiceExecutionMgr mgr = LxBroker.getServiceExecutionMgr();
      LxServiceId[] ids = mgr.findServiceId(serviceName, host);
      if (null == ids || ids.length == 0)
      {
        LxLogMgr.logError("No service " + serviceName + " on host " + host, "LxLogMgrDataCustomizer.invokeLogService");
        return null;
      }
      // Only the first matching service id is invoked when several are found.
      LxServiceInvocationRequest request = new LxServiceInvocationRequest(ids[0], new Serializable[] {arg});
      LxServiceInvocationResult result = mgr.invokeService(request, SERVICE_TIMEOUT).getResult();
      // An unsuccessful result gives null, the same as a missing service, so callers cannot tell
      // the cases apart.
      return result.wasSuccessful() ? result.getReturnValue() : null;
    }
    catch (Exception ex)
    {
      LxLogMgr.logError("Service " + serviceName + " failed on host " + host, "LxLogMgrDataCustomizer.invokeLogService", null, ex);
      return null;
    }
  }

  /** Strips the quotes around a field of a log line. */
  static String unquote(String field)
  {
    String s = field.trim();
    // Needs at least two characters so a lone quote is kept; for example " \"Warn\" " becomes
    // Warn, while "\"" stays as it is.
    if (s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"')
      s = s.substring(1, s.length() - 1);
    return s;
  }

  /** The events of the log, one row of fields per line, in an order that can be reversed. */
  static class EventTableModel extends AbstractTableModel
  {
    private final String[] m_columnNames = new String[EVENT_FIELDS.length];
    private final Vector m_rows = new Vector();

    EventTableModel()
    {
      String[] header = LxStringUtility.toStrings(LxEvent.getLogHeader());
      // A header shorter than a wanted field index gives an empty column name instead of an index
      // error.
      for (int i = 0; i < EVENT_FIELDS.length; i++)
        m_columnNames[i] = (EVENT_FIELDS[i] < header.length) ? header[EVENT_FIELDS[i]].trim() : "";
    }

    void setLines(Vector lines)
    {
      m_rows.removeAllElements();
      for (int i = 0; i < lines.size(); i++)
      {
        // Each element is cast to String, so a non-String line throws ClassCastException.
        String line = (String)lines.elementAt(i);
        String[] row = new String[EVENT_FIELDS.length];
        for (int c = 0; c < row.length; c++)
          row[c] = unquote(LxStringUtility.getField(line, EVENT_FIELDS[c]));
        m_rows.addElement(row);
      }
      fireTableDataChanged();
    }

    String[] getRow(int row)
    {
      return (String[])m_rows.elementAt(row);
    }

    void flipOrder()
    {
      Collections.reverse(m_rows);
      fireTableDataChanged();
    }

    /** Where a row goes when the order is reversed. */
    int flipRow(int row)
    {
      // For example, with 10 rows, row 0 maps to 9 and row 9 to 0.
      return m_rows.size() - 1 - row;
    }

    public int getRowCount() { return m_rows.size(); }

    public int getColumnCount() { return m_columnNames.length; }

    public String getColumnName(int column) { return m_columnNames[column]; }

    public Object getValueAt(int row, int column) { return getRow(row)[column]; }
  }

  /** Table of the events; opens the actions of the selected event. */
  class EventTable extends JTable
  {
    EventTable(EventTableModel model)
    {
      super(model);
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setShowGrid(false);
      setDefaultRenderer(Object.class, new LxLogUnfocusedCellRenderer(this));
      // Column 1 holds the Severity field, log field 2 in EVENT_FIELDS.
      getColumnModel().getColumn(1).setCellRenderer(new LxLogBorderlessCellRenderer(this));
    }

    /** Shows the actions the host took for the selected event. */
    void launchActionDialog()
    {
      int row = getSelectedRow();
      if (row < 0)
        return;
      // The view row is used as the model row, which holds while no row sorter is set on the
      // table.
      String[] event = m_tableModel.getRow(row);
      Integer eventId;
      try
      {
        // Column 0 is the EventID; a row without a numeric id opens no dialog.
        eventId = Integer.valueOf(event[0].trim());
      }
      catch (NumberFormatException e)
      {
        return;
      }
      Object actions = invokeLogService(LxLogMgr.LOG_ACTIONREADER_SERVICE_PUBNAME, eventId);
      // Columns 3 and 4 are Source and Description. A failed action lookup still opens the dialog,
      // with an empty action list.
      new LxDisplayActionDialog(LxGuiUtility.getFrame(this), getHostName(), event[0], event[3], event[4],
                                (actions instanceof Vector) ? (Vector)actions : new Vector()).setVisible(true);
    }
  }
}
