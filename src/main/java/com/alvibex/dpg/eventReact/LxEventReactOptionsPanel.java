package com.alvibex.dpg.eventReact;

import com.alvibex.dpg.app.LxExecutorCfg;
import com.alvibex.dpg.app.mainViewer.LxEditPublicationHelper;
import com.alvibex.dpg.app.mainViewer.LxiPublicationEditor;
import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.i18n.LxMainViewerResources;
import com.alvibex.dpg.i18n.LxProductResources;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel to edit the event react manager options publication.
 **/
public class LxEventReactOptionsPanel extends JPanel implements LxiPublicationEditor
{
   private JCheckBox m_disablePopupsCb;
   private JCheckBox m_showCountdownCb;
   private JCheckBox m_allowPauseCb; 
   private JCheckBox m_allowCancelCb;
   private JCheckBox m_powerdownCb;

   /** helper to check out, edit, and save event react manager options config  */
   private LxEditPublicationHelper m_pubHelper;
   private LxEventReactOptions     m_ermData;


   /**
    * Create a new event react manager options editor.
    *
    **/
   public LxEventReactOptionsPanel()
   {
      // The false argument turns off double buffering for this panel; the 10 pixel vertical gap
      // separates the notification and shutdown groups.
      super(new BorderLayout(0,10), false);
      setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      setName("LxEventReactOptionsPanel");

      LxMainViewerResources rb = (LxMainViewerResources)LxMainViewerResources.rb;

      // Both option panels must be built before the helper is started, since the checkout callback
      // writes straight into their checkboxes.
      add(createNotificationOptsPanel(), BorderLayout.CENTER);

      add(createShutdownOptsPanel(), BorderLayout.SOUTH);

      // create a helper to edit event react manager options

      m_pubHelper = new LxEditPublicationHelper("ermOptions", "localhost", rb.getString(148));
      // Starts the checkout; checkoutCallback fills the checkboxes from the publication, so until
      // it runs m_ermData is null and save or cancel would fail.
      m_pubHelper.editPublication(this);
   }

   /**
    * Called after checking out publication.
    *
    * @see LxEditPublicationHelper#editPublication
    **/
   public void checkoutCallback(Serializable data)
   {
      // The publication is expected to hold an LxEventReactOptions; any other type makes this cast
      // throw ClassCastException.
      m_ermData = (LxEventReactOptions) data;

      // The disable popups box is not set here, because it reflects the executor config read when
      // the panel was built, not the publication.
      m_showCountdownCb.setSelected( m_ermData.isOsShutdownShowCountdown() );
      m_allowPauseCb.setSelected( m_ermData.isOsShutdownPauseable() );
      m_allowCancelCb.setSelected( m_ermData.isOsShutdownCancelable() );
      m_powerdownCb.setSelected( m_ermData.isOsShutdownPowerdown() );

      // setSelected above can fire item events before every box has its value, so the enabled
      // states are worked out once more from the final values.
      setComponentState();
   }

   /**
    * Stores the edited options and checks the publication back in as modified.
    **/
   public void save()
   {
      // update session exec cfg as well
      if (LxExecutorCfg.isHeadlessServer() != m_disablePopupsCb.isSelected())
      {
         // The headless setting is stored apart from the publication, and is written only when the
         // checkbox differs from the current value.
         LxExecutorCfg.saveHeadlessConfig( m_disablePopupsCb.isSelected() );
      }

      m_ermData.setOsShutdownShowCountdown( m_showCountdownCb.isSelected() );
      m_ermData.setOsShutdownPauseable( m_allowPauseCb.isSelected() );
      m_ermData.setOsShutdownCancelable( m_allowCancelCb.isSelected() );
      m_ermData.setOsShutdownPowerdown( m_powerdownCb.isSelected() );

      // Marks the publication as changed so the check-in stores m_ermData; cancel passes false to
      // release it unchanged.
      m_pubHelper.setModified(true);

      m_pubHelper.checkInPublication(m_ermData);
   }

   /**
    * Checks the publication back in without changes.
    **/
   public void cancel()
   {
      m_pubHelper.setModified(false);
      m_pubHelper.checkInPublication(m_ermData);
   }


