package com.alvibex.dpg.publish;

import java.io.Serializable;

/**
 * PSS Mutable CheckOut Result. Encapsulates the result of 
 * the check out operation.
 */
public class LxMutableCheckOutResult
    extends LxBaseMutableCheckResult
{
    /**
     * Fixed serial ID so that serialized checkout results stay compatible.
     */
    static final long serialVersionUID = 4040683301281068894L;

    /**
     * Create a new mutable check out result. 
     * @param checkOutSucceeded flag to indicate success
     * @param checkOutPayload   arbitrary payload as needed by the actual client. 
     */
    public LxMutableCheckOutResult(
            boolean checkOutSucceeded, 
            Serializable checkOutPayload)
    {
        // Both values are handed to the base result class unchanged.
        super(checkOutSucceeded, checkOutPayload);
    }

    // Overrides ----------------------------------------------------------------------------------
    public String toString()
    {
        StringBuffer buf = new StringBuffer( super.toString() );
        buf.append( "; " ).append( "LxMutableCheckOutResult" );

        return buf.toString();
    }

}
