/*
 * Callback receiving an event together with an arbitrary object describing its cause.
 */
package com.alvibex.dpg.event;

import java.util.EventListener;

public interface LxiEventListener extends EventListener {

  public void receiveEvent(LxEvent event, Object objCause);

}
