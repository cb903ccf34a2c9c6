package com.alvibex.dpg.publish;

import java.io.Serializable;

/**
 * LxMutableCheckInResponse is returned by the Publisher to the remote
 * Subscriber. It carries the subscription id and the check in result.
 */
public class LxMutableCheckInResponse implements Serializable
{
    /**
     * Fixed serial ID so that responses stay readable across peers built from changed class files.
     */
    static final long serialVersionUID = 465809604057707813L;

    private LxSubscriptionId     m_subId;
    private LxMutableCheckInResult       m_result;

    // Construction -------------------------------------------------------------------------------
    public LxMutableCheckInResponse( LxSubscriptionId subId, LxMutableCheckInResult result )
    {
        m_subId = subId;
        m_result = result;
    }

    // Overrides ----------------------------------------------------------------------------------
    public String toString()
    {
        // Starts from Object.toString, which is the class name and identity hash, not the field
        // values.
        StringBuffer buf = new StringBuffer( super.toString() );
        buf.append( "; " ).append( "LxMutableCheckInResponse" );

        return buf.toString();
    }

    // Attributes ---------------------------------------------------------------------------------
    /**
     * Obtain the unique SubscriptionId. that will be used for all further
     * communications concerning this subscription.
     */
    final LxSubscriptionId getSubscriptionId()
    {
        // Package-private: only code in this package reads the id back.
        return m_subId;
    }

    public LxMutableCheckInResult getResult()
    {
        return m_result;
    }

}
