/*
 * Builds and shows right-click menus for the customizer's table header, reading and writing state
 * held on the customizer. A click on column 0 offers one item that switches the event list between
 * priority order and a re-sort on index 1, tracked by m_eventListPrioritized. A click on any other
 * column offers enabling or disabling that column's action class if the column is licensed, and an
 * unlicensed notice otherwise. Each menu is emptied and refilled on every click, left or right,
 * but is shown only for a right button.
 */
package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.swing.LxSwingUtility;
import com.alvibex.dpg.utility.LxStringUtility;
import com.alvibex.dpg.utility.LxiComparator;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

class LxEventReactHeaderPopupListener extends MouseAdapter {
    private final JPopupMenu sortPopup;
    private final JPopupMenu enablePopup;
    private final JPopupMenu disabledPopup;
    final LxEventReactDatabaseCustomizer customizer;

    LxEventReactHeaderPopupListener(LxEventReactDatabaseCustomizer customizer, JPopupMenu sortPopup,
            JPopupMenu enablePopup, JPopupMenu disabledPopup) {
        this.customizer = customizer;
        this.sortPopup = sortPopup;
        this.enablePopup = enablePopup;
        this.disabledPopup = disabledPopup;
    }

    public void mouseClicked(MouseEvent event) {
        Point clickPoint = new Point(event.getX(), event.getY());
        JTableHeader header = customizer.m_table.getTableHeader();
        // columnAtPoint gives -1 past the last column, so neither branch runs; final because the
        // anonymous listeners below capture it.
        final int column = header.columnAtPoint(clickPoint);

        if(column == 0) {
            String sortByPriorityMenuStrI18N = LxEventReactMgrResources.rb.getString(105);
            String resetPriorityMenuStrI18N = LxEventReactMgrResources.rb.getString(106);

            // The label follows the current flag: when the list is already prioritized, the item
            // offers the reset text, and choosing it takes the first branch below.
            String menuTitle = customizer.m_eventListPrioritized ?
                    resetPriorityMenuStrI18N :
                    sortByPriorityMenuStrI18N;
            JMenuItem sortByPriorityItem = new JMenuItem(menuTitle);
            sortPopup.removeAll();
            sortPopup.add(sortByPriorityItem);
            sortByPriorityItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    if(customizer.m_eventListPrioritized) {
                        // Undoing the priority order re-sorts m_tableData on index 1 and clears
                        // the flag, so the next menu shows the sort-by-priority label again.
                        LxStringUtility.sortInPlace(customizer.m_tableData, 1);
                        customizer.m_eventListPrioritized = false;
                    } else {
                        LxStringUtility.sortInPlace(customizer.m_tableData, 0, new LxiComparator() {
                            public int compare(Object object1, Object object2) {
                                // Entries are ranked by the priority of the event type of their
                                // first event id, so each entry needs at least one id.
                                int evt1Id = ((LxEsmSummaryConfig)object1).getEntryEvtIds()[0];
                                int evt2Id = ((LxEsmSummaryConfig)object2).getEntryEvtIds()[0];

                                return(LxEventType.getEventType(evt1Id).getPriority() >
                                        LxEventType.getEventType(evt2Id).getPriority() ? 1 : 0);
                            }
                        });

                        customizer.m_eventListPrioritized = true;
                    }

                    customizer.m_table.repaint();
                    customizer.m_table.getTableHeader().repaint();
                }
            });

            if(LxSwingUtility.isRightMouseButton(event)) {
                sortPopup.show(event.getComponent(), event.getX(), event.getY());
            }
        } else if(column > 0) {
            // Licensing is looked up by the header's column index; only licensed columns get an
            // enable/disable item.
            if(LxEventReactDatabaseCustomizer.s_actionLicensedColumns[column]) {
                final LxEventReactDatabase erDb = customizer.getBean();
                // isEnabled is fixed when the menu is built, and the action writes its negation,
                // so the item always inverts the state named in its label.
                final boolean isEnabled = erDb.isActionClassEnabled(customizer.getActionClass(column));
                JMenuItem enableDisableItem = new JMenuItem(isEnabled ?
                        LxEventReactDatabaseCustomizer.DISABLE_I18N :
                        LxEventReactDatabaseCustomizer.ENABLE_I18N);

                enablePopup.removeAll();
                enablePopup.add(enableDisableItem);
                enableDisableItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionEvent) {
                        erDb.setActionClassEnabled(customizer.getActionClass(column), !isEnabled);

                        // Clearing and re-selecting a selected action-column cell raises fresh
                        // selection events after the change; no selection (-1) or a column 0
                        // selection is left alone.
                        int saveRow = customizer.m_table.getSelectedRow();
                        int saveColumn = customizer.m_table.getSelectedColumn();
                        if((saveRow != -1) && (saveColumn > 0)) {
                            customizer.m_table.clearSelection();
                            customizer.m_table.changeSelection(saveRow, saveColumn, false, false);
                        }

                        customizer.m_table.repaint();
                        customizer.m_table.getTableHeader().repaint();

                        // Records that an action class was toggled, for the customizer to act on
                        // later.
                        customizer.m_actionClassEnableUpdated = true;
                    }
                });

                if(LxSwingUtility.isRightMouseButton(event)) {
                    enablePopup.show(event.getComponent(), event.getX(), event.getY() + 5);
                }
            } else {
                JMenuItem unlicensedItem = new JMenuItem(LxEventReactDatabaseCustomizer.UNLIC_EVENT_ACTIONS_DISABLED_I18N);
                // This menu gets no listener, so its item only shows the unlicensed text.
                disabledPopup.removeAll();
                disabledPopup.add(unlicensedItem);

                if(LxSwingUtility.isRightMouseButton(event)) {
                    disabledPopup.show(event.getComponent(), event.getX() / 2, event.getY() + 7);
                }
            }
        }
    }
}
