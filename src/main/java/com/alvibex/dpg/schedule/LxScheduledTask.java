package com.alvibex.dpg.schedule;

import com.alvibex.dpg.action.LxiAction;
import com.alvibex.dpg.beans.LxBaseExternalizableBean;
import com.alvibex.dpg.event.LxEvent;
import com.alvibex.dpg.event.LxiEventListener;
import com.alvibex.dpg.event.LxiEventSource;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.Vector;

/**
scheduled action
 */
public class LxScheduledTask
  extends LxBaseExternalizableBean
  implements LxiEventSource
{
  /** property change name for event listeners */
  public static final String EVENT_LISTENERS_PROPNAME = "eventListeners";
  public static final String ENABLED_PROPNAME = "enabled";
  /** property change name for action */
  public static final String ACTION_PROPNAME = "action";
  public static final String SCHEDULE_PROPNAME = "schedule";

  /**
   * Starts empty so dispatchEvent can loop without a null check; listener methods always replace
   * the array rather than change it in place.
   */
  private LxiEventListener[] m_listeners = new LxiEventListener[0];
  /**
   * Defaults to a daily schedule, so getSchedule() is not null for a new task, though
   * setSchedule(null) can still clear it.
   */
  private LxiSchedule m_schedule = new LxDailySchedule();
  private boolean m_enabled=true;
  private LxiAction m_action;

  /**
   * Listens to events from the schedule, passes them on to this task's listeners
   * and runs the action.
   */
  private final LxiEventListener m_eventMulticaster = new LxiEventListener()
  {
    /** {@inheritDoc} */
    public void receiveEvent(LxEvent e, Object source)
    {
      // Listeners hear the event before the action runs, so they see it even if the action throws.
      dispatchEvent(e, source);
      if (m_action != null)
        m_action.run(e);
    }
  };

  /**
   * passes PropertyChangeEvents from nested elements on to listeners
   */
  private final PropertyChangeListener m_elementPCListener = new PropertyChangeListener()
  {
    // Forwards changes from the schedule as they are, keeping the schedule as their source;
    // LxScheduledTaskList relies on that source to spot schedule changes.
    public synchronized void propertyChange(final PropertyChangeEvent e)
    {
      firePropertyChange(e);
    }
  };

  {
    m_schedule.addEventListener(m_eventMulticaster);
    m_schedule.addPropertyChangeListener(m_elementPCListener);
  }

  /** {@inheritDoc} */
  protected void firePropertyChange(final PropertyChangeEvent e)
  {
    super.firePropertyChange(e);
  }

  /**
   * Do a complete set name and make sure it gets propagated down to the schedule and action
   * {@inheritDoc}
   */
  public synchronized void setName(final String s) throws PropertyVetoException
  {
    // The name may be vetoed here; if so the schedule and action keep their old names.
    super.setName(s);
    if (m_schedule != null)
      m_schedule.setName(s);
    if (m_action != null)
      m_action.setName(s);
  }

  /**
   * Register an event listener to receive events that this component throws.
   * This is not a bean-compliant method for dealing with events, but the component
   * still implements LxiEventSource since it is just convenient sometimes.
   *
   * @param l a non-null object that implements LxiEventListener
   */
  public final synchronized void addEventListener(final LxiEventListener l)
  {
    // Copies into a new array so a dispatchEvent loop already under way keeps the array it started
    // with. Adding the same listener twice makes it receive each event twice.
    Vector v = LxCollectionUtility.toVector(m_listeners);
    v.addElement(l);
    // The element class is looked up once and kept in a static field so the result is a typed
    // LxiEventListener array.
    m_listeners = (LxiEventListener[]) LxCollectionUtility.toArray(lxiEventListenerClass == null ? lxiEventListenerClass = classForName("com.alvibex.dpg.event.LxiEventListener") : lxiEventListenerClass, v);
  }
  private static Class lxiEventListenerClass;

  /**
   * Unregister an event listener that subscribes to the events of this task.
   *
   * @param l an event listener
   */
  public final synchronized void removeEventListener(final LxiEventListener l)
  {
    Vector v = LxCollectionUtility.toVector(m_listeners);
    // Removes only the first matching entry, so a listener added twice stays registered once.
    v.removeElement(l);
    m_listeners = (LxiEventListener[])LxCollectionUtility.toArray(lxiEventListenerClass == null ? lxiEventListenerClass = classForName("com.alvibex.dpg.event.LxiEventListener") : lxiEventListenerClass, v);
  }

  /**
   * Sets the action and gives it this task's name.
   *
   * @param action an action
   */
  public final synchronized void setAction(final LxiAction action)
  {
    LxiAction old = m_action;
    m_action = action;
    try
    {
      // The action takes this task's name; a veto is ignored, and the action keeps its own name
      // without setAction failing.
      if (m_action != null)
        m_action.setName(getName());
    }
    catch (final PropertyVetoException pve)
    {
    }
    firePropertyChange(ACTION_PROPNAME, old, m_action);
  }

  public final synchronized LxiAction getAction()
  {
    return m_action;
  }

  /**
   * Sets the schedule and gives it this task's name.
   *
   * This object listens to the schedule's events and property changes so they can be
   * passed on to this task's listeners.
   *
   * @param schedule an schedule
   */
  public final synchronized void setSchedule(final LxiSchedule schedule)
  {
    // The old schedule is unhooked before being replaced, otherwise its events would still run
    // this task's action.
    LxiSchedule old = m_schedule;
    // unregister with old schedule (if it exists)
    if (m_schedule != null)
    {
      m_schedule.removeEventListener(m_eventMulticaster);
      m_schedule.removePropertyChangeListener(m_elementPCListener);
    }
    m_schedule = schedule;

    // register with new schedule (if schedule exists)
    if (m_schedule != null)
    {
      m_schedule.addEventListener(m_eventMulticaster);
      m_schedule.addPropertyChangeListener(m_elementPCListener);
      try
      {
        // As in setAction, a vetoed name leaves the schedule's name unchanged.
        m_schedule.setName(getName());
      }
      catch (final PropertyVetoException pve)
      {
      }
    }
    // Fired after the listeners are moved, so a handler that reads getSchedule() sees the new
    // schedule already hooked up.
    firePropertyChange(SCHEDULE_PROPNAME, old, m_schedule);
  }

  public final synchronized LxiSchedule getSchedule()
  {
    return m_schedule;
  }

  /**
   * Unlike the other setters this one is not synchronized; a change event is fired even when the
   * value does not change.
   */
  public final void setEnabled(final boolean enabled)
  {
    Boolean old=new Boolean(m_enabled);
    m_enabled=enabled;
    firePropertyChange(ENABLED_PROPNAME, old, new Boolean(m_enabled));
  }

  public final synchronized boolean isEnabled()
  {
    return m_enabled;
  }

  /** {@inheritDoc} */
  public void start()
  {
    // Only the schedule is started; the enabled flag is not checked here.
    if(m_schedule != null)
      m_schedule.start();
  }

  /**
   * stops the schedule
   */
  public void stop()
  {
    if (m_schedule != null)
      m_schedule.stop();
  }

  /** {@inheritDoc} */
  public String toString()
  {
    final StringBuffer sb = new StringBuffer(getClass().getName());
    return sb.append("(name=").append(getName()).append(',').append(SCHEDULE_PROPNAME).append('=').append(getSchedule()).append(',').append(ACTION_PROPNAME).append('=').append(getAction()).append(')').toString();
  }

  /**
   * forwards an event to all listeners
   */
  protected synchronized void dispatchEvent(final LxEvent event, final Object schedule)
  {
    // Runs under this object's lock, so a listener that blocks on another thread calling into this
    // task can deadlock.
    for(int i=0; i < m_listeners.length; i++)
      m_listeners[i].receiveEvent(event, schedule);
  }

  /** {@inheritDoc} */
  public synchronized void writeConfiguration(final LxiStoredInfoWriter siw) throws IOException
  {
    // Stored as 1 or 0, with the schedule and the action, all three read back by readConfiguration.
    siw.setValue(ENABLED_PROPNAME, isEnabled() ? 1 : 0);
    siw.setValue(SCHEDULE_PROPNAME, getSchedule());
    siw.setValue(ACTION_PROPNAME, (LxiExternalizable)getAction());
  }

  /** {@inheritDoc} */
  public synchronized void readConfiguration(final LxiStoredInfoReader sir) throws ObjectStreamException, PropertyVetoException
  {
    // The schedule is set before the action; each setter hands the task's current name down to the
    // new element.
    setEnabled(sir.getIntValue(ENABLED_PROPNAME) != 0);
    setSchedule((LxiSchedule)sir.getValue(SCHEDULE_PROPNAME));
    setAction((LxiAction)sir.getValue(ACTION_PROPNAME));
  }
  /**
   * A missing class is rethrown as NoClassDefFoundError, so callers need no checked exception.
   */
  static Class classForName(final String name)
  {
    try{return Class.forName(name);}
    catch(ClassNotFoundException cnfe)
    {
      final NoClassDefFoundError ncdfe=new NoClassDefFoundError(cnfe.getMessage());
      throw ncdfe;
    }
  }
}
