package com.alvibex.dpg.publish;

import java.io.Serializable;

/**
 * PSS Mutable CheckIn Result. Encapsulates the result of 
 * the check in operation.
 */
public class LxMutableCheckInResult
    extends LxBaseMutableCheckResult
{
    /**
     * Fixed serial ID for result objects sent between the publisher and subscribers.
     */
    static final long serialVersionUID = -695134949030141111L;

    /**
     * Create a new mutable check in result. 
     * @param checkInSucceeded  flag to indicate success
     * @param checkInPayload    payload being checked in. 
     */
    public LxMutableCheckInResult(
            boolean checkInSucceeded, 
            Serializable checkInPayload)
    {
        // Success and payload are kept by the base result class.
        super(checkInSucceeded, checkInPayload);
    }

    // Overrides ----------------------------------------------------------------------------------
    public String toString()
    {
        StringBuffer buf = new StringBuffer( super.toString() );
        buf.append( "; " ).append( "LxMutableCheckInResult" );

        return buf.toString();
    }

}
