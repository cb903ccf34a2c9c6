/*
 * Invocation outcome as a success flag plus a serializable value, both passed unchanged to
 * LxBaseMutableCheckResult.
 */
package com.alvibex.dpg.publish;

import java.io.Serializable;

public class LxServiceInvocationResult extends LxBaseMutableCheckResult
{
    static final long serialVersionUID = -9126300862238429909L;

    public LxServiceInvocationResult(boolean succeeded, Serializable value)
    {
        super(succeeded, value);
    }
    
    /**
     * Appends a fixed label to the base description so results can be told apart in logs.
     */
    public String toString()
    {
        return new StringBuffer().append(super.toString())
                                 .append("; LxServiceInvocationResult")
                                 .toString();
    }
}
