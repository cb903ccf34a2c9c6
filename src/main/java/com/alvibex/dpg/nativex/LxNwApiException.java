package com.alvibex.dpg.nativex;

/**
 *  Exception class for passing certain error
 *  conditions detected by the Novell API.
 */
public class LxNwApiException extends Exception
{
    /**
     * The message is passed unchanged to Exception.
     */
    public LxNwApiException(String a_message)
    {
        super(a_message);
    }

}
