/*
 * Unchecked exception with an optional message, so callers need not declare it.
 */
package com.alvibex.dpg.fnd;

public class LxPostFailedException extends RuntimeException {
    public LxPostFailedException() {
    }

    public LxPostFailedException( String msg ) {
        super( msg );
    }
}
