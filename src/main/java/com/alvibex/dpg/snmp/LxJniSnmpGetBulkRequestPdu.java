package com.alvibex.dpg.snmp;

/**
 * Java class that represents the native BulkPdu data structures.  Should be used as
 * a parcel of data passed into a method of an LxJniSnmpClient object.
 * 
 */

public class LxJniSnmpGetBulkRequestPdu extends LxJniSnmpPdu
{
/*
-------------------------------------------------------------------------
---  PUBLIC METHODS
-------------------------------------------------------------------------
*/

    /**
     * Constructor which creates a GetBulk request PDU.
     * initV3, or initV1 should first be called
     * that create the LCD data structure on the native side
     * which must exist for a PDU of any type to be created.
     * @param requestId identifies the request so that the response
     *      from the device (agent) can be associated with it.
     * @param nonRepeaters indicates how many of those fields should
     *      just be taken as is as object=value pairs.
     * @param maxRepetitions indicates how many object=value pairs maximum
     *      to return for each request element.
     * @throws LxJniSnmpException if the PDU could not be created.
     */
    public LxJniSnmpGetBulkRequestPdu( int requestId,
            int nonRepeaters, int maxRepetitions )
    throws LxJniSnmpException
    {
        // GetBulkRequest PDU type
        m_pduType = LxJniSnmpPdu.GET_BULK_REQUEST_TYPE;
        // The values are also kept on the Java side, so the getters answer without a native call.
        m_requestID = requestId;
        m_nonRepeaters = nonRepeaters;
        m_maxRepetitions = maxRepetitions;

        // The fields are set first, but if native creation fails the constructor throws and the
        // caller never receives the object.
        if( !makePdu( m_pduType, m_requestID, m_nonRepeaters, m_maxRepetitions,
                0, 0, 0, 0, 0 ) )
        {
            throw new LxJniSnmpException( "Error creating PDU!" );
        }
    }

    /**
     * @return int request ID
     */
    public int getRequestId()
    {
        return m_requestID;
    }
    
    /**
     * @return int number of non-repeaters
     */
    public int getNonRepeaters()
    {
        return m_nonRepeaters;
    }
    
    /**
     * @return int maximum number of repetitions
     */
    public int getMaxRepetitions()
    {
        return m_maxRepetitions;
    }

/*
-------------------------------------------------------------------------
---  NONPUBLIC STUFF 
-------------------------------------------------------------------------
*/

    private int m_requestID;
    private int m_nonRepeaters;
    private int m_maxRepetitions;

    // Only other classes in this package can make this.
    LxJniSnmpGetBulkRequestPdu( int pdu ) throws LxJniSnmpException
    {
        // Java requires the super call first; the bulk-specific data is then filled by
        // resolveBulkPdu, and a false return throws.
        super( pdu );
        if( !resolveBulkPdu( pdu ) )
        {
            throw new LxJniSnmpException( "Error resolving PDU!" );
        }
    }

}
