package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.eclipse.device.LxGuiDeviceCustomizer;
import com.alvibex.dpg.eclipse.node.LxGuiWorkstation;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxProductResources;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

/**
 * Customizer for a basic UPS; adds the UPS settings, target clients and data logging tabs after
 * the tabs added by the base class, in that order.
 */
public class LxBasicUpsCustomizer extends LxGuiDeviceCustomizer
{

  /**
   * Validate values on the different tabs of the editor
   * @return TRUE if the values are OK to proceed to update editor
   */
  public boolean validateValues()
  {
    boolean bresult = true; // Assume the values are valid until proven otherwise

    // Validate the values on each panel in turn,
    // select the tab holding the first invalid field/value
    // (then stop and return FALSE)

    if (null == m_setupPanel)
      bresult = false;

    // A missing setup panel already fails validation above, so this check only guards the call.
    if (bresult && (m_setupPanel != null))
    {
      // Each panel is validated only while all earlier ones passed, so only the first failing tab
      // is selected.
      bresult = m_setupPanel.validateValues();
      if (!bresult)
        m_tabdPane.setSelectedComponent(m_setupPanel);
    }

    if(bresult && (m_upsSettingsPanel != null))
    {
       bresult = m_upsSettingsPanel.validateValues();
       if(!bresult)
         m_tabdPane.setSelectedComponent(m_upsSettingsPanel);
    }

    // Unlike the other panels, the web panel is not null-checked, so it must exist whenever the
    // earlier panels validate.
    if (bresult)
    {
       bresult = m_webPanel.validateValues();
       if(!bresult)
         m_tabdPane.setSelectedComponent(m_webPanel);
    }

    if (bresult && (m_targetClientsPanel != null))
    {
      bresult = m_targetClientsPanel.validateValues();
      if (!bresult)
        m_tabdPane.setSelectedComponent(m_targetClientsPanel);
    }

    if (bresult && (m_dataLoggingPanel != null))
    {
      bresult = m_dataLoggingPanel.validateValues();
      if (!bresult)
        m_tabdPane.setSelectedComponent(m_dataLoggingPanel);
    }

    return bresult;
  }

  /* (non-Javadoc)
   * @see com.alvibex.dpg.eclipse.device.LxGuiDeviceCustomizer#initialize()
   */
  protected void initialize()
  {
    super.initialize();
    LxBasicUps ups = (LxBasicUps)getBean();
    // New tabs are appended after the tabs the base class already added; each tab added below
    // takes the next index.
    int next_panel_index = m_tabdPane.getTabCount();

//-- Initialize the little ups/dsc settings panel
    try
    {
      m_upsSettingsPanel = new LxUpsSettingsPanel(ups);
      m_upsSettingsPanel.initialize();
      m_tabdPane.add(m_upsSettingsPanel, next_panel_index);
      String tab_title = LxDeviceResources.rb.getString(14);
      m_tabdPane.setTitleAt(next_panel_index, tab_title);

      if(null != m_setupPanel)
      {
        // Tab indexes are captured here, so inserting or removing a tab ahead of this one later
        // would make the listener toggle the wrong tab.
        DevProtocolChangeListener dcl = new DevProtocolChangeListener(m_tabdPane, next_panel_index);
        m_setupPanel.addDevProtocolChangeListener(dcl);
      }

      next_panel_index++;
    }
    catch (IllegalArgumentException iae)
    {//-- The settings panel can't be displayed
      // The panel constructor rejected this device, so no settings tab is added and the index is
      // not advanced; validateValues and updateBean skip the null panel.
      m_upsSettingsPanel = null;
     }

//-- Remove the 'target clients' panel if the device doesn't support it at all
    if (0 == ups.getProperties().getInt("alertsEnabled", 0))
      m_targetClientsPanel = null;

//-- If this device supports alarms at all, bring up the 'target clients' tab
//-- And listen for state change from 'Setup' panel to disable and ungrey and grey the tab as appropriate
    if (m_targetClientsPanel != null)
    {
      m_tabdPane.add(m_targetClientsPanel, next_panel_index);
      String tab_title = LxDeviceResources.rb.getString(48);
      m_tabdPane.setTitleAt(next_panel_index, tab_title);

      // Setup a listener to watch for enable/disable of event state change on Setup panel and
      //  disable the Target Clients panel accordingly
      if (null != m_setupPanel)
      {
        EventSourceEnableListener esel = new EventSourceEnableListener(m_tabdPane, next_panel_index);
        m_setupPanel.addEventSourceEnableListener(esel);
      }

      next_panel_index++;
    }

//-- Display the 'DataLogging' tab if the device supports it
    if (m_dataLoggingPanel != null)
    {
      m_tabdPane.add(m_dataLoggingPanel, next_panel_index);
      String tab_title = LxDeviceResources.rb.getString(104);
      m_tabdPane.setTitleAt(next_panel_index, tab_title);

      // Disable the data logging panel based on advanced management support
      String host_name = ups.getHostName();
      // Without advanced management the tab is still added but disabled, with a tooltip; protocol
      // changes do not enable it then, since the listener below is not registered.
      if (!LxGuiWorkstation.getServiceInfo(host_name).isAdvancedManagementEnabled())
      {
        m_tabdPane.setEnabledAt(next_panel_index, false);
        Object[] ranges = new Object[]{LxProductResources.rb.getString(11)};
        String tip_text = MessageFormat.format(LxDeviceResources.rb.getString(169), ranges);
        m_tabdPane.setToolTipTextAt(next_panel_index, tip_text);
      }

    // Listen to protocol menu choice changes and disable/enable data logging tab depending
    // on the selected protocol
      if(null != m_setupPanel && LxGuiWorkstation.getServiceInfo(host_name).isAdvancedManagementEnabled())
      {
        // This is a second protocol listener on the same setup panel, bound to the data logging
        // tab index rather than the settings tab.
        DevProtocolChangeListener dcl = new DevProtocolChangeListener(m_tabdPane, next_panel_index);
        m_setupPanel.addDevProtocolChangeListener(dcl);
      }
    }

    // Now initialize overall customizer panel
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    {
      c.fill = GridBagConstraints.BOTH;
      c.insets = new Insets(20, 10, 20, 10);
      c.weighty = 1;
      c.weightx = 1;
      add(m_tabdPane, c);
    }
  }