   /**
    * Returns the panel that holds the notification options.
    **/
   private JPanel createNotificationOptsPanel()
   {
      LxMainViewerResources rb = (LxMainViewerResources)LxMainViewerResources.rb;

      JPanel innerPanel = new JPanel(false);
      innerPanel.setBorder(BorderFactory.createTitledBorder(rb.getString(150)));

      JPanel panel = new JPanel(new BorderLayout(),false);
      panel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
      innerPanel.add(panel);

      // The product name is placed into the localized format string, so that string is expected to
      // hold a {0} placeholder.
      String pName  = LxProductResources.rb.getString(6);
      String fmtStr = rb.getString(151);
      String dispStr = MessageFormat.format(fmtStr, pName);

      m_disablePopupsCb = new JCheckBox(dispStr);
      m_disablePopupsCb.setSelected( LxExecutorCfg.isHeadlessServer() );
      panel.add(m_disablePopupsCb, BorderLayout.NORTH);
      // One listener is shared by the disable popups box here and the show countdown box in
      // createCountdownOptsPanel, since both decide which boxes are enabled.
      CheckboxListener listener = new CheckboxListener();
      m_disablePopupsCb.addItemListener(listener);

      JPanel countdownOptsPanel = createCountdownOptsPanel(listener);

      panel.add(countdownOptsPanel, BorderLayout.CENTER);

      return innerPanel;

   }

   /**
    * Returns the panel that holds countdown options for OS shutdown.
    *
    * @param listener listens to state changes on "show countdown" checkbox
    **/
   private JPanel createCountdownOptsPanel(CheckboxListener listener)
   {
      LxMainViewerResources rb = (LxMainViewerResources)LxMainViewerResources.rb;

      String dispStr = rb.getString(152);
      JPanel innerPanel = new JPanel(false);
      innerPanel.setBorder(BorderFactory.createTitledBorder(dispStr));

      JPanel panel = new JPanel(false);
      panel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
      panel.setLayout( new BoxLayout(panel,BoxLayout.Y_AXIS) );
      innerPanel.add(panel);

      dispStr =  rb.getString(153);
      m_showCountdownCb = new JCheckBox(dispStr);
      panel.add(m_showCountdownCb);

      dispStr =  rb.getString(154);
      m_allowPauseCb = new JCheckBox(dispStr);
      panel.add(m_allowPauseCb);

      dispStr =  rb.getString(155);
      m_allowCancelCb = new JCheckBox(dispStr);
      panel.add(m_allowCancelCb);

      // The listener is added after all three boxes exist, because setComponentState reads the
      // pause and cancel boxes.
      m_showCountdownCb.addItemListener(listener);

      return innerPanel;

   }


   /**
    * Returns the panel that holds shutdown options.
    **/
   private JPanel createShutdownOptsPanel()
   {
      LxMainViewerResources rb = (LxMainViewerResources)LxMainViewerResources.rb;

      JPanel innerPanel = new JPanel(false);
      innerPanel.setBorder(BorderFactory.createTitledBorder(rb.getString(156)));

      JPanel panel = new JPanel(new BorderLayout(),false);
      panel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
      GridBagLayout gbl = new GridBagLayout();
      GridBagConstraints gbc = new GridBagConstraints();
      panel.setLayout(gbl);
      innerPanel.add(panel);

      String dispStr =  rb.getString(157);
      m_powerdownCb = new JCheckBox(dispStr);
      // REMAINDER ends the grid row, so the checkbox and the label each take a row of their own;
      // the label keeps these constraints and only changes the anchor.
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbl.setConstraints(m_powerdownCb, gbc);
      panel.add(m_powerdownCb);

      dispStr =  rb.getString(158);
      JLabel label = new JLabel(dispStr);
      gbc.anchor = GridBagConstraints.CENTER;
      gbl.setConstraints(label, gbc);
      panel.add(label);

      // determine whether shutdown and power off are supported on the
      // executing platform; platform 1 with a "4." version is excluded
      int platform = LxPlatform.getExecPlatform();
      // The power off option is enabled only for the listed platform codes; on any other platform
      // the checkbox and its label stay disabled.
      boolean isSupported = (platform == 14) || (platform == 10) || (platform == 1);

      // On platform 1 the version string decides as well: any version that starts with "4." turns
      // the option off.
      if ( platform == 1 && LxPlatform.getExecPlatformVersion().startsWith("4.") )
      {
         isSupported = false;
      }

      m_powerdownCb.setEnabled(isSupported);
      label.setEnabled(isSupported);

      return innerPanel;
   }


   /** set enabled state of components based on selected status */
   private void setComponentState()
   {
      // When popups are disabled, every countdown option is disabled as well, whatever its
      // selected state.
      boolean checked = m_disablePopupsCb.isSelected();

      // enable Countdown checkbox only if popups are not disabled
      m_showCountdownCb.setEnabled(!checked);

      // enable Pause and Cancel checkboxes only if popups are
      // not disabled and "show countdown" checked
      checked = (m_showCountdownCb.isSelected() && !checked) ;
      m_allowPauseCb.setEnabled(checked);
      m_allowCancelCb.setEnabled(checked);

   }

   /**
    * Listen for "Disable popups" and "Show Countdown" checkbox state changes,
    * and enable or disable dependent checkboxes based on whether
    * they are checked.
    *
    **/
   private class CheckboxListener implements ItemListener
   {
      public void itemStateChanged( ItemEvent evt )
      {
         setComponentState();
      }
   }
}
