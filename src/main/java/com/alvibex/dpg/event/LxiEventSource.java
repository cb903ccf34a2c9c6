/*
 * Registration contract for objects that deliver events to LxiEventListener instances added or
 * removed through it.
 */
package com.alvibex.dpg.event;

import java.util.EventListener;

public interface LxiEventSource extends EventListener {

  public void addEventListener(LxiEventListener listener);

  public void removeEventListener(LxiEventListener listener);

}
