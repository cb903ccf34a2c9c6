package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.comm.LxProtocolMessage;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.snmp.LxJniSnmpException;
import com.alvibex.dpg.snmp.LxJniSnmpGetBulkRequestPdu;
import com.alvibex.dpg.snmp.LxJniSnmpMessage;
import com.alvibex.dpg.snmp.LxJniSnmpNormPdu;
import com.alvibex.dpg.snmp.LxJniSnmpOctetString;
import com.alvibex.dpg.snmp.LxJniSnmpPdu;
import com.alvibex.dpg.snmp.LxJniSnmpTrapPdu;
import com.alvibex.dpg.snmp.LxJniSnmpV1Message;
import com.alvibex.dpg.snmp.LxJniSnmpV2cMessage;
import com.alvibex.dpg.snmp.LxJniSnmpV3Message;
import com.alvibex.dpg.snmp.LxJniSnmpV3User;
import com.alvibex.dpg.snmp.LxJniSnmpVarbind;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Abstract superclass of the snmp messages.  It adapts the messages of this 
 * package to the native (JNI) snmp messages and pdus, in both directions:
 * building the byte array to be sent over the wire and parsing a received 
 * byte array into a message.  Supported versions are snmpv1, snmpv2c and 
 * snmpv3.
 *<p>
 * See Also:
 *     LxJniSnmpMessage
 *     LxiSnmpJniNativeApiConversion
 *
**/
public abstract class LxSnmpMessage extends LxProtocolMessage {
  
  /** Trap message type.  **/
  static final int SNMP_TRAP_MESSAGE        = 1;

  /** Get message type.  **/
  static final int SNMP_GET_MESSAGE         = 2;

  /** GetNext message type.  **/
  static final int SNMP_GETNEXT_MESSAGE     = 3;

  /** GetBulk message type.  **/
  static final int SNMP_GETBULK_MESSAGE     = 4;

  /** Response message type.  **/
  static final int SNMP_RESPONSE_MESSAGE    = 5;

  /** Set message type.  **/
  static final int SNMP_SET_MESSAGE         = 6;

  /** Inform message type.  **/
  static final int SNMP_INFORM_MESSAGE      = 7;

  /** version 2 trap message type.  **/
  static final int SNMP_V2TRAP_MESSAGE      = 8;

  /** Report message type.  **/
  static final int SNMP_REPORT_MESSAGE      = 9;

