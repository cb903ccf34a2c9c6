/*
 * Builds a Swing control panel for a UPS device whose buttons run battery tests, self-tests,
 * output off, on and reboot, and alarm silence, and keeps it current from broker publications.
 * initialize reads which features the bean supports, lays out only the matching group boxes, and
 * wires each button to one shared LxControlButtonPressAction; that action tells the buttons apart
 * by identity and calls LxBasicUpsCommands. initSubscriber then builds updaters for test results,
 * output state and on-battery status. These updaters write m_upsIsOnBat, m_upsOutputIsOn and the
 * button texts, which the action reads before it sends output commands. initSubscriber depends on
 * the flags set by initialize and must run before startSubscriptions or stopSubscriptions, which
 * use the list it builds.
 */
package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.eclipse.device.LxGuiDeviceControlPanel;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxSubscriptionUtility;
import com.alvibex.dpg.publish.LxiSubscriber;
import com.alvibex.dpg.swing.LxBaseAppAction;
import com.alvibex.dpg.swing.LxGroupBox;
import com.alvibex.dpg.swing.LxMultiLineLabel;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class LxBasicUpsControlPanel extends LxGuiDeviceControlPanel
{
   /**
    * Source of host name, properties, feature support and publication prefix; every command is
    * sent to its host name together with m_deviceId.
    */
   private LxBasicUps m_bean;

   /**
    * These controls stay null unless initialize created them for a supported feature; the action
    * compares event sources against them by reference, so a null field never matches.
    */
   JButton m_batTest;
   JTextField m_batTestTF;
   JButton m_upsTest;
   JTextField m_upsTestTF;
   JButton m_outOnOff;
   JLabel m_outOnOffLb;
   JButton m_reboot;
   JButton m_silence;

   /**
    * Passed to the test commands and used by LxTestStatusUpdater to choose which text field
    * receives a result.
    */
   private static final int BATTERY_TEST_TYPE = 1;
   private static final int SELF_TEST_TYPE = 2;
   /**
    * Read once in the constructor; it stays null if the bean has no properties.
    */
   private String m_deviceId;
   private boolean m_batTestIsSupported;
   private boolean m_selfTestIsSupported;
   private boolean m_outputOffIsSupported;
   private boolean m_outputRebootIsSupported;
   private boolean m_alarmSilenceIsSupported;
   /**
    * Set when the bean supports D_OUT_OFF, so the output state is published; only then can the
    * on/off button switch to its turn-on variant.
    */
   private boolean m_outOnStateIsSupported;
   /**
    * Starts false and only LxOnBatStatusUpdater changes it, so when the bean requires battery
    * operation, output control is refused until a publication reports the UPS on battery.
    */
   private boolean m_upsIsOnBat;
   /**
    * Starts true, so the on/off button shows its turn-off variant until LxOutStateUpdater reports
    * the output off.
    */
   private boolean m_upsOutputIsOn;

   /**
    * Filled by initSubscriber and handed to LxSubscriptionUtility by startSubscriptions and
    * stopSubscriptions, so it must be built before either runs.
    */
   private Vector m_subInfoVec;

   private static final String CONTROL_BUTTON_PRESS_ACTION_NAME =
         "controlButtonPressAction";


   /**
    * Static, so it reaches the panel's private fields only through the panel passed at
    * construction; initialize creates one instance and attaches it to every button.
    */
   protected static class LxControlButtonPressAction extends LxBaseAppAction
         implements LxiSubscriber
   {
      private final LxBasicUpsControlPanel panel;

      private final int OUT_CONTROL_REQ_OFF = 1;
      private final int OUT_CONTROL_REQ_ON = 2;
      private final int OUT_CONTROL_REQ_REBOOT = 3;

      /**
       * Set by actionPerformed just before processOutControlReq and read again by subscriptionCb;
       * 0 matches no request constant, so processOutControlReq would only log and return.
       */
      private int m_outControlReqType;
      private LxSubscriptionId m_statusPub;

      public LxControlButtonPressAction(LxBasicUpsControlPanel panel)
      {
         super(CONTROL_BUTTON_PRESS_ACTION_NAME);
         this.panel = panel;
         m_outControlReqType = 0; // invalid value
         putValue("Name", "Control");
      }

      public void actionPerformed(ActionEvent e)
      {
         String errorMsg = null;

         String deviceName = panel.m_bean.getHostName();
         JButton srcButton;

         try
         {
            // A source that is not a JButton makes this cast throw; the event is then logged and
            // dropped.
            srcButton = (JButton)e.getSource();
         }
         catch (Exception ex)
         {
            LxLogMgr.log("JButton did not cause event!",
                  "LxBasicUpsControlPanel$LxControlButtonPressAction.actionPerformed");
            return;
         }

         // Buttons are matched by identity; an unsupported feature's button was never created, so
         // its null field cannot match.
         if (srcButton == panel.m_batTest)
         {
            // Clears the last result so the next LxTestStatusUpdater publication fills the field
            // anew.
            panel.m_batTestTF.setText("");
            if (!LxBasicUpsCommands.doBatteryTest(deviceName, panel.m_deviceId,
                  BATTERY_TEST_TYPE))
               errorMsg = "Error performing battery test.";
         }
         else if (srcButton == panel.m_upsTest)
         {
            panel.m_upsTestTF.setText("");
            if (!LxBasicUpsCommands.doUpsTest(deviceName, panel.m_deviceId,
                  SELF_TEST_TYPE))
               errorMsg = "Error performing UPS self-test.";
         }
         else if (srcButton == panel.m_outOnOff)
         {
            // Asks to turn the output on only when its state is published and the last publication
            // said off; otherwise, including before any publication, an off request is made.
            if (panel.m_outOnStateIsSupported && !panel.m_upsOutputIsOn)
               m_outControlReqType = OUT_CONTROL_REQ_ON;
            else
               m_outControlReqType = OUT_CONTROL_REQ_OFF;

            // processOutControlReq returns true on cancel or refusal, so only a failed command
            // reaches the error dialog.
            if (!processOutControlReq())
               errorMsg = "Error performing output control.";
         }
         else if (srcButton == panel.m_reboot)
         {
            m_outControlReqType = OUT_CONTROL_REQ_REBOOT;
            if (!processOutControlReq())
               errorMsg = "Error performing output control.";
         }
         else if (srcButton == panel.m_silence)
         {
            if (!LxBasicUpsCommands.doSilence(deviceName, panel.m_deviceId))
               errorMsg = "Error performing device silence.";
         }
         else
         {
            LxLogMgr.log("JButton which caused event not found!",
                  "LxBasicUpsControlPanel$LxControlButtonPressAction.actionPerformed");
            return;
         }

         // The specific errorMsg goes only to the log; the user sees a generic dialog built from
         // resource strings 9 and 162.
         if (errorMsg != null)
         {
            LxLogMgr.logError(errorMsg,
                  "LxBasicUpsControlPanel$LxControlButtonPressAction.actionPerformed");

            String title = LxBasicGuiResources.rb.getString(9);
            String msg = LxDeviceResources.rb.getString(162);

            JOptionPane.showMessageDialog(LxSwingUtility.getRootJFrame(), msg,
                  title, JOptionPane.INFORMATION_MESSAGE);
         }
      }

      /**
       * Asks the user to confirm the requested output control (turning the
       * output on needs no confirmation) and sends the command. Returns false
       * only when the command itself failed.
       */
      private boolean processOutControlReq()
      {
         // Prefers the frame that holds this panel and falls back to the application's root frame
         // when there is none.
         JFrame rootFrame = LxSwingUtility.getJFrame(panel);
         if (rootFrame == null)
         {
            rootFrame = LxSwingUtility.getRootJFrame();
         }

         // Output control is refused when the UPS requires being on battery
         // and it isn't, whatever type of control (on, off, reboot) is requested
         if (panel.m_bean.isOnBatRequired() && !panel.m_upsIsOnBat)
         {
            String title = LxDeviceResources.rb.getString(27);
            JOptionPane.showMessageDialog(rootFrame,
                  LxDeviceResources.rb.getString(28),
                  title, JOptionPane.INFORMATION_MESSAGE);
            // Returns true because the refusal dialog has already told the user; false would add
            // the generic error dialog in actionPerformed.
            return true;
         }

         String title = null;
         String confMsg = null;

         if (m_outControlReqType == OUT_CONTROL_REQ_OFF)
         {
            title = LxDeviceResources.rb.getString(29);
            StringBuffer buf = new StringBuffer(200);
            buf.append(LxDeviceResources.rb.getString(30));
            buf.append("\n\n");
            // Resource 32 closes both the off and the reboot confirmation texts.
            buf.append(LxDeviceResources.rb.getString(31));
            buf.append("\n\n");
            buf.append(LxDeviceResources.rb.getString(32));
            confMsg = buf.toString();
         }
         else if (m_outControlReqType == OUT_CONTROL_REQ_ON)
         {
            // Turning output on needs no confirmation
         }
         else if (m_outControlReqType == OUT_CONTROL_REQ_REBOOT)
         {
            title = LxDeviceResources.rb.getString(33);
            StringBuffer buf = new StringBuffer(200);
            buf.append(LxDeviceResources.rb.getString(34));
            buf.append("\n\n");
            buf.append(LxDeviceResources.rb.getString(35));
            buf.append("\n\n");
            buf.append(LxDeviceResources.rb.getString(32));
            confMsg = buf.toString();
         }
         else
         {
            LxLogMgr.log("No valid output control was requested!",
            "LxControlButtonPressAction.processOutControlReq");
            return true;
         }

         // Defaults to OK, so the on request, which sets no title or message, is sent without any
         // dialog.
         int userAction = JOptionPane.OK_OPTION;

         if (title != null && confMsg != null)
         {
            // Wrap the text so the dialog isn't too wide
            final int maxLineWidth = 50;
            // confMsg always holds the two "\n\n" separators, so its length is at least 4 and
            // txtWidth is never zero in the division below.
            final int confMsgLen = confMsg.length();
            final int txtWidth = confMsgLen < maxLineWidth
                  ? confMsgLen
                  : maxLineWidth;
            // Rows are length divided by width plus two: a 130-character message gives width 50
            // and 130 / 50 + 2 = 4 rows; a 30-character one gives width 30 and 30 / 30 + 2 = 3
            // rows.
            final int txtHeight = confMsgLen / txtWidth + 2;

            LxMultiLineLabel text = new LxMultiLineLabel(confMsg, txtWidth);
            text.setRows(txtHeight);

            // Any answer but OK_OPTION, such as cancel or closing the dialog, skips the command
            // and returns true.
            userAction = JOptionPane.showConfirmDialog(
                  rootFrame,
                  text,
                  title,
                  JOptionPane.OK_CANCEL_OPTION);
         }

         if (userAction == JOptionPane.OK_OPTION)
         {
            boolean success = true;

            if (m_outControlReqType == OUT_CONTROL_REQ_OFF)
            {
               // Off and reboot both use doOutputOff with the same arguments except the last, 0
               // for off and 1 for reboot.
               success = LxBasicUpsCommands.doOutputOff(
                     panel.m_bean.getHostName(),
                     panel.m_deviceId,
                     120,
                     0);
            }
            else if (m_outControlReqType == OUT_CONTROL_REQ_ON)
            {
               success = LxBasicUpsCommands.doOutputOn(
                     panel.m_bean.getHostName(),
                     panel.m_deviceId,
                     0);
            }
            else if (m_outControlReqType == OUT_CONTROL_REQ_REBOOT)
            {
               success = LxBasicUpsCommands.doOutputOff(
                     panel.m_bean.getHostName(),
                     panel.m_deviceId,
                     120,
                     1);
            }

            // The command's own result, which actionPerformed turns into the error dialog when it
            // is false.
            return success;
         }

         return true;
      }

      /**
       * Handles the output status publication: if the status is true, the
       * pending output off or reboot request is sent; otherwise the output
       * control error message is shown.
       */
      public void subscriptionCb(LxPublication publication)
      {
         // A null payload is logged, drops the held status subscription and returns without
         // sending anything.
         LxFeature outState = (LxFeature)publication.getPublicationData();
         boolean outIsOn = false;

         if (outState != null)
         {
            try
            {
               // A non-Boolean value is logged and leaves outIsOn false, which falls through to
               // the refusal dialog below.
               Boolean nowOnBoolean = (Boolean)outState.getFeatureValue();
               outIsOn = nowOnBoolean.booleanValue();
            }
            catch (ClassCastException ce)
            {
               LxLogMgr.logError("Data received was not a Boolean!",
                     "LxControlButtonPressAction.subscriptionCb");
            }
         }
         else
         {
            LxLogMgr.logError("Invalid data received!",
                  "LxControlButtonPressAction.subscriptionCb");
            if (m_statusPub != null)
               LxBroker.getSubscriptionMgr().unsubscribe(m_statusPub, this);
            return;
         }

         // When a status subscription id is held, it is dropped after this first publication, so
         // the callback acts once.
         if (m_statusPub != null)
            LxBroker.getSubscriptionMgr().unsubscribe(m_statusPub, this);

         // With the output on, the pending off or reboot command is sent with the same arguments
         // processOutControlReq uses; its result is not checked here.
         if (outIsOn)
         {
            if (m_outControlReqType == OUT_CONTROL_REQ_OFF)
            {
               LxBasicUpsCommands.doOutputOff(
                     panel.m_bean.getHostName(),
                     panel.m_deviceId,
                     120,
                     0);
            }
            else if (m_outControlReqType == OUT_CONTROL_REQ_REBOOT)
            {
               LxBasicUpsCommands.doOutputOff(
                     panel.m_bean.getHostName(),
                     panel.m_deviceId,
                     120,
                     1);
            }
            else
            {
               LxLogMgr.logError("No output control was requested!",
                     "LxControlButtonPressAction.subscriptionCb");
            }
         }
         else
         {
            // An output that is not on gets the same title and message (27, 28) as the on-battery
            // refusal in processOutControlReq.
            String title = LxDeviceResources.rb.getString(27);
            String msg = LxDeviceResources.rb.getString(28);

            JOptionPane.showMessageDialog(LxSwingUtility.getRootJFrame(),
                  msg, title, JOptionPane.INFORMATION_MESSAGE);
         }
      }

      /**
       * Subscription errors are ignored; fields keep their last values.
       */
      public void subscriptionErrorCb(LxSubscriptionId subscriptionId)
      {
      }
   }

   /**
    * Only stores the bean and device id; controls and feature flags are created later by
    * initialize.
    */
   public LxBasicUpsControlPanel(LxBasicUps bean)
   {
      m_bean = bean;
      m_upsOutputIsOn = true;

      LxDeviceProps props = m_bean.getProperties();
      if (props != null)
      {
         m_deviceId = props.getProperty("deviceId", "lmd0");
      }
   }

   /**
    * Lays out the GUI, based on the features this device supports.
    */
   public void initialize()
   {
      // initSupportedFeatures must run before the layout, because every branch below depends on
      // its flags.
      super.initialize();

      initSupportedFeatures();

      // One action serves every button and keeps the pending output request between its calls.
      LxBaseAppAction btnAction = new LxControlButtonPressAction(this);
      // The same GridBagLayout is set on the panel and on each group's content pane; it keeps
      // constraints per component, so one instance can lay out all of them.
      GridBagLayout layout = new GridBagLayout();
      this.setLayout(layout);

      // The first row in a container gets a 15-pixel top inset and later rows 0, so rows stay 15
      // pixels apart through the bottom inset of the row above; button-side insets have no left
      // gap because the first column's right inset already separates the columns.
      Insets firstGroupInsets = new Insets(15, 15, 15, 15);
      Insets firstBtnInsets = new Insets(15, 0, 15, 15);
      Insets subsequentGroupInsets = new Insets(0, 15, 15, 15);
      Insets subsequentBtnInsets = new Insets(0, 0, 15, 15);

      // Reused for every add; GridBagLayout stores a copy of the constraints at each add, so later
      // changes do not move components already added.
      GridBagConstraints groupConst = new GridBagConstraints();
      groupConst.gridheight = 1;
      groupConst.gridwidth = 1;
      groupConst.weightx = 1.0;
      groupConst.fill = GridBagConstraints.HORIZONTAL;

      // If no controls are supported, just show a message and that's all
      if (!m_batTestIsSupported && !m_selfTestIsSupported &&
            !m_outputOffIsSupported && !m_outputRebootIsSupported &&
            !m_alarmSilenceIsSupported)
      {
         String noControlsMsg = LxDeviceResources.rb.
               getString(36);
         groupConst.insets = firstGroupInsets;
         this.add(new JLabel(noControlsMsg), groupConst);
      }
      else // At least one control is supported; start laying out the GUI
      {
         // Panel row for the next group box; each added box takes the current value and then
         // increments it.
         int constGroupCnt = 0;

         // Insets of the next group box within the panel
         Insets groupInsets = firstGroupInsets;
         Insets tmpGroupInsets = firstGroupInsets;
         Insets tmpBtnInsets = firstBtnInsets;

         // Battery test group (battery test and ups self-test)
         if (m_batTestIsSupported || m_selfTestIsSupported)
         {
            String title = LxDeviceResources.rb.getString(37);
            LxGroupBox batTestGroup =
                  new LxGroupBox(title);
            Container batTestContainer = batTestGroup.getContentPane();
            batTestContainer.setLayout(layout);

            // Rows inside a group restart at 0; gridy is reset to constGroupCnt only when the box
            // itself is added to the panel.
            groupConst.gridy = 0;
            groupConst.gridx = 0;
            groupConst.weighty = 1.0;
            tmpGroupInsets = firstGroupInsets;
            tmpBtnInsets = firstBtnInsets;

            if (m_batTestIsSupported)
            {
               String batTestTxt = LxDeviceResources.rb.getString(38);
               m_batTest = new JButton(batTestTxt);
               m_batTestTF = new JTextField(15);
               m_batTestTF.setText(LxDeviceResources.rb.getString(68));
               m_batTestTF.setEditable(false);
               m_batTestTF.setHorizontalAlignment(JTextField.CENTER);
               m_batTestTF.setHighlighter(null);

               groupConst.insets = tmpGroupInsets;
               batTestContainer.add(m_batTest, groupConst);
               groupConst.gridx++;
               groupConst.insets = tmpBtnInsets;
               batTestContainer.add(m_batTestTF, groupConst);
               m_batTest.addActionListener(btnAction);

               // Later rows in the same group switch to the insets with zero top.
               tmpGroupInsets = subsequentGroupInsets;
               tmpBtnInsets = subsequentBtnInsets;

               groupConst.gridx = 0;
               groupConst.gridy++;
            }

            if (m_selfTestIsSupported)
            {
               String selfTestTxt = LxDeviceResources.rb.getString(39);
               m_upsTest = new JButton(selfTestTxt);
               m_upsTestTF = new JTextField(15);
               m_upsTestTF.setText(LxDeviceResources.rb.getString(68));
               m_upsTestTF.setEditable(false);
               m_upsTestTF.setHorizontalAlignment(JTextField.CENTER);
               m_upsTestTF.setHighlighter(null);

               groupConst.insets = tmpGroupInsets;
               batTestContainer.add(m_upsTest, groupConst);
               groupConst.gridx++;
               groupConst.insets = tmpBtnInsets;
               batTestContainer.add(m_upsTestTF, groupConst);
               m_upsTest.addActionListener(btnAction);
            }

            // Example: with tests and output control both supported, the test box goes to panel
            // row 0 with a 15-pixel top inset and output control to row 1 with top inset 0.
            groupConst.gridx = 0;
            groupConst.gridy = constGroupCnt;
            groupConst.weighty = 0.0;
            groupConst.insets = groupInsets;
            // BOTH applies only to the box itself; HORIZONTAL is restored for the next group's
            // inner controls.
            groupConst.fill = GridBagConstraints.BOTH;
            this.add(batTestGroup, groupConst);
            constGroupCnt++;
            groupInsets = subsequentGroupInsets;

            groupConst.fill = GridBagConstraints.HORIZONTAL;
         }

         // Output control group (control output on/off and reboot)
         if (m_outputOffIsSupported || m_outputRebootIsSupported)
         {
            String title = LxDeviceResources.rb.getString(40);
            LxGroupBox outControlGroup =
                  new LxGroupBox(title);
            Container ctrlContainer = outControlGroup.getContentPane();
            ctrlContainer.setLayout(layout);

            groupConst.gridy = 0;
            groupConst.gridx = 0;
            groupConst.weighty = 1.0;
            tmpGroupInsets = firstGroupInsets;
            tmpBtnInsets = firstBtnInsets;

            if (m_outputOffIsSupported)
            {
               int outTxtRes, outLblRes;

               // Same choice of texts as LxOutStateUpdater: 150 and 151 when the output is known
               // to be off, else 41 and 42; at layout time m_upsOutputIsOn is still true unless a
               // publication arrived earlier.
               if (m_outOnStateIsSupported && !m_upsOutputIsOn)
               {
                  outTxtRes = 150;
                  outLblRes = 151;
               }
               else
               {
                  outTxtRes = 41;
                  outLblRes = 42;
               }

               String outTxt = LxDeviceResources.rb.getString(outTxtRes);
               m_outOnOff = new JButton(outTxt);

               String outLbl = LxDeviceResources.rb.getString(outLblRes);
               m_outOnOffLb = new JLabel(outLbl);

               groupConst.insets = tmpGroupInsets;
               ctrlContainer.add(m_outOnOff, groupConst);
               groupConst.gridx++;
               groupConst.insets = tmpBtnInsets;
               ctrlContainer.add(m_outOnOffLb, groupConst);
               m_outOnOff.addActionListener(btnAction);

               tmpGroupInsets = subsequentGroupInsets;
               tmpBtnInsets = subsequentBtnInsets;

               groupConst.gridx = 0;
               groupConst.gridy++;
            }

            if (m_outputRebootIsSupported)
            {
               String btnTxt = LxDeviceResources.rb.getString(43);
               m_reboot = new JButton(btnTxt);
               String lblTxt = LxDeviceResources.rb.getString(44);
               // The reboot label is kept only locally, so its text never changes later;
               // LxOutStateUpdater changes only the button's enabled state.
               JLabel rebootLbl = new JLabel(lblTxt);

               groupConst.insets = tmpGroupInsets;
               ctrlContainer.add(m_reboot, groupConst);
               groupConst.gridx++;
               groupConst.insets = tmpBtnInsets;
               ctrlContainer.add(rebootLbl, groupConst);
               m_reboot.addActionListener(btnAction);
            }

            groupConst.gridx = 0;
            groupConst.gridy = constGroupCnt;
            groupConst.weighty = 0.0;
            groupConst.insets = groupInsets;
            groupConst.fill = GridBagConstraints.BOTH;
            this.add(outControlGroup, groupConst);
            constGroupCnt++;
            groupInsets = subsequentGroupInsets;

            groupConst.fill = GridBagConstraints.HORIZONTAL;
         }

         // Alarm silence
         if (m_alarmSilenceIsSupported)
         {
            // Last group, so constGroupCnt and groupInsets need no update after it is added.
            String title = LxDeviceResources.rb.getString(45);
            LxGroupBox silenceGroup =
                  new LxGroupBox(title);
            Container silenceContainer = silenceGroup.getContentPane();
            silenceContainer.setLayout(layout);

            String btnTxt = LxDeviceResources.rb.getString(46);
            m_silence = new JButton(btnTxt);
            String lblTxt = LxDeviceResources.rb.getString(47);
            JLabel silenceLbl = new JLabel(lblTxt);

            groupConst.gridy = 0;
            groupConst.gridx = 0;
            groupConst.weighty = 1.0;
            groupConst.insets = firstGroupInsets;
            silenceContainer.add(m_silence, groupConst);
            groupConst.gridx++;
            groupConst.insets = firstBtnInsets;
            silenceContainer.add(silenceLbl, groupConst);
            m_silence.addActionListener(btnAction);

            groupConst.gridx = 0;
            groupConst.gridy = constGroupCnt;
            groupConst.weighty = 0.0;
            groupConst.insets = groupInsets;
            groupConst.fill = GridBagConstraints.BOTH;
            this.add(silenceGroup, groupConst);
         }
      }
   }

   public LxBasicUps getBean()
   {
      return m_bean;
   }

   /**
    * Replaces the bean used by commands and later subscriptions, but the controls, flags and
    * m_deviceId derived from the previous bean are not rebuilt.
    */
   public void setBean(LxBasicUps m_bean)
   {
      this.m_bean = m_bean;
   }

   /**
    * Recomputes the five control flags from the bean; reboot counts as supported either natively
    * or when both off and on countdowns exist, and output off when either off feature exists.
    */
   private void initSupportedFeatures()
   {
      m_batTestIsSupported = false;
      m_selfTestIsSupported = false;
      m_outputOffIsSupported = false;
      m_outputRebootIsSupported = false;
      m_alarmSilenceIsSupported = false;

      if (m_bean.isFeatureSupported(LxFeatureId.D_BAT_TEST))
         m_batTestIsSupported = true;

      if (m_bean.isFeatureSupported(LxFeatureId.D_TEST))
         m_selfTestIsSupported = true;

      if (m_bean.isFeatureSupported(LxFeatureId.D_OUT_CONTROL_OFF_COUNTDOWN) ||
            m_bean.isFeatureSupported(LxFeatureId.D_OUT_CONTROL_OFF))
         m_outputOffIsSupported = true;

      if ((m_bean.isFeatureSupported(LxFeatureId.D_OUT_CONTROL_OFF_COUNTDOWN) &&
            m_bean.isFeatureSupported(LxFeatureId.D_OUT_CONTROL_ON_COUNTDOWN)) ||
            m_bean.isFeatureSupported(LxFeatureId.D_OUT_REBOOT))
         m_outputRebootIsSupported = true;

      if (m_bean.isFeatureSupported(LxFeatureId.D_AUDIBLE_ALARM_SILENCE))
         m_alarmSilenceIsSupported = true;

      if (m_bean.isFeatureSupported(LxFeatureId.D_OUT_OFF))
         m_outOnStateIsSupported = true;
   }

   /**
    * Builds, without starting, one subscription per status this panel shows, each named by the
    * bean's publication prefix plus the feature name; it reads the flags set by initialize, and
    * its updaters write to controls created there.
    */
   public void initSubscriber()
   {
      m_subInfoVec = new Vector();
      LxSubscriptionInfo subInfo = null;

      if (m_batTestIsSupported)
      {
         LxTestStatusUpdater updater = new LxTestStatusUpdater(BATTERY_TEST_TYPE);
         subInfo = new LxSubscriptionInfo(m_bean.getHostName(),
               m_bean.getPublicationPrefix() + LxFeatureId.D_BAT_TEST_STATUS.getName(),
               LxBroker.getSubscriptionMgr(), updater);
         m_subInfoVec.addElement(subInfo);
      }

      if (m_selfTestIsSupported)
      {
         LxTestStatusUpdater updater = new LxTestStatusUpdater(SELF_TEST_TYPE);
         subInfo = new LxSubscriptionInfo(m_bean.getHostName(),
               m_bean.getPublicationPrefix() + LxFeatureId.D_TEST_STATUS.getName(),
               LxBroker.getSubscriptionMgr(), updater);
         m_subInfoVec.addElement(subInfo);
      }

      // Output state is watched only when the on/off button exists, because LxOutStateUpdater
      // writes to m_outOnOff and m_outOnOffLb without null checks.
      if (m_outOnStateIsSupported && m_outputOffIsSupported)
      {
         LxOutStateUpdater updater = new LxOutStateUpdater();
         subInfo = new LxSubscriptionInfo(m_bean.getHostName(),
               m_bean.getPublicationPrefix() + LxFeatureId.D_OUT_OFF.getName(),
               LxBroker.getSubscriptionMgr(), updater);
         m_subInfoVec.addElement(subInfo);
      }

      // On-battery status is always subscribed, because processOutControlReq reads m_upsIsOnBat
      // whenever the bean requires battery operation.
      LxOnBatStatusUpdater updater = new LxOnBatStatusUpdater();
      subInfo = new LxSubscriptionInfo(m_bean.getHostName(),
            m_bean.getPublicationPrefix() + LxFeatureId.D_OUT_BAT.getName(),
            LxBroker.getSubscriptionMgr(), updater);
      m_subInfoVec.addElement(subInfo);
   }

   public void startSubscriptions()
   {
      // Base-class subscriptions start first, then this panel's list.
      super.startSubscriptions();
      LxSubscriptionUtility.startSubscriptions(m_subInfoVec);
   }

   public void stopSubscriptions()
   {
      super.stopSubscriptions();
      LxSubscriptionUtility.stopSubscriptions(m_subInfoVec);
   }

   /**
    * Inner class that writes a test result into the text field chosen by its test type.
    */
   private class LxTestStatusUpdater implements LxiSubscriber
   {
      private int m_testType; // (battery or self)

      protected LxTestStatusUpdater(int testType)
      {
         m_testType = testType;
      }

      public void subscriptionCb(LxPublication pub)
      {
         LxFeature statusString = (LxFeature)pub.getPublicationData();
         String testResult = null;

         if (statusString != null)
         {
            try
            {
               testResult = (String)statusString.getFeatureValue();
            }
            catch (ClassCastException ce)
            {
               LxLogMgr.logError("Data received was not a java.lang.String!",
                  "LxBasicUpsControlPanel.LxTestStatusUpdater.subscriptionCb()");
               // On a wrong type, the field shows resource 68, the same text it was initialized
               // with.
               testResult = LxDeviceResources.rb.getString(68);
            }
         }
         else
         {
            LxLogMgr.logError("Invalid data received!",
               "LxBasicUpsControlPanel.LxTestStatusUpdater.subscriptionCb()");
            // A null payload leaves the field unchanged, which is empty if its button was pressed.
            return;
         }

         // Each updater is created only when its test is supported, so the field it writes exists.
         if (m_testType == BATTERY_TEST_TYPE)
            m_batTestTF.setText(testResult);
         else if (m_testType == SELF_TEST_TYPE)
            m_upsTestTF.setText(testResult);
      }

      public void subscriptionErrorCb(LxSubscriptionId subscriptionId)
      {
      }
   }

   /**
    * Keeps m_upsIsOnBat current for the on-battery check in processOutControlReq.
    */
   private class LxOnBatStatusUpdater implements LxiSubscriber
   {
      protected LxOnBatStatusUpdater()
      {
      }

      public void subscriptionCb(LxPublication pub)
      {
         LxFeature onBatFeat = (LxFeature)pub.getPublicationData();
         boolean onBat = false;

         if (onBatFeat != null)
         {
            try
            {
               Boolean onBatBoolean = (Boolean)onBatFeat.getFeatureValue();
               onBat = onBatBoolean.booleanValue();
            }
            catch (ClassCastException ce)
            {
               LxLogMgr.logError("Data received was not a java.lang.Boolean!",
                  "LxBasicUpsControlPanel.LxTestStatusUpdater.subscriptionCb()");
               // A non-Boolean value counts as not on battery.
               onBat = false;
            }
         }
         else
         {
            LxLogMgr.logError("Invalid data received!",
               "LxBasicUpsControlPanel.LxTestStatusUpdater.subscriptionCb()");
            // A null payload keeps the previous value.
            return;
         }

         m_upsIsOnBat = onBat;
      }

      public void subscriptionErrorCb(LxSubscriptionId subscriptionId)
      {
      }
   }

   /**
    * D_OUT_OFF is true when the output is off, so its value is inverted to get outIsOn; the button
    * and label texts are then switched to match.
    */
   private class LxOutStateUpdater implements LxiSubscriber
   {
      protected LxOutStateUpdater()
      {
      }

      public void subscriptionCb(LxPublication pub)
      {
         LxFeature outBroken = (LxFeature)pub.getPublicationData();
         boolean outIsOn = false;

         if (outBroken != null)
         {
            try
            {
               Boolean outBrokenBoolean = (Boolean)outBroken.getFeatureValue();
               outIsOn = !outBrokenBoolean.booleanValue();
            }
            catch (ClassCastException ce)
            {
               LxLogMgr.logError("Data received was not a java.lang.Boolean!",
                  "LxBasicUpsControlPanel.LxOutStateUpdater.subscriptionCb()");
               // A non-Boolean value counts as output on, the same default the constructor sets.
               outIsOn = true;
            }
         }
         else
         {
            LxLogMgr.logError("Invalid data received!",
               "LxBasicUpsControlPanel.LxOutStateUpdater.subscriptionCb()");
            return;
         }

         m_upsOutputIsOn = outIsOn;

         int outTxtRes, outLblRes;

         if (m_upsOutputIsOn)
         {
            outTxtRes = 41;
            outLblRes = 42;
            // Reboot is enabled only while the output is on; m_reboot is null when reboot is
            // unsupported, hence the check.
            if (m_reboot != null)
               m_reboot.setEnabled(true);
         }
         else
         {
            outTxtRes = 150;
            outLblRes = 151;
            if (m_reboot != null)
               m_reboot.setEnabled(false);
         }

         String outTxt = LxDeviceResources.rb.getString(outTxtRes);
         m_outOnOff.setText(outTxt);

         String outLbl = LxDeviceResources.rb.getString(outLblRes);
         m_outOnOffLb.setText(outLbl);
      }

      public void subscriptionErrorCb(LxSubscriptionId subscriptionId)
      {
      }
   }
}
