/*
 * Checked exception: any caller must catch it or declare it in its throws clause.
 */
package com.alvibex.dpg.fnd;

public class LxNowriteException extends Exception {

    /** Constructor */
    public LxNowriteException() {
        super();
    }

    /** Constructor */
    public LxNowriteException(String message) {
        super(message);
    }
}