  /**
   * Description:  Returns the community of this message.  If an overriding 
   *    message community has been set with the setOverrideCommunity() method,
   *    then that value will be used in the return value, otherwise the 
   *    community of the session.
   * @return - The community of the message.
   * @throws LxSnmpException - Thrown if no overriding community is set and 
   *    the message has no session.
   */
  public final String getCommunity() throws LxSnmpException {

    // The override is checked before the session, so a parsed message can report its community
    // without ever having a session.
    if (null != getOverrideCommunity()) { return(getOverrideCommunity()); }
    if (null == getSession()) {
      throw (new LxSnmpException(LxSnmpException.UNKNOWN_SESSION, "LxSnmpMessage.getCommunity()"));
    }

    return(getSession().getCommunity());
  }
  /**
   * Description:  Returns the user of this message.  If an overriding message 
   *    user has been set with the setOverrideUser() method, then that value 
   *    will be used in the return value, otherwise the user of the session.
   * @return - The user of the message.
   * @throws LxSnmpException - Thrown if no overriding user is set and the 
   *    message has no session.
   */
  public final String getUser() throws LxSnmpException {
    if (null != getOverrideUser()) { return(getOverrideUser()); }
    if (null == getSession()) {
      throw (new LxSnmpException(LxSnmpException.UNKNOWN_SESSION, "getUser()"));
    }

    return(getSession().getUser());
  }
  /**
   * Description:  Returns the target internet address of this message.  If an 
   *    overriding target internet address has been set with the 
   *    setOverrideTarget() method, then that value will be used in the return 
   *    value.  Otherwise traps use the alert target of the session and all 
   *    other messages the request target of the session.
   * @return - The target internet address of the message.
   * @throws LxSnmpException - Thrown if no overriding target is set and the 
   *    message has no session.
   */
  public final InetAddress getTarget() throws LxSnmpException {
    if (null != getOverrideTarget()) { return(getOverrideTarget()); }
    if (null == getSession()) {
      throw (new LxSnmpException(LxSnmpException.UNKNOWN_SESSION, "getTarget()"));
    }

    // Both v1 traps and v2 traps go to the session's alert target. Every other type, including
    // inform and response, goes to the request target.
    if (SNMP_TRAP_MESSAGE == getMessageType()
        || SNMP_V2TRAP_MESSAGE == getMessageType()) { return(getSession().getAlertTarget()); }
    else { return(getSession().getRequestTarget()); }
  }
  /**
   * Description:  Returns the port of this message.  If an overriding message 
   *    port greater than 0 has been set with the setOverridePort() method, 
   *    then that value will be used in the return value.  Otherwise traps use 
   *    the alert send port of the session and all other messages the request 
   *    send port of the session.
   * @return - The target port of the message.
   * @throws LxSnmpException - Thrown if no overriding port is set and the 
   *    message has no session.
   */
  public final int getPort() throws LxSnmpException {
    // Only a positive override counts, so 0 (the field default) or a negative port falls back to
    // the session port. The other three accessors test their override for null instead.
    if (0 < getOverridePort()) { return(getOverridePort()); }
    if (null == getSession()) {
      throw (new LxSnmpException(LxSnmpException.UNKNOWN_SESSION, "getPort()"));
    }

    // Uses the same trap-versus-other split as getTarget(), so a trap's address and port always
    // come from the alert settings.
    if (SNMP_TRAP_MESSAGE == getMessageType()
        || SNMP_V2TRAP_MESSAGE == getMessageType()) { return(getSession().getAlertSendPort()); }
    else { return(getSession().getRequestSendPort()); }
  }
  /**
   * Description:  Returns the overriding community of the message.
   * @return - The overriding community of the message.
   */
  public final String getOverrideCommunity() { return(m_community); }
  /**
   * Description:  Sets the overriding community of the message.
   * @param community - An overriding community that will take precedence over 
   *    defaulted community of the message.
   */
  public void setOverrideCommunity(String community) { m_community = community; }
  /**
   * Description:  Returns the overriding user of the message.
   * @return - The overriding user of the message.
   */
  public final String getOverrideUser() { return(m_user); }
  /**
   * Description:  Sets the overriding user of the message.
   * @param user - An overriding user that will take precedence over the 
   *    defaulted (session) user.
   */
  public void setOverrideUser(String user) { m_user = user; }
  /**
   * Description:  Returns the overriding port of the message.
   * @return - The overriding port of the message.
   */
  public final int getOverridePort() { return(m_port); }
  /**
   * Description:  Sets the overriding port of the message.
   * @param port - An overriding port that will take precedence over the 
   *    defaulted (session) port.
   */
  public void setOverridePort(int port) { m_port = port; }
  /**
   * Description:  Returns the overriding target address of the message.
   * @return - The overriding target address of the message.
   */
  public final InetAddress getOverrideTarget() { return(m_target); }
  /**
   * Description:  Set the target address of the message.  This will take 
   *    precedence over the target of the session.
   * @param target - An overriding target address that will take
   *    precedence over the defaulted (session) target.
   */
  public void setOverrideTarget(InetAddress target) { m_target = target;}
  /**
   * Description:  Returns the session that the message is part of.
   * @return - The session that contains the message.
   */
  public final LxSnmpSession getSession() { return(m_session); }
  /**
   * Description:  Returns the source address of the message.
   * @return - The source (or local) address of the message.
   */
  public final InetAddress getSourceAddress() { return(m_sourceAddress); }
  /**
   * Description:  Returns the source port of the message.
   * @return - The source (or local) port of the message.
   */
  public final int getSourcePort() { return(m_sourcePort); }
  /**
   * Description:  Returns the snmp version of the message.
   * @return - The version of the message.
   */
  public final LxSnmpMessageVersion getVersion() { return(m_version); }
  /**
   * Description:  Returns the message type.  See the constants in this class to
   *    decode the return value of the message.
   * @return - Integer that represents the type of the message.
   */
  public final int getMessageType() { return(m_messageType); }
  /**
   * Description:  Returns the request id of the message.
   * @return - Integer request id of the message.
   */
  public final int getRequestId() { return(m_requestId); }
  /**
   * Description:  Returns the status of the message.
   * @return - The message status from the range in the LxSnmpMessageStatus
   *    class.
   */
  public final LxSnmpMessageStatus getStatus() { return(m_status); }
  /**
   * Description:  Returns the error index of the message.
   * @return - The message integer error index.
   */
  public final int getErrorIndex() { return(m_errorIndex); }
  /**
   * Description:  Adds the provided varbind to this message.
   * @param varbind - The varbind to add to the message.
   */
  public final void addVarbind(LxSnmpVarbind varbind) { m_varbinds.addElement(varbind); }
  /**
   * Description:  Creates a varbind and adds (pushes) the varbind onto the 
   *    message.
   * Semantics:    An <code>LxSnmpException</code> is thrown if a varbind could 
   *    not be created with the provided arguments.
   * @param oid -  The object identifier of the varbind to add.
   * @param value - The value of the varbind to add.
   * @return - The varbind added.
   */
  public final LxSnmpVarbind addVarbind(
    LxSnmpOid oid, LxiSnmpJniNativeApiConversion value) throws LxSnmpException
  {
    LxSnmpVarbind newVarbind = new LxSnmpVarbind(oid, value);
    addVarbind(newVarbind);

    return(newVarbind);
  }

