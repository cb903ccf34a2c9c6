package com.alvibex.dpg.action;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.beans.LxBeanUtility;
import com.alvibex.dpg.beans.LxiValidatingCustomizer;
import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.swing.LxDeltatimeChoice;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxJTextFieldInt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Customizer for an action group. It shows the editor of the group's first action, plus an enable
 * box, a reset button and, when the action allows, delay and repeat editors.
 */
public class LxActionGroupCustomizer extends LxBaseCustomizer
{
  /**
   * Cached class objects, loaded on first use.
   */
  static Class lxJTextFieldIntClass;
  static Class integerClass;

  /**
   * Create and initialize customizer GUI.
   */
  protected void initialize()
  {
    super.initialize();
    setLayout( new BorderLayout());
    add(layoutPanel(), BorderLayout.CENTER);
  }

  /**
   * Create and layout panel containing editors for each action reposne in the
   * group.
   *
   * @return JComponent containing panel with editors.
   */
  protected JComponent layoutPanel()
  {
    // Get the customizer for the group's first action
    Customizer cust = LxBeanUtility.getCustomizer(
      (LxBaseActionBean)getBean().getActions().firstElement());

    // Only the first action gets an editor. An empty action Vector throws NoSuchElementException
    // here.
    addNestedCustomizer(cust, true);

    JComponent comp = (JComponent)cust;
    comp.setBorder(BorderFactory.createTitledBorder(
      BorderFactory.createEtchedBorder(),
      LxEventReactMgrResources.rb.getString(10)));

    JComponent panel = new JPanel(new BorderLayout());
    comp.setBorder(BorderFactory.createEmptyBorder(5,0,0,0));
    panel.add(comp, BorderLayout.CENTER);

    comp = createDelayAndRepetitionGui();
    comp.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
    panel.add(comp,BorderLayout.NORTH);

    return(panel);
  }

