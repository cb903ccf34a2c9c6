/*
 * Represents an event-reaction database on a host as a GUI proxy, built from device info and an
 * owner that supplies the host. initSubscriber builds two subscriptions on publications named from
 * the database's publication prefix. One updates the display name from String data; the other
 * signals a new database on Boolean data, and both pass their work to the subscription work queue.
 * Signalling sets the changed flag and fires a NEW_DATABASE_PROPNAME property change;
 * shutdownSubscriber signals too. startSubscriptions and stopSubscriptions use the list created in
 * initSubscriber, so it has to run first.
 */
package com.alvibex.dpg.eclipse.node;

import com.alvibex.dpg.eclipse.LxGuiActiveObjectProxy;
import com.alvibex.dpg.eventReact.LxEventReactDeviceInfo;
import com.alvibex.dpg.gui.LxGuiStatusDef4Pack;
import com.alvibex.dpg.gui.LxiGuiStatusDef;
import com.alvibex.dpg.images.LxImageUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxSubscriptionUtility;
import com.alvibex.dpg.publish.LxiSubscriber;
import com.alvibex.dpg.publish.LxiSubscriptionMgr;
import com.alvibex.dpg.utility.LxKeywordSupport;

import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.Icon;

public class LxGuiEventReactDatabase 
extends LxGuiActiveObjectProxy
{
// constants

public static final String			NEW_DATABASE_PROPNAME = "newDatabase";

// data members
	
private boolean						m_erDbChanged = false;

/**
 * The five icons are loaded once in the static block and shared by all instances.
 */
private static Icon					s_tinyDisplayIcon = null;
private static Icon					s_smallDisplayIcon = null;
private static Icon					s_mediumDisplayIcon = null;
private static Icon					s_largeDisplayIcon = null;
private static Icon					s_hugeDisplayIcon = null;

/**
 * Shared by every instance; addStaticKeyword adds to it for all of them.
 */
private static LxKeywordSupport			s_keywordSupportHelper = 
											new LxKeywordSupport();

private static LxiGuiStatusDef		s_statusDef = new LxGuiStatusDef4Pack();

private LxEventReactDeviceInfo		m_devInfo;
private LxiGuiEventReactDatabaseOwner	m_myOwner;
private Vector						m_subInfoVec;
private boolean						m_bSubscriptionsStarted;


/**
 * 	Updates the display name from the database's published display name.
 */
private class LxErDbDisplayNameSubscriber
implements LxiSubscriber
{
	/**
	 * Non-String data is ignored; the rename runs on the work queue, and a vetoed rename leaves
	 * the old name.
	 */
	public void			subscriptionCb(LxPublication p)
	{
		final Serializable		pubData = p.getPublicationData();
		if (!(pubData instanceof String)) return;
			
		getSubscriptionWorkQueue().invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					setDisplayName((String)pubData);
				}
				catch (PropertyVetoException e) {}
			}
		});
	}

	/**
	 * Subscription errors are ignored, so the name just stops updating.
	 */
	public void			subscriptionErrorCb(LxSubscriptionId sid) {}

}


/**
 * 	Signals a new database when the database publishes one.
 */
private class LxErDbNewDatabaseSubscriber
implements LxiSubscriber
{
	/**
	 * Only the type is checked: a Boolean false also signals a new database.
	 */
	public void			subscriptionCb(LxPublication p)
	{
		Object				obj = p.getPublicationData();
		if (!(obj instanceof Boolean)) return;
			
		getSubscriptionWorkQueue().invokeLater(new Runnable()
		{
			public void run()
			{
				signalNewDatabase();
			}
		});
	}

	public void			subscriptionErrorCb(LxSubscriptionId sid) {}

}

// methods
	
public LxGuiEventReactDatabase()
{
	// Do nothing.
}


/**
 * devInfo and myOwner must be non-null, since both are used in the super call.
 */
public LxGuiEventReactDatabase(
	LxEventReactDeviceInfo			devInfo,
	LxiGuiEventReactDatabaseOwner	myOwner
)
{
	super
	(		
		devInfo.getDeviceName(), 
		devInfo.getDeviceDisplayName(), 
		myOwner.getHostDef().getHostName()
	);
	
	m_devInfo = devInfo;
	m_myOwner = myOwner;
}


