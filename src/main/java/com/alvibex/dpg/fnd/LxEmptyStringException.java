/*
 * Unchecked exception, so methods can throw it without declaring it.
 */
package com.alvibex.dpg.fnd;

public class LxEmptyStringException extends RuntimeException {

    /** Constructor */
    public LxEmptyStringException() {
        super();
    }

    /** Constructor */
    public LxEmptyStringException(String message) {
        // The message is handed to RuntimeException.
        super(message);
    }
}