  /**
   * Description:  Returns the varbinds of the message.
   * @return - The varbinds of the message.
   */
  public final Vector getVarbinds() { return(m_varbinds); }
  /**
   * Description:  Returns a string representation of the message.
   * @return - String representation of the message.
   */
  public String toString() {
    String result = "LxSnmpMessage:\n";

    result += "\tsourceAddress[" + getSourceAddress() + "]\n";
    // getTarget() and getCommunity() throw when there is no session and no override. The lines
    // after the throw are then skipped, but the type, status and varbinds below are still printed.
    try {
    result += "\ttargetAddress[" + getTarget() + "]\n";
    result += "\tsourcePort[" + getSourcePort() + "]\n";
    result += "\trequestId[" + getRequestId() + "]\n";
    if ((LxSnmpMessageVersion.SNMP_V1 == getVersion()) || 
            (LxSnmpMessageVersion.SNMP_V2C == getVersion())) {
      result += "\tcommunity[" + getCommunity() + "]\n";
    }
    else if (LxSnmpMessageVersion.SNMP_V3 == getVersion()) {
    // nothing is printed for v3
    }
    } catch (LxSnmpException ex) {
    // the remaining details are left out of the string
    }
    String messageType = "";
    switch (getMessageType()) {
      case SNMP_TRAP_MESSAGE:
        messageType = "Trap";
        break;
      case SNMP_GET_MESSAGE:
        messageType = "Get";
        break;
      case SNMP_GETNEXT_MESSAGE:
        messageType = "GetNext";
        break;
      case SNMP_GETBULK_MESSAGE:
        messageType = "GetBulk";
        break;
      case SNMP_RESPONSE_MESSAGE:
        messageType = "Response";
        break;
      case SNMP_SET_MESSAGE:
        messageType = "Set";
        break;
      case SNMP_INFORM_MESSAGE:
        messageType = "Inform";
        break;
      case SNMP_V2TRAP_MESSAGE:
        messageType = "V2Trap";
        break;
      case SNMP_REPORT_MESSAGE:
        messageType = "Report";
        break;
      default:
        messageType = "Unknown";
    }
    result += "\tmessageType[" + messageType + "]\n";
    // Assumes version and status are non-null. Status defaults to NO_ERROR, but version is
    // whatever the constructor received.
    result += "\tmessageVersion[" + getVersion().getId() + "]\n";
    result += "\tmessageStatus[" + getStatus().getId() + "]\n";
    result += "\tmessageErrorIndex[" + getErrorIndex() + "]\n";

    // varbinds...
    result += "\tvarbinds:\n";
    Enumeration enumeration = getVarbinds().elements();
    int index = 0;
    while (enumeration.hasMoreElements()) {
      LxSnmpVarbind varbind = (LxSnmpVarbind) enumeration.nextElement();
      result += "\t\tvarbind[" + index + "]" + "oid:" + varbind.getOid() + ", value:" +  varbind.getValue() + "\n";
      index++;
    }

    return(result);
  }
  /**
   * Description:  Set the source address of the message.
   * @param internetAddress - The source address of the message.
   */
  void setSourceAddress(InetAddress internetAddress) { m_sourceAddress = internetAddress; }
  /**
   * Description:  Set the source port of the message.
   * @param port - The source port of the message.
   */
  void setSourcePort(int port) { m_sourcePort = port; }
  /**
   * Description:  Set the version of the message.
   * @param version - The version of the message from the range in the 
   *    LxSnmpMessageVersion class.
   */
  void setVersion(LxSnmpMessageVersion version) { m_version = version; }
  /**
   * Description:  Set the request id of the message.
   * @param id - The request id of the message.
   */
  void setRequestId(int id) { m_requestId = id; }
  /**
   * Description:  Set the status of the message.
   * @param status - The status of the message from the range in the 
   *    LxSnmpMessageStatus class.
   */
  void setStatus(LxSnmpMessageStatus status) { m_status = status; }
  /**
   * Description: Set the error index of the message. 
   * @param index - The error index of the message.
   */
  void setErrorIndex(int index) { m_errorIndex = index; }
  /**
   * Description:  Sets the session of the message. A warning is logged when
   *    a different session is already set.
   * @param session - The session of the message.
   */
  void setSession(LxSnmpSession session) { 
    // Replacing a session is allowed and only logged. Setting the same session again, or setting
    // one where none was held, logs nothing.
    if ((null != m_session) && (m_session != session)) {
       // Building this text calls toString(), which may itself look up the session's target and
       // community.
       LxLogMgr.log("WARNING: Potential overwrite of message's session attribute for message: '" + this + "'", "LxSnmpMessage.setSession()");
    }
    m_session = session; 
  }
  /**
   * Description:  Returns the native v3 user used for v3 messages.
   * @return - The default native v3 user of the snmp service.
   */
  final LxJniSnmpV3User getV3User() throws LxSnmpException {
    return(LxSnmpService.getSnmpService().getDefaultJniV3User());
  }

