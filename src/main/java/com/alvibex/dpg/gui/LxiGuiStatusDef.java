package com.alvibex.dpg.gui;

import javax.swing.Icon;

/**
 * Implemented by status definitions that order status values from best (lowest) to worst
 * (highest), so comparisons between two statuses can pick the better or worse one.
 */
public interface LxiGuiStatusDef {
    /**
     * This is the lowest or smallest value that's defined
     *
     * @return The bestStatus value
     */
    public int getBestStatus();

    /**
     * This is the highest or biggest value that's defined
     *
     * @return The worstStatus value
     */
    public int getWorstStatus();

    /**
     * @return the 'Normal' status value
     */
    public int getNormalStatus();

    /**
     * @return whether 'normal' means good/ok/valid or bad/warning/invalid
     */
    public boolean isStatusNormal(int status);

    /**
     * @return whether this status value means good/ok/valid
     */
    public boolean isStatusGood(int status);

    /**
     * @return whether this status value is defined
     */
    public boolean isStatusValid(int status);

    /**
     * Compares the compare value to master vlaue and returns the worstStatus
     * of the two
     *
     * @return the priority of the two statuses
     */
    public int calcWorstStatus(int status_a, int status_b);

    /**
     * Compares the compare value to master vlaue and returns the bestStatus
     * of the two
     *
     * @return the priority of the two statuses
     */
    public int calcBestStatus(int status_a, int status_b);

    /**
     * Returs icon to graphically represent status
     *
     * @param status    Status index
     * @param iconSize  Type of icon to return
     */
    public Icon getStatusIcon(int status, int iconSize);
}
