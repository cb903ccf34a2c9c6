/*
 * Builds a modal dialog for one event: a read-only box with its id, source and description above a
 * table of the event's action log lines, and a close button below. The table model splits each
 * line into the three fields that follow the event id. It names its columns from the same
 * positions of LxBaseAction's log header. Clicks on the table header go to
 * LxActionHeaderFlipListener, which is given the dialog, the table and the model.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxGroupBox;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Shows an event of the user log and the action log records of the actions taken for it
 * (date, status and description of each).
 */
public class LxDisplayActionDialog extends JDialog
{
  /**
   * @param actionLines the action log lines of the event, as composed by LxBaseAction
   */
  public LxDisplayActionDialog(Frame owner, String hostName, String eventId, String source,
                               String description, Vector actionLines)
  {
    // Modal. The resource pattern receives eventId as {0} and hostName as {1}.
    super(owner, MessageFormat.format(LxEventReactMgrResources.rb.getString(163), eventId, hostName), true);

    LxGroupBox info = new LxGroupBox(LxEventReactMgrResources.rb.getString(164));
    // Zero rows with one column lets any number of fields stack, each at equal height, with a
    // 3-pixel gap between them.
    info.getContentPane().setLayout(new GridLayout(0, 1, 0, 3));
    info.getContentPane().add(createField(165, eventId));
    info.getContentPane().add(createField(166, source));
    info.getContentPane().add(createField(172, description));

    ActionTableModel model = new ActionTableModel(actionLines);
    ActionTable table = new ActionTable(model);
    table.getTableHeader().addMouseListener(new LxActionHeaderFlipListener(this, table, model));

    JButton close = new JButton(LxBasicGuiResources.rb.getString(4));
    close.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Disposing closes the modal dialog, so the blocking call that showed it returns.
        dispose();
      }
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(close);

    getContentPane().setLayout(new BorderLayout(5, 5));
    getContentPane().add(info, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // pack must follow the adding of all content, since it sizes the window from the components'
    // preferred sizes (40 columns for each field); centering then uses that size.
    pack();
    setLocationRelativeTo(owner);
  }

  /**
   * Wraps a read-only 40-column text field with its resource label plus ": " on its west side.
   */
  private static LxDecoratedComponent createField(int labelIdx, String value)
  {
    JTextField field = new JTextField(value, 40);
    field.setEditable(false);
    return new LxDecoratedComponent(field, LxEventReactMgrResources.rb.getString(labelIdx) + ": ", BorderLayout.WEST);
  }

  /** The actions of the event: date, status and description, in an order that can be reversed. */
  static class ActionTableModel extends AbstractTableModel
  {
    /** Columns 1 to 3 of an action line; column 0, the event id, is the same for all. */
    private static final int FIRST_FIELD = 1;
    private final String[] m_columnNames = new String[3];
    private final Vector m_rows = new Vector();

    ActionTableModel(Vector actionLines)
    {
      // A header with fewer fields leaves the missing names empty: with a 3-field header, column 2
      // would need header[3] and gets "".
      String[] header = LxStringUtility.toStrings(LxBaseAction.getLogHeader());
      for (int c = 0; c < m_columnNames.length; c++)
        m_columnNames[c] = (FIRST_FIELD + c < header.length) ? header[FIRST_FIELD + c].trim() : "";
      for (int i = 0; i < actionLines.size(); i++)
      {
        String line = (String)actionLines.elementAt(i);
        String[] row = new String[m_columnNames.length];
        for (int c = 0; c < row.length; c++)
        {
          // Each field is trimmed. Surrounding quotes are stripped only when both ends have one,
          // so "\"done\"" becomes done, while a lone quote (length 1) stays as it is.
          String field = LxStringUtility.getField(line, FIRST_FIELD + c).trim();
          if (field.length() >= 2 && field.startsWith("\"") && field.endsWith("\""))
            field = field.substring(1, field.length() - 1);
          row[c] = field;
        }
        m_rows.addElement(row);
      }
    }

    /**
     * Reverses the stored rows in place and tells the table to redraw; a second call restores the
     * first order.
     */
    void flipOrder()
    {
      Collections.reverse(m_rows);
      fireTableDataChanged();
    }

    public int getRowCount() { return m_rows.size(); }

    public int getColumnCount() { return m_columnNames.length; }

    public String getColumnName(int column) { return m_columnNames[column]; }

    /**
     * Every row is a String[] with one entry per column, built in the constructor.
     */
    public Object getValueAt(int row, int column) { return ((String[])m_rows.elementAt(row))[column]; }
  }

  static class ActionTable extends JTable
  {
    ActionTable(ActionTableModel model)
    {
      super(model);
      // No grid and no row selection; the borderless renderer serves every column, since all
      // values are registered under Object.class.
      setShowGrid(false);
      setRowSelectionAllowed(false);
      setDefaultRenderer(Object.class, new LxActionBorderlessCellRenderer(this));
    }
  }
}
