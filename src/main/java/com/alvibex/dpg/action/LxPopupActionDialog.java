package com.alvibex.dpg.action;

import com.alvibex.dpg.gui.LxGuiStatusDef4Pack;
import com.alvibex.dpg.gui.LxiGuiStatusDef;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxDateFormatter;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.images.LxImageUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

//***************************************************************************************
/**
 *  LxPopupActionDialog.java - Popup action dialog
 *
 **/
public class LxPopupActionDialog extends JFrame implements ComponentListener  {
   //------------------------------------------------------------------------------
   /** Max number of scrolling events */
   private static final int MAX_SCROLL_EVENTS = 20;
   // --- Status definition ---
   private static LxiGuiStatusDef          s_statusDef;
   /** Mirror of JTable items (needed for action msg details) */
   private final Vector m_scrollEvents = new Vector();
   // --- User Interface ---
   private JDialog                   m_helpfulDialog = null;
   private DefaultTableModel         m_tableModel;
   private JTable                    m_table;

   //------------------------------------------------------------------------------
   // LxPopupActionDialog() Ctr
   /**
    *  constructor - pop up dialog UI with log event
    *
    * @param  title                          window title
    * @param  eventId                        event ID
    * @param  eventSeverity                  event severity
    * @param  eventMessage                   event message
    * @param  eventAdvice                    event advice
    *
    **/
   public LxPopupActionDialog( String title, int eventId, int eventSeverity, String eventMessage, String eventAdvice) {
      // --- Title & Icon ---
      setTitle(title);
      setIconImage(LxImageUtility.createImage("MainViewerIcon"));
      // -- Save first line of scroll: used for help box
      EventInfo event = new EventInfo(eventId, eventSeverity, eventMessage, eventAdvice);
      // The scroll list must mirror the table row for row, newest first, because the help button
      // uses the selected table row as an index into this list.
      m_scrollEvents.insertElementAt(event, 0);
      // --- Container ---
      Container container = getContentPane();
      container.setLayout(new BorderLayout());
      // --- Table ---
      String columnNames[] = {
         LxEventReactMgrResources.rb.getString(49),
         LxEventReactMgrResources.rb.getString(50),
         LxEventReactMgrResources.rb.getString(51)
      };
      // --- Row Items ---
      JLabel sevJLabel = new JLabel(getStatusIcon(eventSeverity, true));
      String sTime = LxDateFormatter.getDateTimeLocal(new Date());
      LxMultiLineLabel msgMLL = new LxMultiLineLabel(eventMessage, 25);
      // Give the message label a text area background so it matches the other table cells.
      msgMLL.setBackground((new JTextArea()).getBackground());
      Object data[][] = {
        { sevJLabel, sTime, msgMLL }
      };
      // --- Create non-editable table model ---
      m_tableModel = new DefaultTableModel(data, columnNames) {
         // Every cell is read only because the cells hold display components, not editable values.
         public boolean isCellEditable(int row, int column) {
            return false;
         }
      };
      m_table = new JTable(m_tableModel);
      m_table.getTableHeader().setReorderingAllowed(false);
      m_table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
      m_table.addComponentListener(this);

      // --- Override cell renderer for all columns except text column
      TableColumn tcol = m_table.getColumnModel().getColumn(0);
      tcol.setCellRenderer(new DefaultTableCellRenderer() {
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return ((JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
         }
         protected void setValue(Object value) {
            // The model stores a JLabel in column 0; only its icon is copied into this renderer,
            // and any other value type fails the cast.
            setIcon(((JLabel)value).getIcon());
            setHorizontalAlignment(JLabel.CENTER);
         }
         // --- Ignore border changes ---
         public void setBorder(Border border) { }
      });
      // --- Cell [1] Time ---
      tcol = m_table.getColumnModel().getColumn(1);
      tcol.setCellRenderer(new DefaultTableCellRenderer() {
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            return (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));
         }
         // --- Ignore border changes ---
         public void setBorder(Border border) { }
      });
      // --- Cell [2] Msg ---
      tcol = m_table.getColumnModel().getColumn(2);
      tcol.setCellRenderer(new TableCellRenderer() {
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            LxMultiLineLabel aLbl = (LxMultiLineLabel) value;
            // --- Adjust row height to fit the message ---
            if (column >= 0) {
               // setRowHeight makes the table re-lay out and repaint, so the height is only set
               // when it differs, which keeps rendering from triggering itself again.
               int height_wanted = aLbl.getMinimumSize().height;
               if (height_wanted != table.getRowHeight(row)) {
                  table.setRowHeight(row, height_wanted);
               }
            }
            // --- Highlight selected cells ---
            if (isSelected) {
               // The same label object is returned for every paint of its cell, so its colours
               // must be reset on each call; otherwise a row keeps the highlight after it is
               // deselected.
               aLbl.setForeground(table.getSelectionForeground());
               aLbl.setBackground(table.getSelectionBackground());
            }
            else {
               aLbl.setForeground(table.getForeground());
               aLbl.setBackground(table.getBackground());
            }
            return (aLbl);
         }
      });
      // --- Set widths ---
      int iWidth0 = getPreferredWidthForColumn(m_table, m_table.getColumnModel().getColumn(0)) + 2;  // --- Icon - small pad
      int iWidth1 = getPreferredWidthForColumn(m_table, m_table.getColumnModel().getColumn(1)) + 5;  // --- Time - larger pad
      int iWidth2 = getPreferredWidthForColumn(m_table, m_table.getColumnModel().getColumn(2)) + 2;  // --- Msg - small pad
      TableColumn column = m_table.getColumnModel().getColumn(0);
      column.setPreferredWidth(iWidth0);
      // Fixing the maximum widths of the icon and time columns leaves all extra width to the
      // message column under AUTO_RESIZE_LAST_COLUMN.
      column.setMaxWidth(iWidth0);
      column = m_table.getColumnModel().getColumn(1);
      column.setPreferredWidth(iWidth1);
      column.setMaxWidth(iWidth1);
      column = m_table.getColumnModel().getColumn(2);
      column.setPreferredWidth(iWidth2);
      // Passing -1 tells the table that no particular column was resized, so it redistributes the
      // width across the columns.
      m_table.sizeColumnsToFit(-1);

      // --- Allow just one row to be selected ---
      m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      m_table.setRowSelectionAllowed(true);
      m_table.setColumnSelectionAllowed(false);
      m_table.setPreferredScrollableViewportSize(new Dimension(515, 155));
      JScrollPane scrollPane = new JScrollPane(m_table);
      // --- GridBag Panel ---
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.weighty = gbc.weightx = 1.0;
      gbc.insets = new Insets(10, 10, 5, 10);
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      panel.add(scrollPane, gbc);
      // --- OK Button ---
      final JButton okButton = new JButton(LxBasicGuiResources.rb.getString(2));
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            // Hide the frame first, then empty the scroll, so the next event reopens it with only
            // that event.
            setVisible(false);
            clearTable();
         }
      });
      // --- Define window close such that state is reset ---
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            // Closing the window clears the scroll the same way OK does, so the next popup shows
            // only new events.
            clearTable();
         }
      });
      // --- Help Button ---
      JButton helpButton = new JButton(LxEventReactMgrResources.rb.getString(52) + "...");
      helpButton.addActionListener(new HelpButtonListener());
      // --- Panel Items ---
      JPanel okPanel = new JPanel();
      okPanel.add(okButton);
      okPanel.add(helpButton);
      // --- Container ---
      container.add(panel, BorderLayout.CENTER);
      container.add(okPanel, BorderLayout.SOUTH);
      // --- Show later ---
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            // pack() runs before the size is read so that getSize() returns the laid out size
            // rather than zero.
            pack();
            Dimension size = getSize ();
            // Place the frame at the top right, 30 pixels in from the screen edge. For example, a
            // 1920 wide screen and a 560 wide frame give an x position of 1330. A frame wider than
            // the screen is pinned to x = 0.
            int startX = getToolkit().getScreenSize().width - size.width - 30;
            if (startX < 0) {
               startX = 0;
            }
            setLocation(startX, 30);
            setResizable(true);
            setVisible(true);
            repaint();
            toFront();
            // --- Set focus on OK Button - BUT must do this later otherwise it doesn't work ---
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  okButton.requestFocus();
               }
            });
         }
      });
   }
   //------------------------------------------------------------------------------
   // addEvent()
   /**
    *  Scroll event into scroll list, limited to last {@link #MAX_SCROLL_EVENTS MAX_SCROLL_EVENTS}
    *
    * @param  eventId                        message ID
    * @param  eventSeverity                  message severity
    * @param  eventMessage                   message text
    * @param  eventAdvice                    message advice
    *
    **/
   public void addEvent(final int eventId, final int eventSeverity, final String eventMessage, final String eventAdvice) {
      // --- Build column items ---
      JLabel sevJLabel = new JLabel(getStatusIcon(eventSeverity, true));
      // Cell components are built on the calling thread; only the model and selection changes run
      // on the event dispatch thread.
      final String sTime = LxDateFormatter.getDateTimeLocal(new Date());
      final LxMultiLineLabel msgMLL = new LxMultiLineLabel(eventMessage, 25);
      msgMLL.setBackground((new JTextArea()).getBackground());
      final JLabel iconLabel = sevJLabel;
      // --- Show later ---
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            synchronized (m_tableModel) {
               // --- Insert new event at top of scroll ---
               EventInfo event = new EventInfo(eventId, eventSeverity, eventMessage, eventAdvice);
               m_scrollEvents.insertElementAt(event, 0);
               Object[] newRow = { iconLabel, sTime, msgMLL };
               // Insert into the list and the model at index 0 inside the same lock so the two
               // stay in step; the help button relies on row i of the table matching element i of
               // the list.
               m_tableModel.insertRow(0, newRow);
               // --- Move selection to top scroll line (if there is a scroll) ---
               if (m_table.getRowCount() > 1) {
                  m_table.setRowSelectionInterval(0,0);
               }
               // --- Remove overflow event from popup and model ---
               if (m_scrollEvents.size() == (MAX_SCROLL_EVENTS + 1)) {
                  m_scrollEvents.removeElementAt(MAX_SCROLL_EVENTS);
                  m_tableModel.removeRow(MAX_SCROLL_EVENTS);
               }
            }
            // --- Scroll to visible ---
            Rectangle rRow = m_table.getVisibleRect();
            if (rRow.y != 0) {
               rRow.y = 0;
               m_table.scrollRectToVisible(rRow);
            }
            // --- Must do this again to force show and request (bring) to front ---
            setVisible(true);
            toFront();
            // --- If help dialog is showing bring to front as well ---
            if (m_helpfulDialog != null) {
               m_helpfulDialog.toFront();
            }
         }
      });
   }
   //------------------------------------------------------------------------------
   // clearTable()
   /**
    *  Clear scroll events: Called when OK button is pressed or the window is closed
    *
    **/
   final void clearTable() {
      synchronized (m_tableModel) {
         // --- Check table and scroll list are in step ---
         if (m_table.getRowCount() != m_scrollEvents.size()) {
            LxLogMgr.logError("Mismatched event count in scrollable popup, table=" + m_table.getRowCount() + ", scroll=" + m_scrollEvents.size(), "LxPopupActionDialog.clearTable");
         }
         // Rows are removed from the bottom up so the remaining indices stay valid while rows are
         // deleted.
         for (int vv = m_table.getRowCount(); vv > 0; --vv) {
            m_tableModel.removeRow(vv - 1);
         }
         m_scrollEvents.removeAllElements();
      }
   }
   //------------------------------------------------------------------------------
   // getPreferredWidthForColumn()
   /**
    *  Determine preferred width
    *
    * @param  table                          JTable
    * @param  column                         TableColumn
    * @return int
    *
    **/
   private int getPreferredWidthForColumn(JTable table, TableColumn column) {
      TableCellRenderer headerRenderer = column.getHeaderRenderer();
      if (headerRenderer == null) {
         headerRenderer = table.getTableHeader().getDefaultRenderer();
      }
      Object headerValue = column.getHeaderValue();
      Component headerComp = headerRenderer.getTableCellRendererComponent(table,headerValue,false,false,0,0);
      int headerWidth = headerComp.getPreferredSize().width;
      int row = 0;
      int col = column.getModelIndex();
      TableCellRenderer rend = table.getCellRenderer(row, col);
      Object value = table.getValueAt(row, col);
      Component compo = rend.getTableCellRendererComponent(table,value,false,false,row,col);
      int cellWidth = compo.getPreferredSize().width;
      // Returns the larger of the header and cell widths so neither the header text nor the row 0
      // content is clipped.
      return ((headerWidth > cellWidth) ? headerWidth : cellWidth);
   }
   //------------------------------------------------------------------------------
   // getStatusIcon()
   /**
    *  derive the status icon from the passed status id and icon type: is cached
    *
    * @param  statusId                       the status id (from severity scale)
    * @param  isSmall                        true for the small icon, false for the large one
    * @return Icon                           the status icon
    *
    **/
   protected static Icon getStatusIcon(int statusId, boolean isSmall) {
      Icon statusIcon = null;
      int gidx = statusId;
      // Image index 2 selects the small icon set and 4 selects the large set within the status
      // definition.
      int fidx = 4; // large images
      if (isSmall) {
         fidx = 2; // small images
      }
      // --- Create status definitions on first use ---
      if (s_statusDef == null) {
         // The status definition is created on the first call and reused by all later calls.
         s_statusDef = new LxGuiStatusDef4Pack();
      }
      statusIcon = s_statusDef.getStatusIcon(gidx, fidx);
      // --- Find default replacement icon as needed ---
      if (statusIcon == null) {
         // When the status definition has no icon, fall back to the look and feel option pane
         // icons: 1 and 2 show information, 3 shows warning, 4 shows error, and any other id shows
         // the question icon.
         switch(statusId) {
         case 1:
         case 2:
            statusIcon = UIManager.getIcon("OptionPane.informationIcon"); // --- Default image ---
            break;

         case 3:
            statusIcon = UIManager.getIcon("OptionPane.warningIcon"); // --- Default image ---
            break;

         case 4:
            statusIcon = UIManager.getIcon("OptionPane.errorIcon"); // --- Default image ---
            break;

          default:
            statusIcon = UIManager.getIcon("OptionPane.questionIcon"); // --- Default image ---
            break;
         }
      }
      return statusIcon;
   }
   //------------------------------------------------------------------------------
   // componentResized()
   /**
    *  repaint the table when it is resized
    *
    * @param  event
    *
    **/
   public void componentResized(ComponentEvent event) {
      // --- Repaint so row heights are recalculated ---
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            m_table.repaint();
         }
      });
   }
   //------------------------------------------------------------------------------
   public void componentMoved(ComponentEvent event) {
   }
   //------------------------------------------------------------------------------
   public void componentShown(ComponentEvent event) {
   }
   //------------------------------------------------------------------------------
   public void componentHidden(ComponentEvent event) {
   }

   // ==============================================================================
   // internal class EventInfo - store scrolled event info
   /**
    *  internal class EventInfo - scrolled event information
    *
    **/
   class EventInfo {
      // ---------------------------------------------------------------------------
      int m_eventId;       // event id
      int m_eventSeverity; // maintain severity
      String m_eventMessage;
      String m_eventAdvice;
      // ---------------------------------------------------------------------------
      // EventInfo() Ctr
      /**
       *  EventInfo internal class constructor
       *
       * @param  eventId                        message ID
       * @param  eventSeverity                  message severity
       * @param  eventMessage                   message text
       * @param  eventAdvice                    message advice
       *
       **/
      private EventInfo(int eventId, int eventSeverity, String eventMessage, String eventAdvice) {
         super();
         m_eventId = eventId;
         m_eventSeverity = eventSeverity;
         m_eventMessage = eventMessage;
         m_eventAdvice = eventAdvice;
      }
      // ---------------------------------------------------------------------------
      private final int getEventId () {
         return m_eventId;
      }
      // ---------------------------------------------------------------------------
      private final int getEventSeverity () {
         return m_eventSeverity;
      }
      // ---------------------------------------------------------------------------
      private final String getEventMessage () {
         return m_eventMessage;
      }
      // ---------------------------------------------------------------------------
      private final String getEventAdvice () {
         return m_eventAdvice;
      }
   };

   // ==============================================================================
   // internal class HelpButtonListener - show help message and advice
   /**
    *  internal class HelpButtonListener - show help message and advice
    *
    **/
   class HelpButtonListener implements ActionListener {
      // ---------------------------------------------------------------------------
      // actionPerformed()
      /**
       *  Action implementation when dialog button pressed
       *
       * @param  event button event
       *
       **/
      public synchronized void actionPerformed(ActionEvent event) {
        try {
          // Only one help dialog exists at a time; its OK button disposes it and clears the field
          // so the next press builds a fresh one.
          if( null == m_helpfulDialog ) {
            // --- Assemble selected popup message data ---
            int rsel = m_table.getSelectedRow();
            // When no row is selected the help text shows row 0, which is always the newest event.
            if (rsel < 0) {
               rsel = 0;
            }
            // --- Look up event info for the selected row ---
            EventInfo selectedEvent = (EventInfo)m_scrollEvents.elementAt(rsel);
            // The help text is the event message and its advice, separated by a blank line.
            StringBuffer buf = new StringBuffer(selectedEvent.getEventMessage());
            buf.append("\n\n");
            buf.append(selectedEvent.getEventAdvice());
            String sName = buf.toString();

            // --- Show alert description ---
            LxMultiLineLabel mll = new LxMultiLineLabel(sName, 40);
            mll.setInsets(new Insets(0,2,0,2));
            mll.setRows(8);
            // --- Get Severity ---
            int severity = selectedEvent.getEventSeverity();
            JLabel iconLabel = new JLabel(getStatusIcon(severity, false));
            String helpTitle = LxEventReactMgrResources.rb.getString(52);
            // The dialog is modal, so setVisible(true) below blocks this listener until the dialog
            // is closed.
            m_helpfulDialog = new JDialog(LxPopupActionDialog.this, helpTitle, true);
            // --- Container ---
            Container contentPane = m_helpfulDialog.getContentPane();
            contentPane.setLayout(new BorderLayout());

            JPanel mainPanel = new JPanel(new BorderLayout(15, 5));
            mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            mainPanel.add(iconLabel, BorderLayout.WEST);
            mainPanel.add(new JScrollPane(mll), BorderLayout.CENTER);

            // --- OK Button ---
            JButton okButton = new JButton(LxBasicGuiResources.rb.getString(2));
            okButton.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent event) {
                  m_helpfulDialog.dispose();
                  m_helpfulDialog = null;
               }
            });
            m_helpfulDialog.addWindowListener(new WindowAdapter() {
               public void windowClosing(WindowEvent e) {
                  m_helpfulDialog.dispose();
                  m_helpfulDialog = null;
               }
            });
            JPanel okPanel = new JPanel();
            okPanel.add(okButton);
            // --- Container ---
            contentPane.add(mainPanel, BorderLayout.CENTER);
            contentPane.add(okPanel, BorderLayout.SOUTH);
            m_helpfulDialog.pack();
            m_helpfulDialog.setLocationRelativeTo(LxPopupActionDialog.this);
            m_helpfulDialog.setResizable(true);
            m_helpfulDialog.setVisible(true);
          }
          else {
             m_helpfulDialog.setVisible(true); // --- Bring the dialog to the foreground... ---
          }
        }
        catch(Exception ex) {
        }
      }// -- actionPerformed
   }//-end-class-(HelpButtonListener)

}//-end-class-(LxPopupActionDialog)
