package com.alvibex.dpg.comm;

import java.io.Serializable;

/**
 * Message to be passed between communications channels.
 */
public class LxMessage implements java.io.Serializable {

	/*
	 * ====================================================================== Static Members
	 *  ======================================================================
	 */
	/**
	 * Special value for retry count variable that indicates that default configurable values for retry frequency should
	 * be used.
	 */
	public static final int USE_COMM_SERVICE_RETRY_COUNT = -1;

	/*
	 * ====================================================================== Instance methods (public).
	 *  ======================================================================
	 */
	/**
	 * Ctor.
	 */
	public LxMessage(Serializable payload) {
		// The payload may be null, as LxHeartbeatMessage passes. It must be Serializable because
		// the whole message is serialized.
		m_payload = payload;
	}

	/**
	 * Gets the payload of this message.
	 */
	public final Serializable getPayload() {
		// Final, so subclasses cannot change what payload a message reports.
		return m_payload;
	}

	/*
	 * ====================================================================== Instance members (private).
	 *  ======================================================================
	 */
	private Object m_id = null;
	private Serializable m_payload = null;

	static final long serialVersionUID = -196920611061714333L;
}