protected LxKeywordSupport		getKeywordSupportHelper()
{
	return s_keywordSupportHelper;
}


/**
 * Null or empty keywords are ignored.
 */
public static void			addStaticKeyword(String kw)
{
	if (null != kw && kw.length() > 0) s_keywordSupportHelper.addKeyword(kw);
}


protected final LxiGuiStatusDef	getGuiStatusDef()
{
	return s_statusDef;
}


/**
 * Sets the changed flag before firing, so listeners that call isErDbChanged see true.
 */
private void				signalNewDatabase()
{
	m_erDbChanged = true;
	firePropertyChange(NEW_DATABASE_PROPNAME, null, getName());
}


/**
 * Lets a caller clear the flag once it has handled the new database.
 */
public final void		setErDbChanged(boolean b)
{
	m_erDbChanged = b;
}


public final boolean	isErDbChanged()
{
	return m_erDbChanged;
}


LxEventReactDeviceInfo	getDeviceInfo()
{
	return m_devInfo;
}


/**
 * 	Icon sizes run from 1 (tiny) to 5 (huge).
 */
public Icon					getDisplayIcon(int iconSize) 
{
	// Any size outside 1 to 5 gives null.
	switch (iconSize)
	{
		case 1: return s_tinyDisplayIcon; 
		case 2: return s_smallDisplayIcon; 
		case 3: return s_mediumDisplayIcon; 
		case 4: return s_largeDisplayIcon; 
		case 5: return s_hugeDisplayIcon; 
			
		default: return null;
	}
}


public boolean				hasPropertiesCustomizer() { return false; }


public void				initSubscriber()
{
	super.initSubscriber();

	// A fresh list is made on each call.
	m_subInfoVec = new Vector();
		
	LxSubscriptionInfo				subInfo;
	LxiSubscriptionMgr				mgr = LxBroker.getSubscriptionMgr();
	
	String							host = m_myOwner.getHostDef().getHostName();			

	// With a publication name of "erdb", the subscriptions are "erdb.displayName" and
	// "erdb.newDatabase".
	String							prefix = m_devInfo.getDbPubName() + ".";
	
	String							pubName;

	pubName = prefix + "displayName";
	subInfo = new LxSubscriptionInfo(
		host,
		pubName,
		mgr,
		new LxErDbDisplayNameSubscriber()
	);
	m_subInfoVec.addElement(subInfo);
	
	pubName = prefix + LxGuiEventReactDatabase.NEW_DATABASE_PROPNAME;
	subInfo = new LxSubscriptionInfo(
		host,
		pubName,
		mgr,
		new LxErDbNewDatabaseSubscriber()
	);
	m_subInfoVec.addElement(subInfo);
}


public void					startSubscriptions()
{
	LxLogMgr.log(
		"Starting subscriptions for \"" + getDisplayName() + "\"", 
		"LxGuiEventReactDatabase.startSubscriptions"
	);
	
	super.startSubscriptions();
	
	LxSubscriptionUtility.startSubscriptions(m_subInfoVec);
	
	m_bSubscriptionsStarted = true;
}


public void					stopSubscriptions()
{
	LxLogMgr.log(
		"Stopping subscriptions for \"" + getDisplayName() + "\"", 
		"LxGuiEventReactDatabase.stopSubscriptions"
	);
	
	super.stopSubscriptions();
	
	LxSubscriptionUtility.stopSubscriptions(m_subInfoVec);
	
	m_bSubscriptionsStarted = false;
}


public void					shutdownSubscriber()
{
	super.shutdownSubscriber();
	// Shutting down fires the same new-database signal, so listeners handle both cases alike.
	signalNewDatabase();
}


// static block
static
{
	// Runs once when the class loads, before any instance asks for an icon.
	s_tinyDisplayIcon = 
		LxImageUtility.createIcon("eventReactDatabase", 1);
	s_smallDisplayIcon = 
		LxImageUtility.createIcon("eventReactDatabase", 2);
	s_mediumDisplayIcon = 
		LxImageUtility.createIcon("eventReactDatabase", 3);
	s_largeDisplayIcon = 
		LxImageUtility.createIcon("eventReactDatabase", 4);
	s_hugeDisplayIcon = 
		LxImageUtility.createIcon("eventReactDatabase", 5);
} 

}
