package com.alvibex.dpg.io;

import java.io.IOException;

/**
 * Thrown when the user cancels an operation that saves data.
 */
public class LxUserCancelledException extends IOException
{
    public LxUserCancelledException()
    {
        // A plain IOException, so callers must test for this type to tell a cancel from a failure.
        super( "Cancelled by the user" );
    }

    static final long serialVersionUID = 4519307725063391184L;
}
