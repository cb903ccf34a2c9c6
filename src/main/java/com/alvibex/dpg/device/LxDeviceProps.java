/*
 * Stores connection and operation settings for a managed device as named properties, and maps
 * protocol and portal type codes to driver and portal classes and back. getDefaultPropsFor builds
 * a starting property set for a device type, and createM1Target grows the comma-separated client
 * list held under "m1Clients". The static protocol tables and the name table built from resources
 * share one index order, which getProtocolName relies on.
 */
package com.alvibex.dpg.device;

import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.device.snmp.LxSnmpEntity;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.swing.LxSerialPortComboBox;
import com.alvibex.dpg.utility.LxProperties;
import com.alvibex.dpg.utility.LxStringUtility;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Connection and operation props for an Entity
 *
 */

public class LxDeviceProps extends LxProperties {

  static final long serialVersionUID = -504760591715635080L;

  public static final String COMMS_PORTAL_PROPNAME = "commsPortalName";
  public static final String COMMS_PORTAL_CLASS_PROPNAME = "commsPortalClass";
  public static final String DEVICE_PROTOCOL_PROPNAME = "deviceProtocol";
  public static final String SCAN_INTERVAL_PROPNAME = "scanInterval";

  public static final String MANAGED_DEVICE_ID = "deviceId";
  public static final String MANAGED_DEVICE_NAME = "displayName";
  public static final String MANAGED_DEVICE_DESCRIPTION = "description";
  public static final String MANAGED_DEVICE_PROTOCOLS = "protcolTypes";
  public static final String MANAGED_DEVICE_THRESHOLDS = "thresholds";
  public static final String MANAGED_DEVICE_ALERT_ENABLE = "alertsEnabled";
  public static final String MANAGED_DEVICE_WEB_ENABLE = "webEnabled";
  public static final String MANAGED_DEVICE_WEB_URL = "webUrl";

  public static final String SRC_DATAID_PROPNAME = "did";
  public static final String FEATUREID_GROUP_PROPNAME = "fidGroup";
  public static final String HIGH_THRESHOLD_LIMIT_PROPNAME = "upper";
  public static final String LOW_THRESHOLD_LIMIT_PROPNAME = "lower";
  public static final String THRESHOLD_STEP_PROPNAME = "delta";

  public static final String PROXY_AGENT_PORT_PROPNAME = "servicePort";
  public static final String PROXY_AGENT_RDCOMSTR_PROPNAME = "readCommunity";
  public static final String PROXY_AGENT_MIB_PROPNAME = "mib";

  public static final String M1_TARGET_CLIENTS_PROPNAME = "m1Clients";
  public static final String M1_TARGET_LICENSES_PROPNAME = "m1Licenses";
  public static final String M1_TARGET_CLIENT_SEPARATOR = ",";

  public static final String DATALOG_DIR_PROPNAME = "dataLogDir";
  public static final String DATALOG_FILE_PROPNAME = "dataLogFile";
  public static final String DATALOG_INTERVAL_PROPNAME = "dataLogInterval";
  public static final String DATALOG_MAXFILESIZE_PROPNAME = "dataLogMaxFileSize";
  public static final String DATALOG_FILECOUNT_PROPNAME = "dataLogFileCount";
  public static final String DATALOG_PARAMDATA_PROPNAME = "dataLogParamData";

  public static final String COMMUNITY_STRING_PROPNAME = "communityStr";
  public static final String REQUEST_PORT_PROPNAME = "requestPort";
  public static final String TRAP_PORT_PROPNAME = "trapPort";
  public static final String HOST_NAME_PROPNAME = "hostName";

  public static final String ENTITY_STATE_PROPNAME = "active";

  /**
   * These are the standard SNMP trap and request ports.
   */
  public static final int SNMP_DEFAULT_TRAPPORT = 162;
  public static final int SNMP_DEFAULT_REQPORT = 161;

