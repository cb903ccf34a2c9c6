package com.alvibex.dpg.publish;

/**
 * An exception class to represent various types of PSSException.
 *
 */
public class LxPSSException
    extends Exception
{
    /**
     * Required by ObjectStreams
     */
    static final long serialVersionUID = -3732865165113152701L;


    // Definite error codes representing the different error types
    /**
     * PublicationDef is already registered
     */
    public static final int PUB_REGISTERED = 1;

    /**
     * Service is already registered
     */
    public static final int SERVICE_REGISTERED = 2;

    /**
     * No channels to the specified subscription's target host 
     */
    public static final int NO_CHANNELS_TO_TARGET = 3;

    /**
     * No such publication exists.
     */
    public static final int NO_SUCH_PUBLICATION = 4;

    /**
     * Publication is not checked out.
     */
    public static final int PUB_NOT_CHECKED_OUT = 5;

    /**
     * Error doing checkout of a mutable pub
     */
    public static final int MUTABLE_CHECKOUT_ERROR  = 6;

    /**
     * Error doing checkin of a mutable pub
     */
    public static final int MUTABLE_CHECKIN_ERROR  = 7;
    
    /**
     * Error invoking a registered service.
     */
    public static final int SERVICE_INVOKE_ERROR = 8;

    //-Instance Variables-------------------------------------
    private int m_errorCode;

/**
 * LxPSSException constructor.
 *
 * @param errorCode one of the error code constants
 * @param msg java.lang.String
 */
public LxPSSException(int errorCode, String msg)
{
    // The error code is meant to be one of the constants above but is not checked.
    super(msg);
    m_errorCode = errorCode;
}
/**
 * @return int
 */
public final int getErrorCode()
{
    return m_errorCode;
}

public String toString()
{
    String superStr = super.toString();
    // Appends the numeric code, e.g. "...; errorCode=4" for NO_SUCH_PUBLICATION.
    return new StringBuffer(superStr)
        .append("; errorCode=")
        .append(m_errorCode)
        .toString();
}
}
