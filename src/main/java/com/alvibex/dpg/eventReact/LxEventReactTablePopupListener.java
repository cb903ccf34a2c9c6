/*
 * Builds and shows the right-click menu for the event column of the customizer's table; clicks on
 * other columns do nothing. The menu is emptied and refilled on each click. It holds an item that
 * flips the row entry's enabled state and a test item for the entry's first event type. When that
 * type has cancelling event types, it also holds a second test item for the first of them.
 */
package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class LxEventReactTablePopupListener extends MouseAdapter {
    private final JPopupMenu eventPopup;
    private final LxEventReactDatabase database;
    final LxEventReactDatabaseCustomizer customizer;

    LxEventReactTablePopupListener(LxEventReactDatabaseCustomizer customizer, JPopupMenu eventPopup,
            LxEventReactDatabase database) {
        this.customizer = customizer;

        this.eventPopup = eventPopup;
        this.database = database;
    }

    public void mouseClicked(MouseEvent event) {
        Point clickPoint = new Point(event.getX(), event.getY());
        int row = customizer.m_table.rowAtPoint(clickPoint);
        int column = customizer.m_table.columnAtPoint(clickPoint);

        if(column == 0) {
            // final so the toggle listener below acts on the entry of the row that was clicked.
            final LxEsmSummaryConfig esmSumCfg = customizer.getEsmSumCfg(row);
            JMenuItem enableDisableMenu = new JMenuItem(esmSumCfg.isEsmEna() ?
                    LxEventReactDatabaseCustomizer.DISABLE_I18N :
                    LxEventReactDatabaseCustomizer.ENABLE_I18N);

            eventPopup.removeAll();
            eventPopup.add(enableDisableMenu);

            enableDisableMenu.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    // Unlike the label, the toggle reads the state again when chosen, so it
                    // inverts whatever the entry holds at that moment.
                    esmSumCfg.setEsmEna(!esmSumCfg.isEsmEna());

                    // If a state machine bean exists for this entry, set its
                    // enabled status directly to reflect the user's selection.
                    LxStateMachineBean esmObj = customizer.getEsmObjects(esmSumCfg);
                    // With no bean, only the summary entry changes.
                    if(esmObj != null) {
                        esmObj.setEnabled(esmSumCfg.isEsmEna());
                    }

                    // Re-selecting a selected action-column cell raises fresh selection events
                    // after the change; no selection or a column 0 selection is left alone.
                    int saveRow = customizer.m_table.getSelectedRow();
                    int saveColumn = customizer.m_table.getSelectedColumn();
                    if((saveRow != -1) && (saveColumn > 0)) {
                        customizer.m_table.clearSelection();
                        customizer.m_table.changeSelection(saveRow, saveColumn, false, false);
                    }

                    customizer.m_table.repaint();
                }
            });

            // Only the first event id of the entry picks the type to test.
            LxEventType evtType = LxEventType.getEventType(esmSumCfg.getEntryEvtIds()[0]);
            JMenuItem testActionItem = new JMenuItem(LxEventReactMgrResources.rb.getString(140));
            eventPopup.add(testActionItem);
            testActionItem.addActionListener(customizer.new LxTestActionActionListener(database, evtType, false));

            LxEventType[] cancelEvtTypeSet = evtType.getCancellingEventTypes();
            if(cancelEvtTypeSet.length > 0) {
                // Only the first cancelling type is offered; its listener differs from the one
                // above only in the event type and the true flag.
                LxEventType cancelEvtType = cancelEvtTypeSet[0];
                testActionItem = new JMenuItem(LxEventReactMgrResources.rb.getString(141));
                eventPopup.add(testActionItem);
                testActionItem.addActionListener(customizer.new LxTestActionActionListener(database, cancelEvtType,
                        true));
            }

            if(LxSwingUtility.isRightMouseButton(event))
                eventPopup.show(event.getComponent(), event.getX(), event.getY());
        }
    }
}
