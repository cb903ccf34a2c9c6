package com.alvibex.dpg.security;

/**
 * An exception used by the LxSecurityKey class.
 *
 */

public class LxSecurityKeyException extends Exception
{
    /**
     * Creates an exception with no message.
     *
     */

    public LxSecurityKeyException()
    {
        super();
    }

    /**
     * Creates an exception with the given message.
     *
     * @param   s
     *          The error message.
     */

    public LxSecurityKeyException(String s)
    {
        // fromPersistableString raises this with a short reason for a bad length or a non-hex
        // character.
        super(s);
    }

} // end class