  /*** constructor **************************************************************/
  /**
   * Description:  Constructs a message.
   * @param messageType - The message type from the range of types in this class.
   * @param version - The version type from the range of versions in the 
   *    LxSnmpMessageVersion class.
   * @param session - The session of the message.
   * @param sourceAddress - The source address; the local host is used if null.
   * @param sourcePort - The source port.
   */
  protected LxSnmpMessage(
    int messageType, LxSnmpMessageVersion version, LxSnmpSession session, InetAddress sourceAddress, int sourcePort )
  {
    m_messageType = messageType;
    m_version = version;
    m_session = session;
    m_sourceAddress = sourceAddress;
    m_sourcePort = sourcePort;

  //
  // if there is no source address provided use the local address
  //
    try {
      // getLocalHost() failing is ignored, so the source address can stay null after construction.
      if (null == m_sourceAddress) { m_sourceAddress = InetAddress.getLocalHost(); }
    } catch (UnknownHostException ex) {}
  }
  /**
   * Description:  Constructs a message.
   * @param messageType - The message type from the range of types in this class.
   * @param version - The version type from the range of versions in the 
   *    LxSnmpMessageVersion class.
   * @param session - The session of the message.
   */
  protected LxSnmpMessage(
          int messageType, LxSnmpMessageVersion version,LxSnmpSession session )
  {
    // A source port of 0 and a null address mean "unspecified"; the address then falls back to the
    // local host.
    this(messageType, version, session, null, 0);
  }
  /**
   * Description:  Returns the message to be sent over the wire as a byte array.
   * @return - The message to be sent over the wire as a byte array.
   * @throws LxSnmpException - A message could not be created.
   */
  protected abstract byte[] getMessageByteArray() 
    throws LxSnmpException, LxSnmpJniNativeApiConversionException;
  /**
   * Description:  Returns the message to be sent over the wire as a byte array.
   * @param pduType - The native pdu type; v1 trap and get bulk pdus are not 
   *    supported here.
   * @return - The message to be sent over the wire as a byte array.
   * @throws LxSnmpException - A message could not be created.
   */
  protected byte[] getMessageByteArray(short pduType) 
    throws LxSnmpException, LxSnmpJniNativeApiConversionException
  {
    LxJniSnmpNormPdu newPdu;
    try {
      // v1 trap (164) and get bulk (165) pdus
      if ((LxJniSnmpPdu.TRAP_TYPE == pduType)
          || (LxJniSnmpPdu.GET_BULK_REQUEST_TYPE == pduType)) {
        LxDebug.ASSERT(false, "ERROR: This pdu is not supported in method instance LxSnmpMessge.getMessageByteArray()!");
        throw new LxSnmpException(
          LxSnmpException.UNSUPPORTED_TYPE, "ERROR: PDU type " + pduType + " is not supported here!");
      }

      // A fresh request id is taken on every call, so building the same message twice gives two
      // different ids. The id stored on the message always matches the last packet built.
      setRequestId(generateRequestId());

      // Status and error index are copied into the pdu as they are. For requests they stay
      // NO_ERROR and 0 unless set earlier.
      newPdu = new LxJniSnmpNormPdu(
        pduType, getRequestId(), getStatus().getNativeCodeValue(), getErrorIndex()
      );
    }
    catch (LxJniSnmpException ex) {
      LxLogMgr.logError("ERROR: Unable to create a Jni native trap pdu.", "LxSnmpMessage.getV2TrapMessageByteArray()", null, ex);
      throw new LxSnmpJniNativeApiConversionException(
              1, "ERROR: Unable to create a Jni native pdu.");
    }
    // Varbinds are linked before the version-specific wrapper is built. A varbind that fails to
    // link aborts the build with no packet produced.
    linkVarbinds(newPdu);

    try {
      LxJniSnmpMessage newMessage = null;
      if (LxSnmpMessageVersion.SNMP_V1 == getVersion()) {
        // v1 and v2c carry the community from getCommunity(), which throws if there is neither an
        // override nor a session.
        LxJniSnmpOctetString newCommunity = getCommunityOctetString();
        newMessage = new LxJniSnmpV1Message(newCommunity, newPdu);
      }
      else if (LxSnmpMessageVersion.SNMP_V2C == getVersion()) {
        LxJniSnmpOctetString newCommunity = getCommunityOctetString();
        newMessage = new LxJniSnmpV2cMessage(newCommunity, newPdu);
      }
      else if (LxSnmpMessageVersion.SNMP_V3 == getVersion()) {
        // v3 ignores getUser() and the session. It always uses the service's default native user
        // and engine id.
        LxJniSnmpV3User user = getV3User();
        LxJniSnmpOctetString engineId = LxSnmpService.getSnmpService().getEngineIdOctetString();
        LxJniSnmpOctetString securityData = new LxJniSnmpOctetString(new String("JarJar").getBytes());
        newMessage = new LxJniSnmpV3Message(user, engineId, securityData, newPdu);
      }
      else {
        LxDebug.ASSERT(false, "ERROR: Message version is not supported - Coding error!");
        throw new LxSnmpException(
          LxSnmpException.UNSUPPORTED_VERSION, 
          "ERROR: Message version " + getVersion() + " is not supported here!"
        );
      }

      // buildPacket() must run before getPacket(), or there is no encoded packet to read.
      newMessage.buildPacket();

      return(newMessage.getPacket().toByteArray());
    }
    catch (LxJniSnmpException ex) {
      LxLogMgr.logError("ERROR: Unable to create a Jni native v1 message.", "LxSnmpMessage.getV2TrapMessageByteArray()", null, ex);
      throw new LxSnmpJniNativeApiConversionException(
              1, "ERROR: Unable to create a Jni native v1 message.");
    }
  }

