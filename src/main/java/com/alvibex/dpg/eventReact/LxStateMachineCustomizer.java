/*
 * Builds a Swing panel that edits the entry threshold of a state machine bean and lists the events
 * that abort it. The editor depends on the first entry event id: a spinner-backed integer field
 * for 14, a fixed percentage combo box for 12, and no threshold editor for any other id. Each
 * editor also registers a listener on this customizer for the "resetStateMachineGUI" property,
 * which puts the bean's default threshold back into the control. The abort list is built from the
 * "Abort" transition, and each name is resolved through the event-react database.
 */
package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxUnitsResources;
import com.alvibex.dpg.swing.LxJTextFieldInt;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * LxStateMachineCustomizer extends Customizer for JavaBeans,
 * this class defines a bean customizer capable of presenting
 * and editing the entry threshold of the state machine and
 * of showing the events that abort it.
 */

public class LxStateMachineCustomizer extends LxBaseValidatingCustomizer {

    /**
     * Overridden to specify a small inset.
     *
     * @return Insets of 2, 2, 2, 2.
     */
    public Insets getInsets()
    {
        return new Insets(2,2,2,2);
    }
    /**
     * Called by setObject when the bean is changed, this method
     * creates the UI.
     */
    protected void initialize() {
        // The superclass setup runs first so the bean returned by getBean is in place before this
        // method reads its configuration.
        super.initialize();
        setLayout(new BorderLayout());
        final LxStateMachineBean eventSM = getBean();
        // only the first entry event is shown
        final int eventId=eventSM.getEsmSumCfg().getEntryEvtIds()[0];
        JPanel panel = new JPanel(new GridBagLayout());
        // These two locals are never assigned after this line; each branch keeps its own control
        // in a final local so the anonymous listeners can capture it.
        Object eventIdEditor=null, eventThresholdEditor=null;
        // 14: battery test failure, threshold in minutes
        if (eventId == 14) {
            String thresholdPrompt =
                LxEventReactMgrResources.rb.getString(126);
            String thresholdUnits =
                LxUnitsResources.rb.getString(22);
            int minThreshold = 0;
            int maxThreshold = 5000;
            final LxJTextFieldInt eventThresholdField=(LxJTextFieldInt)
                addPropertyEditor("entryThreshold",
                                  thresholdPrompt, thresholdUnits,
                                  LxJTextFieldInt.class,
                                  Integer.class,
                                  new Integer(eventSM.getEntryThreshold(eventId)), null,
                                  0.0f, 0.0f, panel);
            // The spinner bounds the field to 0 through 5000; the shown code applies no such bound
            // to the value stored in the bean.
            eventThresholdField.addSpinner(minThreshold, maxThreshold);
            eventThresholdField.setInputValidation(true, thresholdPrompt);
            // The reset listener captures the final field, the bean and the event id, so a reset
            // always writes the default for the entry event chosen when the panel was built.
            addPropertyChangeListener(new PropertyChangeListener() { 
                public void propertyChange(PropertyChangeEvent evt) { 
                if (evt.getPropertyName().equals("resetStateMachineGUI")) {
                    eventThresholdField.setText(eventSM.getDefaultThreshold(eventId));
                }        
                } 
              }); 
        // 12: low battery, threshold in percent
        } else if (eventId == 12) {
            String thresholdPrompt =
                LxEventReactMgrResources.rb.getString(127);
            String thresholdUnits =
                LxUnitsResources.rb.getString(13);
            final JComboBox comboThresholds= new JComboBox();
            // This loop adds nine choices, 10, 20, … 90, so the default of 20 is among them.
            for (int i=10; i<=90; i+=10)
                comboThresholds.addItem(new Integer(i));
            int percentThreshold=
                eventSM.getEntryThreshold(eventId);
            // A non-editable JComboBox ignores setSelectedItem for a value not in its list, so a
            // stored 25 leaves the first item, 10, selected.
            comboThresholds.setSelectedItem(new Integer(percentThreshold));
            comboThresholds.setEditable(false);
            // Only three rows show at once, so the nine-item popup scrolls.
            comboThresholds.setMaximumRowCount(3);
    
            GridBagConstraints gridBagConstraints=new GridBagConstraints();
            gridBagConstraints.fill=GridBagConstraints.NONE;
            gridBagConstraints.anchor=GridBagConstraints.WEST;
            // RELATIVE makes the label the next-to-last cell in its row, and the nested panel
            // added later with REMAINDER ends that row.
            gridBagConstraints.gridwidth=GridBagConstraints.RELATIVE;
            gridBagConstraints.weighty=0;
            gridBagConstraints.weightx=0;
            gridBagConstraints.insets=new Insets(2,0,1,2);
              
            panel.add(new JLabel(thresholdPrompt), gridBagConstraints);
            JPanel triggerCondPanel =
                new JPanel(new GridBagLayout());
            // GridBagLayout copies the constraints on each add, so changing gridwidth afterwards
            // does not affect components already added.
            triggerCondPanel.add(comboThresholds, gridBagConstraints);
            gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
            triggerCondPanel.add(new JLabel(thresholdUnits),
                                 gridBagConstraints);
            panel.add(triggerCondPanel, gridBagConstraints);
             
            // The item listener is attached only after the initial selection is set, so filling in
            // the stored value does not fire an "entryThreshold" update.
            comboThresholds.addItemListener(new
                LxBaseCustomizer.LxConditionalUpdateItemListener("entryThreshold", comboThresholds));
                addPropertyChangeListener(new PropertyChangeListener() { 
                public void propertyChange(PropertyChangeEvent evt) { 
                if (evt.getPropertyName().equals("resetStateMachineGUI")) {
                    comboThresholds.setSelectedItem(new Integer(eventSM.getDefaultThreshold(eventId)));
                }        
                } 
              }); 
        }

        // read-only list of the events that abort the state machine
        LxEventType[] eventTypes = eventSM.getTransition("Abort").getEventTypes();
        String[] eventNames = new String[eventTypes.length];
        for (int i=0; i<eventTypes.length; i++) {
            // Each abort event's name is resolved through that event's own ESM summary config,
            // looked up by event-type name, when one exists. For example, an abort event whose
            // config lists entry thresholds [3] is shown with threshold 3.
            LxEsmSummaryConfig esmSumCfg = eventSM.getEsmSumCfg().getEventReactDb()
                .getEsmSumCfg(eventTypes[i].getName());
            if (esmSumCfg != null) {
                int threshold = esmSumCfg.getEntryEvtTholds()[0];
                eventNames[i] = eventTypes[i].getClassDisplayName(threshold);
            } else {
                eventNames[i] = eventTypes[i].getClassDisplayName();
            }
        }
        // The list is disabled, so it only displays the names and cannot be used for selection.
        JList abortEventList = new JList(eventNames);
        abortEventList.setEnabled(false);
        // With no abort events, the empty list is replaced by one placeholder entry. Both zero and
        // one event show one row; two or more show one row per event.
        if (eventTypes.length <= 1) {
            if (eventTypes.length < 1) {
                String noneText = LxEventReactMgrResources.rb.getString(128);
                abortEventList.setListData(new String[] { noneText });
            }
            abortEventList.setVisibleRowCount(1);
        } else {
            abortEventList.setVisibleRowCount(eventTypes.length);
        }

        GridBagConstraints gridBagConstraints=new GridBagConstraints();
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        gridBagConstraints.fill=GridBagConstraints.NONE;
        // Each new GridBagConstraints has its own Insets instance, so setting top here changes
        // only this object.
        gridBagConstraints.insets.top=3;
        gridBagConstraints.gridwidth=GridBagConstraints.RELATIVE;
        gridBagConstraints.weighty=0;
        gridBagConstraints.weightx=0;
        String abortPrompt = LxEventReactMgrResources.rb.getString(107);
        panel.add(new JLabel(abortPrompt), gridBagConstraints);
        gridBagConstraints.gridwidth=GridBagConstraints.REMAINDER;
        // Unlike the threshold row, the list gets horizontal weight 0.5, so it can take extra
        // width.
        gridBagConstraints.weightx=0.5;
        panel.add(abortEventList, gridBagConstraints);

        add(new JSeparator(), BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
    }


    /**
     * Every call casts getObject() to LxStateMachineBean, so the customizer fails with
     * ClassCastException if any other bean type is set.
     */
    protected final LxStateMachineBean getBean() {
        return (LxStateMachineBean)getObject();
    }
}