  /**
   * Create the panel containing delay and repetition number editors
   *
   * @return JComponent containing the panel
   */
  protected JComponent createDelayAndRepetitionGui()
  {
    JPanel panel = new JPanel(new BorderLayout());

    JPanel comp = new JPanel(new GridBagLayout());
    final LxActionGroupBean actionGroup = getBean();
    final LxBaseActionBean action =
      (LxBaseActionBean)getBean().getActions().firstElement();

    // Create a checkbox so this action can be enabled/disabled
    final JCheckBox enableBox= addBooleanEnabledPropertyEditor("enabled",
      MessageFormat.format(LxEventReactMgrResources.rb.getString(125),
      action.getClassDisplayName()), actionGroup.isEnabled(), comp, this);
    enableBox.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // Refresh the GUI of exec, notify and shutdown actions while the box
        // is enabled
        if ((action instanceof LxExecActionBean ||
             action instanceof LxNotifyActionBean ||
             action instanceof LxShutdownActionBean) && enableBox.isEnabled())
        {
          // The refresh is deferred until the current item event has finished dispatching.
          SwingUtilities.invokeLater(new Runnable() { public void run()
          {
            action.notifyResetGuiToDefaults();
          }});
        }
      }
    });

    // Create a Button so this action can be reset to defaults.
    String buttonLabel = LxEventReactMgrResources.rb.getString(93);
    JButton resetButton = new JButton(buttonLabel);
    resetButton.addActionListener(new ActionListener()
    {
      public synchronized void actionPerformed(ActionEvent e)
      {
        if (verifyReset(action.getClassDisplayName()))
        {
          // The reset uses only the first entry event id. An empty id array throws
          // ArrayIndexOutOfBoundsException.
          int eventId =
            actionGroup.getEsmSumCfg().getEntryEvtIds()[0];
          // Nothing is reset when the event id has no known event type.
          if (LxEventType.getEventType (eventId) != null)
          {
            // Suspend immediate bean updates while resetting
            setImmediateBeanUpdate (false);
           // Immediate updates are switched off in both this customizer and the action's
           // customizer, so editors reacting to the reset do not write to the beans midway. Both
           // are switched back on after the reset.
           LxiValidatingCustomizer actCustomizer =
             (LxiValidatingCustomizer)
             LxBeanUtility.getCustomizer(action);
            actCustomizer.setImmediateBeanUpdate (false);

            // Reset the action to its defaults
            action.resetToDefaults(eventId);

            if (actionGroup.isEnabled())
            {
              if (action instanceof LxNotifyActionBean)
              {
                // Refresh the notify action's GUI
                action.notifyResetGuiToDefaults();
              }
            }

            // Resume immediate bean updates
            setImmediateBeanUpdate (true);
           actCustomizer.setImmediateBeanUpdate (true);
          }
        }
      }
    });

    // Space the items
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets( 3, 3, 3, 3 ); // top, left, bottom, right
    gbc.weightx = 1;
    gbc.weighty = 0;
    comp.add(resetButton, gbc);
    addSeparator (comp);
    panel.add(comp, BorderLayout.NORTH);

    // A non-delayable action shows only the enable box and reset button. Its listener therefore
    // resyncs only the enable box.
    if (!action.isActionGroupDelayable())
    {

      // Update the enable box when the group is reset to defaults
      addPropertyChangeListener(new PropertyChangeListener()
      {
        public void propertyChange (PropertyChangeEvent e)
        {
          if (e.getPropertyName().equals(
            LxActionGroupBean.RESET_GUI_TO_DEFAULTS))
          {
            boolean enabled = actionGroup.isEnabled();
            enableBox.setSelected (enabled);
            enableBox.setEnabled (true);
          }
        }
      });

      // Return the GUI editors without a delay or repetition editor since this
      // action is not delayable.
      return (panel);
    }

    JPanel delayPanel = new JPanel(new GridBagLayout());

    // Create an edtior for the action group delay
    final LxDeltatimeChoice initialDelayTime = addDeltatimeSecondsPropertyEditor(
      "delay", LxEventReactMgrResources.rb.getString(12), actionGroup.getDelay(),
      true, 0, 86400, delayPanel);

    // Put the delay panel into a center panel with 3 pixel insets
    JPanel centerPanel = new JPanel(new BorderLayout())
    {
      public Insets getInsets() { return (new Insets(3,3,3,3)); }
    };
    centerPanel.add(delayPanel,BorderLayout.NORTH);

    // Each of the three reset listeners refreshes only the editors that were actually created for
    // that kind of action.
    if (!action.isActionRepeatable())
    {
      // Update the delay editor and enable box when the group is reset to
      // defaults
      addPropertyChangeListener(new PropertyChangeListener()
      {
        public void propertyChange (PropertyChangeEvent e)
        {
          if (e.getPropertyName().equals(
            LxActionGroupBean.RESET_GUI_TO_DEFAULTS))
          {
            int delay = actionGroup.getDelay();
            boolean enabled = actionGroup.isEnabled();
            initialDelayTime.setValue(delay);
            enableBox.setSelected (enabled);
            enableBox.setEnabled (true);
          }
        }
      });
    }
    else
    {
      // Create editors for the repeat count and the repeat interval
      String label = LxEventReactMgrResources.rb.getString(13);
      JPanel repeatPanel = new JPanel(new GridBagLayout());
      final LxJTextFieldInt numberOfRepetitions = (LxJTextFieldInt)addPropertyEditor("repeatCount",
        label, (lxJTextFieldIntClass == null ?
        (lxJTextFieldIntClass = classForName("com.alvibex.dpg.swing.LxJTextFieldInt")) :
        lxJTextFieldIntClass), (integerClass == null ?
        (integerClass = classForName("java.lang.Integer")) :
        integerClass), new Integer(actionGroup.getRepeatCount()),
        null, 1.0F, 0.0F, repeatPanel);
      numberOfRepetitions.setColumns(5);
      // The repeat count spinner runs from 0 to 99 in steps of 1.
      numberOfRepetitions.addSpinner(0L,99L,1L);
      numberOfRepetitions.setInputValidation(true,label);

      JPanel repeatIntervalPanel = new JPanel(new GridBagLayout());
      // The repeat interval uses the same 0 to 86400 second range as the delay.
      final LxDeltatimeChoice repeatIntervalTime = addDeltatimeSecondsPropertyEditor(
        "repeatDelay", LxEventReactMgrResources.rb.getString(14),
        actionGroup.getRepeatDelay(), true, 0, 86400, repeatIntervalPanel);
      JPanel southPanel = new JPanel(new FlowLayout());
      southPanel.add(Box.createHorizontalStrut(5));
      southPanel.add(repeatPanel);
      southPanel.add(Box.createHorizontalStrut(5));
      southPanel.add(repeatIntervalPanel);
      centerPanel.add(southPanel,BorderLayout.SOUTH);

      // Update the delay and repeat editors and the enable box when the group
      // is reset to defaults
      addPropertyChangeListener(new PropertyChangeListener()
      {
        public void propertyChange (PropertyChangeEvent e)
        {
          if (e.getPropertyName().equals(
            LxActionGroupBean.RESET_GUI_TO_DEFAULTS))
          {
            int delay = actionGroup.getDelay();
            int repetitions = actionGroup.getRepeatCount();
            int dtExpect = actionGroup.getRepeatDelay();
            boolean enabled = actionGroup.isEnabled();
            initialDelayTime.setValue(delay);
            numberOfRepetitions.setText(repetitions);
            repeatIntervalTime.setValue(dtExpect);
            enableBox.setSelected (enabled);
            enableBox.setEnabled (true);
          }
        }
      });
    }
    panel.add(centerPanel, BorderLayout.CENTER);

    // Add a separator below the delay and repeat editors
    panel.add (new JSeparator(), BorderLayout.SOUTH);

    return (panel);
  }

  /**
   *
   * Query the user to verify that he wants to reset the action beans to
   * ORIGINAL defaults .
   *
   *@param  action  action class display name which will be reset
   *@return         true if the user wishes to proceed with reset, false if
   *                not
   */
  protected boolean verifyReset(String action)
  {
    String message = MessageFormat.format(
      LxEventReactMgrResources.rb.getString(95), action);

    return(LxJOptionPane.showConfirmDialogMLL(this, message,
      LxEventReactMgrResources.rb.getString(94),
      JOptionPane.YES_NO_OPTION,
      JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION);
  }

  /**
   * Cast the JavaBeans object to a LxActionGroupBean
   */
  protected final LxActionGroupBean getBean()
  {
    return (LxActionGroupBean)getObject();
  }

  /**
   * Return a class corresponding to the class name.
   *
   * @param sClass String containing the name of the class to be loaded.
   *
   * @return Class representing the corresponding class name.
   */
  static Class classForName( String sClass )
  {
    Class classObj;
    try {
      classObj = Class.forName( sClass );
    } catch( ClassNotFoundException e ) {
      throw new NoClassDefFoundError( e.getMessage() );
    }
    return classObj;
  }
}
