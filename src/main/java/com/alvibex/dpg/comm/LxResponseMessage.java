/*
 * Carries a reply payload together with the LxRequestId given at construction, which getId returns
 * unchanged.
 */
package com.alvibex.dpg.comm;

import java.io.Serializable;

public class LxResponseMessage extends LxMessage implements Serializable {

	public final LxRequestId getId() {
		return m_id;
	}

	public LxResponseMessage(LxRequestId requestId, Serializable payload) {
		super(payload);

		m_id = requestId;
	}

	private LxRequestId m_id;

	static final long serialVersionUID = 4645738673541953209L;
}
