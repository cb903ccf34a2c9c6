/*
 * Marks a heartbeat as a message that always carries a null payload.
 */
package com.alvibex.dpg.comm;

public final class LxHeartbeatMessage extends LxMessage {
	/**
	 * Ctor.
	 */
	public LxHeartbeatMessage() {
		super(null); // explicit
	}

	static final long serialVersionUID = -6777584907894184459L;
}
