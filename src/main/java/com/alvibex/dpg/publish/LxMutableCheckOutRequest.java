package com.alvibex.dpg.publish;

/**
 * LxMutableCheckOutRequest is submitted via a PSS Service (Publisher)
 * to get a mutable check out of a Mutable Publication. 
 * 
 */
class LxMutableCheckOutRequest extends LxBasePSSRequest
{
    /**
     * Fixed serial ID; the request carries no fields of its own beyond the base request.
     */
    static final long serialVersionUID = 8901068654049658649L;

    public LxMutableCheckOutRequest( LxPublicationId pubId, LxSubscriptionDef subDef, LxSubscriptionId subId )
    {
        // The publication, subscription definition and id are all held by the base request.
        super( pubId, subDef, subId );
    }

    // Overrides ----------------------------------------------------------------------------------
    /* (non-Javadoc)
     * @see com.alvibex.dpg.publish.LxBasePSSRequest#toString()
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer( super.toString() );
        buf.append( "; " ).append( "LxMutableCheckOutRequest" );

        return buf.toString();
    }

}
