package com.alvibex.dpg.messaging;

import com.alvibex.dpg.beans.LxiConstrainable;
import com.alvibex.dpg.fnd.LxiDescriptiveClass;
import com.alvibex.dpg.storedInfo.LxiExternalizable;

import java.util.Vector;

/**
 * Sends messages for one address class; a send interrupted while waiting can leave the message
 * half delivered.
 */
public interface LxiTransportProvider extends LxiDescriptiveClass, LxiConstrainable, LxiExternalizable {
	/** send a message to the specified address.  The transport provider must be able to handle any address (unless
	 * otherwise indicated) as long as it is of correct class
	 * @throws InterruptedException if the current thread is interrupted while waiting to acquire the transmitter.  Note that this may leave the message
	 * in an indeterminate state */
	public void send(LxiMessage m) throws InterruptedException;
	/** deliver all the messages in the vector. Subclasses can optimize this call if appropriate.  This is
	 * guaranteed to be thread-safe.
	 * @param msgs the vector of LxiMessage objects, or subclasses thereof
	 * @return the number of objects at the end
	 *
	 */
	public int send(Vector msgs) throws InterruptedException;
}
