/*
 * Response message holding a success flag and a serializable return value set once in the
 * constructor; wasSuccessful unboxes a flag that is always set, and toString names the type
 * without listing either value.
 */
package com.alvibex.dpg.publish;

import java.io.Serializable;

class LxBasePSSResponse
extends LxBasePSSMessage {
    private Boolean m_successful;
    private Serializable m_returnValue;
    
    public Serializable getReturnValue() {
        return m_returnValue;
    }
    
    public boolean wasSuccessful() {
        return m_successful.booleanValue();
    }
    
    public LxBasePSSResponse(boolean successful, Serializable returnValue) {
        m_successful = new Boolean(successful);
        m_returnValue = returnValue;
    }
    
    public String toString() {
        return new StringBuffer().append(super.toString())
            .append("; LxBasePSSResponse")
            .toString();
    }
    
}
