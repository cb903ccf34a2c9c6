package com.alvibex.dpg.device.ccups;

import com.alvibex.dpg.device.LxDeviceDataId;

import java.util.Enumeration;

final class LxCcUpsIdl 
{
	/**
	 * The did determines a device data identifier.
	 */
	private LxDeviceDataId m_did;

	/**
	 * Index of this instance within the set, assigned in creation order.
	 */
	private int m_id;

	/**
	 * Chain of all instances of this class.
	 */
	private LxCcUpsIdl m_prev, m_next;
	/**
	 * s_upperBound must be declared before the constants below so it is already 0 when they are
	 * built, giving ids 0 to 3.
	 */
	private static int s_upperBound = 0;
	private static LxCcUpsIdl 
		s_first = null, 
		s_last = null;

	/**
	 * Construct an LxCcUpsIdl. Each instance has its id set to
	 * the upper bound of the set at the time of creation.
	 *
	 * param did The device data identifier for the object
	 */
	private LxCcUpsIdl(LxDeviceDataId did) {
		m_did = did;
		// Ids are assigned in creation order starting at 0, so they index both the client cache
		// and the driver return buffer; the four constants take ids 0 to 3.
		m_id = s_upperBound++;
		if(s_first == null) {
			s_first = this;
		}
		if(s_last != null) {
			m_prev = s_last;
			s_last.m_next = this;
		}
		s_last = this;
	}

	/**
	 * Return an enumeration of all the elements of this type.
	 *
	 * return Enumeration object with all the elements of this LxCcUpsIdl
	 */
	public static Enumeration elements() {
		return new Enumeration() {
			private LxCcUpsIdl curr = LxCcUpsIdl.first();

			public boolean hasMoreElements() {
				return (curr != null);
			}

			// Calling past the end throws NullPointerException rather than NoSuchElementException.
			public Object nextElement() {
				LxCcUpsIdl temp = curr;
				curr = curr.next();
				return temp;
			}
		};
	}

	/**
	 * Return the text of the did tied to the LxCcUpsIdl object.
	 */
	public String toString() {
		return m_did.toString();
	}

	/**
	 * Returns the number of instances of this class.
	 */
	public static int size() {
		return s_upperBound;
	}

	/**
	 * Return the first instance.
	 */
	public static LxCcUpsIdl first() {
		return s_first;
	}

	/**
	 * Return the last instance.
	 */
	public static LxCcUpsIdl last() {
		return s_last;
	}

	/**
	 * Return the previous instance.
	 */
	public LxCcUpsIdl prev() {
		return m_prev;
	}

	/**
	 * Return the next instance.
	 */
	public LxCcUpsIdl next() {
		return m_next;
	}

	/**
	 * Returns the did for this LxCcUpsIdl object.
	 */
	public LxDeviceDataId getDid() {
		return m_did;
	}
	
	/**
	 * Returns the id for this LxCcUpsIdl object.
	 */
	public int getId() {
		return m_id;
	}

	/**
	 * Adding a constant raises size and the client table, but the driver return buffer holds only
	 * five slots, so more than five would overrun it.
	 */
	public static final LxCcUpsIdl
		UTILITY_STATE 	= new LxCcUpsIdl(LxDeviceDataId.cond_InpUtilityFail),
		ON_BATTERY	= new LxCcUpsIdl(LxDeviceDataId.cond_OutOnBat),
		LOW_BATTERY 	= new LxCcUpsIdl(LxDeviceDataId.cond_BatEOD),
		UPS_SHUTDOWN	= new LxCcUpsIdl(LxDeviceDataId.cmd_OutOff)
	;
}
