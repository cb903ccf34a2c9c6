package com.alvibex.dpg.action;

import com.alvibex.dpg.device.ups.LxBasicUpsCommands;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.eventReact.LxEventReactDatabase;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;

import java.text.MessageFormat;

/**
 * LxSilenceAlarmAction silences the alarm on the device.
 */
public class LxSilenceAlarmAction extends LxDeviceAction
{
  public static final String SIMPLE_NAME = "SilenceAlarm";

  public final String getClassDisplayName() { return LxEventReactMgrResources.rb.getString(18); }
  public final String getClassDisplayDescription() { return LxEventReactMgrResources.rb.getString(19); }

  /**
   * Silences the alarm on the device, if the device supports it.
   *
   * @param event       instance of the event that caused this action to execute
   * @exception         Exception if the alarm cannot be silenced
   */
  protected void doAction(LxEvent event) throws Exception
  {
    LxEventReactDatabase db = event.getEsmSumCfg().getEventReactDb();
    // When the device reports no silence support, nothing runs and the completion status and
    // description are left as they were.
    if( db.getDeviceCmdsSupported().isSilenceAlarmSupported() )
    {
      // The host name is passed through translateLocalHostName before it is used for the command
      // and the log line.
      String deviceHost = LxInetAddress.translateLocalHostName(db.getSrcDeviceSubInfo().getHostName());
      String deviceId = db.getDeviceId();

      LxLogMgr.log(new StringBuilder().append("LxBasicUpsCommands.doSilence (deviceHost=").append(deviceHost).append(", ").append("deviceId=").append(deviceId).append(") for event ").append(event.getType().getName()).toString(), "LxSilenceAlarmAction.doAction");

      // The boolean result of doSilence becomes the completion status, so a failed silence is
      // reported rather than thrown.
      setCompletionStatus(LxBasicUpsCommands.doSilence(deviceHost, deviceId));
      setDescription(MessageFormat.format(LxEventReactMgrResources.rb.getString(159),
              new Object[]{deviceHost, db.getDeviceDisplayName()}));
    }
  }
}
