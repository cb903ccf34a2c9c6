package com.alvibex.dpg.snmp;

/**
 * Just wraps a string, nothing more
 * 
 * 
 */

public class LxJniSnmpException extends Exception
{
    private String m_reason;

    /**
     * Constructor which only sets up a string describing the problem.
     * @param reason which describes the problem being encountered.
     */
    public LxJniSnmpException( String reason ) 
    {
        // The Exception message itself is not set, so getMessage() returns null and the reason is
        // only available from toString().
        m_reason = reason;
    } 

    /**
     * Returns the string describing the problem.
     */
    public String toString()
    {
        return m_reason; 
    }
}
