package com.alvibex.dpg.action;

import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.fnd.LxiDescriptiveClass;
import com.alvibex.dpg.log.LxiLoggable;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxiJoinable;
import com.alvibex.dpg.utility.LxiNamedObject;

import java.beans.PropertyVetoException;
import java.util.Date;

/**
 * An interface representing a particular action
 *
 * Actions are implementation-specific instructions for an event
 * reaction: the responsibility of the particular action would be
 * to implement the requested event reaction; e.g.:
 *
 * <p>  - notify: notify of an event
 * <p>  - shutdown: shut down a system
 * <p>  - silence alarm: silence the audible alarm
 */
public interface LxiAction extends LxiDescriptiveClass, LxiNamedObject, LxiLoggable, Cloneable
{
  /**
   * Do application-specific initialization.
   */
  public void init() throws LxConfigPropertiesException;

  /**
   * Set a new name for the action.
   */
  public void setName(String newName) throws PropertyVetoException;

  /** Execute the action.
   *
   * @param event  instance of the event that caused this action to execute
   * @return instance of LxiJoinable indicating the result of the
   * request to run the action.
   */
  public LxiJoinable run(LxEvent event);


  /** Execute the action.
   *
   * @param parentActionGroup instance of the action group that owns this action
   * @param event  instance of the event that caused this action to execute
   * @return instance of LxiJoinable indicating the result of the
   * request to run the action.
   */
  public LxiJoinable run(LxActionGroup parentActionGroup, LxEvent event);

  /** Stop execution of action.
   *
   * @param event  instance of the event that caused this action to execute
   */
  public void stop(LxEvent event);

  /**
   * @return true if the action can be canceled while it is in progress
   */
  public boolean isUserCancelable();

  /**
   * @return short summary of the actual performed action
   */
  public String getDescription();

  /**
   * @param description short summary of the actual performed action
   */
  public void setDescription(String description);

  /**
   * @return completion date of the last action
   */
  public Date getCompletionDate();

  /**
   * @return completion status of the last action
   */
  public boolean getCompletionStatus();

  /**
   * @param completionStatus true if the last action completed successfully
   */
  public void setCompletionStatus(boolean completionStatus);

  /**
   * @return clone of this LxiAction
   */
  public LxiAction cloneAction();
}
