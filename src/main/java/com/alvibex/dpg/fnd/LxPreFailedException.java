/*
 * Unchecked exception with an optional message, so callers need not declare it.
 */
package com.alvibex.dpg.fnd;

public class LxPreFailedException extends RuntimeException {
    public LxPreFailedException() {
    }

    public LxPreFailedException( String msg ) {
        super( msg );
    }
}