  /**
   * Description:  Returns the message unpacked from the given byte array.
   * @param bytes - The byte array representation of the message to return.
   * @return - The message, or null if the pdu type is not supported.
   */
  protected final static LxSnmpMessage getMessageFromByteArray(byte[] bytes) 
        throws LxSnmpException, LxSnmpJniNativeApiConversionException
  {
    try {

    //
    // First of all, create a native message object and a native pdu from
    // the byte array
    //
      LxJniSnmpMessage jniSnmpMessage = LxJniSnmpMessage.fromPacket(bytes);
      LxJniSnmpPdu jniSnmpPdu = jniSnmpMessage.getPdu();
      LxSnmpMessage snmpMessage = null;

    //
    // Pick the message class from the native pdu type.
    //
      switch (jniSnmpPdu.getPduType()) {
        
        case LxJniSnmpPdu.GET_REQUEST_TYPE: {
          snmpMessage = new LxSnmpGetMessage((LxJniSnmpNormPdu) jniSnmpPdu);
          break;
        }

        case LxJniSnmpPdu.GET_NEXT_REQUEST_TYPE: {
          snmpMessage = new LxSnmpGetNextMessage((LxJniSnmpNormPdu) jniSnmpPdu);
          break;
        }

        // Get bulk and any unknown tag return null rather than throwing, so callers must check for
        // null.
        case LxJniSnmpPdu.GET_BULK_REQUEST_TYPE: {
        // get bulk is not supported
          return null;
        }

        case LxJniSnmpPdu.GET_RESPONSE_TYPE: {
          snmpMessage = new LxSnmpResponseMessage((LxJniSnmpNormPdu) jniSnmpPdu);
          break;
        }

        case LxJniSnmpPdu.SET_REQUEST_TYPE: {
          snmpMessage = new LxSnmpSetMessage((LxJniSnmpNormPdu) jniSnmpPdu);
          break;
        }

        case LxJniSnmpPdu.TRAP_TYPE: {
          snmpMessage = new LxSnmpTrapMessage((LxJniSnmpTrapPdu) jniSnmpPdu);
          break;
        }

        case LxJniSnmpPdu.SNMPv2_TRAP_TYPE: {
          snmpMessage = new LxSnmpV2TrapMessage((LxJniSnmpNormPdu) jniSnmpPdu);
          break;
        }

        case LxJniSnmpPdu.INFORM_REQUEST_TYPE: {
          snmpMessage = new LxSnmpInformMessage((LxJniSnmpNormPdu) jniSnmpPdu);
          break;
        }

        default: { return null; }
      } // end switch...

    //
    // set the version here...
    //
      snmpMessage.setVersion(LxSnmpMessageVersion.getFromJniNativeCode(jniSnmpMessage.getSnmpVersion()));
    //
    // community
    //
      if ((LxSnmpMessageVersion.SNMP_V1 == snmpMessage.getVersion())
          || (LxSnmpMessageVersion.SNMP_V2C == snmpMessage.getVersion())) {
        // The community is read from the v1 or v2c native message. It is stored as an override
        // because a parsed message has no session.
        snmpMessage.setOverrideCommunity((jniSnmpMessage instanceof LxJniSnmpV2cMessage)
            ? ((LxJniSnmpV2cMessage) jniSnmpMessage).getCommunityString()
            : ((LxJniSnmpV1Message) jniSnmpMessage).getCommunityString());
      }
    //
    // PDU details
    //
      snmpMessage.addVarbinds(jniSnmpPdu.getVarbinds()); // varbinds

    // Decode based on PDU type here...
      if (jniSnmpPdu instanceof LxJniSnmpNormPdu) {
        //
        // get 'typical' pdu properties here
        //

        LxJniSnmpNormPdu jniSnmpNormPdu = (LxJniSnmpNormPdu) jniSnmpPdu;
        snmpMessage.setRequestId(jniSnmpNormPdu.getRequestId());
        try {
          // An unrecognised native error status does not fail the parse. It is logged and mapped
          // to GEN_ERR.
          snmpMessage.setStatus(LxSnmpMessageStatus.getFromJniNativeCode(jniSnmpNormPdu.getErrorStatus()));
        }
        catch (LxSnmpJniNativeApiConversionException ex) {
          LxLogMgr.logError("ERROR: Unable to create message status from native message status.", "LxSnmpMessage.getMessageFromByteArray", null, ex);
          snmpMessage.setStatus(LxSnmpMessageStatus.GEN_ERR);
        }
        snmpMessage.setErrorIndex(jniSnmpNormPdu.getErrorIndex());
      }
      else if ((jniSnmpPdu instanceof LxJniSnmpGetBulkRequestPdu) || (jniSnmpPdu instanceof LxJniSnmpTrapPdu)) {
      // no further details are read for these pdus
      }
      else {
        LxDebug.ASSERT(false);
      }
    // Set the version and done... 
      try {
        snmpMessage.setVersion(LxSnmpMessageVersion.getFromJniNativeCode(jniSnmpMessage.getSnmpVersion()));
      }
      catch (LxSnmpJniNativeApiConversionException ex) {
        LxLogMgr.logError(
          "ERROR: Unable to create message status from native message status, setting LxSnmpMessageStatus.SNMP_V1.", 
          "LxSnmpMessage.getMessageFromByteArray", 
           null, 
           ex);
        snmpMessage.setVersion(LxSnmpMessageVersion.SNMP_V1);
      }

      return snmpMessage;
    }
    catch (LxJniSnmpException ex) {
      LxLogMgr.logError(
              "ERROR: Unable to create native SNMP message from packet.", 
        "LxSnmpMessage.getMessageFromByteArray", null, ex);
      throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_MESSAGE_FROM_NETWORK, "message");
    }
  }
  /**
   * Description:  Generates and returns a request id.
   * Semantics:    The request id that is returned is the next available number
   *    for this jvm.  The value is incremented with wraparound.  No checking 
   *    is made to guarantee uniqueness...
   * @return - Returns the generated request id.
   */
  protected synchronized int generateRequestId() {
    // the counter is shared by all messages
    synchronized (LxSnmpMessage.class) {
      // The counter starts at 1, so the first id issued is 2. After Integer.MAX_VALUE the next id
      // is 1, for example MAX_VALUE-1, then MAX_VALUE, then 1.
      if (s_lastRequestId < s_maxRequestId ) { s_lastRequestId++; }
      else {
        LxLogMgr.log("INFO: Rolling over the request id to 1, maximum is " + s_maxRequestId + ".", "LxSnmpMessage.generateRequestId()");
        s_lastRequestId = 1;
      }

      return(s_lastRequestId);
    }
  }
  /**
   * Description:  Links all varbinds of the message to this given pdu.
   * @param pdu - The native pdu to link the varbinds to.
   * @throws LxSnmpException - A varbind could not be linked to the pdu.
   * @throws LxSnmpJniNativeApiConversionException - native api error.
   */
  protected void linkVarbinds(LxJniSnmpPdu pdu) throws LxSnmpException, LxSnmpJniNativeApiConversionException {
    Enumeration varbindList = getVarbinds().elements();
    while (varbindList.hasMoreElements()) {
      LxSnmpVarbind nextVarbind = (LxSnmpVarbind) varbindList.nextElement();
      // Varbinds are linked in insertion order, so the pdu keeps the order of addVarbind calls. An
      // error index counts positions in this order.
      if (!pdu.linkVarbind((LxJniSnmpVarbind) nextVarbind.toSnmpNativeApiType()) ) {
        LxSnmpException exception = new LxSnmpException(
                6, "ERROR: Unable to link varbind to pdu!");
        LxLogMgr.logError(
                "ERROR: Unable to link varbind to pdu.  Varbind:'" + nextVarbind + "'", "LxSnmpMessage.linkVarbinds()", null, exception); 
        throw (exception);
      }
    }
  }
  /**
   * Description:  Adds the LxJniSnmpVarbinds to this message.  Varbinds that
   *    cannot be converted are skipped.
   * @param varbinds - The varbinds to add to the message.
   */
  protected final void addVarbinds(LxJniSnmpVarbind [] varbinds) {
    if (null != varbinds) {
      try {
        // The loop has no bound check and ends only when reading past the array raises
        // IndexOutOfBoundsException. An empty array adds nothing.
        for (int i = 0; true; i++) {
          LxJniSnmpVarbind nextJniVarbind = varbinds[i];
          try {
            addVarbind(LxSnmpVarbind.createFromNativeVarbind(nextJniVarbind));
          } 
          catch (LxSnmpException ex) {}
          catch (LxJniSnmpException ex) {}
        }
      } catch (IndexOutOfBoundsException ex) { return; }
    }
  }
  /**
   * Description:  Returns the community octet string
   * Semantics:    The community of <code>getCommunity</code> is encoded as 
   *    8859_1, or with the platform's default encoding if that is not 
   *    supported.
   * @return - Returns the community octet string of the message.
   * @throws LxSnmpException - The community could not be determined.
   * @throws LxSnmpJniNativeApiConversionException - native api error.
   */
  protected LxJniSnmpOctetString getCommunityOctetString() 
    throws LxSnmpException, LxSnmpJniNativeApiConversionException
  {
     byte[] bytes = null;
     String community = getCommunity();
    try {
        // ISO-8859-1 maps each char up to 0xFF to one byte, so a community of n such chars becomes
        // n bytes, for example "public" becomes 6 bytes. Other chars become '?'.
        bytes = community.getBytes("8859_1");
    }
    catch (UnsupportedEncodingException ex) {
      LxLogMgr.logError("WARNING: 8859_1 character encoding not supported. Using platform's default character encoding.",
        "LxSnmpMessage.getCommunityOctetString()", null, ex);
      // The fallback uses the platform charset, so the bytes sent may differ between hosts for
      // non-ASCII communities.
      bytes = community.getBytes();
    }
    try {
      return(new LxJniSnmpOctetString(bytes));
    }
    catch (LxJniSnmpException ex) {
      LxLogMgr.logError("ERROR: Unable to create a Jni native community.", "LxSnmpMessage.getCommunityOctetString()", null, ex);
      throw new LxSnmpJniNativeApiConversionException(LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_STRING, "ERROR: Unable to create a Jni native community.");
    }
  }

  /**
   * Description:  The varbind list of the message.
   */
  protected Vector m_varbinds = new Vector();

  /**
   * Description:  Statistics stored for this message.
   */
  private Hashtable m_statistics = new Hashtable();
  /**
   * Description:  Vector of request listeners of this message.
   */
  private Vector m_requestListeners = new Vector();

  /** The session that this message is a part of.  **/
  private LxSnmpSession m_session;
  
  /** The type of this message.  **/
  private int m_messageType;
  
  /** The version of this message.  **/
  private LxSnmpMessageVersion m_version;
  
  /** The status of this message.  **/
  private LxSnmpMessageStatus m_status = LxSnmpMessageStatus.NO_ERROR;
  
  /** The request id of this message.  **/
  private int m_requestId = 0;
  
  /** The error index of this message.  **/
  private int m_errorIndex = 0;
  
  /** Overriding message community.  **/
  private String m_community;

  /** Overriding message user.  **/
  private String m_user;

  /** Overriding message port.  **/
  private int m_port = 0;

  /** Overriding target address.  **/
  private InetAddress m_target;
  
  /** Source address of the message.  **/
  private InetAddress m_sourceAddress;
  
  /** Source port of the message.  **/
  private int m_sourcePort = 0;

  /**
   * Request ids stay in 1..Integer.MAX_VALUE, so they are never 0 or negative once generated.
   */
  static final int s_maxRequestId = Integer.MAX_VALUE;
  /**
   * This counter is shared by every message in the JVM and is guarded by the class lock in
   * generateRequestId().
   */
  private static int s_lastRequestId = 1;
}
