/*
 * Builds the settings panel for the shutdown reaction: a bordered group with an OS-shutdown
 * checkbox and delay editor, and, when the device supports it, a second group with a
 * device-shutdown checkbox, delay editor, reboot checkbox and explanatory label. Each checkbox
 * writes its state to a bean property through an item listener. Action listeners keep the
 * dependent controls enabled in step with their checkbox and warn when device shutdown is on but
 * OS shutdown is off. A property change listener for "resetActionGUI" reloads every control from
 * the bean.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.event.LxEventType;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.swing.LxDeltatimeChoice;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * LxShutdownActionCustomizer builds the GUI for configuring the
 * Shutdown event reaction.
 */
public class LxShutdownActionCustomizer extends LxBaseActionCustomizer
{
  /**
   * Builds the GUI for configuring OS shutdown and, if supported,
   * device shutdown.
   */
  protected void initialize()
  {
    // The base setup runs first; the layout set next replaces any layout it installed.
    super.initialize();
    setLayout(new GridBagLayout());

    // Each group panel takes a whole row of the customizer and stretches horizontally.
    GridBagConstraints category = new GridBagConstraints();
    category.anchor = GridBagConstraints.WEST;
    category.fill = GridBagConstraints.HORIZONTAL;
    category.gridwidth = GridBagConstraints.REMAINDER;
    category.weightx = 1;
    category.weighty = 0;
    category.insets = new Insets(10, 5, 5, 5);

    // RELATIVE leaves the rest of the row for the next component. This object is changed and
    // reused below, so each add uses whatever values were set just before it.
    GridBagConstraints elements = new GridBagConstraints();
    elements.anchor = GridBagConstraints.WEST;
    elements.fill = GridBagConstraints.NONE;
    elements.gridwidth = GridBagConstraints.RELATIVE;
    elements.weighty = 0;
    elements.weightx = 0;
    elements.insets = new Insets(5, 5, 5, 30);

    // The customized object must be an LxShutdownActionBean, or this cast throws
    // ClassCastException.
    final LxShutdownActionBean action = (LxShutdownActionBean) getObject();

    // Always allow for the configuration of OS shutdown.
    JPanel panel = new JPanel(new GridBagLayout());
    // Kept final because the warning listeners below put this title into their messages.
    final String title = LxEventReactMgrResources.rb.getString(131);
    panel.setBorder(BorderFactory.createTitledBorder(
            new StringBuilder().append(" ").append(title).append(" ").toString()));

    final String osShutdownLabel = LxEventReactMgrResources.rb.getString(133);
    // The initial check state comes from the bean, so the panel opens showing the saved setting.
    final JCheckBox enableOsShutdown = new JCheckBox(osShutdownLabel, action.isOsSdEnabled());
    // Writes each change of the checkbox to the bean property "osSdEnabled".
    enableOsShutdown.addItemListener(
            new LxBaseCustomizer.LxConditionalUpdateItemListener("osSdEnabled", enableOsShutdown));
    panel.add(enableOsShutdown, elements);

    JPanel subpanel = new JPanel(new GridBagLayout());
    // Adds the delay editor for "osSdDelay" to the subpanel, with 0 and 86400 as its bounds, and
    // returns it so its enabled state can be switched.
    final LxDeltatimeChoice osSdDelayTime = addDeltatimeSecondsPropertyEditor(
            "osSdDelay", LxEventReactMgrResources.rb.getString(134),
            action.getOsSdDelay(), true, 0, 86400, subpanel);
    // The delay editor is usable only while OS shutdown is checked; the listener below keeps this
    // true after each click.
    LxGuiUtility.setEnabled(osSdDelayTime, enableOsShutdown.isSelected());
    enableOsShutdown.addActionListener(new ActionListener()
        {
          public synchronized void actionPerformed(ActionEvent event)
          {
            LxGuiUtility.setEnabled(osSdDelayTime, enableOsShutdown.isSelected());
          }
        });
    // Switches to REMAINDER with weight 1 so the subpanel fills the rest of the row next to the
    // checkbox.
    elements.weightx = 1;
    elements.gridwidth = GridBagConstraints.REMAINDER;
    panel.add(subpanel, elements);

    add(panel, category);

    // Allow for the configuration of device shutdown, if supported.
    // For device type 3, device shutdown is offered only for
    // on-battery or low-battery entry events.
    boolean deviceSdSupported
            = action.getEsmSumCfg().getEventReactDb().getDeviceCmdsSupported().isDeviceShutdownSupported();

    int deviceType = action.getEsmSumCfg().getEventReactDb().getDeviceType();
    // For device type 3, support is withdrawn and then restored only for the two battery entry
    // events.
    if( deviceSdSupported && (deviceType == 3))
    {
      deviceSdSupported = false;

      // Only the first entry event id is checked; an empty id array would throw
      // ArrayIndexOutOfBoundsException here.
      LxEventType type = LxEventType.getEventType(
              action.getEsmSumCfg().getEntryEvtIds()[0]);
      // An id with no known event type yields null, which leaves device shutdown unsupported.
      if( (type != null) && (type.equals(LxEventType.E_OUT_BAT) || type.equals(LxEventType.E_BAT_LOW)) )
        deviceSdSupported = true;
    }
    if( deviceSdSupported )
    {
      // The OS panel was already added, so the variable can be reused for the device group.
      panel = new JPanel(new GridBagLayout());
      final String upsTitle = LxEventReactMgrResources.rb.getString(132);
      panel.setBorder(BorderFactory.createTitledBorder(
              new StringBuilder().append(" ").append(upsTitle).append(" ").toString()));

      final String upsShutdownLabel = LxEventReactMgrResources.rb.getString(133);
      final JCheckBox enableUpsShutdown = new JCheckBox(upsShutdownLabel, action.isDeviceSdEnabled());
      enableUpsShutdown.addItemListener(
              new LxBaseCustomizer.LxConditionalUpdateItemListener("deviceSdEnabled", enableUpsShutdown));
      // Restores the values changed before the OS subpanel was added, so this checkbox is laid out
      // like the OS one.
      elements.gridwidth = GridBagConstraints.RELATIVE;
      elements.weightx = 0;
      panel.add(enableUpsShutdown, elements);

      subpanel = new JPanel(new GridBagLayout());
      final LxDeltatimeChoice upsSdDelayTime = addDeltatimeSecondsPropertyEditor(
              "deviceSdDelay", LxEventReactMgrResources.rb.getString(134),
              action.getDeviceSdDelay(), true, 0, 86400, subpanel);
      LxGuiUtility.setEnabled(upsSdDelayTime, enableUpsShutdown.isSelected());
      elements.weightx = 1;
      elements.gridwidth = GridBagConstraints.REMAINDER;
      // When the device delay is unsupported, an empty panel fills the cell instead, so the row
      // keeps its shape; the editor still exists but is never shown.
      if( action.isDeviceSdDelaySupported() )
        panel.add(subpanel, elements);
      else
        panel.add(new JPanel(), elements);

      // Offer an option to reboot the device after shutdown, if supported.
      final String upsRebootLabel = LxEventReactMgrResources.rb.getString(135);
      // The reboot option is usable only while device shutdown is checked.
      final JCheckBox enableUpsReboot = new JCheckBox(upsRebootLabel, action.isDeviceRebootEnabled());
      enableUpsReboot.setEnabled(enableUpsShutdown.isSelected());
      enableUpsReboot.addItemListener(
              new LxBaseCustomizer.LxConditionalUpdateItemListener("deviceRebootEnabled", enableUpsReboot));

      // Dropping the bottom margin here and the top margin of the label below keeps the label
      // close under the checkbox.
      Insets margins = enableUpsReboot.getMargin();
      margins.bottom = 0;
      enableUpsReboot.setMargin(margins);

      elements.weightx = 0;
      // This changes the shared Insets object held by elements, so the reboot checkbox is added
      // with no bottom gap.
      elements.insets.bottom = 0;
      panel.add(enableUpsReboot, elements);

      String rebootDescr = LxEventReactMgrResources.rb.getString(144);
      final LxMultiLineLabel enableUpsRebootInfo = new LxMultiLineLabel(rebootDescr, 40);
      enableUpsRebootInfo.setEnabled(enableUpsShutdown.isSelected());

      margins = enableUpsRebootInfo.getMargin();
      margins.top = 0;
      enableUpsRebootInfo.setMargin(margins);

      // A new Insets object indents the label by 25 under the reboot checkbox and adds a 10 gap
      // below the group.
      elements.insets = new Insets(0, 25, 10, 0);
      panel.add(enableUpsRebootInfo, elements);

      add(panel, category);

      // The reboot controls stay in the layout but are hidden, so the listeners that refer to them
      // still work.
      if (!action.isDeviceRebootSupported())
      {
        enableUpsReboot.setVisible(false);
        enableUpsRebootInfo.setVisible(false);
      }

      // Action events fire on user clicks but not on setSelected, so the reset listener below sets
      // enabled states itself and shows no warning.
      enableUpsShutdown.addActionListener(new ActionListener()
          {
            public synchronized void actionPerformed(ActionEvent event)
            {
              LxGuiUtility.setEnabled(upsSdDelayTime, enableUpsShutdown.isSelected());
              enableUpsReboot.setEnabled(enableUpsShutdown.isSelected());
              enableUpsRebootInfo.setEnabled(enableUpsShutdown.isSelected());

              // Example: with OS shutdown unchecked, checking device shutdown shows the warning;
              // unchecking it does not.
              if( !enableOsShutdown.isSelected() && enableUpsShutdown.isSelected() )
              { // An OS shutdown is required - warn the user
                // Resource 138 receives the device title first and the OS title second; the
                // OS-side warning passes them in the other order.
                String msg = MessageFormat.format(LxEventReactMgrResources.rb.getString(138),
                        new Object[]{upsTitle, title});
                String descr = MessageFormat.format(LxEventReactMgrResources.rb.getString(139),
                        new Object[]{title});
                LxJOptionPane.showMessageDialogMLL(LxShutdownActionCustomizer.this,
                        new StringBuilder().append(msg).append(descr).toString(),
                        LxBasicGuiResources.rb.getString(27),
                        JOptionPane.WARNING_MESSAGE);
              }
            }
          });

      // A second listener on the OS checkbox, added only here because the warning needs the device
      // checkbox; it warns when OS shutdown is unchecked while device shutdown stays checked.
      enableOsShutdown.addActionListener(new ActionListener()
          {
            public synchronized void actionPerformed(ActionEvent event)
            {
              if( !enableOsShutdown.isSelected() && enableUpsShutdown.isSelected() )
              { // An OS shutdown is required - warn the user
                String msg = MessageFormat.format(LxEventReactMgrResources.rb.getString(137),
                        new Object[]{title, upsTitle});
                String descr = MessageFormat.format(LxEventReactMgrResources.rb.getString(139),
                        new Object[]{title});
                LxJOptionPane.showMessageDialogMLL(LxShutdownActionCustomizer.this,
                        new StringBuilder().append(msg).append(descr).toString(),
                        LxBasicGuiResources.rb.getString(27),
                        JOptionPane.WARNING_MESSAGE);
              }
            }
          });

      // Reloads both groups from the bean. Enabled states are recomputed from isEnabled() and
      // isSelected(), since setSelected fires no action events.
      addPropertyChangeListener(new PropertyChangeListener()
          {
            public void propertyChange(PropertyChangeEvent event)
            { // Update settings when values are reset
              if( event.getPropertyName().equals("resetActionGUI") )
              {
                enableOsShutdown.setSelected(action.isOsSdEnabled());
                osSdDelayTime.setValue(action.getOsSdDelay());
                LxGuiUtility.setEnabled(osSdDelayTime,
                        enableOsShutdown.isEnabled() && enableOsShutdown.isSelected());

                enableUpsShutdown.setSelected(action.isDeviceSdEnabled());
                // The device delay and the reboot checkbox are reloaded only when the device
                // supports them, matching what the layout shows.
                if( action.isDeviceSdDelaySupported() )
                {
                  upsSdDelayTime.setValue(action.getDeviceSdDelay());
                  LxGuiUtility.setEnabled(upsSdDelayTime,
                          enableUpsShutdown.isEnabled() && enableUpsShutdown.isSelected());
                }

                if (action.isDeviceRebootSupported())
                {
                  enableUpsReboot.setSelected(action.isDeviceRebootEnabled());
                  enableUpsReboot.setEnabled(
                          enableUpsShutdown.isEnabled() && enableUpsShutdown.isSelected());
                }
              }
            }
          });
    }
    else
    {
      // Without device shutdown only the OS controls exist, so only they are reloaded.
      addPropertyChangeListener(new PropertyChangeListener()
          {
            public void propertyChange(PropertyChangeEvent event)
            { // Update settings when values are reset
              if( event.getPropertyName().equals("resetActionGUI") )
              {
                enableOsShutdown.setSelected(action.isOsSdEnabled());
                osSdDelayTime.setValue(action.getOsSdDelay());
                LxGuiUtility.setEnabled(osSdDelayTime,
                        enableOsShutdown.isEnabled() && enableOsShutdown.isSelected());
              }
            }
          });
    }
  }
}