  public static final int RATE_DEFAULT_SECONDS = 4;
  public static final int RATE_MINIMUM_SECONDS = 1;

  public static final String REQUEST_RETRIES_PROPNAME = "retries";
  public static final String RESPONSE_TIMEOUT_PROPNAME = "timeout";

  public static final String DISCOVERY_INTERVAL_PROPNAME = "discover";
  public static final String POLL_INTERVAL_PROPNAME = "pRate";
  public static final String STATUS_INTERVAL_PROPNAME = "sRate";

  /**
   * Each position here matches the same position in s_protocolNames, so reordering one table
   * requires reordering the other.
   */
  static final int[] s_allProtocols = {3,
    5,
    119,
    120
    };

  /**
   * getDefaultPropsFor lists these two sets as the supported protocols for serial and network
   * device types.
   */
  static final int[] s_serialProtocols =  {3, 5};
  static final int[] s_netProtocols = {119, 120};

  private static String[] s_protocolNames;
  static  {
    // Names are built in s_allProtocols order, with the product name passed to each resource
    // pattern as its first argument.
    String[] tempNames = new String[s_allProtocols.length];
    String productName = LxProductResources.rb.getString(6);
    Object[] productArg = {productName};
    tempNames[0] = MessageFormat.format(LxDeviceResources.rb.getString(3), productArg);
    tempNames[1] = MessageFormat.format(LxDeviceResources.rb.getString(5), productArg);
    tempNames[2] = MessageFormat.format(LxDeviceResources.rb.getString(119), productArg);
    tempNames[3] = MessageFormat.format(LxDeviceResources.rb.getString(120), productArg);
    s_protocolNames = tempNames;
    }

  public LxDeviceProps() {
    }

  /**
   * Returns the first listed client whose "<name>.active" flag is false, reusing that slot. A flag
   * that is not stored counts as "true".
   */
  public String createM1Target() {
    int clientCount = 0;
    String modeOneTargets = (String)get(M1_TARGET_CLIENTS_PROPNAME);
    Vector targetVector = LxStringUtility.toVector(modeOneTargets);
    for (int i = 0; i < targetVector.size(); i++) {
      String targetName = (String) targetVector.elementAt(i);
      if (!getBoolean(targetName.concat(".").concat(ENTITY_STATE_PROPNAME), "true")) {
       return targetName;
       }
      clientCount++;
      }
    // When every listed client is active, the count equals the list size. For example, with two
    // active clients the new name is the root name plus "2".
    String newName = LxSnmpEntity.getRootName() + clientCount;
    // A missing list starts empty, so no leading separator is written before the first name.
    StringBuffer targetBuf = new StringBuffer((null != modeOneTargets) ? modeOneTargets : "");
    targetBuf.append((targetBuf.length() > 0) ? ", " : "").append(newName);
    put(M1_TARGET_CLIENTS_PROPNAME, targetBuf.toString());
    return newName;
    }

