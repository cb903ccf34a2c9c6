/*
 * Identifies a request by a date and a serial number. Two ids are equal only when both the dates
 * and the serials match. The hash code is computed once in the constructor from the same two
 * values.
 */
package com.alvibex.dpg.comm;

import com.alvibex.dpg.utility.LxStringUtility;

import java.io.Serializable;
import java.util.Date;

public class LxRequestId implements Serializable {

	public Date getDate() {
		return m_date;
	}

	public int getSerialId() {
		return m_serialId;
	}

	public int hashCode() {
		return m_hashCode;
	}

	public boolean equals(Object o) {
		if (null == o)
			return false;
		else if (getClass() != o.getClass())
			return false;

		LxRequestId id = (LxRequestId) o;

		return (this.m_date.equals(id.m_date) && this.m_serialId == id.m_serialId);
	}

	public String toString() {
		// Starts from Object.toString, so it shows the class name and identity hash rather than
		// the date.
		return (super.toString() + "; index = " + getSerialId());
	}

	/** Ctor */
	public LxRequestId(Date date, int serialId) {
		m_date = date;
		m_serialId = serialId;
		// The hash is built from the text "millis_serial". For example, time 1000 and serial 5
		// give the string "1000_5".
		m_hashCode = LxStringUtility.hashCode((Long.toString(m_date.getTime())) + "_" + (Integer.toString(m_serialId)));
	}

	/*
	 * ====================================================================== Instance members ( private )
	 *  ======================================================================
	 */

	private Date m_date;
	private int m_serialId;
	private int m_hashCode;

	static final long serialVersionUID = 1068593333211956759L;

}
