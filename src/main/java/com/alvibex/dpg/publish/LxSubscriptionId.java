package com.alvibex.dpg.publish;

/**
 * Title: LxSubscriptionId Description: class satisfies unique id requirements
 * for PSS subscriptions
 */

public class LxSubscriptionId extends LxBasePSSId {
	static final long serialVersionUID = 517078682516207387L;

/**
 * Uniqueness comes from the array index handled by LxBasePSSId.
 */
public LxSubscriptionId(int arrayIndex) {
    super(arrayIndex);
  }
}