  /* (non-Javadoc)
   * @see com.alvibex.dpg.eclipse.device.LxGuiDeviceCustomizer#updateBean()
   */
  protected void updateBean()
  {
    super.updateBean();
    if(m_upsSettingsPanel != null)
     m_upsSettingsPanel.updateBean();
  }

  /**
   * Listener to enable/disable Target Clients panel on state change of event
   */
  class EventSourceEnableListener implements ItemListener
  {
    EventSourceEnableListener(JTabbedPane tabedPane, int peventTabIdx)
    {
      m_tabedPane = tabedPane;
      m_tabIdx = peventTabIdx;
    }

    public void itemStateChanged(ItemEvent e)
    {
      boolean benable = true;

      // Any state other than SELECTED, i.e. DESELECTED, disables the tab.
      if (ItemEvent.SELECTED == e.getStateChange())
        benable = true;
      else
        benable = false;

      m_tabedPane.setEnabledAt(m_tabIdx, benable);
      return;
    }

    private JTabbedPane m_tabedPane;
    private int m_tabIdx = 0;
  }
  /**
   * Listener to enable/disable a tab when the selected device protocol changes.
   */
  class DevProtocolChangeListener implements ActionListener
  {
    DevProtocolChangeListener(JTabbedPane peventTabedPane, int peventTabIdx)
    {
      m_tabedPane = peventTabedPane;
      m_tabIdx = peventTabIdx;
    }

    public final void actionPerformed(ActionEvent e)
    {
      try
      {
        // A source that is not a combo box throws ClassCastException and is ignored below.
        JComboBox source = (JComboBox)e.getSource();
        // If the combo box holds a non-String item this also throws ClassCastException; a null
        // selection would throw NullPointerException, which is not caught.
        String pname = (String)source.getSelectedItem();
        // Protocol names 3 and 120 disable the tab; any other name enables it.
        if(pname.equals(LxDeviceProps.getProtocolName(3)))
          m_tabedPane.setEnabledAt(m_tabIdx, false);
        else if(pname.equals(LxDeviceProps.getProtocolName(120)))
          m_tabedPane.setEnabledAt(m_tabIdx, false);
        else
          m_tabedPane.setEnabledAt(m_tabIdx, true);
      }
      catch (ClassCastException ccex)
      {//-- Not a protocol selection, ignore
      }
    }

    private JTabbedPane m_tabedPane;
    private int m_tabIdx = 0;
  }

  protected LxUpsSettingsPanel m_upsSettingsPanel;
}
