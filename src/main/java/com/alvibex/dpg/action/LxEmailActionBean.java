package com.alvibex.dpg.action;

import com.alvibex.dpg.email.LxEmailAddress;
import com.alvibex.dpg.email.LxEmailAddressList;
import com.alvibex.dpg.i18n.LxAddressBookResources;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.messaging.LxAddressBook;
import com.alvibex.dpg.messaging.LxiAddressBookEntry;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;

import java.beans.BeanDescriptor;
import java.beans.PropertyVetoException;
import java.text.MessageFormat;

/**
 * This class defines the LxAction to send one or more e-mail messages.
 */
public class LxEmailActionBean extends LxBaseActionBean 
{
	/** The subject of the e-mail message to send. */
	private String m_subject = "";
	
	/** The list of e-mail addresses configured for this action. */
	private LxEmailAddressList m_addresses;

	// Used in getBeanDescriptor.  Synchronized through getBeanDescriptor.
	static private Class beanClass = null;
	static private Class customizerClass = null;

//--------------------------------------------------------------------------
//
//	LxEmailActionBean methods
//
//--------------------------------------------------------------------------

	/** Creates a new, empty instance of this class. */
	public LxEmailActionBean()
	{
		super();
		m_addresses = new LxEmailAddressList();
	}

	/**
	 * Gets the display name of this kind of action.
	 * @return the display name of this kind of action.
	 */
	public final String getClassDisplayName() 
	{
		return LxEventReactMgrResources.rb.getString(45);
	}

	/**
	 * Gets the description of this kind of action.
	 * @return the description of this kind of action.
	 */
	final public String getClassDisplayDescription() 
	{
		return LxEventReactMgrResources.rb.getString(46);
	}

	/**
	 * Gets the java.beans.BeanDescriptor for this bean, naming this bean
	 * class and its customizer class.
	 * @return the java.beans.BeanDescriptor for this bean.
	 */
	public BeanDescriptor getBeanDescriptor() 
	{
		// The two classes are looked up once and cached in static fields. A missing class surfaces
		// as NoClassDefFoundError instead of a checked exception.
		return
			new BeanDescriptor(
				beanClass == null ? (beanClass = classForName("com.alvibex.dpg.action.LxEmailActionBean")) : beanClass,
				customizerClass == null ? (customizerClass = classForName("com.alvibex.dpg.action.LxEmailActionCustomizer")) : customizerClass);
	}

	/**
	 * Gets the list of e-mail addresses configured for this action.  
	 * @return the list of e-mail addresses configured for this action.  
	 */
	public final LxEmailAddressList getEmailAddressList()
	{
		return m_addresses;
	}

	/**
	 * Sets the list of e-mail addresses configured for this action.  
	 * @param addresses the list of e-mail addresses for this action.  
	 */
	public final void setEmailAddressList(LxEmailAddressList addresses)
	{
		LxEmailAddressList old = m_addresses;
		m_addresses = addresses;
		firePropertyChange("emailAddressList", old, m_addresses);
	}

	/**
	 * Gets the default subject to use for an e-mail message.
	 * @return the default subject to use.
	 */
	final String getDefaultSubject()
	{
		String fmt = LxEventReactMgrResources.rb.getString(39);
		String productNameAbbrev = LxProductResources.rb.getString(6);
		return MessageFormat.format(fmt, productNameAbbrev);
	}

	/**
	 * Gets the subject of the e-mail message to send.
	 * An empty subject is replaced by the default subject.
	 * @return the subject of the e-mail message to send.
	 */
	public final String getSubject()
	{
		// Replacing a null or empty subject here also stores the default in the field. Later calls
		// then return the same text without another resource lookup.
		if(m_subject == null || m_subject.equals(""))
		{
			m_subject = getDefaultSubject();
		}
		return m_subject;
	}

	/**
	 * Sets the subject of the e-mail message to send.
	 * @param subject the subject of the e-mail message to send.
	 */
	public final void setSubject(String subject)
	{
		String old = m_subject;
		m_subject = subject;
		firePropertyChange("subject", old, m_subject);
	}

	/**
	 * Gets the default state of advice of whether this action is enabled.
	 * @return true.
	 */
	protected boolean getDefaultAdviceEnabled()
	{
		return true;
	}

	//--------------------------------------------------------------------------
	//
	//	LxBaseActionBean abstract method implementation
	//
	//--------------------------------------------------------------------------

	/**
	 * Resets this action to its default values.
	 * @param flags one or more flags to customize the resetting action.
	 */
	public void resetToDefaults(int flags)
	{
		getActionGroup().setEnabled(false);
		getActionGroup().setDelay(0);
		getActionGroup().setRepeatCount(0);
		getActionGroup().setRepeatDelay(0);
		setAdviceEnabled(getDefaultAdviceEnabled());
		setArgument(getDefaultArgumentText());
		// The subject is set explicitly before the base reset runs. This means a property change
		// fires with the default subject.
		setSubject(getDefaultSubject());
		super.resetToDefaults(flags);
	}
	
