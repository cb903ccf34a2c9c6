/*
 * Carries a subscriber's changed payload back to the publisher, passing the publication id,
 * subscription definition and subscription id to the base request and keeping only the payload
 * itself; toString adds that payload to the base request's text.
 */
package com.alvibex.dpg.publish;

import java.io.Serializable;

/**
 * LxMutableCheckInRequest is sent by a remote Subscriber to the underlying
 * Service (the Publisher).
 */
class LxMutableCheckInRequest extends LxBasePSSRequest
{
    /**
     * Fixed stream identifier; changing it stops instances serialized under the old value from
     * being read back.
     */
    static final long serialVersionUID = -4910163732284192289L;

    /**
     * Stored as given, with no copy; a null payload prints as "null" in toString.
     */
    private Serializable      m_mutatedPayload;

    // Construction -------------------------------------------------------------------------------
    public LxMutableCheckInRequest( LxPublicationId pubId, LxSubscriptionDef subDef, LxSubscriptionId subId, Serializable mutatedPayload )
    {
        super( pubId, subDef, subId );
        m_mutatedPayload = mutatedPayload;
    }

    // Overrides ----------------------------------------------------------------------------------
    /* (non-Javadoc)
     * @see com.alvibex.dpg.publish.LxBasePSSRequest#toString()
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer( super.toString() );
        // For base text B and payload P this yields "B; LxMutableCheckInRequest:
        // MutatedPayload:'P'", where P is the payload's own toString.
        buf.append( "; " ).append( "LxMutableCheckInRequest" )
            .append( ": MutatedPayload:'" )
            .append( getMutatedPayload() )
            .append( "'" );

        return buf.toString();
    }

    // Attributes ---------------------------------------------------------------------------------
    /**
     * Obtains the mutated payload
     * 
     * @return mutated object
     */
    public Serializable getMutatedPayload()
    {
        return m_mutatedPayload;
    }
}