  public static LxDeviceProps getDefaultPropsFor(int deviceType) {

    int[] deviceProtocols;
    StringBuffer buf = new StringBuffer();
    LxDeviceProps devProps = new LxDeviceProps();
    // Every type starts with alerts enabled and a scan interval of 1. The default branch then
    // turns alerts off.
    devProps.putInteger(LxDeviceProps.MANAGED_DEVICE_ALERT_ENABLE, 1);
    devProps.putInteger(LxDeviceProps.SCAN_INTERVAL_PROPNAME, 1);

    switch(deviceType) {

      case 119:
        deviceProtocols  = s_netProtocols;
        devProps.putInteger(LxDeviceProps.COMMS_PORTAL_CLASS_PROPNAME,
          2);
        devProps.put(LxDeviceProps.COMMUNITY_STRING_PROPNAME, "COMMUNITY_STRING");
        devProps.putInteger(LxDeviceProps.DEVICE_PROTOCOL_PROPNAME, 119);
        devProps.putInteger(LxDeviceProps.REQUEST_PORT_PROPNAME, LxDeviceProps.SNMP_DEFAULT_REQPORT);
        devProps.putInteger(LxDeviceProps.TRAP_PORT_PROPNAME, LxDeviceProps.SNMP_DEFAULT_TRAPPORT);
        break;

      case 120:
        deviceProtocols  = s_netProtocols;
        devProps.putInteger(LxDeviceProps.COMMS_PORTAL_CLASS_PROPNAME,
          2);
        devProps.put(LxDeviceProps.COMMUNITY_STRING_PROPNAME, "COMMUNITY_STRING");
        devProps.putInteger(LxDeviceProps.DEVICE_PROTOCOL_PROPNAME, 120);
        devProps.putInteger(LxDeviceProps.REQUEST_PORT_PROPNAME, 3027);
        devProps.putInteger(LxDeviceProps.TRAP_PORT_PROPNAME, 3029);
        devProps.putInteger(LxDeviceProps.STATUS_INTERVAL_PROPNAME, 600);
        break;

      case 4:
      // Types 4 and 5 share the same settings and both store protocol 5.
      case 5:
        deviceProtocols  = s_serialProtocols;
        devProps.putInteger(LxDeviceProps.COMMS_PORTAL_CLASS_PROPNAME,
          1);
        devProps.putInteger(LxDeviceProps.DEVICE_PROTOCOL_PROPNAME, 5);
        break;

      case 3:
        deviceProtocols  = s_serialProtocols;
        devProps.putInteger(LxDeviceProps.COMMS_PORTAL_CLASS_PROPNAME,
          1);
        devProps.putInteger(LxDeviceProps.DEVICE_PROTOCOL_PROPNAME, 3);
        break;

      default:
        // An unknown type gets the full protocol list and the same network settings as type 119.
        deviceProtocols  = s_allProtocols;
        devProps.putInteger(LxDeviceProps.MANAGED_DEVICE_ALERT_ENABLE, 0);
        devProps.putInteger(LxDeviceProps.COMMS_PORTAL_CLASS_PROPNAME,
         2);
        devProps.put(LxDeviceProps.COMMUNITY_STRING_PROPNAME, "COMMUNITY_STRING");
        devProps.putInteger(LxDeviceProps.DEVICE_PROTOCOL_PROPNAME, 119);
        devProps.putInteger(LxDeviceProps.REQUEST_PORT_PROPNAME, LxDeviceProps.SNMP_DEFAULT_REQPORT);
        devProps.putInteger(LxDeviceProps.TRAP_PORT_PROPNAME, LxDeviceProps.SNMP_DEFAULT_TRAPPORT);
      }

    // Builds the protocol list as a comma-separated string. For the network set this gives "119,
    // 120".
    for (int i = 0; i < deviceProtocols.length; i++)
      buf.append((i > 0) ? ", " : "").append(Integer.toString(deviceProtocols[i]));
    devProps.put(LxDeviceProps.MANAGED_DEVICE_PROTOCOLS, buf.toString());

    return devProps;
    }

  /**
   * Maps portal type 1 to the serial portal class and 2 to the SNMP portal class. Any other type,
   * or a class that fails to load (the failure is logged), yields null.
   */
  public static Class getCommsPortalClass(int portalType) {
    Class retVal = null;
    String className = null;
    switch (portalType) {
      case 1:
        className = "com.alvibex.dpg.io.LxSerialCommsPortal";
        break;
      case 2:
        className = "com.alvibex.dpg.io.LxSnmpCommsPortal";
        break;
      default:
      }
    if (null != className) {
      try {
        retVal = Class.forName(className);
        }
      catch (ClassNotFoundException e) {
        LxLogMgr.logError("Error getting class "+className,
          "LxDeviceProps.getCommsPortalClass", null, e);
        }
      }
    return retVal;
    }

