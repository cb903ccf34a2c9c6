/*
 * Carries the outcome of a check: a success flag and an optional serializable return value, both
 * fixed by the constructor, with toString reporting both for logging.
 */
package com.alvibex.dpg.publish;

import java.io.Serializable;

public class LxBaseMutableCheckResult
implements Serializable {
    static final long serialVersionUID = -6569617664850195907L;
    
    private Boolean m_successful;
    private Serializable m_returnValue;
    
    public String toString() {
        return new StringBuffer("; LxBaseMutableCheckResult; successful:").append(wasSuccessful())
            .append("; returnValue:'").append(getReturnValue()).append("'").toString();
    }
    
    public Serializable getReturnValue() {
        return m_returnValue;
    }
    
    /**
     * The flag is boxed in the constructor from a primitive, so it is never null and unboxing here
     * cannot fail.
     */
    public boolean wasSuccessful() {
        return m_successful.booleanValue();
    }
    
    public LxBaseMutableCheckResult(boolean successful, Serializable returnValue) {
        m_successful = new Boolean(successful);
        m_returnValue = returnValue;
    }
    
}
