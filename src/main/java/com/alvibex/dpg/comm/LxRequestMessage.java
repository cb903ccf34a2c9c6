package com.alvibex.dpg.comm;

import java.io.Serializable;

/**
 * Request message that is guaranteed to be sent to a client only ONCE, and expects one and ONLY one response.
 */
public class LxRequestMessage extends LxMessage implements java.io.Serializable {
	/*
	 * ====================================================================== Instance methods (public).
	 *  ======================================================================
	 */
	/**
	 * Ctor.
	 */
	public LxRequestMessage(Serializable payload) {
		super(payload);

		// Each request gets the current time plus the next serial. Two requests in the same
		// millisecond still differ by serial until it wraps.
		m_id = LxCommunicationService.getRequestId();
	}

	/**
	 * Gets a id (index or identification), which uniquely identifies this object and will map it's response back to it.
	 * This value has a meaning ONLY to it's creator and not clients of this creator.
	 */
	public final LxRequestId getId() {
		return m_id;
	}

	/*
	 * ====================================================================== Instance members (private).
	 *  ======================================================================
	 */
	private LxRequestId m_id = null;

	static final long serialVersionUID = -8912163039913497656L;
}