	/**
	 * Writes information for this action as properties for
	 * an e-mail action.
	 * <DL>
	 * 	<DT>names.<I>&lt;Name&gt;</I>.subject</DT>
	 * 		<DD>[optional] the subject of the message to be sent.
	 *			Omitted when it equals the default subject.</DD>
	 * 	<DT>names.<I>&lt;Name&gt;</I>.addressCount</DT>
	 * 		<DD>the number of addressees.</DD>
	 * 	<DT>names.<I>&lt;Name&gt;</I>.address.<I>&lt;n&gt;</I></DT>
	 * 		<DD>the name of the n-th addressee, counted from 1.</DD>
	 * </DL>
	 * @param properties the properties in which to set. 
	 * @param outputFormat passed on to the superclass.
	 * @throws LxConfigPropertiesException if the properties cannot be written.
	 */
	public void writeConfigProperties(LxProperties properties, LxProperties outputFormat) 
		throws LxConfigPropertiesException
	{
		super.writeConfigProperties(properties, outputFormat);
		String key;
		key = "subject";
		key = getNameSubKey(key);
		// The default subject is never stored, so a configuration keeps following the default when
		// the product name changes. Because getSubject has already replaced an empty subject, an
		// empty subject is also omitted.
		if(!getSubject().equals(getDefaultSubject())) 
		{
			properties.put(key, getSubject());
		}
		else {
			properties.remove(key);
		}
	
		LxEmailAddress[] emailAddresses = getEmailAddressList().getEmailAddresses();
		int addressCount = emailAddresses.length;
	
		key = "addressCount";
		key = getNameSubKey(key);
		// Reads the count written last time so that every stale address key can be removed. For
		// example, 5 old addresses and 2 new ones would otherwise leave address.3 to address.5
		// behind.
		int oldAddressCount = properties.getInt(key, 0);
		String addressKeyBase = getNameSubKey("address") + '.';
	
		// Old entries are removed before new ones are written. Both use the same keys, so
		// reversing the order would delete the addresses just written.
		if(oldAddressCount > 0)
		{
			// Delete old addresses.
			for(int i = 0; i < oldAddressCount; i++)
			{
				properties.remove(addressKeyBase + (i+1));
			}
			// With no addresses left, the count key is dropped rather than written as zero. A
			// missing count reads back as 0.
			if(addressCount <= 0)
			{
				properties.remove(key);
			}
		}
	
		if(addressCount > 0)
		{
			properties.putInteger(key, addressCount);
			for(int i = 0; i < addressCount; i++)
			{
				// Only the addressee name is stored. On reading, the name is looked up again in
				// the address book.
				properties.put(addressKeyBase + (i+1), emailAddresses[i].getName());
			}
		}
	}

	/**
	 * Reads information for this action from the properties for
	 * an e-mail action.  Properties read are those for which 
	 * writeConfigProperties is responsible.
	 * @param properties the properties from which to read.
	 */
	public void readConfigProperties(LxProperties properties)
		throws LxConfigPropertiesException, PropertyVetoException
	{
		super.readConfigProperties(properties);
		// A missing subject key falls back to the default subject. This mirrors
		// writeConfigProperties, which omits the key when the subject is the default.
		setSubject(properties.getProperty(getNameSubKey("subject"), LxEmailAction.getDefaultSubject()));

		int addressCount = properties.getInt(getNameSubKey("addressCount"), 0);
		// A missing count gives 0, which leaves an empty array and an empty address list. A
		// missing address key gives an empty name.
		String[] addresseeNames = new String[addressCount];
		String addressKeyBase = getNameSubKey("address") + '.';
		for(int i = 0; i < addressCount; i++) 
		{
			addresseeNames[i] = properties.getProperty(addressKeyBase + (i+1), "");
		}

		LxEmailAddressList emailAddressList = new LxEmailAddressList();
		// The subscription info is set even when there are no addresses, so the list can still
		// reach the address book later.
		emailAddressList.setAddressBookSubInfo(getEsmSumCfg().getEventReactDb().getAddressBookSubInfo());
		if(addressCount > 0)
		{
			LxAddressBook addressBook = getEsmSumCfg().getEventReactDb().getAddressBook();
			try
			{
				for(int i = 0; i < addressCount; i++)
				{
					LxiAddressBookEntry entry = addressBook.get(addresseeNames[i]);
					// An addressee whose name is not in the address book is kept in the list with
					// a placeholder address. This keeps the name from being lost the next time the
					// configuration is written.
					if(entry == null)
					{
						LxLogMgr.log("Could not resolve " + addresseeNames[i],
							"LxEmailActionBean.readConfigProperties");
						try 
						{
							// Keep the unresolved addressee with a placeholder address.
							LxEmailAddress emailAddress = new LxEmailAddress();
							emailAddress.setName(addresseeNames[i]);
							emailAddress.setAddress(LxAddressBookResources.rb.getString(86));
							emailAddressList.put(emailAddress);
						}
						catch(PropertyVetoException e)
						{
						}	
					}
					else
					{
						emailAddressList.put(entry);
					}
				}
			}
			catch(Exception e)
			{
				LxLogMgr.log("ERROR creating email address list", 
					"LxEmailActionBean.readConfigProperties",
					null, e);
			}
		}
		// Always replaces the list and fires emailAddressList, even when reading failed partway.
		setEmailAddressList(emailAddressList);
	}
	
	
	//----------------------------------------------------------------------
	//
	//	LxEmailActionBean private static methods
	//
	//----------------------------------------------------------------------
	
	/*
	 * Runs Class.forName() and converts the ClassNotFoundException to an
	 * Error.
	 */
	static private Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex)
		{
			// A missing class is a deployment error, so it is turned into an unchecked Error.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
