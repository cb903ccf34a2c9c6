/*
 * Describes how a subscription is delivered: by exception (the default) or on an interval of
 * m_interval milliseconds, 30000 by default. getOnInterval is the negation of getByException, so
 * exactly one mode applies.
 */
package com.alvibex.dpg.publish;

import java.io.Serializable;

/**
 * Title: LxSubscriptionDef Description: definition of a publish/subscribe
 * subscription
 */

public class LxSubscriptionDef implements Cloneable,
    Serializable {
	static final long serialVersionUID = -6477176085105760084L;

  private boolean m_byException = true;
  private int m_interval = 30000; // in milliseconds; default is once per 30
                                  // seconds interval

  public LxSubscriptionDef() {
    super();
    m_byException = true;
  }

  public boolean getByException() {
    return m_byException;
  }

  public boolean getOnInterval() {
    return !getByException();
  }

  public int getInterval() {
    return m_interval;
  }

  public String toString() {
    String result = super.toString() + "; " + "byException=" + m_byException
        + "; " + "interval=" + m_interval;
    return result;
  }

  /**
   * The class implements Cloneable, so the null branch is not reached; the copy is a
   * field-by-field one.
   */
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException cnse) {
      return null;
    }
  }
}
