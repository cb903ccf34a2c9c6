package com.alvibex.dpg.fnd;

/** Interface definition for notifications of work queues.
 */
public interface LxiWorkQueueMonitor {

    /**
     * Update callback for the count of tasks queued for processing.
     * @param totalTasks Total tasks queued for all queues.
     * @param myTasks Total tasks queued for this queue.
     */
    public void updateTasksQueuedCb(int totalTasks, int myTasks);

    /**
     * Update callback for the count of tasks processed.
     * @param totalTasks Total tasks processed for all queues.
     * @param myTasks Total tasks processed for this queue.
     */
    public void updateTasksProcessedCb(int totalTasks, int myTasks);
    
}
