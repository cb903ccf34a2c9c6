package com.alvibex.dpg.schedule;

/**
 * Thrown by a schedule that has no execution time left at or after the time asked about.
 */
public class LxNothingScheduledException extends Exception {

    /**
     * Carries no message; the exception type alone says nothing is scheduled.
     */
    public LxNothingScheduledException() {
        super();
    }
}
