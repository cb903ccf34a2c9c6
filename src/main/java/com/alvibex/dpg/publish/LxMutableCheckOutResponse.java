package com.alvibex.dpg.publish;

import java.io.Serializable;

/**
 * LxMutableCheckOutResponse is returned by a Publisher in a reply
 * to an LxMutableCheckOutRequest. It carries the check out result and
 * the Publication for which the mutable checkout was performed.
 * <p>
 */
public class LxMutableCheckOutResponse implements Serializable
{
    /**
     * Fixed serial ID; both fields, including the whole publication, are serialized with the
     * response.
     */
    static final long serialVersionUID = -646483166943766073L;

    private LxMutableCheckOutResult m_result;
    private LxPublication m_mutablePublication;

    // Construction -------------------------------------------------------------------------------
    public LxMutableCheckOutResponse( LxMutableCheckOutResult result, LxPublication mutablePublication )
    {
        m_result = result;
        m_mutablePublication = mutablePublication;
    }

    // Overrides ----------------------------------------------------------------------------------
    public String toString()
    {
        // Starts from Object.toString, so neither the result nor the publication appears in the
        // text.
        StringBuffer buf = new StringBuffer( super.toString() );
        buf.append( "; " ).append( "LxMutableCheckOutResponse" );

        return buf.toString();
    }

    // Attributes ---------------------------------------------------------------------------------
    public LxMutableCheckOutResult getResult()
    {
       return m_result;
    }

    public LxPublication getPublication()
    {
        return m_mutablePublication;
    }
}