  /**
   * Only portal type 1 gets a serial port combo box; every other type returns null.
   */
  public JComponent getCommsPortalNames(int portalType, LxServiceInfo svcInfo) {
    JComponent retVal = null;
    if (1 == portalType) {

      // Get selected port name
      if (getInt(COMMS_PORTAL_CLASS_PROPNAME, 0)
        == 1) {
          // The stored port name is preselected only when the stored portal class is serial.
          retVal = new LxSerialPortComboBox((String)get(COMMS_PORTAL_PROPNAME), svcInfo);
        }
      else {
          retVal = new LxSerialPortComboBox(null, svcInfo);
        }
      }
    return retVal;
    }

  /**
   * The UDP base portal and the SNMP portal both map to 2. Unknown classes map to 0.
   */
  public static int getCommsPortalType(Class portalClass) {
    int retVal = 0;
    if (portalClass.getName().equals("com.alvibex.dpg.io.LxSerialCommsPortal")) {
      retVal = 1;
      }
    else if (portalClass.getName().equals("com.alvibex.dpg.io.LxBaseUDPCommsPortal")) {
      retVal = 2;
      }
    else if (portalClass.getName().equals("com.alvibex.dpg.io.LxSnmpCommsPortal")) {
      retVal = 2;
      }
    return retVal;
    }

  /**
   * Returns the internal array rather than a copy, so a caller's writes would change the table
   * that getProtocolName searches.
   */
  public static int[] getProtocols() {
    return s_allProtocols;
    }

  /**
   * Protocol types 4 and 5 load the same driver class. Unknown types, or a class that fails to
   * load (the failure is logged), yield null.
   */
  public static Class getProtocolClass(int protocolType) {
    Class retVal = null;
    String className = null;
    switch (protocolType) {
      case 3:
        className = "com.alvibex.dpg.device.ccups.LxCcUpsDriver";
        break;
      case 4:
        className = "com.alvibex.dpg.device.esp.LxEspDriver";
        break;
      case 5:
        className = "com.alvibex.dpg.device.esp.LxEspDriver";
        break;
      case 119:
        className = "com.alvibex.dpg.device.snmp.LxSnmpV1Driver";
        break;
      case 120:
        className = "com.alvibex.dpg.device.snmp.LxMultiLinkDriver";
        break;
      default:
      }
    if (null != className) {
      try {
        retVal = Class.forName(className);
        }
      catch (ClassNotFoundException e) {
        LxLogMgr.logError("Error getting class "+className,
          "LxDeviceProps.getProtocolClass", null, e);
        }
      }
    return retVal;
    }

  /**
   * Matches on the fully qualified class name. The shared ESP driver class maps back to 5, and
   * unknown classes map to 0.
   */
  public static int getProtocolType(Class protocolClass) {
    int retVal = 0;
    if (protocolClass.getName().equals("com.alvibex.dpg.device.ccups.LxCcUpsDriver")) {
      retVal = 3;
      }
    else if (protocolClass.getName().equals("com.alvibex.dpg.device.esp.LxEspDriver")) {
      retVal = 5;
      }
    else if (protocolClass.getName().equals("com.alvibex.dpg.device.esp.LxEspDriver")) {
      retVal = 4;
      }
    else if (protocolClass.getName().equals("com.alvibex.dpg.device.snmp.LxSnmpV1Driver")) {
      retVal = 119;
      }
    else if (protocolClass.getName().equals("com.alvibex.dpg.device.snmp.LxMultiLinkDriver")) {
      retVal = 120;
      }
    return retVal;
    }

  /**
   * Searches s_allProtocols for the type and returns the name at the same index. A type that is
   * not listed throws IllegalStateException.
   */
  public static String getProtocolName(int protocolType) {
    String retVal = null;
    for (int i = 0; i < s_allProtocols.length; i++)
      if (s_allProtocols[i] == protocolType) {
        if (null != (retVal = s_protocolNames[i]))
          break;
        }
    if (retVal == null)
      throw new IllegalStateException("Undefined protocol type: " + protocolType);
    return retVal;
    }
  }
