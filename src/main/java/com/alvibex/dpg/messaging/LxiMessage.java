package com.alvibex.dpg.messaging;

/**
 * This represents a message
 */
public interface LxiMessage {
	/**
	 * Property keys for getProperty; callers must still handle a null value for either key.
	 */
	public static final String SUBJECT = "subject";
	public static final String TRACE_DELIVERY = "trace";
	public String getMessageText();
	/**
	 * The list is shared, not copied, on set, so changes made by the caller after setAddressList
	 * are visible to the message.
	 */
	public LxAddressBookEntryList getAddressList();
	/** sets the recipient list.  This does NOT clone the list */
	public void setAddressList(LxAddressBookEntryList l);

	/** returns a copy of the message */
	public LxiMessage cloneMessage();

	/**
	 * return a named property.  This call can be used as an alternative to subclassing.  Implementers are free
	 * to add as many properties as they need.  Callers MUST handle the case in which NULL is returned.
	 * @param propName the property to retrieve
	 * @return the property value
	 */
	public Object getProperty(String propName);

	/** change the status of the message.
	 * @param address the address of the recipient that the status accounts for
	 * @param success did the message pass through that node successfully?
	 * @param statusText detailed information concerning what happened to the message
	 */
	public void setStatus(LxiAddressBookEntry address, boolean success, String statusText);
	/**
	 * send info about whatever action just took place to any journal topic listeners
	 */
	public void logAction();
}
