/*
 * Builds an SNMP response to a received request. The constructor copies the request id, addresses
 * the reply to the request's source address, user and port, and copies the request's varbinds.
 * Encoding uses the get-response PDU type, and generateRequestId returns the copied id so the
 * response keeps its request's id.
 */
package com.alvibex.dpg.comm.snmp;

import com.alvibex.dpg.snmp.LxJniSnmpNormPdu;
import com.alvibex.dpg.snmp.LxJniSnmpPdu;

public class LxSnmpResponseMessage extends LxSnmpMessage {


    public LxSnmpResponseMessage(LxSnmpSession session,
                                 LxSnmpMessageVersion version,
                                 LxSnmpMessage request) {
        super(SNMP_RESPONSE_MESSAGE, version, session);

        m_requestMessage = request;
        

        this.setRequestId(request.getRequestId());
        // A failure while setting any override is ignored, and any overrides after the failing one
        // are skipped.
        try {
            this.setOverrideTarget(request.getSourceAddress());
            this.setOverrideUser(request.getUser());
            this.setOverridePort(request.getSourcePort());
        }
        catch(LxSnmpException lxe) {};

        // Iterates a shallow clone of the request's varbind Vector, so the response holds the same
        // varbind objects, not copies of them.
        java.util.Enumeration enm = ((java.util.Vector)request.getVarbinds().clone()).elements();
        while(enm.hasMoreElements()) {
            addVarbind((LxSnmpVarbind)enm.nextElement());
        }
    }



    private LxSnmpMessage m_requestMessage = null;
    public final LxSnmpMessage getRequestMessage() {
        return m_requestMessage;
    }
        


    public void setStatus(LxSnmpMessageStatus status) {
        super.setStatus(status);
    }


    public void setErrorIndex(int errorIndex) {
        super.setErrorIndex(errorIndex);
    }


    public String toString() {
        StringBuffer str = new StringBuffer();
        str.append("LxSnmpResponseMessage:");
        str.append("\n");
        str.append(super.toString());
        return str.toString();
    }





    protected byte[] getMessageByteArray()
        throws LxSnmpException, LxSnmpJniNativeApiConversionException {
        return getMessageByteArray(LxJniSnmpPdu.GET_RESPONSE_TYPE);
    }




    /**
     * Returns the id set from the request instead of generating a new one.
     */
    protected synchronized int generateRequestId() {
        return this.getRequestId();
    }

    

    LxSnmpResponseMessage(LxJniSnmpNormPdu pdu)
        throws LxSnmpException {
        super(SNMP_RESPONSE_MESSAGE, null, null);
    }
}
