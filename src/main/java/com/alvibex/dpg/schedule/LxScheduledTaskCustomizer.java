package com.alvibex.dpg.schedule;

import com.alvibex.dpg.action.LxDeviceAction;
import com.alvibex.dpg.action.LxiAction;
import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.beans.LxBeanUtility;
import com.alvibex.dpg.i18n.LxScheduleResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxGroupBox;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Customizer;
import java.util.Calendar;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class LxScheduledTaskCustomizer
  extends LxBaseValidatingCustomizer
{
  private Calendar m_calendar;

  /** {@inheritDoc} */
  protected void initialize()
  {
    super.initialize();
    setLayout(new GridBagLayout());
    final GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;

    // Name field
    final JTextField name = new JTextField(20);
    name.setText(getBean().getName());
    // The "name" strings must match the bean's property name for validation and updates to reach
    // setName.
    addVetoableChangeListener(new LxBaseCustomizer.LxTextValidator("name", name));
    name.getDocument().addDocumentListener(new LxBaseCustomizer.LxConditionalUpdateDocumentListener("name", name));
    // The inner decoration indents the field; the outer one puts the label above it.
    add(new LxDecoratedComponent(new LxDecoratedComponent(name, "    ", BorderLayout.WEST), LxSwingResources.rb.getString(22), BorderLayout.NORTH), gbc);
    name.requestFocus();

    final JPanel propsPanel=new JPanel(new GridBagLayout());
    final String enabledGBLabel=LxSwingResources.rb.getString(40);
    final JCheckBox enabledGB=new JCheckBox(enabledGBLabel, getBean().isEnabled());
    enabledGB.addItemListener(new LxBaseCustomizer.LxConditionalUpdateItemListener(LxScheduledTask.ENABLED_PROPNAME, enabledGB));
    propsPanel.add(enabledGB, gbc);

    final String scheduleTitle=LxScheduleResources.rb.getString(16);
    final LxScheduleClassChooser scc=new LxScheduleClassChooser();
    // schedule panel actually holds the LxScheduleClassChooser (which contains the list of schedule customizers) and the currently-selected customizer
    final LxGroupBox configScheduleGB = new LxGroupBox(scheduleTitle, scc);
    configScheduleGB.setInsets(new Insets(3, 5, 3, 5));
    final CardLayout schedulePanelLayout = new CardLayout();
    configScheduleGB.getContentPane().setLayout(schedulePanelLayout);

    // when a schedule type is selected from the list of schedules (scc), show its customizer and make it the task's schedule
    final ItemListener il = new ItemListener()
    {
      /** {@inheritDoc} */
      public void itemStateChanged(ItemEvent ie)
      {
        // swap the nested customizer for the one of the selected schedule
        if(m_currentNestedCustomizer != null)
          removeNestedCustomizer(m_currentNestedCustomizer);
        // Card names are schedule class names, matching the names used when the cards were added
        // in the loop below.
        schedulePanelLayout.show(configScheduleGB.getContentPane(), scc.getSelectedSchedule().getClass().getName());
        m_currentNestedCustomizer = scc.getSelectedScheduleCustomizer();
        addNestedCustomizer(m_currentNestedCustomizer, true);
        // Selecting a type in the chooser replaces the task's schedule with that type's instance.
        performConditionalUpdate(LxScheduledTask.SCHEDULE_PROPNAME, scc.getSelectedSchedule());
      }
    };
    // The task's current schedule goes into the chooser first, so its customizer and selection
    // reflect the existing schedule instead of a fresh default.
    scc.putScheduleInstance(getBean().getSchedule());

    // give the schedule types the start date of the current schedule
    scc.setScheduleStartDates(getBean().getSchedule().getStartDate());

    // The schedules and customizers arrays are parallel: index i of one belongs to index i of the
    // other.
    final LxiSchedule[] schedules = scc.getSchedules();
    final Customizer[] customizers = scc.getScheduleCustomizers();

    for (int i = 0; i < schedules.length; i++)
    {
      final String nm = schedules[i].getClass().getName();
      configScheduleGB.getContentPane().add((Component)customizers[i], nm);
    }
    // The listener is added only after all cards exist, so show() always finds a card.
    scc.addItemListener(il);
    // manually force an initial update
    il.itemStateChanged(null);

    gbc.weighty = 1;
    propsPanel.add(configScheduleGB, gbc);

    // Add a tab to a tabbed pane for a general panel and an action panel
    final JTabbedPane tp = new JTabbedPane();

    tp.addTab(LxScheduleResources.rb.getString(17), propsPanel);

    // create the action's customizer
    LxiAction action = getBean().getAction();
    if(action == null)
    {
      // A task with no action is given a device action at once, so the action tab always has a
      // customizer to show.
      action = new LxDeviceAction();
      performConditionalUpdate(LxScheduledTask.ACTION_PROPNAME, action);
    }
    final Customizer c = LxBeanUtility.getCustomizer(action);
    addNestedCustomizer(c, true);
    tp.addTab(LxScheduleResources.rb.getString(18), (JComponent)c);

    // The insets are set after the earlier add() calls, so they apply only to the tabbed pane.
    gbc.insets = new Insets(3, 10, 3, 0);
    add(tp, gbc);
  }

  private static final String[] s_emptyStringArray = new String[0];
  private Customizer m_currentNestedCustomizer;

  /** The bean which this customizer modifies */
  protected final LxScheduledTask getBean()
  {
    return (LxScheduledTask)getObject();
  }
}
